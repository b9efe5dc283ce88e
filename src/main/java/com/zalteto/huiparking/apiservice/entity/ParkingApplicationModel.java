/*
 * Serializable record of a parking-lot application: lot name and address, applicant and contact
 * phones, five level strings, three photos, a status, and who submitted and approved it and when.
 * Every String field starts as an empty string rather than null, and toString prints every field
 * in one bracketed line.
 */
package com.zalteto.huiparking.apiservice.entity;

import java.io.Serializable;

public class ParkingApplicationModel implements Serializable {
	public int ParkingApplicationId;
	public String ParkingLotName = "";
	public String Address = "";
	public String ApplicantName = "";
	public String ContactPhone = "";
	public String PropertyContactPhone = "";
	public String Level1 = "";
	public String Level2 = "";
	public String Level3 = "";
	public String Level4 = "";
	public String Level5 = "";
	public String Photo = "";
	public String Photo2 = "";
	public String Photo3 = "";
	public int Status;
	public int SubmittedUserId;
	public String SubmittedOn = "";
	/**
	 * ApprovedBy and ParkingLotId are boxed Integers, unlike the int ids above, so they can be
	 * null and toString then prints "null" for them.
	 */
	public Integer ApprovedBy;
	public String ApprovedOn = "";
	public Integer ParkingLotId;

	@Override
	public String toString() {
		return "ParkingApplicationModel [ParkingApplicationId="
				+ ParkingApplicationId + ", ParkingLotName=" + ParkingLotName
				+ ", Address=" + Address + ", ApplicantName=" + ApplicantName
				+ ", ContactPhone=" + ContactPhone
				+ ", PropertyContactPhone=" + PropertyContactPhone
				+ ", Level1=" + Level1 + ", Level2=" + Level2 + ", Level3="
				+ Level3 + ", Level4=" + Level4 + ", Level5=" + Level5
				+ ", Photo=" + Photo + ", Photo2=" + Photo2 + ", Photo3="
				+ Photo3 + ", Status=" + Status + ", SubmittedUserId="
				+ SubmittedUserId + ", SubmittedOn=" + SubmittedOn
				+ ", ApprovedBy=" + ApprovedBy + ", ApprovedOn=" + ApprovedOn
				+ ", ParkingLotId=" + ParkingLotId + "]";
	}
}
