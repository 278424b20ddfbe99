/*
 * Shows a bundled HTML help page in a full-screen WebView and registers the activity with
 * SysApplication for the common exit. Landscape is requested again on each resume. Text size
 * scales with hjconstant.metric, which the main activity's onCreate must already have filled.
 */
package com.vellatix.hjelissa2016tl_07;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vellatix.glqutillib.hjconstant;

public class HjHelper extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glqhelper_layout);
		//隐藏状态栏和标题栏
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
							LayoutParams.FLAG_FULLSCREEN);
		//读本文档
		readHtmlFromAssets();
		/*加入活动列表，便于统一退出*/
		SysApplication.getInstance().addActivity(this);
	}

	private void readHtmlFromAssets() {
		WebView tipsWebView=findViewById(R.id.glqwebview);
		// The zoom is a percentage, 40 times density, so density 2.0 gives 80 and 3.0 gives 120.
		WebSettings webSettings = tipsWebView.getSettings();
	   //按概览模式加载页面
	    webSettings.setLoadWithOverviewMode(true);
	    //使用宽视口
	    webSettings.setUseWideViewPort(true);
	    //设置背景色透明
	    tipsWebView.setBackgroundColor(Color.TRANSPARENT); 
		//按屏幕密度设置文字缩放
		webSettings.setTextZoom((int) ( 40*hjconstant.metric.density));
		tipsWebView.loadUrl("file:///android_asset/html/glqhelper.html");
		}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hjhelper_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean flag=false;
		int id = item.getItemId();
			// Only exitAvtivity is consumed here, and any other item falls to the superclass,
			// whose result is returned.
			switch (id){
				case R.id.exitAvtivity:
					this.finish();
					flag=true;
					break;
			}
		if (!flag){
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}
	@Override
	protected void onResume() {
	    // The orientation is requested only when it differs, so an unchanged one is not set again.
	    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
	       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	     }
	    super.onResume();
	}
}
