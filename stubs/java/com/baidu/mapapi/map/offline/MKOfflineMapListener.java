/*
 * Stand-in for the Baidu offline map SDK (a download server).
 */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
