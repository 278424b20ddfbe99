package com.vellatix.hjgepmap;

import com.vellatix.glqutillib.GyUtil;

/**
 * Grows a bounding box from the points passed to setMaxMin and, after each update, recomputes the
 * centre and the metre length of a GyUtil.cellLeng step from the south-west corner.
 */
public class maxminLL {
  
	/**
	 * The max fields start at 0 and the min fields at 180 and 90, so the first points passed in
	 * move the box from those values.
	 */
	public double maxLng=0;
	public double maxLat=0;
	public double minLng=180;
	public double minLat=90;
	
	public double centerLng;
	public double centerLat;
	public double cellLng;
	public double cellLat;
	
	public double getCellLat()
	{
		// The (int) cast drops the fractional metres before the value is returned as a double.
		return (int)GyUtil.gps2m(minLat, minLng, minLat+GyUtil.cellLeng, minLng);
	}
	
	public double getCellLng()
	{
		return (int)GyUtil.gps2m(minLat, minLng, minLat, minLng+GyUtil.cellLeng);
	}
	
	public hjLatLng getCenter()
	{
		return new hjLatLng((maxLng+minLng)/2.0, (maxLat+minLat)/2.0);
	}
	
	public int getWidth()
	{
		return (int)GyUtil.gps2m(minLat, minLng, minLat, maxLng);
	}
	
	public int getHeight()
	{
		return (int)GyUtil.gps2m(minLat, minLng, maxLat, minLng);
	}
	
	public void setMaxMin(double Lng,double Lat)
	{
		maxLng=Math.max(maxLng, Lng);
		minLng=Math.min(minLng, Lng);
		maxLat=Math.max(maxLat, Lat);
		minLat=Math.min(minLat, Lat);
		
		cellLng=getCellLng();
		cellLat=getCellLat();
		
		centerLat=getCenter().Lat;
		centerLng=getCenter().Lng;
		
	}
	
}
