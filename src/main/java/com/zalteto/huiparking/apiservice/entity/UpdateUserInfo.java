/*
 * Carries user profile fields for an update request plus an action string; every field defaults to
 * null, except sex, which defaults to 0.
 */
package com.zalteto.huiparking.apiservice.entity;

public class UpdateUserInfo {
	/*
	 用户名
	 * */
	public String userName;
	public String nickName;
	public String email;
	public int sex;
	public String avatar;
	public Boolean avatarRotate;
	public String brand;
	public String plateNo;
	public String oldPlateNo;
	public String realName;
	
	public String action;
}
