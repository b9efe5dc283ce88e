/*
 * Business type codes that reach Head.b through Message's constructor and tell the service which
 * operation a request asks for. The codes run without gaps from 101 to 137, with None as 0. They
 * are public static but not final, so any code may reassign one at runtime, and every Head built
 * after that would carry the new number.
 */
package com.zalteto.huiparking.apiservice;

/**
 * Holds only static members, so it is used through the class name and never needs an instance.
 */
public class EBizType {	
	/**
	 * Zero means no operation, and no Body field is named after it.
	 */
	public static int None= 0 ;
	
	/**
	 * 注册用户
	 */
	public static int regUser = 101 ;
	
	/**登入用户*/
	public static int loginUser = 102 ;
	
	/**获取广告*/
	public static int getAd = 103;
	
	/**获取验证码*/
	public static int getCheckCode = 104;
	
	/**获取用户信息*/
	public static int getUserInfo = 105 ;
	
	/**更新用户信息*/
	public static int updateUserInfo = 106 ;
	
	/**意见反馈*/
	public static int newFeedback = 107;
	
	/**更新手机号码*/
	public static int updateMobile = 108;
	
	/**重置密码*/
	public static int resetPassword = 109;
	
	/**搜索停车场*/
	public static int searchParkingLot = 110;
	
	/**停车场详情*/
	public static int getParkingLot = 111;
	
	/**停车场评论*/
	public static int newParkingLotComment = 112;
	
	/**获取停车场评论*/
	public static int getParkingLotComments = 113;
	
	/**获取用户钱包*/
	public static int getWallet = 114;
	
	/**获取充值信息*/
	public static int getCashinGift = 115;
	
	/**用户充值*/
	public static int newCashin = 116;
	
	/**充值结果*/
	public static int setCashinResult = 117;
	
	/**提交订单*/
	public static int orderRequest = 118;
	
	/**确认订单*/
	public static int orderConfirm = 119; 
	
	/**用户取消订单*/
	public static int orderCancel = 120;
	
	/**添加用户停车*/
	public static int newUserParking = 121;
	
	/**获得用户停车*/
	public static int getUserParking = 122;
	
	/**用户停车的历史*/
	public static int getUserParkingHistory = 123;
	
	/**用户发布停车场*/
	public static int newParkingPublish = 124;
	
	/**用户的积分*/
	public static int getUserPoint = 125;
	
	/**修改密码*/
	public static int modifyPassword = 126;
	
	/**获取汽车品牌*/
	public static int getCarBrand = 127;
	
	/**获取用户消息*/
	public static int getUserMessage = 128; 
	
	/**获得停车场首页信息*/
	public static int getParkingLotIndex = 129;

    /**用户发布的停车场*/
	public static int getParkingPublish = 130;
	 
    /**订阅信息*/
	public static int newParkingSubscribe = 131;
	
    /**获取订阅信息*/
	public static int getParkingSubscribe = 132;
	 
    /**获取订单状态*/
	public static int getOrderStatus = 133; 
	
    /**提交停车场分享*/
	public static int newShare = 134;
	/**提交停车场申请*/
	public static int newParkingApply = 135; 
	
	/**提交停车场图片*/
	public static int newImage = 136; 

	/**
	 * The only code without a doc comment. It pairs by name with Body.getJieLongAlert and ends the
	 * run of codes at 137.
	 */
	public static int getJieLongAlert = 137; 
}
