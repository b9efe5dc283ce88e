/*
 * Carries a userName string and an int days count, 0 unless set.
 */
package com.zalteto.huiparking.apiservice.entity;

public class getUserPoint {
	 public String userName;
	 public int days;
}
