/*
 * Stand-in for the Baidu location SDK (a device: GPS): reports the position of the setting
 * huiparking.location ("latitude,longitude", a Java system property; default a point among the API
 * stand-in's seed lots) on the main thread, every scan span until stopped.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		public void run() {
			if (!started) return;
			String[] ll = System.getProperty("huiparking.location", "39.9087,116.3975").split(",");
			BDLocation location = new BDLocation(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()), 10f);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
		}
	};

	/**
	 * The context is ignored in this stub, unlike the SDK's client, which uses it to reach the
	 * device's location services.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
