/*
 * A node for chaining SQL statements. It holds the statement text, a parameter list and a checked
 * flag, plus links to a next node and to if, then and else nodes.
 */
package com.ab.util.ie;

import java.util.List;

public class SqlLink {
	private SqlLink nextSqlLink;
	private List parameters;
	private String sql;
	
	private boolean isChecked;
	
	private SqlLink elseSqlLink;
	private SqlLink ifSqlLink;
	private SqlLink thenSqlLink;
	
	/**
	 * Starts unchecked with an empty SQL string. parameters stays null until setParameters is
	 * called.
	 */
	public SqlLink(){
		isChecked = false;
		sql = "";
	}
	
	public SqlLink getElseSqlLink() {
		return elseSqlLink;
	}

	public void setElseSqlLink(SqlLink elseSqlLink) {
		this.elseSqlLink = elseSqlLink;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public SqlLink getIfSqlLink() {
		return ifSqlLink;
	}

	/**
	 * The argument is stored as the if link, whatever its parameter name suggests.
	 */
	public void setIfSqlLink(SqlLink nextSqlLink) {
		this.ifSqlLink = nextSqlLink;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	/**
	 * Appends to the list given to setParameters, so the caller's own list changes too.
	 */
	public void addParameter(String para){
		parameters.add(para);
	}
	
	public List getParameters(){
		return parameters;
	}
	
	public void addSqlLink(SqlLink nextSqlLink){
		
	}

	public SqlLink getThenSqlLink() {
		return thenSqlLink;
	}

	public void setThenSqlLink(SqlLink thenSqlLink) {
		this.thenSqlLink = thenSqlLink;
	}

	public void setParameters(List parameters) {
		this.parameters = parameters;
	}

	public SqlLink getNextSqlLink() {
		return nextSqlLink;
	}

	public void setNextSqlLink(SqlLink nextSqlLink) {
		this.nextSqlLink = nextSqlLink;
	}
}
