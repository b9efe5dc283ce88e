package com.zalteto.huiparking.apiservice.entity;

// 获取车标
public class GetCarBrand {

}
