/*
 * Holds a named group of table mappings in the order they were added. The import processor looks
 * tables up here by name and walks a copy of the list to decide the order in which tables are
 * processed.
 */
package com.ab.util.ie;

import java.util.ArrayList;
import java.util.List;

public class ImportModule {
	
	private List  mappingTables = new ArrayList();
	
	private String name;
	
	public ImportModule(){
		
	}
	
	public ImportModule(String name){
		this.name = name;
	}
	
	public void addMappingTable(MappingTable table){
		mappingTables.add(table);
	}
	
	/**
	 * Matching is exact and case-sensitive. Returns the first table with that name, or null when
	 * none matches.
	 */
	public MappingTable getMappingTable(String name){
		MappingTable mt;
		for(int i=0; i<mappingTables.size(); i++){
			mt = (MappingTable)mappingTables.get(i);
			if(mt.getName().equals(name))
				return mt;
		}
		return null;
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
	
	/**
	 * Returns a new list on each call, so callers such as the table-sorting step can remove and
	 * reorder entries without changing this module's own list.
	 */
	public List getMappingTables(){
		List list = new ArrayList();
		for (int i = 0; i < mappingTables.size(); i++) {
			list.add(mappingTables.get(i));
		}
		return list;
	}
	
}
