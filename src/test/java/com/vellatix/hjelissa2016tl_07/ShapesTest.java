/*
 * Drives shape work on the map of a fresh offline project that @Before creates for each test,
 * using the options menu and touches on the view, and checks view.hjelements and the shared
 * preferences. select picks a menu item, tap and drag send touches, and each of them idles the
 * main looper so posted work runs before the next step. Drawing runs mode, taps, confirm and then
 * the style popup; deleting runs delete mode, a tap, confirm and then a dialog button. Saving
 * followed by reopen tests the round trip through the project file.
 */
package com.vellatix.hjelissa2016tl_07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellatix.glqutillib.hjconstant;
import com.vellatix.hjgepmap.hjLatLng;
import com.vellatix.hjgepmap.hjLine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drawing, editing, deleting, inspecting and saving shapes on the map, and their settings. */
@RunWith(RobolectricTestRunner.class)
public class ShapesTest {
	/**
	 * These are reassigned by showMap each time the map opens, so after reopen they refer to the
	 * new screen.
	 */
	Activity main;
	VellaTixMapCal map;
	VellaTixMapView view;
	Menu menu;

	@Before
	public void openMapOfNewProject() throws Exception {
		hjconstant.prjfileName = null;
		main = LauncherTest.offlineLauncher();
		main.findViewById(R.id.button3).performClick();
		ProjectTest.confirmName("shapes.sdb");
		showMap();
	}

	void showMap() {
		map = MapTest.openMap(main);
		view = MapTest.mapView(map);
		// Each map opening gets its own menu, inflated into a fresh PopupMenu.
		menu = new android.widget.PopupMenu(map, map.findViewById(R.id.compass1)).getMenu();
		map.onCreateOptionsMenu(menu);
	}

