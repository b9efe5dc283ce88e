/*
 * Carries an application for a residential parking space: the applicant, the lot, its address and
 * contact phones, three level values and three photos, all as text. Every field but userName has a
 * setter, and nothing here checks the values.
 */
package com.zalteto.huiparking.apiservice.entity;

/**
 * Application for a residential parking space; the fields carry ParkingApplicationModel's names.
 */
public class NewParkingApply {
	/**
	 * Has no setter; callers assign it directly.
	 */
	public String userName;
	public String ApplicantName;
	public String ParkingLotName;
	public String ContactPhone;
	public String Address;
	public String PropertyContactPhone;
	public String Level1;
	public String Level2;
	public String Level3;
	/**
	 * Photo, Photo2 and Photo3 are three separate picture slots, each held as a string.
	 */
	public String Photo;
	public String Photo2;
	public String Photo3;

	public void setApplicantName(String applicantName) {
		ApplicantName = applicantName;
	}
	public void setParkingLotName(String parkingLotName) {
		ParkingLotName = parkingLotName;
	}
	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setPropertyContactPhone(String propertyContactPhone) {
		PropertyContactPhone = propertyContactPhone;
	}
	public void setLevel1(String level1) {
		Level1 = level1;
	}
	public void setLevel2(String level2) {
		Level2 = level2;
	}
	public void setLevel3(String level3) {
		Level3 = level3;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	public void setPhoto2(String photo2) {
		Photo2 = photo2;
	}
	public void setPhoto3(String photo3) {
		Photo3 = photo3;
	}
}
