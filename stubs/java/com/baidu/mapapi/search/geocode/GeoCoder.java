/*
 * Stand-in for the Baidu search SDK (servers that can't be had): a reverse lookup gives the city of the
 * nearest place of the place list, on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		PoiInfo nearest = null;
		double best = Double.MAX_VALUE;
		for (PoiInfo p : PoiInfo.all()) {
			double d = Math.hypot(p.location.latitude - option.location.latitude, p.location.longitude - option.location.longitude);
			if (d < best) {
				best = d;
				nearest = p;
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest.city);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
