/*
 * Request holder with one int id, which is 0 unless assigned.
 */
package com.zalteto.huiparking.apiservice.entity;

// 获取指定停车场的评论

public class getParkingLotComment {
	public int id;
}
