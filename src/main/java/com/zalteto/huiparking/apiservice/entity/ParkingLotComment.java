/*
 * Holds one comment on a parking lot: the ids of the comment, lot and customer, the text, a
 * rating, support and nag counts, a date kept as a string, a reply value and a display name. Each
 * field is public and has a plain get/set pair over that same field.
 */
package com.zalteto.huiparking.apiservice.entity;

public class ParkingLotComment {
	
	public int ParkingLotCommentId;
	public int ParkingLotId;
	public int CustomerId;
	public String Comment;
	public int Rating;
	public int SupportCount;
	public int NagCount;
	public String CommentDate;
	public int Reply;
	public String DisplayName;
	/**
	 * Holds a whole ParkingLot object alongside the ParkingLotId int. The two are set
	 * independently, so nothing keeps ParkingLot.ParkingLotId equal to this comment's
	 * ParkingLotId, and the object stays null unless assigned.
	 */
	public ParkingLot ParkingLot;
	
	public int getParkingLotCommentId() {
		return ParkingLotCommentId;
	}
	public void setParkingLotCommentId(int parkingLotCommentId) {
		ParkingLotCommentId = parkingLotCommentId;
	}
	public int getParkingLotId() {
		return ParkingLotId;
	}
	public void setParkingLotId(int parkingLotId) {
		ParkingLotId = parkingLotId;
	}
	public int getCustomerId() {
		return CustomerId;
	}
	public void setCustomerId(int customerId) {
		CustomerId = customerId;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public int getRating() {
		return Rating;
	}
	public void setRating(int rating) {
		Rating = rating;
	}
	public int getSupportCount() {
		return SupportCount;
	}
	public void setSupportCount(int supportCount) {
		SupportCount = supportCount;
	}
	public int getNagCount() {
		return NagCount;
	}
	public void setNagCount(int nagCount) {
		NagCount = nagCount;
	}
	public String getCommentDate() {
		return CommentDate;
	}
	public void setCommentDate(String commentDate) {
		CommentDate = commentDate;
	}
	public int getReply() {
		return Reply;
	}
	public void setReply(int reply) {
		Reply = reply;
	}
	public String getDisplayName() {
		return DisplayName;
	}
	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}
	public ParkingLot getParkingLot() {
		return ParkingLot;
	}
	public void setParkingLot(ParkingLot parkingLot) {
		ParkingLot = parkingLot;
	}
}
