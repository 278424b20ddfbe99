/*
 * Starts the launcher the way the system would, from the manifest's launch intent, and checks the
 * start-up network dialog, the offline toggle in its menu and the exit button. launch and
 * offlineLauncher are shared helpers that the map, project and shape tests also use.
 * offlineLauncher clears the active network before launching, and the launcher turns that into
 * hjconstant.isOffLine being true.
 */
package com.vellatix.hjelissa2016tl_07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.widget.Button;
import android.widget.PopupMenu;

import com.vellatix.glqutillib.hjconstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher: its start from the manifest, the network check, its menu and the exit button. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * The activity class is resolved from the manifest's launcher entry rather than named, so the
	 * app is started exactly as the system starts it. setup then runs the activity through its
	 * lifecycle to a resumed, visible state.
	 */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("the manifest has a launcher entry", intent);
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A launcher started with no network, which sets isOffLine. */
	static Activity offlineLauncher() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active NetworkInfo, getActiveNetworkInfo returns null, and the launcher must
		// report that as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		return launch();
	}

	@Test
	public void startShowsButtonsAndMobileDataWarning() throws Exception {
		Activity main = launch();
		assertTrue(main instanceof HjElissaMainActivity);
		String[] words = { "打开项目", "地图", "新建项目", "帮助", "退出" };
		int[] ids = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5 };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(words[i], ((Button) main.findViewById(ids[i])).getText().toString());
		}
		// Robolectric's default active network is mobile data, so a plain launch shows the
		// mobile-data warning and leaves isOffLine false.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("当前连接为手机数据网络,应用可能会产生一定数据流量", shadowOf(dialog).getMessage().toString());
		assertFalse(hjconstant.isOffLine);
	}

	@Test
	public void offlineStartWarnsAndMenuFlipsOffline() throws Exception {
		Activity main = offlineLauncher();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("当前没有连接网络,脱机运行某些功能受限", shadowOf(dialog).getMessage().toString());
		assertTrue(hjconstant.isOffLine);

		// The hjOffLine item's title names the current mode: "离线" while offline. Selecting the
		// item flips isOffLine to false and the title to "在线".
		Menu menu = new PopupMenu(main, main.findViewById(R.id.LinearLayout1)).getMenu();
		main.onCreateOptionsMenu(menu);
		assertEquals("离线", menu.findItem(R.id.hjOffLine).getTitle().toString());
		main.onOptionsItemSelected(menu.findItem(R.id.hjOffLine));
		assertFalse(hjconstant.isOffLine);
		assertEquals("在线", menu.findItem(R.id.hjOffLine).getTitle().toString());
	}

	@Test
	public void exitButtonFinishesEveryRegisteredScreen() throws Exception {
		// button4 opens the help screen so that a second screen exists. button5 must then finish
		// every screen opened so far, the help screen as well as the launcher.
		Activity main = launch();
		main.findViewById(R.id.button4).performClick();
		Intent help = shadowOf(main).getNextStartedActivity();
		Activity helper = Robolectric.buildActivity(HjHelper.class, help).setup().get();
		main.findViewById(R.id.button5).performClick();
		assertTrue(main.isFinishing());
		assertTrue(helper.isFinishing());
	}
}
