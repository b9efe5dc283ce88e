package com.ab.util.ie;

/**
 * One foreign key of a mapping table: field is filled with the value of refField, looked up in the
 * mapping table named refTable.
 */
public class ForeignKey {

	private String field = "";
	private String refTable = "";
	private String refField = "";


	/**
	 * @return Returns the field.
	 */
	public String getField() {
		return field;
	}
	/**
	 * @param field The field to set.
	 */
	public void setField(String field) {
		this.field = field;
	}
	/**
	 * @return Returns the refField.
	 */
	public String getRefField() {
		return refField;
	}
	/**
	 * @param refField The refField to set.
	 */
	public void setRefField(String refField) {
		this.refField = refField;
	}

	/**
	 * @return Returns the refTable.
	 */
	public String getRefTable() {
		return refTable;
	}

	/**
	 * @param refTable The refTable to set.
	 */
	public void setRefTable(String refTable) {
		this.refTable = refTable;
	}
}
