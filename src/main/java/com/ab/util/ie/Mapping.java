package com.ab.util.ie;

/**
 * A table column (field) filled from a sheet column (col), or from defaultValue when col is null.
 */
public class Mapping {
	private String field;
	private String col;
	private String type;
	private String defaultValue;

	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
	}
	public String getCol() {
		return col;
	}
	public void setCol(String col) {
		this.col = col;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
