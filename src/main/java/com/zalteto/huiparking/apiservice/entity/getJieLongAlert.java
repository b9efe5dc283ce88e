/*
 * Carries a single int uid, which reads 0 when left unset.
 */
package com.zalteto.huiparking.apiservice.entity;

// 获取用户捷龙卡的异常信息记录

public class getJieLongAlert {
	public int uid;
}
