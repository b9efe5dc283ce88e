/*
 * Serializable record of one parking-space publish entry: location and levels, lot, publisher and
 * subscriber details, requested and paid prices, dates and times, and an int Status. Every String
 * field starts as an empty string. getStatusText maps Status to a fixed label, while toString
 * prints the stored StatusText field instead of calling that method.
 */
package com.zalteto.huiparking.apiservice.entity;

import java.io.Serializable;

public class ParkingPublish implements Serializable {

	public String Address = "";
	public int BuyerId;
	public String Comments = "";
	public String CreatedTime = "";
	public String DepartureTime = "";
	public String EndDate = "";
	public String EndTime = "";
	public double Lat;
	public String Level1 = "";
	public String Level2 = "";
	public String Level3 = "";
	public String Level4 = "";
	public String Level5 = "";
	public double Lon;
	public int ParkingApplicationId;
	public int ParkingLotId;
	public String ParkingLotName = "";
	/**
	 * ParkingPublishId is a String here, whereas newParkingPublish declares a field of the same
	 * name as an int.
	 */
	public String ParkingPublishId = "";
	public double PayPrice; // 实际成交价
	public String Photo1 = "";
	public String Photo2 = "";
	public String Photo3 = "";
	public String PlateNo = "";
	public int PriceType;
	public String Publisher = "";
	public String PublisherNickname = "";
	public String PublisherPlateNo = "";
	public double RequestPrice; // 提拱出租价格
	public String RequestTime = "";
	public String StartDate = "";
	public String StartTime = "";
	public int Status;
	/**
	 * StatusText is a separate stored string; changing Status does not update it, and
	 * getStatusText never reads it.
	 */
	public String StatusText = "";
	public String Subscriber = "";
	public String SubscriberDistance = "";// 距离我的位置
	public String SubscriberMobile = "";
	public int UserId;
	public String ValidDays = "";

	/**
	 * Picks the label by testing Status against -2, -1, 0, 1, 4, 8 and 16 in that order and falls
	 * back to 未知 for any other value. For example, Status 8 yields 已付款, while 2 or 3 yields 未知.
	 * Each call recomputes the label, and the result is never stored back into StatusText.
	 */
	public String getStatusText() {
		
		String rlt = (Status == -2)?"已过期":
			(Status == -1)?"已取消":
				(Status == 0 )?"待审核":
					(Status == 1 )?"进行中":
						(Status == 4 )?"已抢单":
							(Status == 8 )?"已付款":
								(Status == 16 )?"已完成":
									"未知";
	
		return rlt;
	}

	@Override
	public String toString() {
		return "ParkingPublish [Address=" + Address + ", BuyerId=" + BuyerId
				+ ", Comments=" + Comments + ", CreatedTime=" + CreatedTime
				+ ", DepartureTime=" + DepartureTime + ", EndDate=" + EndDate
				+ ", EndTime=" + EndTime + ", Lat=" + Lat + ", Level1="
				+ Level1 + ", Level2=" + Level2 + ", Level3=" + Level3
				+ ", Level4=" + Level4 + ", Level5=" + Level5 + ", Lon=" + Lon
				+ ", ParkingApplicationId=" + ParkingApplicationId
				+ ", ParkingLotId=" + ParkingLotId + ", ParkingLotName="
				+ ParkingLotName + ", ParkingPublishId=" + ParkingPublishId
				+ ", PayPrice=" + PayPrice + ", Photo1=" + Photo1 + ", Photo2="
				+ Photo2 + ", Photo3=" + Photo3 + ", PlateNo=" + PlateNo
				+ ", PriceType=" + PriceType + ", Publisher=" + Publisher
				+ ", PublisherNickname=" + PublisherNickname
				+ ", PublisherPlateNo=" + PublisherPlateNo + ", RequestPrice="
				+ RequestPrice + ", RequestTime=" + RequestTime
				+ ", StartDate=" + StartDate + ", StartTime=" + StartTime
				+ ", Status=" + Status + ", StatusText=" + StatusText
				+ ", Subscriber=" + Subscriber + ", SubscriberDistance="
				+ SubscriberDistance + ", SubscriberMobile=" + SubscriberMobile
				+ ", UserId=" + UserId + ", ValidDays=" + ValidDays + "]";
	}
}
