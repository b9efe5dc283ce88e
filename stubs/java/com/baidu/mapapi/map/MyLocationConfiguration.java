/*
 * Stand-in for the Baidu map SDK (a renderer no registry serves): how the user's position is shown.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode { NORMAL }

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
