package com.vellatix.hjgetgps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

/**
 * GPS fixes for a screen: each one goes to the handler as message 259 with the Location in obj,
 * and stopping sends 260.
 */
public class hjGetGps {
	private Activity mActivity;
	private Handler mHandler;
	private LocationManager manager;
	private LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			mHandler.obtainMessage(259, location).sendToTarget();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public hjGetGps(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
		manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Without the location permission it asks for it and starts nothing. Otherwise the last known
	 * fix, which may be null, is sent first.
	 */
	public void hjStart() {
		if (mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			mActivity.requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 259);
			return;
		}
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
		mHandler.obtainMessage(259, manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)).sendToTarget();
	}

	public void hjStop() {
		manager.removeUpdates(listener);
		mHandler.obtainMessage(260).sendToTarget();
	}
}
