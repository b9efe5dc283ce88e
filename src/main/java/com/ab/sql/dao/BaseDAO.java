/*
 * Builds SQL from a bean's table name and column fields and binds values as PreparedStatement
 * parameters. queryBean and query both read through select, and update writes through execute. All
 * work runs on the connection passed in, which this class never closes; statements and result sets
 * are closed in finally blocks.
 */
package com.ab.sql.dao;

import com.ab.util.SqlHelper;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes BaseBeans: query by example, query by a where text, update by primary key.
 */
public class BaseDAO {
	protected Connection conn;

	public BaseDAO(Connection conn) {
		this.conn = conn;
	}

	/**
	 * The first record whose columns equal the example's set fields (not null, 0 or ""), or null.
	 */
	public BaseBean queryBean(BaseBean bean, String whereClause) throws Exception {
		// " where 1=1" lets every matched field be added with " and ", even when no field is set.
		StringBuffer where = new StringBuffer(" where 1=1");
		List<Object> values = new ArrayList<Object>();
		for (Field f : bean.getColumns()) {
			Object v = f.get(bean);
			// Null, empty text, any numeric zero and false all count as unset, so a zero is never
			// a criterion. Example: a User with uid 0 and loginName "anna" gives " where 1=1 and
			// loginName=?".
			if (v == null || "".equals(v) || (v instanceof Number && ((Number) v).doubleValue() == 0)
					|| Boolean.FALSE.equals(v)) continue;
			where.append(" and ").append(f.getName()).append("=?");
			values.add(v);
		}
		// whereClause follows after a space, so it can add conditions or an order by. All matching
		// rows are read and the first is returned.
		List list = select(bean, where + " " + whereClause, values);
		return list.isEmpty() ? null : (BaseBean) list.get(0);
	}

	/**
	 * whereClause is placed right after the table name with no parameters bound, so a filter must
	 * start with " where", leading space included.
	 */
	public List query(BaseBean bean, String whereClause) throws Exception {
		return select(bean, whereClause, new ArrayList<Object>());
	}

	public int update(BaseBean bean) throws Exception {
		StringBuffer set = new StringBuffer();
		List<Object> values = new ArrayList<Object>();
		for (Field f : bean.getColumns()) {
			// The key column is found by a case-insensitive name match. Every other column is
			// written, null and zero values included.
			if (f.getName().equalsIgnoreCase(bean.getPK())) continue;
			set.append(set.length() == 0 ? "" : ",").append(f.getName()).append("=?");
			values.add(f.get(bean));
		}
		// The key is added last because its "?" comes after all the set parameters.
		values.add(bean.getPKValue());
		return execute("update " + bean.getTableName() + " set " + set + " where " + bean.getPK() + "=?", values);
	}

	private int execute(String sql, List<Object> values) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < values.size(); i++) {
				ps.setObject(i + 1, values.get(i));
			}
			// Returns the driver's count of changed rows; 0 means no row had that key.
			return ps.executeUpdate();
		} finally {
			SqlHelper.cleanUp(ps);
		}
	}

	private List select(BaseBean bean, String where, List<Object> values) throws Exception {
		List<Field> columns = bean.getColumns();
		StringBuffer cols = new StringBuffer();
		for (Field f : columns) {
			cols.append(cols.length() == 0 ? "" : ",").append(f.getName());
		}
		PreparedStatement ps = conn.prepareStatement("select " + cols + " from " + bean.getTableName() + where);
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			for (int i = 0; i < values.size(); i++) {
				ps.setObject(i + 1, values.get(i));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				// Each row is a new instance of the bean's runtime class, so that class needs an
				// accessible no-argument constructor.
				BaseBean row = bean.getClass().getDeclaredConstructor().newInstance();
				for (Field f : columns) {
					Class<?> t = f.getType();
					// Columns are read by field name. An int field uses getInt, so SQL NULL
					// becomes 0; other non-String types depend on the driver's getObject
					// conversion.
					if (t == int.class) f.setInt(row, rs.getInt(f.getName()));
					else if (t == String.class) f.set(row, rs.getString(f.getName()));
					else f.set(row, rs.getObject(f.getName(), t));
				}
				list.add(row);
			}
		} finally {
			SqlHelper.cleanUp(rs);
			SqlHelper.cleanUp(ps);
		}
		return list;
	}
}
