/*
 * A user account model whose fields are public and also have matching getters and setters. Callers
 * may read or write either way, and both ways reach the same field. Response carries it as
 * currentUser and as getUserInfo, and it nests a list of ParkingApplicationModel entries. Field
 * names start with a capital letter, so a field and its accessor differ only in case and prefix.
 */
package com.zalteto.huiparking.apiservice;

import com.zalteto.huiparking.apiservice.entity.ParkingApplicationModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CustomerModel implements Serializable {
	/**
	 * A primitive int, so an absent value reads as 0, never null; the same holds for Sex, Points,
	 * UserGrade and the other int fields.
	 */
	public int ID;
	public String UserName;
	public String UserPassword;
	public String NickName;
	public String Mobile;
	public String Email;
	public int Sex;
	/**
	 * Held as a Date, while LastLoginTime and LastBuyTime are plain Strings, so times in this
	 * model come in two forms. Nothing here parses or checks the format of the string forms.
	 */
	public Date Birthday;
	public String Logo;
	/**
	 * A boxed Double, unlike the primitive TotalBuy, so it can be null. Unboxing a null returned
	 * by getBalance into a double throws a NullPointerException.
	 */
	public Double Balance;
	public int Points;
	public String Remark;
	public int UserGrade;
	public boolean IsEmailVerify;
	public boolean IsMobileVerify;
	public String LastIP;
	public String LastLoginTime;
	public boolean Deleted;
	public String RealName;
	public int AccountType;
	public int UserType;
	public double TotalBuy;
	public int TotalBuyCount;
	public String LastBuyTime;
	public String PlateNo;
	public String Brand;
	public String CarPic;
	public String WXUserId;
	public String WXOpenId;
	/**
	 * Null until assigned.
	 */
	public List<ParkingApplicationModel> ParkingApplication;
	
	

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserPassword() {
		return UserPassword;
	}

	public void setUserPassword(String userPassword) {
		UserPassword = userPassword;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public Date getBirthday() {
		return Birthday;
	}

	public void setBirthday(Date birthday) {
		Birthday = birthday;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public Double getBalance() {
		return Balance;
	}

	public void setBalance(Double balance) {
		Balance = balance;
	}

	public int getPoints() {
		return Points;
	}

	public void setPoints(int points) {
		Points = points;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getUserGrade() {
		return UserGrade;
	}

	public void setUserGrade(int userGrade) {
		UserGrade = userGrade;
	}

	/**
	 * Reads IsEmailVerify but drops the Is prefix, so JavaBeans introspection reports the property
	 * as emailVerify; isMobileVerify follows the same pattern.
	 */
	public boolean isEmailVerify() {
		return IsEmailVerify;
	}

	public void setEmailVerify(boolean isEmailVerify) {
		IsEmailVerify = isEmailVerify;
	}

	public boolean isMobileVerify() {
		return IsMobileVerify;
	}

	public void setMobileVerify(boolean isMobileVerify) {
		IsMobileVerify = isMobileVerify;
	}

	public String getLastIP() {
		return LastIP;
	}

	public void setLastIP(String lastIP) {
		LastIP = lastIP;
	}

	public String getLastLoginTime() {
		return LastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		LastLoginTime = lastLoginTime;
	}

	public boolean isDeleted() {
		return Deleted;
	}

	public void setDeleted(boolean deleted) {
		Deleted = deleted;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public int getAccountType() {
		return AccountType;
	}

	public void setAccountType(int accountType) {
		AccountType = accountType;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	public double getTotalBuy() {
		return TotalBuy;
	}

	public void setTotalBuy(double totalBuy) {
		TotalBuy = totalBuy;
	}

	public int getTotalBuyCount() {
		return TotalBuyCount;
	}

	public void setTotalBuyCount(int totalBuyCount) {
		TotalBuyCount = totalBuyCount;
	}

	public String getLastBuyTime() {
		return LastBuyTime;
	}

	public void setLastBuyTime(String lastBuyTime) {
		LastBuyTime = lastBuyTime;
	}

	public String getPlateNo() {
		return PlateNo;
	}

	public void setPlateNo(String plateNo) {
		PlateNo = plateNo;
	}

	public String getBrand() {
		return Brand;
	}

	public void setBrand(String brand) {
		Brand = brand;
	}

	public String getCarPic() {
		return CarPic;
	}

	public void setCarPic(String carPic) {
		CarPic = carPic;
	}

	public String getWXUserId() {
		return WXUserId;
	}

	public void setWXUserId(String wXUserId) {
		WXUserId = wXUserId;
	}

	public String getWXOpenId() {
		return WXOpenId;
	}

	public void setWXOpenId(String wXOpenId) {
		WXOpenId = wXOpenId;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits made through it change this model. The
	 * setter likewise keeps the caller's list reference.
	 */
	public List<ParkingApplicationModel> getParkingApplication() {
		return ParkingApplication;
	}

	public void setParkingApplication(
			List<ParkingApplicationModel> parkingApplication) {
		ParkingApplication = parkingApplication;
	}

	/**
	 * Joins every field by string concatenation, and null references print as the word null.
	 * Birthday uses Date's own text form and the list prints through List.toString, so the output
	 * grows with the number of applications.
	 */
	@Override
	public String toString() {
		return "CustomerModel [ID=" + ID + ", UserName=" + UserName
				+ ", UserPassword=" + UserPassword + ", NickName=" + NickName
				+ ", Mobile=" + Mobile + ", Email=" + Email + ", Sex=" + Sex
				+ ", Birthday=" + Birthday + ", Logo=" + Logo + ", Balance="
				+ Balance + ", Points=" + Points + ", Remark=" + Remark
				+ ", UserGrade=" + UserGrade + ", IsEmailVerify="
				+ IsEmailVerify + ", IsMobileVerify=" + IsMobileVerify
				+ ", LastIP=" + LastIP + ", LastLoginTime=" + LastLoginTime
				+ ", Deleted=" + Deleted + ", RealName=" + RealName
				+ ", AccountType=" + AccountType + ", UserType=" + UserType
				+ ", TotalBuy=" + TotalBuy + ", TotalBuyCount=" + TotalBuyCount
				+ ", LastBuyTime=" + LastBuyTime + ", PlateNo=" + PlateNo
				+ ", Brand=" + Brand + ", CarPic=" + CarPic + ", WXUserId="
				+ WXUserId + ", WXOpenId=" + WXOpenId + ", ParkingApplication="
				+ ParkingApplication + "]";
	}

}
