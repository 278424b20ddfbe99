/*
 * Holds a longitude, latitude and altitude; constructors and `Set` take longitude first and copy
 * only Lat and Lng.
 */
package com.vellatix.hjgepmap;

public class hjLatLng {
    public double Lat=0;//纬度
    public double Lng=0;//经度
    public double Altitude=0;//高程

    public hjLatLng(){}

    public hjLatLng(double lng,double lat){
        this.Lat=lat;
        this.Lng=lng;
    }

    public hjLatLng(hjLatLng arg){
        this.Lat=arg.Lat;
        this.Lng=arg.Lng;
    }

    public void Set(hjLatLng Center)
    {
        this.Lat = Center.Lat;
        this.Lng = Center.Lng;
    }

    public void Set(double lng,double lat)
    {
        this.Lat = lat;
        this.Lng = lng;
    }

    public String getString()
    {
        // Longitude, latitude, altitude, each with six decimals.
        return String.format("%8.6f,%8.6f,%8.6f",Lng, Lat, Altitude);
    }
}