	void select(int itemId) {
		map.onOptionsItemSelected(menu.findItem(itemId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tap(float x, float y) {
		MapTest.touch(view, MotionEvent.ACTION_DOWN, x, y);
		// A DOWN and an UP at the same point with no MOVE between them make a tap.
		MapTest.touch(view, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void drag(float x, float y, float toX, float toY) {
		MapTest.touch(view, MotionEvent.ACTION_DOWN, x, y);
		// A single MOVE straight to the end point, then UP there.
		MapTest.touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		MapTest.touch(view, MotionEvent.ACTION_UP, toX, toY);
		shadowOf(Looper.getMainLooper()).idle();
	}

	View popup() {
		return ProjectTest.popup().getContentView();
	}

	void click(View content, int id) {
		content.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draw mode, a tap for each point, confirm, then the style popup with this name. */
	void drawShape(int mode, String name, float... xy) {
		// hjconferm ends the point input. The style popup then takes the name in editText1, and
		// button1 applies it.
		select(mode);
		for (int i = 0; i < xy.length; i += 2)
			tap(xy[i], xy[i + 1]);
		select(R.id.hjconferm);
		((EditText) popup().findViewById(R.id.editText1)).setText(name);
		click(popup(), R.id.button1);
	}

	/**
	 * These are screen pixel coordinates. LINE runs 100 px right and then 100 px down, and POLY is
	 * a 100 px square at x 180 to 280 and y 220 to 320. Their corners serve again as hit points
	 * for info, edit and delete.
	 */
	static final float[] LINE = { 40, 60, 140, 60, 140, 160 };
	static final float[] POLY = { 180, 220, 280, 220, 280, 320, 180, 320 };

	/** Types into each of these edits of the open popup. */
	void type(int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++)
			((EditText) popup().findViewById(ids[i])).setText(texts[i]);
	}

	/**
	 * The mark popup's name, width and height edits, in that order.
	 */
	static final int[] MARK_EDITS = { R.id.editText1, R.id.editText11, R.id.editText21 };

	/** A three-point line "road", a four-point polygon "field" and a 40 x 50 mark "well" with the school picture. */
	void drawAll() {
		drawShape(R.id.hjDrawLine, "road", LINE);
		drawShape(R.id.hjDrawPoly, "field", POLY);
		select(R.id.hjDrawMark);
		tap(60, 300);
		type(MARK_EDITS, "well", "40", "50");
		((GridView) popup().findViewById(R.id.gridView1)).performItemClick(null, 4, 0);
		click(popup(), R.id.button1);
	}

	/** Delete mode, a tap on the shape, confirm, then this button of the dialog. */
	void delete(float x, float y, int button) {
		// The dialog's neutral button removes the tapped point and its positive button removes the
		// whole shape, as deleteRemovesAPointThenAShape shows.
		select(R.id.hjDelete);
		tap(x, y);
		select(R.id.hjconferm);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	hjLine shape(int i) {
		// hjelements keeps the shapes in the order they were drawn.
		return view.hjelements.get(i);
	}

	String info(float x, float y) {
		// Info mode followed by a tap on a shape writes that shape's description into textView4.
		select(R.id.checkTowerInfo);
		tap(x, y);
		return ((TextView) map.findViewById(R.id.textView4)).getText().toString();
	}

	@Test
	public void drawLinePolygonAndMark() {
		drawAll();
		assertEquals(3, view.hjelements.size());
		assertEquals("road", shape(0).getName());
		assertEquals(hjconstant.ELEMENT_LINE, shape(0).getType());
		assertEquals(3, shape(0).getCount());
		assertEquals("field", shape(1).getName());
		assertEquals(hjconstant.ELEMENT_POLY, shape(1).getType());
		assertEquals(4, shape(1).getCount());
		assertEquals(hjconstant.ELEMENT_MARK, shape(2).getType());
		assertEquals(com.vellatix.hjupperutil.R.drawable.school, shape(2).getmarkID());
		assertEquals(1, shape(2).getCount());
		assertEquals("well", shape(2).getName());
		assertEquals(40, shape(2).getMarkRect().width());
		assertEquals(50, shape(2).getMarkRect().height());
		assertTrue(view.isEdited);
	}

	@Test
	public void lineConfirmedWithOnePointOnlyToasts() {
		drawShape(R.id.hjDrawLine, "single", 40, 60);
		assertEquals("请输入折线的第二点", ShadowToast.getTextOfLatestToast());
		assertEquals(0, view.hjelements.size());
	}

	@Test
	public void infoShowsLengthAreaAndPosition() {
		drawAll();
		// view.scale is degrees per pixel, as the edit test's 20 * view.scale shows, so this value
		// is radians per pixel despite its name. The road's east leg of 100 px shrinks by
		// cos(latitude) in metres and its south leg does not, so the expected length is
		// R·100·rad·(cos + 1), checked within 1 m.
		double degPerPx = view.scale * Math.PI / 180;
		double lat = Math.toRadians(shape(0).getPoint(0).Lat);
		double length = 6378137 * 100 * degPerPx * (Math.cos(lat) + 1);
		String text = info(140, 60);
		assertTrue(text, text.startsWith("选中了:road\n转角数量:3\n线路长度"));
		assertEquals(length, Double.parseDouble(text.substring(text.indexOf("线路长度") + 4).trim()), 1);

		double polyLat = Math.toRadians(shape(1).getPoint(0).Lat);
		// The field is 100 px by 100 px, with its east-west side shortened by cos(latitude). The
		// shown area must be within 0.05 % of that.
		double area = Math.pow(6378137 * 100 * degPerPx, 2) * Math.cos(polyLat);
		text = info(280, 320);
		assertTrue(text, text.startsWith("选中了:field\n定点数量:4\n面积:"));
		double shown = Double.parseDouble(text.substring(text.indexOf("面积:") + 3, text.indexOf("m^2")).trim());
		assertEquals(area, shown, area * 5e-4);

		text = info(60, 300);
		assertTrue(text, text.endsWith("位置:" + shape(2).getPoint(0).getString()));
	}

	@Test
	public void editMovesVertexAndCancelRestoresAnother() {
		drawAll();
		// A copy of the corner is taken before the edit because the point object changes. The drag
		// from 140,160 to 120,190, 20 px left and 30 px down, must move it by −20·scale in
		// longitude and −30·scale in latitude.
		hjLatLng corner = new hjLatLng(shape(0).getPoint(2));
		select(R.id.hjEdit);
		tap(140, 160);
		drag(140, 160, 120, 190);
		select(R.id.hjconferm);
		assertEquals(3, shape(0).getCount());
		assertEquals(corner.Lng - 20 * view.scale, shape(0).getPoint(2).Lng, 1e-9);
		assertEquals(corner.Lat - 30 * view.scale, shape(0).getPoint(2).Lat, 1e-9);

		// dragging the polygon's first midpoint adds a vertex; cancel puts the polygon back
		hjLatLng first = new hjLatLng(shape(1).getPoint(1));
		select(R.id.hjEdit);
		tap(280, 220);
		// The tap at the corner 280,220 selects the field. The drag starts at 230,220, the
		// midpoint of the top edge, and moves it up 40 px, which adds a vertex (5 points).
		// hjcancel must restore 4 points and the original second point.
		drag(230, 220, 230, 180);
		assertEquals(5, shape(1).getCount());
		select(R.id.hjcancel);
		assertEquals(4, shape(1).getCount());
		assertEquals(first.Lat, shape(1).getPoint(1).Lat, 1e-12);
	}

	@Test
	public void deleteRemovesAPointThenAShape() {
		drawAll();
		// Neutral at 280,320, a corner of the field, leaves 3 points. Positive at 40,60 removes
		// the road, so the field moves to index 0.
		delete(280, 320, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(3, shape(1).getCount());

		delete(40, 60, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, view.hjelements.size());
		assertEquals("field", shape(0).getName());
	}

	/** Leaves the map and opens it again from the main screen. */
	void reopen() {
		// With nothing unsaved, the exit item finishes the map at once; the tests that call this
		// helper save first.
		select(R.id.exit_Activity);
		assertTrue(map.isFinishing());
		showMap();
	}

	@Test
	public void savingAfterDeletingEveryShapeLeavesNone() {
		drawAll();
		select(R.id.hjSave);
		// A save, then all three shapes deleted, then a second save. On reopening there must be no
		// shapes, so the second save has written the empty set.
		delete(40, 60, DialogInterface.BUTTON_POSITIVE);
		delete(280, 320, DialogInterface.BUTTON_POSITIVE);
		delete(60, 300, DialogInterface.BUTTON_POSITIVE);
		select(R.id.hjSave);
		reopen();
		assertEquals(0, view.hjelements.size());
	}

	@Test
	public void aSavedLineWithEveryPointDeletedReopens() {
		drawShape(R.id.hjDrawLine, "road", LINE);
		// Neutral presses on each of the three corners remove the line's points one at a time. The
		// saved line with 0 points must reopen under its name "road".
		for (int i = 0; i < LINE.length; i += 2)
			delete(LINE[i], LINE[i + 1], DialogInterface.BUTTON_NEUTRAL);
		select(R.id.hjSave);
		reopen();
		assertEquals("road", shape(0).getName());
		assertEquals(0, shape(0).getCount());
	}

	@Test
	public void failedSaveKeepsTheEditsUnsaved() {
		drawAll();
		// Dropping the tree table makes the save fail. The screen must then show the failure toast
		// and keep isEdited true.
		HjElissaMainActivity.dbHelper.getWritableDatabase().execSQL("DROP TABLE " + hjconstant.XML_TableName02);
		select(R.id.hjSave);
		assertEquals("未能正确保存数据", ShadowToast.getTextOfLatestToast());
		assertTrue(view.isEdited);
	}

	@Test
	public void savedShapesComeBackAfterLeavingAndReopening() {
		drawAll();
		select(R.id.exit_Activity);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Exiting with unsaved edits asks first, and the negative button keeps the map open. The
		// shapes are then saved and the map reopened.
		assertEquals("编辑数据未保存,退出吗?", shadowOf(ask).getMessage().toString());
		assertFalse(map.isFinishing());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		select(R.id.hjSave);
		reopen();
		assertShapesAsDrawn();

		// the project opened again from the main screen holds them too
		main.findViewById(R.id.button1).performClick();
		((ListView) popup().findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		click(popup(), R.id.button2);
		showMap();
		assertShapesAsDrawn();
	}

	void assertShapesAsDrawn() {
		assertEquals(3, view.hjelements.size());
		assertEquals("road", shape(0).getName());
		assertEquals(3, shape(0).getCount());
		assertEquals("field", shape(1).getName());
		assertEquals(hjconstant.ELEMENT_POLY, shape(1).getType());
		assertEquals(com.vellatix.hjupperutil.R.drawable.school, shape(2).getmarkID());
		assertEquals("well", shape(2).getName());
		// A line drawn with no style settings is expected to be red with width 2.
		assertEquals(Color.RED, shape(0).getColor());
		assertEquals(2, shape(0).getWidth());
	}

	@Test
	public void settingsPopupsSetTheNextShapesStyle() {
		// The assertions below expect line seekBar2 at 8 to give blue and seekBar1 at 5 to give
		// width 5, and polygon seekBar2 at 6 to give green. The mark settings are stored in the
		// preferences as picture 6, width 44 and height 33.
		select(R.id.hjLineSeting);
		((SeekBar) popup().findViewById(R.id.seekBar2)).setProgress(8);
		((SeekBar) popup().findViewById(R.id.seekBar1)).setProgress(5);
		click(popup(), R.id.button1);
		select(R.id.hjPolySeting);
		((SeekBar) popup().findViewById(R.id.seekBar2)).setProgress(6);
		click(popup(), R.id.button1);
		select(R.id.hjMarkSeting);
		type(MARK_EDITS, "缺省值", "44", "33");
		((GridView) popup().findViewById(R.id.gridView1)).performItemClick(null, 6, 0);
		click(popup(), R.id.button1);

		drawShape(R.id.hjDrawLine, "blue", LINE);
		assertEquals(Color.BLUE, shape(0).getColor());
		assertEquals(5, shape(0).getWidth());
		drawShape(R.id.hjDrawPoly, "green", POLY);
		assertEquals(Color.GREEN, shape(1).getColor());
		assertEquals(6, HjElissaMainActivity.sp.getInt(hjconstant.spMarkpic, -1));
		assertEquals(44, HjElissaMainActivity.sp.getInt(hjconstant.spMarkpicWidth, -1));
		assertEquals(33, HjElissaMainActivity.sp.getInt(hjconstant.spMarkpicHeight, -1));
	}
}
