/*
 * Carries a single int id that reads 0 when left unset.
 */
package com.zalteto.huiparking.apiservice.entity;

public class getOrderStatus {
	public int id;
}
