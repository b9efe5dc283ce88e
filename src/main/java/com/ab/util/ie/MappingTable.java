/*
 * Describes how one logical table is written: an ordered list of field-to-column mappings,
 * unique-key field names, foreign keys, the physical table name and an ignore flag. getFKList and
 * getUKList return the live lists, so callers see and can change the stored contents.
 */
package com.ab.util.ie;

import java.util.ArrayList;
import java.util.List;

public class MappingTable {

	private String realTableName;
	private List  mappings  = new ArrayList();
	private List uks  = new ArrayList();
	private List  fks = new ArrayList();
	private boolean isIgnore = false;
	private String name;
	
	public MappingTable(String tname){
		name = tname;
	}
	
	public void addMapping(String col, String field, String type){
		Mapping m = new Mapping();
		m.setCol(col);
		m.setField(field);
		if(type != null){
			m.setType(type);
		}
		mappings.add(m);
	}
	/**
	 * Field names are matched ignoring case; the first match wins, and the result is null when
	 * none matches.
	 */
	public Mapping getMappingByField(String field){
		for(int i=0; i<mappings.size(); i++){
			Mapping mapping = (Mapping)mappings.get(i);
			if(mapping.getField().equalsIgnoreCase(field)){
				return mapping;
			}
		}
		return null;
	}
	/**
	 * Translates a database field name into the row column it is read from, ignoring case. Returns
	 * null when no mapping names the field.
	 */
	public String getMappingColName(String field){
		for(int i=0; i<mappings.size(); i++){
			Mapping mapping = (Mapping)mappings.get(i);
			if(mapping.getField().equalsIgnoreCase(field)){
				return mapping.getCol();
			}
		}
		return null;
	}
	public void addMapping(Mapping m){
		mappings.add(m);
	}
	
	public void addUK(String key){
		uks.add(key);
	}
	
	public void addFK(ForeignKey fk){
		fks.add(fk);
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	public List getFKList(){
		return fks;
	}
	public List getUKList(){
		return uks;
	}
	public boolean hasFK(){
		return fks.size() > 0;
	}
	public boolean hasUK(){
		return uks.size() > 0;
	}
	
	public int getMappingSize(){
		return mappings.size();
	}
	
	public Mapping getMapping(int i){
		// An index at or past the end returns null instead of throwing.
		return (getMappingSize() > i)?((Mapping)mappings.get(i)):null;
	}
	
	/**
	 * Joins the unique-key field names with commas in insertion order; for example, [code, region]
	 * gives "code,region".
	 */
	public String getUKSql(){
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<uks.size(); i++){
			if(i==0){
				sb.append(uks.get(i).toString());
			}else{
				sb.append(",").append(uks.get(i).toString());
			}
		}
		return sb.toString();
	}
	/**
	 * @return Returns the isIgnore.
	 */
	public boolean isIgnore() {
		return isIgnore;
	}
	/**
	 * @param isIgnore The isIgnore to set.
	 */
	public void setIgnore(boolean isIgnore) {
		this.isIgnore = isIgnore;
	}
	/**
	 * @return Returns the realTableName.
	 */
	public String getRealTableName() {
		return realTableName;
	}
	/**
	 * @param realTableName The realTableName to set.
	 */
	public void setRealTableName(String realTableName) {
		this.realTableName = realTableName;
	}
}
