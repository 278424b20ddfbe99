/*
 * Tests creating and opening project files from the launcher, driven through its name popup
 * window. confirmName types into the latest popup and presses its confirm button, and newProject
 * chains launch, the new-project button and confirmName; the map and shape tests use both. The
 * checks read the project file back with SQLiteDatabase and inspect the static project state,
 * hjconstant.prjfileName and HjElissaMainActivity.glqXmllib. @Before clears that state because it
 * is shared across tests.
 */
package com.vellatix.hjelissa2016tl_07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.vellatix.glqfileio.hjUtil;
import com.vellatix.glqutillib.glqXmlLib;
import com.vellatix.glqutillib.hjconstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** New project, open project and the map button's "open a project first" check. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {

	@Before
	public void noProjectOpen() {
		hjconstant.prjfileName = null;
		HjElissaMainActivity.glqXmllib = null;
	}

	static PopupWindow popup() {
		// The latest PopupWindow shown anywhere in the application, taken from the shadow
		// application.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Types the name into the open popup and presses its confirm button. */
	static void confirmName(String name) {
		View content = popup().getContentView();
		((EditText) content.findViewById(R.id.editText1)).setText(name);
		content.findViewById(R.id.button2).performClick();
		// Idling runs the work posted by the confirm click before callers check the results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the launcher, as a user: new project with this name. */
	static Activity newProject(String name) throws Exception {
		Activity main = LauncherTest.launch();
		main.findViewById(R.id.button3).performClick();
		confirmName(name);
		return main;
	}

	@Test
	public void newProjectCreatesFileWithSevenTablesAndSetsTitle() throws Exception {
		// The title is the file name without ".sdb", and prjfileName is the full path under
		// hjUtil.getFilePath(). The query names the seven tables as bound parameters, so a count
		// of 7 means each one exists, and the tree root's key is "PrjfileStr".
		Activity main = newProject("survey1.sdb");
		assertEquals("survey1", main.getTitle().toString());
		String path = hjUtil.getFilePath() + "/survey1.sdb";
		assertEquals(path, hjconstant.prjfileName);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name in (?,?,?,?,?,?,?)",
				new String[] { "XML_01", "XML_02", "GhvC", "GhvE", "Topo", "Tower", "OptimiseRzt" });
		assertEquals(7, c.getCount());
		c.close();
		db.close();
		assertEquals("PrjfileStr", HjElissaMainActivity.glqXmllib.getkey());

		// the same name again: a dialog, the popup stays open and no project state changes
		glqXmlLib before = HjElissaMainActivity.glqXmllib;
		// On a second press the popup comes pre-filled with the current project's file name.
		// Confirming that name must show the "already exists" dialog, keep the popup open and
		// leave glqXmllib the very same object rather than a rebuilt one.
		main.findViewById(R.id.button3).performClick();
		assertEquals("survey1.sdb", ((EditText) popup().getContentView().findViewById(R.id.editText1)).getText().toString());
		confirmName("survey1.sdb");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("survey1.sdb已经存在,请重新命名", shadowOf(dialog).getMessage().toString());
		assertTrue(popup().isShowing());
		assertSame(before, HjElissaMainActivity.glqXmllib);
	}

	@Test
	public void openProjectReadsTheSavedTreeBack() throws Exception {
		// The project file is written directly. Its tree is root PrjfileStr=field2, a child type=1
		// holding name=road and width=3, and a child type=2. Each line of getString goes into its
		// own row of the XML_Str column of XML_TableName02, the form the open-project path reads
		// back.
		glqXmlLib root = new glqXmlLib("PrjfileStr", "field2");
		glqXmlLib first = new glqXmlLib("type", "1");
		first.add(new glqXmlLib("name", "road"));
		first.add(new glqXmlLib("width", "3"));
		root.add(first);
		root.add(new glqXmlLib("type", "2"));
		String path = hjUtil.getFilePath() + "/field2.sdb";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
		db.execSQL(hjconstant.XML_Table02());
		for (String line : root.getString().split("\n")) {
			ContentValues row = new ContentValues();
			row.put(hjconstant.XML_Str, line);
			db.insert(hjconstant.XML_TableName02, null, row);
		}
		db.close();

		Activity main = LauncherTest.launch();
		main.findViewById(R.id.button1).performClick();
		View content = popup().getContentView();
		ListView list = (ListView) content.findViewById(R.id.listView1);
		assertEquals("field2.sdb", list.getAdapter().getItem(0));
		// performItemClick with a null view at position 0 goes through the list's item-click
		// listener just as a tap on the first row would.
		list.performItemClick(null, 0, 0);
		assertEquals("field2.sdb", ((EditText) content.findViewById(R.id.editText1)).getText().toString());
		content.findViewById(R.id.button2).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("field2", main.getTitle().toString());
		glqXmlLib read = HjElissaMainActivity.glqXmllib;
		assertEquals("field2", read.getvalue());
		assertEquals(2, read.Count());
		assertEquals(2, read.item(0).Count());
		assertEquals("name", read.item(0).item(0).getkey());
		assertEquals("road", read.item(0).item(0).getvalue());
		assertEquals("width", read.item(0).item(1).getkey());
		assertEquals("3", read.item(0).item(1).getvalue());
		assertEquals("2", read.item(1).getvalue());
		assertEquals(0, read.item(1).Count());
	}

	@Test
	public void mapButtonNeedsAnOpenProject() throws Exception {
		// With no project open, the map button only shows a toast and starts nothing. After a
		// project is created, it must start VellaTixMapCal and the name popup must be closed.
		Activity main = LauncherTest.launch();
		main.findViewById(R.id.button2).performClick();
		assertEquals("先打开或新建一个项目", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		main.findViewById(R.id.button3).performClick();
		confirmName("survey3.sdb");
		main.findViewById(R.id.button2).performClick();
		assertEquals(VellaTixMapCal.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(popup().isShowing());
	}
}
