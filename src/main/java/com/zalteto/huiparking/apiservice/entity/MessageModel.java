/*
 * Holds one message record: its id, body text, creation time as a string, a detail id and a user
 * id. Each value can be read or written through its public field or through the matching get/set
 * pair, and both routes touch the same state.
 */
package com.zalteto.huiparking.apiservice.entity;

public class MessageModel {

	public int MessageId;
	public String Body;
	public String CreatedOn;
	public int MessageDetailId;
	public int UserId;
	
	public int getMessageId() {
		return MessageId;
	}
	public void setMessageId(int messageId) {
		MessageId = messageId;
	}
	public String getBody() {
		return Body;
	}
	public void setBody(String body) {
		Body = body;
	}
	public String getCreatedOn() {
		return CreatedOn;
	}
	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}
	public int getMessageDetailId() {
		return MessageDetailId;
	}
	public void setMessageDetailId(int messageDetailId) {
		MessageDetailId = messageDetailId;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	
	
}
