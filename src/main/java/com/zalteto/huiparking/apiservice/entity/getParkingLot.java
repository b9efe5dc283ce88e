package com.zalteto.huiparking.apiservice.entity;

// 获取指定停车位置的停车场

public class getParkingLot {
	/*
	id	指定停车场
	lat	纬度
	lon 经度
	*/
	public int id;
	/**
	 * Unset coordinates stay 0.0 and cannot be told apart from a real zero.
	 */
	public double lat;
	public double lon;
}
