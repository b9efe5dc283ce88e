/*
 * Gives the next key for a bean's table and closes JDBC objects quietly, so callers can clean up
 * in finally blocks.
 */
package com.ab.util;

import com.ab.sql.dao.BaseBean;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SqlHelper {

	/**
	 * The next primary key of the bean's table: max(pk)+1, or 1 for an empty table.
	 */
	public static int getSequence(BaseBean bean, Connection conn) throws SQLException {
		Statement st = null;
		ResultSet rs = null;
		try {
			st = conn.createStatement();
			rs = st.executeQuery("select max(" + bean.getPK() + ") from " + bean.getTableName());
			// max over an empty table is SQL NULL, which getInt reads as 0, so the result is 1.
			// With keys up to 7 it is 8.
			return rs.next() ? rs.getInt(1) + 1 : 1;
		} finally {
			cleanUp(rs);
			cleanUp(st);
		}
	}

	/**
	 * Close errors are dropped so cleanup in a finally block never hides the original exception.
	 */
	public static void cleanUp(ResultSet rs) {
		try {
			if (rs != null) rs.close();
		} catch (SQLException e) {
		}
	}

	public static void cleanUp(Statement st) {
		try {
			if (st != null) st.close();
		} catch (SQLException e) {
		}
	}
}
