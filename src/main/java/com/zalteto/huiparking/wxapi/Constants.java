/*
 * Shared static string constants for the WeChat merchant number, registered app ID and API key.
 */
package com.zalteto.huiparking.wxapi;

/**
 * APP常量类
 */
public class Constants
{
	// 商户号
	public static final String MCH_ID = "YOUR_MCH_ID";

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";// 微信注册APPID

	public static final String API_KEY = "YOUR_API_KEY";// API密钥

	
}
