/*
 * Carries public totals read back through plain getters; getItems returns the list the field
 * holds, not a copy, so it is null until assigned and shares every change.
 */
package com.zalteto.huiparking.apiservice.entity;

import java.util.List;

/**
 * A balance (money or points) with what came in and went out, and the items of the period.
 */
public class Wallet {
	public double Balance;
	public double TotalGet;
	public double TotalPay;
	public List<AccountItem> Items;

	public double getBalance() {
		return Balance;
	}
	public double getTotalGet() {
		return TotalGet;
	}
	public double getTotalPay() {
		return TotalPay;
	}
	public List<AccountItem> getItems() {
		return Items;
	}
}
