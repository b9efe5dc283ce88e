/*
 * Holds one name, one type and one value, all as plain text. Nothing here converts value to the
 * named type; each field is only stored and returned.
 */
package com.ab.remote;

/**
 * A named, typed value returned inside the XML result.
 */
public class DataObject {
	private String name;
	private String type;
	private String value;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
