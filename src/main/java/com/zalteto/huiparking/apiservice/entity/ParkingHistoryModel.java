/*
 * Holds a parking history entry in public fields, each readable directly or through a getter that
 * returns it unchanged. Nothing checks or converts the values, so a field never assigned stays 0
 * or null, and Level1, Level2, Level5 and Photo1 are carried exactly as given.
 */
package com.zalteto.huiparking.apiservice.entity;

/**
 * One parking record of a user, with the lot's name, address, price and position.
 */
public class ParkingHistoryModel {
	public int ParkingHistoryId;
	public int ParkingLotId;
	public String ParkingLotName;
	public String ParkingLotAddress;
	public double UnitPrice;
	public double Lat;
	public double Lon;
	public String Level1;
	public String Level2;
	public String Level5;
	public String Photo1;

	public int getParkingHistoryId() {
		return ParkingHistoryId;
	}
	public int getParkingLotId() {
		return ParkingLotId;
	}
	public String getParkingLotName() {
		return ParkingLotName;
	}
	public String getParkingLotAddress() {
		return ParkingLotAddress;
	}
	public double getUnitPrice() {
		return UnitPrice;
	}
	public double getLat() {
		return Lat;
	}
	public double getLon() {
		return Lon;
	}
	public String getLevel1() {
		return Level1;
	}
	public String getLevel2() {
		return Level2;
	}
	public String getLevel5() {
		return Level5;
	}
	public String getPhoto1() {
		return Photo1;
	}
}
