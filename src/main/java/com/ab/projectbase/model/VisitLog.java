/*
 * Row model for one visit record, kept in public fields with accessors. getPK names the "id"
 * column and the PK value reads and writes id, so BaseModel.setPK fills it from the sequence.
 */
package com.ab.projectbase.model;

import java.sql.Timestamp;

public class VisitLog extends BaseModel
{
	public int id;
	public String IP;
	public Timestamp VisitTime;
	public String remark = "";
	public String getPK() {
		return "id";
	}
	public int getPKValue() {
		return id;
	}
	public void setPKValue(int pid) {
		id = pid;

	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getIP() {
		return IP;
	}
	public void setIP(String ip) {
		IP = ip;
	}
	public Timestamp getVisitTime() {
		return VisitTime;
	}
	public void setVisitTime(Timestamp visitTime) {
		VisitTime = visitTime;
	}
}
