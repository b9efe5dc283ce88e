/*
 * Ties a lot id to five level strings and a path string; every String field defaults to null.
 */
package com.zalteto.huiparking.apiservice.entity;

public class ParkingLotIndex {

	 public int ParkingLotIndexId;
	 public int ParkingLotId;
	 public String Level1;
	 public String Level2;
	 public String Level3;
	 public String Level4;
	 public String Level5;
	 public String Path;
}
