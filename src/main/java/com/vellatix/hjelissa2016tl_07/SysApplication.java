package com.vellatix.hjelissa2016tl_07;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open screens, so that the exit button can close all of them at once.
 */
public class SysApplication {
	private static SysApplication instance;
	private List<Activity> mList = new ArrayList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	/**
	 * 关闭所有已登记的页面
	 */
	public void exit() {
		for (Activity activity : mList) {
			activity.finish();
		}
		mList.clear();
	}
}
