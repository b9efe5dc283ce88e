/*
 * Same shape as getUserPoint: a userName string and an int days.
 */
package com.zalteto.huiparking.apiservice.entity;

public class getWallet {
	// 获取用户的捷停币历史记录
	 public String userName;
	 public int days;

}
