/*
 * Static table and column names for SQLite, with methods that build CREATE TABLE statements and
 * fixed-order column-name arrays from them, plus app-wide values for the map tools, preference
 * keys and the current project. The SQL methods concatenate the names on each call, so changing a
 * non-final name such as XML_TableName changes the next statement built. HjDbHelper runs the
 * CREATE methods.
 */
package com.vellatix.glqutillib;

import android.util.DisplayMetrics;

public class hjconstant {
	public static final int HJ_DEMO_FOR_LIANXUDANG = 1;// 是否为连续档范围

	public static final String ID = "_id";
	public static final String Type = "Type";
	public static final String Tcost = "Tcost";
	public static final String Tp = "Tp";
	public static final String Gap = "Gap";
	public static final String GroupTower = "GroupTower";
	public static final String PointType = "PointType";
	public static final String TAngle = "TAngle";
	public static final String Topo_TABLE_NAME = "Topo";// 表名
	public static final String Topo = "Topo";

	public static final String Cost = "Cost";
	public static final String PreTopo = "PreTopoid";

	public static final String OptimiseRzt_TABLE_NAME = "OptimiseRzt";// 表名
	public static final String Tower_TABLE_NAME = "Tower";// 表名

	public static final String btp = "btp";

	public static final String Gh = "Gh";
	public static final String Gv = "Gv";
	public static final String Ghv = "Ghv";
	public static final String E = "E";
	public static final String a = "a";
	
	public static final String W = "W";
	public static final String d = "d";
	public static final String F = "F";


	public static final String GhvC_TABLE_NAME = "GhvC";// 表名
	public static final String GhvE_TABLE_NAME = "GhvE";// 表名
	public static final String Name = "Name";
	public static final String SName = "SName";
	public static final String Snum = "Snum";
	public static final String NameOfCode = "NameOfCode";

	public static final String temperature = "temperature";
	public static final String wind = "wind";
	public static final String ice = "ice";

	public static final String Np25 = "Np25";
	public static final String CcondouctorStr = "CcondouctorStr";
	public static final String PrjfileStr = "PrjfileStr";
	public static final String Heigh = "Heigh";// 参数：杆塔高度

	public static final String SN = "SN";
	public static final String SwingA = "SwingA";
	public static final String HSpan = "HSpan";
	public static final String VSpan = "VSpan";

	public static final String FdType = "FdType";
	public static final String IsType = "IsType";
	public static final String AsType = "AsType";

	/**
	 * The column text is EsType, not EtType.
	 */
	public static final String EtType = "EsType";
	public static final String EcHeigh = "EcHeigh";

	public static final String Latitude = "Latitude";
	public static final String Longitude = "Longitude";
	public static final String angle = "angle";

	public static final String AcuDist = "AcuDist";
	public static final String Altitude = "Altitude";
	
	public static final String Ascon = "Ascon";
	/**
	 * Same text as CcondouctorStr, so both constants name one key.
	 */
	public static final String EcondouctorStr = "CcondouctorStr";

	/**
	 * Null until other code assigns them.
	 */
	public static String CutToM;
	public static String CutToMTower;

	public static String topotable() {
		// Every column is integer; _id as integer primary key is the rowid alias, so SQLite
		// assigns it when an insert leaves it null.
		return "create table if not exists " + Topo_TABLE_NAME + "(" + ID
				+ " integer primary key," + AcuDist + " integer," + Altitude
				+ " integer," + Gap + " integer," + GroupTower + " integer,"
				+ PointType + " integer," + Tcost + " integer," + TAngle
				+ " integer);";
	}

	public static String[] TopoItemline() {
		// Same columns, in the same order, as topotable: index 0 is _id and index 7 is TAngle.
		String[] rzt = { ID, AcuDist, Altitude, Gap, GroupTower, PointType,
				Tcost, TAngle };
		return rzt;
	}

	public static String towertable() {
		// Type is declared String, a type name SQLite gives numeric affinity, so text that looks
		// like a number is stored as a number.
		return "create table if not exists " + Tower_TABLE_NAME + "(" + ID
				+ " integer primary key," + SN + " integer," + Heigh
				+ " integer," + Cost + " integer," + SwingA + " integer,"
				+ HSpan + " integer," + VSpan + " integer," + Type + " String,"
				+ FdType + " integer," + IsType + " integer," + AsType
				+ " integer," + EtType + " integer," + EcHeigh + " integer);";
	}

	public static String[] towerline() {
		// Matches towertable column for column.
		return new String[] { ID, SN, Heigh, Cost, SwingA, HSpan, VSpan, Type,
				FdType, IsType, AsType, EtType, EcHeigh };
	}

	public static String OptimiseRzttable() {
		// Latitude, Longitude and angle have no declared type, so SQLite stores each value with
		// the type it is given.
		return "create table if not exists " + OptimiseRzt_TABLE_NAME + "("
				+ ID + " integer primary key," + SN + " integer," + Cost
				+ " integer," + Topo + " integer," + PreTopo + " integer,"
				+ Heigh + " integer," + EcHeigh + " integer," + Altitude
				+ " integer," + AcuDist + " integer," + Latitude + " ,"
				+ Longitude + " ," + angle + " ," + Type + " String" + ");";
	}

