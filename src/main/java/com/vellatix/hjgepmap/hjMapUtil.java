package com.vellatix.hjgepmap;

import com.vellatix.glqutillib.GyUtil;
import com.vellatix.glqutillib.hjconstant;

public class hjMapUtil {
    /**
     * 从x的图像坐标获取gps坐标中lng的增量
     *
     * @param X
     * @param mCenter
     */
    public static double getLngFromX(double X, hjLatLng mCenter) {
        // Metres spanned by mapCellsize degrees of longitude at the centre latitude. X in metres
        // is scaled by that ratio into degrees.
        double dlx = GyUtil.gps2m(mCenter.Lat, mCenter.Lng, mCenter.Lat,
                mCenter.Lng + hjconstant.mapCellsize);
       
        return X / dlx * hjconstant.mapCellsize;
    }
    
    /**
     * 从y的图像坐标获取gps坐标中lat的增量
     *
     * @param Y
     * @param mCenter
     */
    public static double getLngFromY(double Y, hjLatLng mCenter) {
        // Despite the name, this returns the latitude increment, using metres per mapCellsize
        // degrees of latitude.
        double dly = GyUtil.gps2m(mCenter.Lat, mCenter.Lng, mCenter.Lat
                + hjconstant.mapCellsize, mCenter.Lng);
        return Y / dly * hjconstant.mapCellsize;
    }
 

}
