/*
 * Plain data holder for one parking lot: identity, location, pricing, capacity, opening hours,
 * surrounding roads, building details, up to five pictures with titles and up to five coordinate
 * pairs. Every field is public, and most also have a get/set pair over that same field, so direct
 * access and accessors see one shared state. Nothing validates the values or relates them to one
 * another. A freshly built instance holds 0, 0.0, false or null in every field until a caller or a
 * deserializer fills it.
 */
package com.zalteto.huiparking.apiservice.entity;

public class ParkingLot {
	/**
	 * An int that is 0 until set; ParkingLotComment, ParkingLotIndex, ParkingPublish and several
	 * request holders carry an int field with this same name.
	 */
	public int ParkingLotId;
	public String Name;
	public String Address;
	/**
	 * The prices and free time are bare doubles with no unit attached; this class computes no fee
	 * from them and only stores what it is given.
	 */
	public double UnitPrice;
	public double FreeTime; // 免费停车时间
	public double FirstHourPrice; // 首小时价格
	public String PriceDesc;
	public double MaxPrice;
	public String Desciption;
	public String OpenTime;
	/**
	 * The primary coordinate pair; 0.0 is both the default and a legal coordinate, so an unset
	 * position cannot be told apart from one that really is 0.0.
	 */
	public double Lon;
	public double Lat;
	public int TotalLots; // 车位数（总）
	public int LotsLeft; // 剩余车位
	public int ProvinceId;
	public int CBDId;
	public int CityId;
	public int DistrictId;
	/**
	 * Its accessors are isPromote() and setIsPromote(); under JavaBeans naming these yield the
	 * properties "promote" and "isPromote", so tools that pair getters with setters by name treat
	 * them as two different properties.
	 */
	public boolean IsPromote;
	public int CanUseLots;
	/**
	 * ParkingCount and ParkingLotType have no getter or setter, so code that works only through
	 * accessors never reads or writes them.
	 */
	public int ParkingCount;
	public int ParkingLotType;
	public String PromoteInfo;
	public String RoadE;
	public String RoadW;
	public String RoadN;
	public String RoadS;
	public String BuildingName;
	public String BuildingType;
	public String EntryDirection;
	public double MaxHeight;
	public String CardMode;
	public String PaymentMode;
	public String DifficultyLevel;
	public String Comment;
	/**
	 * Pic1 to Pic5 pair by number with PicTitle1 to PicTitle5; each is a separate field with its
	 * own accessors, and no list ties them together.
	 */
	public String Pic1;
	public String Pic2;
	public String Pic3;
	public String Pic4;
	public String Pic5;
	public String PicTitle1;
	public String PicTitle2;
	public String PicTitle3;
	public String PicTitle4;
	public String PicTitle5;
	/**
	 * These four extra coordinate pairs, numbered 2 to 5, default to 0.0 like the primary pair,
	 * and nothing records which of them are filled in.
	 */
	public double Lon2;
	public double Lat2;
	public double Lon3;
	public double Lat3;
	public double Lon4;
	public double Lat4;
	public double Lon5;
	public double Lat5;
	/**
	 * JieLongCount has no accessors and is reached only through the public field.
	 */
	public int JieLongCount;
	public String AfterPriceType;
	/**
	 * AfterPrice is a boxed Double, unlike every other price here, so it can be null.
	 */
	public Double AfterPrice;
	public boolean Published;
	public boolean JTCard;// 是否支持捷停卡
	public String PaymentTime;//交费时间
	public String PaidLeaveTime;//缴费离场延时
	public String PaymentDesc;
	/**
	 * EndOpenTime is a String like OpenTime, so no time parsing or check that it follows OpenTime
	 * happens in this class.
	 */
	public String EndOpenTime;
	/**
	 * The accessors for EndOpenTime sit first, ahead of the id accessors; their order has no
	 * effect on behaviour.
	 */
	public String getEndOpenTime() {
		return EndOpenTime;
	}

	public void setEndOpenTime(String endOpenTime) {
		EndOpenTime = endOpenTime;
	}

	public int getParkingLotId() {
		return ParkingLotId;
	}

