/*
 * Describes how one table column is filled during an import: from a sheet column when col is set,
 * otherwise from a fixed default text.
 */
package com.ab.util.ie;

/**
 * A table column (field) filled from a sheet column (col), or from defaultValue when col is null.
 */
public class Mapping {
	private String field;
	/**
	 * The 0-based sheet column index as text, read through Row.getValue.
	 */
	private String col;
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
	/** Values are bound as they are read, whatever the declared type, which is not kept. */
	public void setType(String type) {
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
