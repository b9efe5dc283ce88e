/*
 * Carries an int ParkingPublishId with UserName, PlateNo and ActionName strings, all null until
 * set.
 */
package com.zalteto.huiparking.apiservice.entity;

public class newParkingSubscribe {
	public int ParkingPublishId;
	public String UserName;
	public String PlateNo;
	public String ActionName;

}
