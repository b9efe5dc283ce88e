/*
 * Public fields tying a customer id and a parking lot id to an integer rating and a text comment.
 */
package com.zalteto.huiparking.apiservice.entity;

//客户对车位的评价
public class setParkingLotComment {
    public int customerId;
    public int parkingLotId;
    public int  rating;
    public String comment;
}
