/*
 * Check-code purpose values 1 and 2, held as instance fields, so reading them needs an object.
 */
package com.zalteto.huiparking.apiservice;

public class ECheckType {
	public int RegUser=1 ;//注册用户
	public int FindPassword=2;//找回密码

}
