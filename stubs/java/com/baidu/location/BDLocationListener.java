/*
 * Stand-in for the Baidu location SDK (a device: GPS).
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
