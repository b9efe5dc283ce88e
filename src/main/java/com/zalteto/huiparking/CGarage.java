/*
 * A parking lot's card data with a status text. Type 2 is judged by its count of free spaces,
 * other types by their free share.
 */
package com.zalteto.huiparking;

import java.io.Serializable;

/**
 * A parking lot as the map's cards show it.
 */
public class CGarage implements Serializable {
	public int ID;
	public String Name;
	public String Addr;
	public String Distance;
	public String Price;
	public String DiscountInfo;
	public String Pic;
	public int Left;
	public int Total;
	public int Type;
	public boolean HasDiscount;
	public double Lat;
	public double Lng;

	/**
	 * "紧张" by the rule the map colours its markers with (type 2: 3 or fewer free spaces; other
	 * types: a free share of 10% or less), otherwise "空闲".
	 */
	public String GetPositionStatusText() {
		// Type 2 with Left 3 is tight. Type 1 with Left 5 of 100 (0.05) is tight, and 20 of 100 is
		// free. Left 0 of Total 0 gives NaN, which compares false and so reads as free.
		boolean tight = Type == 2 ? Left <= 3 : (float) Left / (float) Total <= 0.1;
		return tight ? "紧张" : "空闲";
	}
}
