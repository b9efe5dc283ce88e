/*
 * Holds one int id that stays 0 unless a caller sets it.
 */
package com.zalteto.huiparking.apiservice.entity;

// 根据停车场ID获取停车地址索引
public class getParkingLotIndex {
    public int id;
}
