/*
 * Holds a user name and a type string, both null by default.
 */
package com.zalteto.huiparking.apiservice.entity;

//指定用户名的车位抢单

public class getParkingSubscribe {
	public String userName;
	public String type;
}
