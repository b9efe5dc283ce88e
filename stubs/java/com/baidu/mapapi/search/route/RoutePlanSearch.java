/*
 * Stand-in for the Baidu search SDK (servers that can't be had): a driving search gives one straight
 * line from start to end: set off, drive the distance in the compass direction, arrive.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		LatLng a = option.from.location, b = option.to.location;
		// The distance is straight-line at 111000 m per degree, with longitude scaled by the
		// cosine of the start latitude, whereas Baidu plans along roads: 0.01° due north gives a
		// 1110 m step.
		double dy = (b.latitude - a.latitude) * 111000;
		double dx = (b.longitude - a.longitude) * 111000 * Math.cos(Math.toRadians(a.latitude));
		String dir = Math.abs(dy) >= Math.abs(dx) ? (dy >= 0 ? "北" : "南") : (dx >= 0 ? "东" : "西");
		DrivingRouteLine line = new DrivingRouteLine();
		line.steps.add(new DrivingRouteLine.DrivingStep("从起点出发", "起点"));
		line.steps.add(new DrivingRouteLine.DrivingStep("向" + dir + "行驶" + Math.round(Math.hypot(dx, dy)) + "米", "直行"));
		line.steps.add(new DrivingRouteLine.DrivingStep("到达终点", "终点"));
		final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(line));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
