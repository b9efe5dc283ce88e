/*
 * A serializable container for request payloads, with one public field for each kind of request.
 * Each field is named like an EBizType constant, so a payload lines up with the business type code
 * that Message passes to Head. Message's constructor creates an empty Body, and every field stays
 * null until a caller assigns the one it needs. Some codes, such as getAd, orderConfirm and
 * newShare, have no matching field here. A few field names also differ slightly from the constant
 * names.
 */
package com.zalteto.huiparking.apiservice;

import com.zalteto.huiparking.apiservice.entity.GetCarBrand;
import com.zalteto.huiparking.apiservice.entity.GetUserInfo;
import com.zalteto.huiparking.apiservice.entity.ModifyPassword;
import com.zalteto.huiparking.apiservice.entity.NewParkingApply;
import com.zalteto.huiparking.apiservice.entity.UpdateUserInfo;
import com.zalteto.huiparking.apiservice.entity.getCheckCode;
import com.zalteto.huiparking.apiservice.entity.getJieLongAlert;
import com.zalteto.huiparking.apiservice.entity.getOrderStatus;
import com.zalteto.huiparking.apiservice.entity.getParkingLot;
import com.zalteto.huiparking.apiservice.entity.getParkingLotComment;
import com.zalteto.huiparking.apiservice.entity.getParkingLotIndex;
import com.zalteto.huiparking.apiservice.entity.getParkingPublish;
import com.zalteto.huiparking.apiservice.entity.getParkingSubscribe;
import com.zalteto.huiparking.apiservice.entity.getUserMessage;
import com.zalteto.huiparking.apiservice.entity.getUserParkingHistory;
import com.zalteto.huiparking.apiservice.entity.getUserPoint;
import com.zalteto.huiparking.apiservice.entity.getWallet;
import com.zalteto.huiparking.apiservice.entity.newCashin;
import com.zalteto.huiparking.apiservice.entity.newFeedback;
import com.zalteto.huiparking.apiservice.entity.newImage;
import com.zalteto.huiparking.apiservice.entity.newParkingPublish;
import com.zalteto.huiparking.apiservice.entity.newParkingSubscribe;
import com.zalteto.huiparking.apiservice.entity.newUserParking;
import com.zalteto.huiparking.apiservice.entity.orderRequest;
import com.zalteto.huiparking.apiservice.entity.regUser;
import com.zalteto.huiparking.apiservice.entity.resetPassword;
import com.zalteto.huiparking.apiservice.entity.searchParkingLot;
import com.zalteto.huiparking.apiservice.entity.setCashinResult;
import com.zalteto.huiparking.apiservice.entity.setParkingLotComment;

import java.io.Serializable;

public class Body implements Serializable {
	
	public regUser regUser;
	
	/**
	 * LoginUser is declared in this package rather than in entity, which is why there is no import
	 * for it. By name it pairs with loginUser, code 102.
	 */
	public LoginUser loginUser;
	
	public getCheckCode getCheckCode; 
	
	public GetUserInfo getUserInfo ;
	
	public UpdateUserInfo updateUserInfo;
	
	public resetPassword resetPassword;
	
	public newFeedback newFeedback;
	
	public searchParkingLot searchParkingLot;
	
	public getParkingLot getParkingLot ;
	
	/**
	 * The name is singular, while the closest EBizType constant is getParkingLotComments (113).
	 * Response uses the same singular name for the list it returns.
	 */
	public getParkingLotComment getParkingLotComment;
	
	/**
	 * No EBizType constant has this name; the constant for posting a comment is
	 * newParkingLotComment (112).
	 */
	public setParkingLotComment setParkingLotComment;
	
	public getWallet getWallet;
	
	public newCashin newCashin;
	
	public setCashinResult setCashinResult;
	
	public orderRequest orderRequest ;
	
	public newUserParking newUserParking ;
	
	public getUserParkingHistory getUserParkingHistory;
	
	public newParkingPublish newParkingPublish;
	
	public getUserPoint getUserPoint;
	
	public ModifyPassword modifyPassword;
	
	public GetCarBrand getCarBrand;
	
	public getUserMessage getUserMessage;
	
	public getParkingLotIndex getParkingLotIndex;
	
	public getParkingPublish getParkingPublish;
	
	public newParkingSubscribe newParkingSubscribe;
	
	public getParkingSubscribe getParkingSubscribe;
	
	public getOrderStatus getOrderStatus;
	
	public NewParkingApply newParkingApply;
	
	public newImage newImage;
	
	/**
	 * Pairs with code 137, the last one defined in EBizType.
	 */
	public getJieLongAlert getJieLongAlert;
	
}
