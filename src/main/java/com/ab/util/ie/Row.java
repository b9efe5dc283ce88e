/*
 * Holds one sheet row as an array of cell texts and looks cells up by a column index written as
 * text.
 */
package com.ab.util.ie;

import java.util.Arrays;

/**
 * The cells of one sheet row. A column (col in import.xml) is the 0-based cell index, "0", "1", ...
 */
public class Row {
	private String[] values;

	public Row(int colnum) {
		// A negative count gives an empty row instead of an exception.
		values = new String[Math.max(colnum, 0)];
	}

	public void setValue(int index, String value) {
		values[index] = value;
	}

	/** The cell's text, or null when col is null, not a column of this row, or the cell is unset. */
	public String getValue(String col) {
		if (col == null) return null;
		try {
			// The index is trimmed, so " 2 " reads cell 2; text that is not a number yields null.
			int i = Integer.parseInt(col.trim());
			return (i >= 0 && i < values.length) ? values[i] : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public String toString() {
		return Arrays.toString(values);
	}
}
