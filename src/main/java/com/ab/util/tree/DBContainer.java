/*
 * Builds tree nodes from a SQL query. getNodeList runs the configured statement on the caller's
 * connection and turns each row into a Node with an integer id, an integer parent id and a list of
 * string values from the named columns. getContainer fills all fields in one call before use.
 */
package com.ab.util.tree;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DBContainer implements Container {

	private Connection conn;
	private List valueFields;
	
	private String sql = "";
	private String IDField = "";
	private String ParentIDField = "";
	
	public static Container getContainer(Connection conn,String sql,String idfield,String parentidfield,List valueFields){
		DBContainer cont = new DBContainer();
		cont.setIDField(idfield);
		cont.setSql(sql);
		cont.setParentIDField(parentidfield);
		// The connection stays owned by the caller; getNodeList closes its result set and
		// statement but never the connection.
		cont.conn = conn;
		cont.valueFields = valueFields;
		return cont;
	}
	
	public NodeList getNodeList() throws TreeException {
		NodeList list = new NodeList();
		Statement st=null;
		ResultSet rs = null;
		try{
			st =conn.createStatement();
			rs=st.executeQuery(sql);
			while(rs.next()){
				Node node = new Node(rs.getInt(IDField));
				// getInt returns 0 for a SQL NULL, so a root row with a NULL parent gets parent id
				// 0.
				node.setParentId(rs.getInt(ParentIDField));
				List values = new ArrayList();
				// Values keep the order of valueFields and are read as strings, so ["name","url"]
				// gives a two-element list per node.
				for(int i=0;i<valueFields.size();i++){
					values.add(rs.getString((String)valueFields.get(i)));
				}
				node.setValueObject(values);
				
				list.addNode(node);
			}
			return list;
		}catch(SQLException e){
			e.printStackTrace();
			// SQL errors are rethrown as TreeException carrying the exception text.
			throw new TreeException(e.toString());
		}finally{
			try{
				if (rs!=null) rs.close();
				if (st!=null) st.close();
			}catch(SQLException e){
			}
		}
	}
	public String getIDField() {
		return IDField;
	}
	public void setIDField(String field) {
		IDField = field;
	}
	public String getParentIDField() {
		return ParentIDField;
	}
	public void setParentIDField(String parentIDField) {
		ParentIDField = parentIDField;
	}
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
}
