/*
 * Plain request body whose public fields name an order action, its type, amount, user, plate, lot,
 * history and publish ids, and payment type.
 */
package com.zalteto.huiparking.apiservice.entity;

public class orderRequest {
    public String action;
    public int orderType;
    public double amount;
    public String userName;
    public String plateNo;
    public String parkinglotId;
    public int parkingHistoryId;
    public int parkingPublishId;
    public int payType;
}
