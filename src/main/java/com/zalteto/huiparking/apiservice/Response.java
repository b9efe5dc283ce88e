/*
 * A service reply with generic status fields (code, msg, success) and an untyped data slot. It
 * also has typed fields named after the requests whose results they carry. currentUser and
 * getUserInfo both use CustomerModel.
 */
package com.zalteto.huiparking.apiservice;

import com.zalteto.huiparking.apiservice.entity.CarBrand;
import com.zalteto.huiparking.apiservice.entity.MessageModel;
import com.zalteto.huiparking.apiservice.entity.ParkingHistoryModel;
import com.zalteto.huiparking.apiservice.entity.ParkingLot;
import com.zalteto.huiparking.apiservice.entity.ParkingLotComment;
import com.zalteto.huiparking.apiservice.entity.ParkingLotIndex;
import com.zalteto.huiparking.apiservice.entity.ParkingPublish;
import com.zalteto.huiparking.apiservice.entity.Wallet;
import com.zalteto.huiparking.apiservice.entity.newCashin;

import java.io.Serializable;
import java.util.List;

public class Response implements Serializable {

	public String code;
	public String msg;
	public boolean success;
	public Object data;
	public CustomerModel currentUser;
	public int msgid;
	public CustomerModel getUserInfo;
	public ParkingLot getParkingLot;
	public List<ParkingHistoryModel> getUserParkingHistory;
	public List<ParkingLot> searchParkingLot;
	public List<ParkingLotComment> getParkingLotComment;
	public Wallet getWallet;
	public newCashin newCashin;
	/**
	 * Uses the Wallet type, the same type as getWallet.
	 */
	public Wallet getUserPoint ;
	public List<CarBrand> getCarBrand;
	public List<MessageModel> getUserMessage;
	public List<ParkingLotIndex> getParkingLotIndex;
	public List<ParkingPublish> getParkingPublish ;
	/**
	 * Shares the ParkingPublish element type with getParkingPublish, so subscribed and published
	 * entries have one shape.
	 */
	public List<ParkingPublish> getParkingSubscribe;
	
	
	
	/**
	 * Prints only code, msg and data; success, msgid and the typed result fields never appear in
	 * this text.
	 */
	@Override
	public String toString() {
		return "Response [code=" + code + ", msg=" + msg + ", data=" + data
				+ "]";
	}
}
