/*
 * Carries a lot id, a user name, three photo strings and five level strings; the strings default
 * to null and the id to 0.
 */
package com.zalteto.huiparking.apiservice.entity;

public class newUserParking {
	public int ParkingLotId;
	public String UserName;
	public String Photo1;
	public String Photo2;
	public String Photo3;
	public String Level1;
	public String Level2;
	public String Level3;
	public String Level4;
	public String Level5;

}
