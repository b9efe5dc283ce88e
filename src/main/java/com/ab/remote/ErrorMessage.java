/*
 * Pairs an error code with its message text, both kept as strings with plain getters and setters.
 */
package com.ab.remote;

/**
 * An error code and its message inside the XML result.
 */
public class ErrorMessage {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
