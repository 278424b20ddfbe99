package com.vellatix.hjelissa2016tl_07;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
