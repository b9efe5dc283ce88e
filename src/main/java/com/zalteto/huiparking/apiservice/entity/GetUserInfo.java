/*
 * Request holder carrying only a user name, null until assigned.
 */
package com.zalteto.huiparking.apiservice.entity;

public class GetUserInfo {

	public String userName;
}
