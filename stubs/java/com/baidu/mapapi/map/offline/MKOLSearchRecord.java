/*
 * Stand-in for the Baidu offline map SDK (a download server): a city with a map package.
 */
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	public int size;
}
