/*
 * Holds four public String fields, all null until a caller assigns them.
 */
package com.zalteto.huiparking.apiservice.entity;

public class getCheckCode {
	public String type;
	public String u;
	public String email;
	public String m;
}
