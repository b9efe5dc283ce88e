/*
 * Stand-in for the Baidu map SDK (a renderer no registry serves): something drawn on the map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
	BaiduMap map;

	public void remove() {
		map.removeOverlay(this);
	}
}
