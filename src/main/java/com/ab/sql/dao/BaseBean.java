/*
 * Base of records mapped by reflection: each subclass names its primary key column and gives that
 * key's value. The table name and the column list come from the class itself.
 */
package com.ab.sql.dao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A record of the table named as the class (lower case); its columns are the instance fields.
 */
public abstract class BaseBean {
	public abstract String getPK();

	public abstract int getPKValue();

	public abstract void setPKValue(int pk);

	/**
	 * Example: a subclass named Menu maps to table menu.
	 */
	public String getTableName() {
		return getClass().getSimpleName().toLowerCase();
	}

	public List<Field> getColumns() {
		List<Field> columns = new ArrayList<Field>();
		// Walks from the concrete class up to, but not including, BaseBean, so inherited fields
		// count as columns too, with the subclass's own fields listed first. Static fields are
		// skipped, and private ones are made accessible for BaseDAO.
		for (Class<?> c = getClass(); c != BaseBean.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					columns.add(f);
				}
			}
		}
		return columns;
	}
}
