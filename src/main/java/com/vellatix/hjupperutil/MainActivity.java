/*
 * Shows the main layout and, when the settings menu item is chosen, opens the line-style popup
 * from glqPopUp for this activity's hjLine, passing handlerC so the popup can send back its
 * result.
 */
package com.vellatix.hjupperutil;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import com.vellatix.glqutillib.hjconstant;
import com.vellatix.hjgepmap.hjLine;

public class MainActivity extends Activity {
	Handler handlerC;
	/**
	 * One hjLine is kept for the activity's life, and the popup reads its width, name and color as
	 * starting values.
	 */
	hjLine line=new hjLine();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		_initHandler();
	}

	/**
	 * handlerC is built in onCreate, before any menu selection can pass it to the popup.
	 */
	private void _initHandler() {
		handlerC = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}

		};
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			// The view with id glqtestmain anchors the popup, and hjconstant.metric sizes it.
			glqPopUp.showPopupHjLine(MainActivity.this ,findViewById(R.id.glqtestmain),handlerC,hjconstant.metric,line);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
