/*
 * Three Robolectric tests drive screens the way a user would, through menu items and button
 * clicks, and then check what is on screen. The GPS test makes fixes with fix, feeds them through
 * the shadow LocationManager and reads both the info panel text and the map centre saved in
 * HjElissaMainActivity.sp. The help and line-style tests reach their screens through the shared
 * helpers LauncherTest.launch and ProjectTest.popup. Static state such as HjElissaMainActivity.sp
 * and hjconstant is shared with the other test classes.
 */
package com.vellatix.hjelissa2016tl_07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.vellatix.glqutillib.hjconstant;
import com.vellatix.hjupperutil.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** GPS on the map, the help screen and the hjupperutil line-style screen. */
@RunWith(RobolectricTestRunner.class)
public class GpsAndHelpTest {

	/**
	 * Builds a GPS-provider fix with a fixed altitude of 50 and accuracy of 4. Its wall time and
	 * elapsed-realtime stamp come from the current clocks, so a fix made after
	 * ShadowSystemClock.advanceBy carries a later stamp than one made before it.
	 */
	static Location fix(double lng, double lat) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lng);
		location.setLatitude(lat);
		location.setAltitude(50);
		location.setAccuracy(4);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	@Test
	public void gpsFixesShowInThePanelAndFollowMeCentresTheMap() throws Exception {
		// The fine-location permission is granted before the GPS menu item is chosen, so the
		// screen can register for fixes without a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		VellaTixMapCal map = MapTest.offlineMap("gps.sdb");
		// A PopupMenu's Menu stands in for the action bar menu, so the screen's options menu can
		// be inflated into it, its items found by id and handed to onOptionsItemSelected.
		Menu menu = new PopupMenu(map, map.findViewById(R.id.compass1)).getMenu();
		map.onCreateOptionsMenu(menu);
		View panel = map.findViewById(R.id.CheckTowerInfo);
		TextView text = (TextView) map.findViewById(R.id.textView4);
		LocationManager gps = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);

		map.onOptionsItemSelected(menu.findItem(R.id.GpsON));
		// Idling the main looper runs the handler messages posted by the menu action before the
		// panel is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("等待定位....", text.getText().toString());

		map.onOptionsItemSelected(menu.findItem(R.id.followMe));
		// Two fixes are sent two seconds apart on the shadow clock, so the second carries a later
		// time. The panel and the saved centre must end on the later fix, 116.3512, 39.9871, which
		// the panel shows rounded to three decimals as 116.352 and 39.988.
		shadowOf(gps).simulateLocation(fix(116.30, 39.95));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		shadowOf(gps).simulateLocation(fix(116.3512, 39.9871));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text.getText().toString(), text.getText().toString().startsWith("实时位置信息：\n经度：116.352\n纬度：39.988\n高度：50.0"));
		// With follow-me on, the map centre stored in the preferences must follow the fix. The
		// values are stored as floats, so they are compared within 1e-4.
		assertEquals(116.3512, HjElissaMainActivity.sp.getFloat(hjconstant.mapCenterLng, 0), 1e-4);
		assertEquals(39.9871, HjElissaMainActivity.sp.getFloat(hjconstant.mapCenterLat, 0), 1e-4);

		// After GPS off the panel is hidden. A later fix at 117, 40 must neither show it again nor
		// move the saved centre, which stays at 116.3512.
		map.onOptionsItemSelected(menu.findItem(R.id.GpsOff));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, panel.getVisibility());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		shadowOf(gps).simulateLocation(fix(117, 40));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, panel.getVisibility());
		assertEquals(116.3512, HjElissaMainActivity.sp.getFloat(hjconstant.mapCenterLng, 0), 1e-4);
	}

	@Test
	public void helpShowsThePackagedPageAndItsMenuClosesIt() throws Exception {
		// button4 starts the help screen, and the captured intent builds it. Its WebView must have
		// loaded the packaged asset page, and opening that asset proves the file is in the APK.
		Activity main = LauncherTest.launch();
		main.findViewById(R.id.button4).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		HjHelper help = Robolectric.buildActivity(HjHelper.class, intent).setup().get();
		WebView page = (WebView) help.findViewById(R.id.glqwebview);
		assertEquals("file:///android_asset/html/glqhelper.html", shadowOf(page).getLastLoadedUrl());
		assertNotNull(help.getAssets().open("html/glqhelper.html"));
		Menu menu = new PopupMenu(help, page).getMenu();
		help.onCreateOptionsMenu(menu);
		// exitAvtivity is the item id as the menu declares it; choosing it must finish the help
		// screen.
		help.onOptionsItemSelected(menu.findItem(R.id.exitAvtivity));
		assertTrue(help.isFinishing());
	}

	@Test
	public void lineStyleScreenOpensThePopupFromItsMenu() throws Exception {
		// The launcher is built first, as when the app starts, before the hjupperutil screen is
		// built on its own.
		LauncherTest.launch();
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		Menu menu = new PopupMenu(screen, screen.findViewById(com.vellatix.hjupperutil.R.id.glqtestmain)).getMenu();
		screen.onCreateOptionsMenu(menu);
		// action_settings must report the item as handled and show a popup window whose editText5
		// holds "2".
		assertTrue(screen.onOptionsItemSelected(menu.findItem(com.vellatix.hjupperutil.R.id.action_settings)));
		View popup = ProjectTest.popup().getContentView();
		assertTrue(ProjectTest.popup().isShowing());
		assertEquals("2", ((EditText) popup.findViewById(R.id.editText5)).getText().toString());
	}
}
