package com.ab.util.ie;

/**
 * A row with the outcome of one table write: APPLIED or FAILED, and its message.
 */
public class WrapRow {
	private Row row;
	private String status;
	private String message;

	public WrapRow(Row r) {
		row = r;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String toString() {
		return row.toString();
	}
}
