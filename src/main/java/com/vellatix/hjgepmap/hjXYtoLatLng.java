/*
 * Converts an x or y offset into a longitude or latitude increment by simple proportion. setDL
 * measures how far one cell step reaches on each axis at a centre, and getLng and getLat scale the
 * offset by that. Example: with dlx at 70, x=35 gives half a cell.
 */
package com.vellatix.hjgepmap;

import com.vellatix.glqutillib.GyUtil;

public class hjXYtoLatLng {
    /**
     * Both start at 1 until setDL runs.
     */
    double dlx = 1;
    double dly = 1;
    double cellSizeLat=0.000833333333333;
    double cellSizeLng=0.000833333333333;
    double scale;

    public hjXYtoLatLng() {
       
    }
    
    public void setDL(hjLatLng mCenter,double scale)
    {
    	dlx = GyUtil.gps2m(mCenter.Lat, mCenter.Lng, mCenter.Lat,
    			mCenter.Lng + cellSizeLng);
    	dly = GyUtil.gps2m(mCenter.Lat, mCenter.Lng, mCenter.Lat + cellSizeLng,
    			mCenter.Lng);
    	this.scale = scale;
    }
    
    /**
     * 从x的图像坐标获取gps坐标中lng的增量
     *
     * @param x
     */
    public double getLng(double x) {
        return x / dlx * cellSizeLng;
    }
    
    /**
     * 从y的图像坐标获取gps坐标中lat的增量
     *
     * @param y
     */
    public double getLat(double y) {
        return y / dly * cellSizeLat;
    }
 

}
