package com.ab.util;

import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Some String util class
 * 
 */
public final class StringHelper {

	private static Logger logger = Logger.getLogger(StringHelper.class);

	/**
	 * Detokenize the string to a string array.
	 * 
	 */
	public static String[] detokenizeString(String input, String separator) {
		// Each character of separator is a delimiter and empty tokens are dropped, so "a,,b" with
		// "," gives {"a", "b"}.
		StringTokenizer st = new StringTokenizer(input, separator, false);
		String[] strArray = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreElements()) {
			strArray[i] = st.nextElement().toString();
			i++;
		}
		return strArray;
	}

	/**
	 * Convert a list which contains Strings to a string. Each string in the
	 * list will separate by "separator".
	 * 
	 */
	public static String getStringFromListWithSeparator(List list,
			String separator) {
		StringBuffer sb = new StringBuffer();
		// No separator follows the last element. An empty list gives "". A null element throws
		// NullPointerException at toString().
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i).toString());
			if (i != list.size() - 1)
				sb.append(separator);
		}
		return sb.toString();
	}

	/**
	 * Convert a list which contains Strings to a string. Each string in the
	 * list will separate by comma.
	 * 
	 */
	public static String getStringFromList(List list) {
		return getStringFromListWithSeparator(list, ",");
	}

	/**
	 * Check if any of the Strings is null or empty.
	 * 
	 */
	public static boolean hasEmpty(String param1, String param2, String param3) {
		// Whitespace-only strings count as non-empty.
		return param1 == null || param2 == null || param3 == null
				|| "".equals(param1) || "".equals(param2) || "".equals(param3);
	}

	/**
	 * Check if either of the two strings is null or empty.
	 * 
	 */
	public static boolean hasEmpty(String param1, String param2) {
		// "NOTNULL" only fills the unused slot so it never counts as empty.
		return hasEmpty(param1, param2, "NOTNULL");
	}

	/**
	 * Check if the string is null or empty.
	 * 
	 */
	public static boolean isEmpty(String param1) {
		return hasEmpty(param1, "NOTNULL", "NOTNULL");
	}


	/**
	 * Truncate .00 in the float value string :56.00 to 56
	 * 
	 */
	public static String truncateDecimal(String src) {
		if (src == null) {
			return "";
		}

		String s = src;
		// Longer suffixes are checked first. If ".00" were tried before ".000", "5.000" would
		// become "50".
		if (src.endsWith(".0000")) { // truncate 0.0000 to 0
			s = src.replace(".0000", "");
		} else if (src.endsWith(".000")) { // truncate 0.000 to 0
			s = src.replace(".000", "");
		} else if (src.endsWith(".00")) { // truncate 0.00 to 0
			s = src.replace(".00", "");
		} else if (src.endsWith(".0")) { // truncate 0.0 to 0
			s = src.replace(".0", "");
		}
		return s;
	}
	

	/**
	 * Encode string to the HTML mode
	 */
	public static String encodeHTML(String src)
	{
		// Angle brackets are escaped before newlines become "<br>", so the inserted tag is not
		// escaped itself.
		if (src==null)
		 return "";
		//Replace "<" with "&lt;" 
		String ret = src.replaceAll("<","&lt;");
		ret = ret.replaceAll(">","&gt;");
		ret = ret.replaceAll("\n", "<br>");
		return ret;
	}
}
