/*
 * Stand-in for the Baidu map SDK (a renderer no registry serves): the rectangle between two corners.
 */
package com.baidu.mapapi.model;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
	}

	public static class Builder {
		private final List<LatLng> points = new ArrayList<LatLng>();

		public Builder include(LatLng point) {
			points.add(point);
			return this;
		}

		public LatLngBounds build() {
			double s = 90, w = 180, n = -90, e = -180;
			for (LatLng p : points) {
				s = Math.min(s, p.latitude);
				n = Math.max(n, p.latitude);
				w = Math.min(w, p.longitude);
				e = Math.max(e, p.longitude);
			}
			return new LatLngBounds(new LatLng(s, w), new LatLng(n, e));
		}
	}
}
