/*
 * Holds int page and top values plus a userName string; unset ints read 0.
 */
package com.zalteto.huiparking.apiservice.entity;

public class getUserParkingHistory {
	public int page;
	public int top;
	public String userName;
}
