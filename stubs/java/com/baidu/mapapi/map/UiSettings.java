/*
 * Stand-in for the Baidu map SDK (a renderer no registry serves): the map's controls. This map has
 * no compass.
 */
package com.baidu.mapapi.map;

public class UiSettings {
	public void setCompassEnabled(boolean enabled) {
	}
}
