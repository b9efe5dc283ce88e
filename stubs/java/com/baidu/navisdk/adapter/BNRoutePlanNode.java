/*
 * Stand-in for the Baidu navigation SDK (a navigation device): a route point (longitude first).
 */
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {
	private final double longitude;
	private final double latitude;

	/**
	 * The name and description are dropped, whereas Baidu's node keeps them.
	 */
	public BNRoutePlanNode(double longitude, double latitude, String name, String description) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
