/*
 * Holds image, type and userId; rotate is a boxed Boolean that may be null.
 */
package com.zalteto.huiparking.apiservice.entity;

public class newImage {

	public int userId;
	public Boolean rotate;
	public String image;
	public String type;
}
