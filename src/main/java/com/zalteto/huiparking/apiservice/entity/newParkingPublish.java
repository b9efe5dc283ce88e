/*
 * Input fields for creating a publish record, sharing many field names with ParkingPublish but
 * with no initial values, so its strings start null rather than empty.
 */
package com.zalteto.huiparking.apiservice.entity;

public class newParkingPublish {
	   
	// 新建一个发布记录
	public String UserName;
	public String Type;
	public String Comments;
	public String DepartureTime;
	public String EndDate;
	public String EndTime;
	public double Lat;
	public String Level1;
	public String Level2;
	public String Level3;
	public String Level4;
	public String Level5;
	public double Lon;
	public int ParkingApplicationId;
	public int ParkingLotId;
	/**
	 * An int here, while ParkingPublish keeps ParkingPublishId as a String, so moving the value
	 * between the two needs a conversion.
	 */
	public int ParkingPublishId;
	public int ParkingType;
	public String Photo1;
	public int PriceType;
	public String PublisherPalteNo;
	public double RequestPrice;
	public String StartDate;
	public String StartTime;
	public String ValidDays;
	public String ActionName;
}
