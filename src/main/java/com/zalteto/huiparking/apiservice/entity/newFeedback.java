/*
 * Pairs an int customerId with a comment string; nothing is checked here.
 */
package com.zalteto.huiparking.apiservice.entity;

public class newFeedback {
	// 新建意见反馈

	public int customerId;
	public String comment;
}
