/*
 * Request holder with a single userName field, null unless assigned.
 */
package com.zalteto.huiparking.apiservice.entity;

public class getUserMessage {

	// 获取用户的系统消息记录
	public String userName;

}