	public static String[] OptimiseRzttableline() {
		// A subset of the OptimiseRzt columns in a different order from the table; Type comes
		// fifth here.
		String[] rzt = { ID, SN, Heigh, Cost, Type, Topo, PreTopo, AcuDist,
				Altitude };
		return rzt;
	}

	public static String[] OptimiseRzttableline6() {
		// The nine-column list above with Latitude and Longitude appended at positions 9 and 10.
		String[] rzt = { ID, SN, Heigh, Cost, Type, Topo, PreTopo, AcuDist,
				Altitude, Latitude, Longitude };
		return rzt;
	}

	public static String GhvCTable() {
		// GhvC and GhvE share one column layout and differ only in table name; the columns after
		// Snum have no declared type.
		return "create table if not exists " + GhvC_TABLE_NAME + "(" + ID
				+ " integer primary key," + SName + " String," + Name
				+ " String," + Snum + " integer," + temperature + " ," + wind
				+ " ," + ice + " ," + Gh + " ," + Gv + " ," + Ghv + " ," + btp
				+ " ," + E + " ," + a + " );";
	}

	public static String GhvETable() {
		return "create table if not exists " + GhvE_TABLE_NAME + "(" + ID
				+ " integer primary key," + SName + " String," + Name
				+ " String," + Snum + " integer," + temperature + " ," + wind
				+ " ," + ice + " ," + Gh + " ," + Gv + " ," + Ghv + " ," + btp
				+ " ," + E + " ," + a + " );";
	}

	public static String XML_Table() {
		// The name fields are declared after this method. That works because they are read when
		// the method is called, after the class is initialised.
		return "create table if not exists  " + XML_TableName + " (" + ID
				+ " integer primary key," + XML_Str + ")";
	}

	public static String XML_TableName = "XML_01";// 表名
	public static String XML_Str = "Xml_Str";// 数据表字段
	
	public static String XML_Table02() {
		return "create table if not exists  " + XML_TableName02 + " (" + ID
				+ " integer primary key," + XML_Str + ")";
	}

	public static String XML_TableName02 = "XML_02";// 表名

	/**
	 * Null until other code stores display metrics here.
	 */
	public static DisplayMetrics metric;

	public static String mapCenterLat = "mapCenterLat";
	public static String mapCenterLng = "mapCenterLng";
	public static String mapScale = "mapScale";

	/*------------地图工具--------------*/
	public static int DRAW_LINE = 101;
	/**
	 * DRAW_BROWSE has the value 1, as ELEMENT_LINE does, so the DRAW_ and ELEMENT_ codes cannot be
	 * told apart if they are mixed in one switch.
	 */
	public static int DRAW_POLY = 102;
	public static int DRAW_MARK = 103;
	public static int DRAW_EDIT = 104;
	public static int DRAW_DELETE = 105;
	public static int DRAW_BROWSE = 1;
	public static int DRAW_INFO = 8;

	public static int ELEMENT_LINE = 1;
	public static int ELEMENT_POLY = 2;
	public static int ELEMENT_MARK = 3;
	public static boolean isOffLine = false;

	public static String mapWidth = "width";
	public static String mapColor = "color";
	public static String mapLine = "Line";
	public static String mapPoly = "Poly";
	public static String mapMark = "Mark";
	public static String mapcoordinates = "coordinates";
	public static String mapName = "name";
	public static String mapType = "type";
	public static String PlaceMark = "Placemark";

	public static String mapMarkId = "mapMarkId";
	public static String mapMarkRect = "mapMarkRect";

	public static String splineWidth = "linewidth";
	public static String splineColor = "linecolor";
	public static String splineColorP = "linecolorp";// pressed
	public static String sppolyWidth = "polywidth";
	public static String sppolyColor = "polycolor";
	public static String sppolyColorP = "polycolorp";// pressed
	public static String spMarkpic = "spMarkpic";
	public static String spMarkpicWidth = "spMarkpicWidth";
	public static String spMarkpicHeight = "spMarkpicHeight";

	public static double mapCellsize = 0.0008333333333333;
	public static int mapMaxLevel = 20;

	public static String tiandituCache = "tiandituCache";

	/*------------------地图工具结束---------------------*/
	public static String calDocLine="calDocLine";
	/**
	 * Not final, so any code can change these limits at run time.
	 */
	public static int MaxSpan=2200;
	public static int MinSpan=50;
	/*------------------数据收集---------------------*/	

	
	public static DataCellect glqDataCellect = new DataCellect();
	
	/**
	 * Both start null, so code reading them must handle that; glqDataCellect above is one instance
	 * created when the class loads, with all its flags false.
	 */
	public static String prjfileName = null;
	public static String prjSaveasFileName = null;
	
	/*------------------利用关键字数据存储区---------------------*/
	public static String glqtxtType="glqtxtType";
	public static String framStr="framStr";
	
}
