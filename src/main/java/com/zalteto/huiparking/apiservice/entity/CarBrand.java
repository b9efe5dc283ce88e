/*
 * A car brand as an ID and a name.
 */
package com.zalteto.huiparking.apiservice.entity;

public class CarBrand {
	public int ID;
	public String Name;

	public int getID() {
		return ID;
	}
	public String getName() {
		return Name;
	}
}
