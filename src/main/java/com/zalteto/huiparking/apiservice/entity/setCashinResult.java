/*
 * Public fields that pair a user id and a payment id with a result string.
 */
package com.zalteto.huiparking.apiservice.entity;

public class setCashinResult {
    public int uid;
    public String payId;
    public String result;
}
