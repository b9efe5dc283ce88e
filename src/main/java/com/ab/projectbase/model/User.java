/*
 * Maps one row of the user table onto public fields, with getters and setters for most of them.
 * getPK names the key column "uid", and getPKValue and setPKValue read and write the field of that
 * same name.
 */
package com.ab.projectbase.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A row of table user. status: A active, I locked, R registered but not activated; type 9 is an
 * administrator. password is plain text or "{MD5}" and the digest.
 */
public class User extends BaseModel implements Serializable {
	/**
	 * Primary key value; getPKValue and setPKValue go through this field.
	 */
	public int uid;
	public String loginName;
	public String password;
	public String status;
	public int badLogin;
	public Timestamp lastLoginTime;
	public int type;

	/**
	 * The returned text is a column name, so it must keep matching the uid field and the table's
	 * key column.
	 */
	public String getPK() {
		return "uid";
	}
	public int getPKValue() {
		return uid;
	}
	public void setPKValue(int pid) {
		uid = pid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getPassword() {
		return password;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getBadLogin() {
		return badLogin;
	}
	public void setBadLogin(int badLogin) {
		this.badLogin = badLogin;
	}
	public void setLastLoginTime(Timestamp lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public int getType() {
		return type;
	}
	/**
	 * Prints only uid, loginName and status, so password, badLogin, lastLoginTime and type never
	 * appear in logs built from it.
	 */
	public String toString() {
		return "User[" + uid + "," + loginName + "," + status + "]";
	}
}
