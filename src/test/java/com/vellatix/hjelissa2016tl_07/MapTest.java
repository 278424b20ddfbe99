/*
 * Tests the map screen VellaTixMapCal and its VellaTixMapView. A tile server process starts once
 * for the whole class and is reached through the JVM's HTTP proxy properties, so the download in
 * the online test goes to it. The other tests open the map from an offline launcher. The helpers
 * here do several jobs: open the map as a user would, find its view, count cached tile files and
 * progress dialogs, wait for a download, and send raw touches. openMap, mapView, offlineMap and
 * touch are reused by GpsAndHelpTest and ShapesTest. The assertions read the centre and scale back
 * from HjElissaMainActivity.sp.
 */
package com.vellatix.hjelissa2016tl_07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.ZoomControls;

import com.vellatix.glqfileio.hjUtil;
import com.vellatix.glqutillib.hjconstant;
import com.vellatix.hjgepmap.OrenView;
import com.vellatix.hjgepmap.hjLatLng;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The map screen: tiles through the stand-in tile server, pan, zoom, compass, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/**
	 * The server process lives for the whole class and is destroyed in stopTileServer.
	 */
	static Process tileServer;

	/** Starts stubs/TileServer.java and points the JVM's HTTP proxy at it. */
	@BeforeClass
	public static void startTileServer() throws Exception {
		// Runs the single-file source with this JVM's own java launcher, with stderr merged into
		// the stream that is read. readLine blocks until the first line appears, and the text
		// after its last space becomes http.proxyPort, so plain HTTP requests in this JVM go to
		// the local server.
		String java = System.getProperty("java.home") + "/bin/java";
		tileServer = new ProcessBuilder(java, "stubs/TileServer.java", "0").redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(tileServer.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(' ') + 1));
	}

	@AfterClass
	public static void stopTileServer() {
		tileServer.destroy();
	}

	@Before
	public void noProjectOpen() {
		// The project file name is static and shared across tests; clearing it means each test
		// starts with no project open.
		hjconstant.prjfileName = null;
	}

	/** From the launcher as a user: a new project, then the map button. */
	static VellaTixMapCal openMap(Activity main) {
		// button2 is the map button, which starts the map only once a project is open, so callers
		// create or open one first. windowFocusChanged(true) and an idle of the main looper let
		// the work the screen does on gaining focus run before the map is returned.
		main.findViewById(R.id.button2).performClick();
		VellaTixMapCal map = Robolectric.buildActivity(VellaTixMapCal.class, shadowOf(main).getNextStartedActivity())
				.setup().windowFocusChanged(true).get();
		shadowOf(Looper.getMainLooper()).idle();
		return map;
	}

	static VellaTixMapView mapView(VellaTixMapCal map) {
		// The map view is the first child of the glqcutviewlayout frame.
		return (VellaTixMapView) ((FrameLayout) map.findViewById(R.id.glqcutviewlayout)).getChildAt(0);
	}

	static int cachedTiles() {
		int n = 0;
		// Counts files two levels below the tile cache directory, first by level and then by row.
		// If the cache directory does not exist, listFiles returns null and this throws.
		for (File level : new File(hjUtil.getFilePath(), hjconstant.tiandituCache).listFiles())
			for (File row : level.listFiles())
				n += row.listFiles().length;
		return n;
	}

	static int progressDialogsShown() {
		int n = 0;
		// Counts every ProgressDialog shown since the test began, whether it is still open or
		// already closed.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog) n++;
		return n;
	}

	/** Lets the download thread finish, and its refresh run. */
	static void waitForDownload() throws Exception {
		// Takes the last ProgressDialog shown and polls every 50 ms, up to 600 times (30 s), while
		// it is still showing. Each pass idles the main looper so the download's callbacks can
		// close it, and a final idle runs the refresh posted after it closes. If no progress
		// dialog was shown, progress stays null and this throws.
		Dialog progress = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog) progress = d;
		for (int i = 0; i < 600 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void firstOpeningFetchesMissingTilesAndDrawsThem() throws Exception {
		// The online first opening must show exactly one progress dialog. netCount gives the
		// number of tiles not yet cached, and after the download the cache must hold exactly that
		// many files with netCount back at 0. The NATIVE graphics mode renders real pixels, so a
		// centre pixel that is not white means tiles were drawn.
		Activity main = ProjectTest.newProject("tiles.sdb");
		VellaTixMapCal map = openMap(main);
		VellaTixMapView view = mapView(map);
		assertEquals(1, progressDialogsShown());
		int missing = view._hjGetMap.netCount();
		assertTrue(missing > 0);
		waitForDownload();
		assertEquals(missing, cachedTiles());
		assertEquals(0, view._hjGetMap.netCount());
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		assertNotEquals(Color.WHITE, shot.getPixel(view.getWidth() / 2, view.getHeight() / 2));

		// asked twice for this view at its tile level's own scale, it gives the cached tiles again
		SharedPreferences sp = HjElissaMainActivity.sp;
		hjLatLng centre = new hjLatLng(sp.getFloat(hjconstant.mapCenterLng, 0), sp.getFloat(hjconstant.mapCenterLat, 0));
		Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
		view._hjGetMap.getMap(centre, 2.1457682893727977e-05, rect);
		Bitmap same = view._hjGetMap.getMap(centre, 2.1457682893727977e-05, rect);
		assertEquals(0, view._hjGetMap.netCount());
		assertNotEquals(Color.WHITE, same.getPixel(same.getWidth() / 2, same.getHeight() / 2));

		// a second opening at the same place finds every tile in the cache
		map.finish();
		VellaTixMapCal again = openMap(main);
		assertEquals(0, mapView(again)._hjGetMap.netCount());
		assertEquals(1, progressDialogsShown());
		assertEquals(missing, cachedTiles());
	}

	/** From a launcher with no network: a new project of this name, then its map. */
	static VellaTixMapCal offlineMap(String project) throws Exception {
		// button3 is the new-project button; confirmName fills in and confirms its name popup
		// before the map is opened.
		Activity main = LauncherTest.offlineLauncher();
		main.findViewById(R.id.button3).performClick();
		ProjectTest.confirmName(project);
		return openMap(main);
	}

	static void touch(View view, int action, float x, float y) {
		// The event has down time, event time and meta state 0, and goes straight to the view's
		// dispatchTouchEvent.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void dragMovesTheSavedCentre() throws Exception {
		VellaTixMapView view = mapView(offlineMap("pan.sdb"));
		SharedPreferences sp = HjElissaMainActivity.sp;
		float lng = sp.getFloat(hjconstant.mapCenterLng, 0), lat = sp.getFloat(hjconstant.mapCenterLat, 0);
		// The drag goes from 100,100 to 200,150, that is 100 px right and 50 px down. At 50000 px
		// per degree that is 0.002 degree of longitude west and 0.001 degree north, checked within
		// 1e-5.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 150, 125);
		touch(view, MotionEvent.ACTION_MOVE, 200, 150);
		touch(view, MotionEvent.ACTION_UP, 200, 150);
		// dragging right moves the centre west, dragging down moves it north: 50000 px a degree
		assertEquals(lng - 100 / 50000.0, sp.getFloat(hjconstant.mapCenterLng, 0), 1e-5);
		assertEquals(lat + 50 / 50000.0, sp.getFloat(hjconstant.mapCenterLat, 0), 1e-5);
	}

	@Test
	public void zoomButtonsChangeTheSavedScale() throws Exception {
		VellaTixMapCal map = offlineMap("zoom.sdb");
		ZoomControls zoom = (ZoomControls) map.findViewById(R.id.zoomControls1);
		SharedPreferences sp = HjElissaMainActivity.sp;
		// ZoomControls keeps its buttons in the private fields mZoomIn and mZoomOut, reached here
		// by reflection. Zooming in multiplies the saved scale by 0.955 and zooming out by 1.055,
		// so in then out leaves the scale at 1.007525 times the start, not back at it.
		double scale = sp.getFloat(hjconstant.mapScale, 0);
		((View) ReflectionHelpers.getField(zoom, "mZoomIn")).performClick();
		assertEquals(scale * 0.955, sp.getFloat(hjconstant.mapScale, 0), 1e-11);
		((View) ReflectionHelpers.getField(zoom, "mZoomOut")).performClick();
		assertEquals(scale * 0.955 * 1.055, sp.getFloat(hjconstant.mapScale, 0), 1e-11);
	}

	@Test
	public void offlineMapFetchesNoTile() throws Exception {
		// An online launcher is switched offline through its menu before the project is made. The
		// map must then still count missing tiles, yet show no progress dialog and cache nothing.
		Activity main = LauncherTest.launch();
		Menu menu = new PopupMenu(main, main.findViewById(R.id.LinearLayout1)).getMenu();
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(R.id.hjOffLine));
		main.findViewById(R.id.button3).performClick();
		ProjectTest.confirmName("offline.sdb");
		VellaTixMapView view = mapView(openMap(main));
		assertTrue(view._hjGetMap.netCount() > 0);
		assertEquals(0, progressDialogsShown());
		assertEquals(0, cachedTiles());
	}

	@Test
	public void compassTurnsWithTheOrientationSensor() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// An orientation sensor is added to the shadow SensorManager before the map opens, so the
		// screen finds one when it registers. Azimuths of 10 and then 40 must turn the compass by
		// 30; comparing the difference means any fixed offset in the compass's degree does not
		// matter.
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		VellaTixMapCal map = offlineMap("compass.sdb");
		OrenView compass = (OrenView) ((FrameLayout) map.findViewById(R.id.compass1)).getChildAt(0);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 10, 0, 0 }).build());
		float at10 = compass.getDegree();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 40, 0, 0 }).build());
		assertEquals(30, compass.getDegree() - at10, 1e-4);

		// the compass's drawing thread ends with its surface
		compass.surfaceCreated(compass.getHolder());
		// Creating and then destroying the surface must stop the compass's drawing thread within
		// 40 polls of 50 ms, about 2 s.
		compass.surfaceDestroyed(compass.getHolder());
		for (int i = 0; i < 40 && compassDrawing(); i++)
			Thread.sleep(50);
		assertFalse(compassDrawing());
	}

	static boolean compassDrawing() {
		// Looks for a live thread whose class is OrenView's nested MyThread, matched by class
		// name.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getClass().getName().equals(OrenView.class.getName() + "$MyThread")) return true;
		return false;
	}

	@Test
	public void backIsIgnoredAndExitLeavesAnUneditedMap() throws Exception {
		VellaTixMapCal map = offlineMap("leave.sdb");
		// The back key must not finish the map. With nothing edited, the exit item must finish it
		// at once, without asking first.
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(map.isFinishing());
		Menu menu = new PopupMenu(map, map.findViewById(R.id.compass1)).getMenu();
		map.onCreateOptionsMenu(menu);
		map.onOptionsItemSelected(menu.findItem(R.id.exit_Activity));
		assertTrue(map.isFinishing());
	}
}
