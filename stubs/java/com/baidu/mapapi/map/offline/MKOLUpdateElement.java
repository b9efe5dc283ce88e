/*
 * Stand-in for the Baidu offline map SDK (a download server): a city's download state.
 */
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public int cityID;
	public int ratio;
}
