package com.vellatix.hjgepmap;

public final class R {
  public static final class color {
    public static final int GySky=0x7f080000;
    public static final int GySkyblue=0x7f080002;
    public static final int GyYellow=0x7f080001;
    public static final int glq_Sky=0x7f080003;
  }
  public static final class dimen {
    public static final int activity_horizontal_margin=0x7f050000;
    public static final int activity_vertical_margin=0x7f050001;
  }
  public static final class drawable {
    public static final int glqbuttonstyle=0x7f020006;
    public static final int glqpin=0x7f020007;
    public static final int gy_view_border_3=0x7f02000c;
    public static final int news=0x7f020010;
  }
  public static final class id {
    public static final int button1=0x7f0b0003;
    public static final int button2=0x7f0b0004;
    public static final int editText1=0x7f0b0001;
    public static final int listView1=0x7f0b0002;
    public static final int textView1=0x7f0b0000;
  }
  public static final class layout {
    public static final int activity_main=0x7f040000;
    public static final int glq_newfile_layout=0x7f040001;
    public static final int glq_openfile_layout=0x7f040002;
  }
  public static final class menu {
    public static final int main=0x7f0a0002;
  }
  public static final class mipmap {
    public static final int ic_launcher=0x7f030000;
  }
  public static final class string {
    public static final int _cancel=0x7f060003;
    public static final int _confirm=0x7f060004;
    public static final int action_settings=0x7f060002;
    public static final int app_name=0x7f060000;
    public static final int hello_world=0x7f060001;
  }
  public static final class style {
    public static final int AppBaseTheme=0x7f070000;
    public static final int AppTheme=0x7f070001;
  }
}
