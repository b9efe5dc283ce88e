/*
 * Holds payment strings; amount is a String, not a number, while productId is an int.
 */
package com.zalteto.huiparking.apiservice.entity;

public class newCashin {
	
    public String userName;
    public String payId;
    public String payInfo;
    public String payMethod;
    public String productName;
    public String amount;
    public int productId;
}
