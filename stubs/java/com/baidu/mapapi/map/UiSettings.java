/*
 * Stand-in for the Baidu map SDK (a renderer no registry serves): the map's controls.
 */
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean compassEnabled;

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}
}
