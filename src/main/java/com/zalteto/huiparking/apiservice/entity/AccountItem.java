/*
 * One wallet or points entry with its remark, direction, amount and date. Getters return the
 * public fields unchanged.
 */
package com.zalteto.huiparking.apiservice.entity;

/**
 * One wallet or points entry; Direction 1 is money in, anything else money out.
 */
public class AccountItem {
	public String Remark;
	public int Direction;
	public double Amount;
	public String Date;

	public String getRemark() {
		return Remark;
	}
	public int getDirection() {
		return Direction;
	}
	public double getAmount() {
		return Amount;
	}
	public String getDate() {
		return Date;
	}
}
