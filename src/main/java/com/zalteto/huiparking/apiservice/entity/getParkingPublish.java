/*
 * Request holder whose String fields start empty rather than null; the numeric fields default to
 * 0.
 */
package com.zalteto.huiparking.apiservice.entity;

public class getParkingPublish {
	public String userName="";
	public String type="";
	public String actionName = "";
	public int parkingLotId;
	public double lat;
	public double lon;
}
