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
    public static double getLatFromY(double Y, hjLatLng mCenter) {
        // Metres spanned by mapCellsize degrees of latitude; Y in metres is scaled into degrees.
        double dly = GyUtil.gps2m(mCenter.Lat, mCenter.Lng, mCenter.Lat
                + hjconstant.mapCellsize, mCenter.Lng);
        return Y / dly * hjconstant.mapCellsize;
    }
 

}
