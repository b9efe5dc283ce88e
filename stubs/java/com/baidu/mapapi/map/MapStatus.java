/*
 * Stand-in for the Baidu map SDK (a renderer no registry serves): the map's centre, zoom and visible bounds.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
	public final LatLng target;
	public final float zoom;
	public final LatLngBounds bound;

	MapStatus(LatLng target, float zoom, int width, int height) {
		this.target = target;
		this.zoom = zoom;
		double deg = degreesPerPixel(zoom);
		double halfLat = deg * height / 2, halfLon = deg * width / 2;
		bound = new LatLngBounds(new LatLng(target.latitude - halfLat, target.longitude - halfLon),
				new LatLng(target.latitude + halfLat, target.longitude + halfLon));
	}

	/** Degrees per pixel at a zoom level, on a 256 px tile world. */
	static double degreesPerPixel(float zoom) {
		return 360.0 / (256 * Math.pow(2, zoom));
	}
}
