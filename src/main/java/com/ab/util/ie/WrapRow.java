/*
 * Wraps a Row with a message about how its table write ended; printing it prints the row's cells.
 */
package com.ab.util.ie;

/**
 * A row of one table write, with the message of its outcome.
 */
public class WrapRow {
	private Row row;
	private String message;

	public WrapRow(Row r) {
		row = r;
	}
	/** A failed row is known by being among the failed rows; the status itself is not kept. */
	public void setStatus(String status) {
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * Prints the cells only, not the message.
	 */
	public String toString() {
		return row.toString();
	}
}
