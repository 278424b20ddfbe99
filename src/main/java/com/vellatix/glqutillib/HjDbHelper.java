/*
 * SQLiteOpenHelper that builds the schema from the SQL strings in hjconstant when the database
 * file is first created.
 */
package com.vellatix.glqutillib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HjDbHelper extends SQLiteOpenHelper {

	public HjDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Seven create-if-not-exists statements; none refers to another table, so their order does
		// not matter.
		db.execSQL(hjconstant.XML_Table());
		db.execSQL(hjconstant.XML_Table02());
		db.execSQL(hjconstant.GhvCTable());
		db.execSQL(hjconstant.GhvETable());
	    db.execSQL(hjconstant.topotable());
	    db.execSQL(hjconstant.towertable());
	    db.execSQL(hjconstant.OptimiseRzttable());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
