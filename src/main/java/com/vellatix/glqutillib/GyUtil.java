/*
 * Static helpers with no state of their own: coloured multi-line text for Android views, two
 * spherical-earth calculations on latitude/longitude pairs in degrees, SharedPreferences read and
 * write wrappers, and rounding up to a fraction. Each write helper opens an editor, puts one value
 * and commits it synchronously before returning.
 */
package com.vellatix.glqutillib;

import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;

public class GyUtil {
	private static final double EARTH_RADIUS = 6378137.0;
	public static final double cellLeng = 0.0083333;//一个高程点间隔
	/**
	 * Colour names that getCstr matches, case-sensitively, after the comma of each getColorStr
	 * segment.
	 */
	public static String GREEN ="GREEN";
	public static String RED ="RED";
	public static String BLUE ="BLUE";
	public static String BLACK ="BLACK";
	
	/**
	 * Input is ';'-separated segments of the form text,COLOR, each turned into a coloured line
	 * ending in <br>; "ok,GREEN;far,RED" gives a #00ff00 line, then a #ff0000 line. A segment
	 * without a comma throws ArrayIndexOutOfBoundsException.
	 */
	public static Spanned getColorStr(String instr){
		String Rzt="";
		String []ss=instr.split(";");
	  for (int i=0;i<ss.length;i++){
		  String []st=ss[i].split(",");
		  Rzt=""+Rzt+getCstr(st[1])+st[0]+"</font><br>";
	  }
		 return Html.fromHtml(Rzt);
	}
	
	 private static String getCstr(String cstr) {
		// Any name other than the four constants keeps this yellow default.
		String rzt = "<font color=\"#ffff00\">";
		if (cstr.equals(GREEN)) {
			rzt = "<font color=\"#00ff00\">";
		} else if (cstr.equals(BLUE)) {
			rzt = "<font color=\"#0000ff\">";
		} else if (cstr.equals(RED)) {
			rzt = "<font color=\"#ff0000\">";
		} else if (cstr.equals(BLACK)) {
			rzt = "<font color=\"#00000\">";
		}
		return rzt;
	}

	/**
	  * @param lat_a A点纬度
	  * @param lng_a A点经度
	  * @param lat_b B点纬度
	  * @param lng_b B点经度 
	  * @return 两点间的实际距离(m)
	  */	
	 public static double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
	        // Haversine form: a and b are the latitude and longitude differences in radians, and s
	        // is the central angle scaled by the radius in metres. Points one degree of latitude
	        // apart give a = 0.017453 and s about 111319 m.
	        double radLat1 = (lat_a * Math.PI / 180.0);
	        double radLat2 = (lat_b * Math.PI / 180.0);
	        double a = (lat_a - lat_b) * Math.PI / 180.0;
	        double b = (lng_a - lng_b) * Math.PI / 180.0;
	        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
	         Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
	        s = s * EARTH_RADIUS;
	        return s;
	    }
	 /**
	  * @param lat_a A点纬度
	  * @param lng_a A点经度
	  * @param lat_b B点纬度
	  * @param lng_b B点经度 
	  * @return 两点间的夹角(弧度)
	  */	
	 public static double gps2d(double lat_a, double lng_a, double lat_b, double lng_b){
     	double lata=lat_a*Math.PI/180.0f;
     	double lnga=lng_a*Math.PI/180.0f;
     	double latb=lat_b*Math.PI/180.0f;
     	double lngb=lng_b*Math.PI/180.0f;
     	double dlt2=0;
		// dlt2 is first the cosine of the central angle (spherical law of cosines) and then its
		// sine. The asin of cos(latB)·sin(Δlng) over that sine is the direction from A toward B,
		// measured from the meridian and limited to -π/2..π/2. A=(0,0), B=(0,1) gives π/2;
		// identical points give 0/0, which is NaN.
		dlt2=Math.sin(lata)* Math.sin(latb)+Math.cos(lata)* Math.cos(latb)* Math.cos(lngb-lnga);
		dlt2=Math.sqrt(1-dlt2*dlt2);
		dlt2= Math.asin(Math.cos(latb)* Math.sin(lngb-lnga)/dlt2);
    	       return dlt2;
     }
	 
	 public static String getSpStr(SharedPreferences sp,String Key,String defValue){
		 return sp.getString(Key, defValue);
	 }
	 
	 public static void setSpStr(SharedPreferences sp,String Key,String Value){
		 SharedPreferences.Editor  edter=sp.edit();
		 edter.putString(Key, Value);
		 edter.commit();
	 }
	 public static void setSpInt(SharedPreferences sp,String Key,int Value){
		 SharedPreferences.Editor  edter=sp.edit();
		 edter.putInt(Key, Value);
		 edter.commit();
	 }
	 public static int getSpInt(SharedPreferences sp,String Key,int defValue){
		 return sp.getInt(Key, defValue);
	 }
	 
	 /**
	  * defValue is a boxed Float that is unboxed for getFloat, so passing null throws
	  * NullPointerException.
	  */
	 public static float getSpFloat(SharedPreferences sp,String Key,Float defValue){
		 return sp.getFloat(Key, defValue);
	 }
	 public static void setSpFloat(SharedPreferences sp,String Key,float Value){
		 SharedPreferences.Editor  edter=sp.edit();
		 edter.putFloat(Key, Value);
		 edter.commit();
	 }
	 
	 public static void setSpBool(SharedPreferences sp,String Key,boolean Value){
		 SharedPreferences.Editor  edter=sp.edit();
		 edter.putBoolean(Key, Value);
		 edter.commit();
	 }
	 
	 /**
	  * Rounds toward positive infinity to a multiple of 1/n: 1.231 with n=100 gives
	  * ceil(123.1)/100 = 1.24, and -1.239 gives -1.23.
	  */
	 public static double glqTrimDouble(double arg,int n){
		 return  java.lang.Math.ceil(arg*n)/n;
	 }
}