	public void setParkingLotId(int parkingLotId) {
		ParkingLotId = parkingLotId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public double getUnitPrice() {
		return UnitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		UnitPrice = unitPrice;
	}

	public double getFreeTime() {
		return FreeTime;
	}

	public void setFreeTime(double freeTime) {
		FreeTime = freeTime;
	}

	public double getFirstHourPrice() {
		return FirstHourPrice;
	}

	public void setFirstHourPrice(double firstHourPrice) {
		FirstHourPrice = firstHourPrice;
	}

	public String getPriceDesc() {
		return PriceDesc;
	}

	public void setPriceDesc(String priceDesc) {
		PriceDesc = priceDesc;
	}

	public double getMaxPrice() {
		return MaxPrice;
	}

	public void setMaxPrice(double maxPrice) {
		MaxPrice = maxPrice;
	}

	public String getDesciption() {
		return Desciption;
	}

	public void setDesciption(String desciption) {
		Desciption = desciption;
	}

	public String getOpenTime() {
		return OpenTime;
	}

	public void setOpenTime(String openTime) {
		OpenTime = openTime;
	}

	public double getLat() {
		return Lat;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public double getLon() {
		return Lon;
	}

	public void setLon(double lon) {
		Lon = lon;
	}

	public int getTotalLots() {
		return TotalLots;
	}

	public void setTotalLots(int totalLots) {
		TotalLots = totalLots;
	}

	public int getLotsLeft() {
		return LotsLeft;
	}

	public void setLotsLeft(int lotsLeft) {
		LotsLeft = lotsLeft;
	}

	public int getProvinceId() {
		return ProvinceId;
	}

	public void setProvinceId(int provinceId) {
		ProvinceId = provinceId;
	}

	public int getCBDId() {
		return CBDId;
	}

	public void setCBDId(int cBDId) {
		CBDId = cBDId;
	}

	public int getCityId() {
		return CityId;
	}

	public void setCityId(int cityId) {
		CityId = cityId;
	}

	public int getDistrictId() {
		return DistrictId;
	}

	public void setDistrictId(int districtId) {
		DistrictId = districtId;
	}

	/**
	 * Returns the IsPromote field; see the note on that field about the mismatched setter name.
	 */
	public boolean isPromote() {
		return IsPromote;
	}

	public void setIsPromote(boolean isPromote) {
		IsPromote = isPromote;
	}

	public String getPromoteInfo() {
		return PromoteInfo;
	}

	public void setPromoteInfo(String promoteInfo) {
		PromoteInfo = promoteInfo;
	}

	public String getRoadE() {
		return RoadE;
	}

	public void setRoadE(String roadE) {
		RoadE = roadE;
	}

	public String getRoadW() {
		return RoadW;
	}

	public void setRoadW(String roadW) {
		RoadW = roadW;
	}

	public String getRoadN() {
		return RoadN;
	}

	public void setRoadN(String roadN) {
		RoadN = roadN;
	}

	public String getRoadS() {
		return RoadS;
	}

	public void setRoadS(String roadS) {
		RoadS = roadS;
	}

	public String getBuildingName() {
		return BuildingName;
	}

	public void setBuildingName(String buildingName) {
		BuildingName = buildingName;
	}

	public String getBuildingType() {
		return BuildingType;
	}

	public void setBuildingType(String buildingType) {
		BuildingType = buildingType;
	}

	public String getEntryDirection() {
		return EntryDirection;
	}

	public void setEntryDirection(String entryDirection) {
		EntryDirection = entryDirection;
	}

	public double getMaxHeight() {
		return MaxHeight;
	}

	public void setMaxHeight(double maxHeight) {
		MaxHeight = maxHeight;
	}

	public String getCardMode() {
		return CardMode;
	}

	public void setCardMode(String cardMode) {
		CardMode = cardMode;
	}

	public String getPaymentMode() {
		return PaymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		PaymentMode = paymentMode;
	}

	public String getDifficultyLevel() {
		return DifficultyLevel;
	}

	public void setDifficultyLevel(String difficultyLevel) {
		DifficultyLevel = difficultyLevel;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public String getPic1() {
		return Pic1;
	}

	public void setPic1(String pic1) {
		Pic1 = pic1;
	}

	public String getPic2() {
		return Pic2;
	}

	public void setPic2(String pic2) {
		Pic2 = pic2;
	}

	public String getPic3() {
		return Pic3;
	}

	public void setPic3(String pic3) {
		Pic3 = pic3;
	}

	public String getPic4() {
		return Pic4;
	}

	public void setPic4(String pic4) {
		Pic4 = pic4;
	}

	public String getPic5() {
		return Pic5;
	}

	public void setPic5(String pic5) {
		Pic5 = pic5;
	}

	public String getPicTitle1() {
		return PicTitle1;
	}

	public void setPicTitle1(String picTitle1) {
		PicTitle1 = picTitle1;
	}

	public String getPicTitle2() {
		return PicTitle2;
	}

	public void setPicTitle2(String picTitle2) {
		PicTitle2 = picTitle2;
	}

	public String getPicTitle3() {
		return PicTitle3;
	}

	public void setPicTitle3(String picTitle3) {
		PicTitle3 = picTitle3;
	}

	public String getPicTitle4() {
		return PicTitle4;
	}

	public void setPicTitle4(String picTitle4) {
		PicTitle4 = picTitle4;
	}

	public String getPicTitle5() {
		return PicTitle5;
	}

	public void setPicTitle5(String picTitle5) {
		PicTitle5 = picTitle5;
	}

	public int getCanUseLots() {
		return CanUseLots;
	}

	public void setCanUseLots(int canUseLots) {
		CanUseLots = canUseLots;
	}

	public double getLat2() {
		return Lat2;
	}

	public void setLat2(double lat2) {
		Lat2 = lat2;
	}

	public double getLon2() {
		return Lon2;
	}

	public void setLon2(double lon2) {
		Lon2 = lon2;
	}

	public double getLat3() {
		return Lat3;
	}

	public void setLat3(double lat3) {
		Lat3 = lat3;
	}

	public double getLon3() {
		return Lon3;
	}

	public void setLon3(double lon3) {
		Lon3 = lon3;
	}

	public double getLat4() {
		return Lat4;
	}

	public void setLat4(double lat4) {
		Lat4 = lat4;
	}

	public double getLon4() {
		return Lon4;
	}

	public void setLon4(double lon4) {
		Lon4 = lon4;
	}

	public double getLat5() {
		return Lat5;
	}

	public void setLat5(double lat5) {
		Lat5 = lat5;
	}

	public double getLon5() {
		return Lon5;
	}

	public void setLon5(double lon5) {
		Lon5 = lon5;
	}

	public String getAfterPriceType() {
		return AfterPriceType;
	}

	public void setAfterPriceType(String afterPriceType) {
		AfterPriceType = afterPriceType;
	}

	/**
	 * Returns the stored Double as is, possibly null; assigning the result to a primitive double
	 * unboxes it and throws NullPointerException when it is null.
	 */
	public Double getAfterPrice() {
		return AfterPrice;
	}

	public void setAfterPrice(Double afterPrice) {
		AfterPrice = afterPrice;
	}

	/**
	 * Published and JTCard use is-style getters, isPublished() and isJTCard(), each with a
	 * matching setPublished() or setJTCard().
	 */
	public boolean isPublished() {
		return Published;
	}

	public void setPublished(boolean published) {
		Published = published;
	}

	public boolean isJTCard() {
		return JTCard;
	}

	public void setJTCard(boolean jTCard) {
		JTCard = jTCard;
	}
	
	public String getPaymentTime() {
		return PaymentTime;
	}

	public void setPaymentTime(String paymentTime) {
		PaymentTime = paymentTime;
	}

	public String getPaidLeaveTime() {
		return PaidLeaveTime;
	}

	public void setPaidLeaveTime(String paidLeaveTime) {
		PaidLeaveTime = paidLeaveTime;
	}

	public String getPaymentDesc() {
		return PaymentDesc;
	}

	public void setPaymentDesc(String paymentDesc) {
		PaymentDesc = paymentDesc;
	}

	/**
	 * Distance is declared after all other accessors and holds 0.0 until setDistance or a direct
	 * assignment changes it; nothing in this class derives it from Lat and Lon.
	 */
	public double Distance;

	public double getDistance() {
		return Distance;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}
}
