/*
 * Prints the fraction and the truncated whole part of a large double.
 */
package com.ab.test;

import java.sql.SQLException;

public class TestImport {
	public static void main(String[] arg) throws SQLException,
			InterruptedException {
		double d = 1.2324342333302E11;
		long l = (long) d;
		// d*100 is about 12324342333302; minus 100 times 123243423333 leaves 2, and /100 gives
		// about 0.02.
		double ds = d * 100.0 % (long) d / 100.0;
		System.out.println("" + ds);
		System.out.println("" + l);
	}

}
