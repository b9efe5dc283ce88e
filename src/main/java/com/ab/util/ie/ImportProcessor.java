/*
 * Writes Row objects into database tables as described by an ImportModule. execute orders the
 * module's tables so that those without foreign keys come first, then calls process once per row.
 * For each active table with mappings, process either inserts a record or updates the one found
 * through its unique key, and fills foreign-key columns by querying the referenced table's unique
 * key. getFieldValueFromUK does those lookups and recurses through foreign keys when a unique-key
 * column has no row value. Outcomes are recorded per row and per table in failedRows and
 * appliedRows, which keep growing across execute calls on the same instance.
 */
package com.ab.util.ie;

import com.ab.util.SqlHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ImportProcessor {
	private static Logger logger = Logger.getLogger(ImportProcessor.class) ;
	private List<String> errors = new ArrayList<String>(10);
	private List<WrapRow> failedRows = new ArrayList<WrapRow>(10);
	private List<WrapRow> appliedRows = new ArrayList<WrapRow>(10);
	private ImportModule module;
	private Connection conn;

	public ImportProcessor(ImportModule im, Connection tconn) {
		module = im;
		conn = tconn;
	}

	/**
	 * Null module or rows only logs and returns. Each row runs with auto-commit off. An
	 * SQLException that reaches this loop triggers a rollback, and the finally block then calls
	 * commit, so commit is issued once for every row whatever the outcome.
	 */
	public void execute(List rows) {
		if(module == null){
			logger.error("The ImportModule is null. Exit the process.");
			return;
		}
		if(rows == null){
			logger.error("rows is null. Exit the process.");
			return;
		}
		
		// Foreign-key columns are filled by looking up the referenced table, so tables without
		// foreign keys are written before the tables whose keys look them up.
		List sortedTables = getSortedTables(module);
		logger.debug("Row size: "+rows.size()+", MappingTable size: "+sortedTables.size());
		for(int i=0; i<rows.size(); i++){
			Row r = (Row)rows.get(i);
			try {
				conn.setAutoCommit(false);
				process(sortedTables, r);
			} catch (SQLException e) {
				try {
					conn.rollback();
				} catch (SQLException e1) {
				}
				e.printStackTrace();
			}finally{
				try {
					conn.commit();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}		
			}
		}
	}
	
	
	/**
	 * Tables without foreign keys move to the result as they reach the front; tables with foreign
	 * keys are sent to the back. The counter i counts those moves, and once it exceeds the
	 * original size, foreign-key tables are appended as they come up, which ends the loop even
	 * when references form a cycle. Example: [A(fk), B, C(fk)] gives [B, C, A].
	 */
	private List getSortedTables(ImportModule md){
		List parsedTables = new ArrayList();
		List tables = md.getMappingTables();
		int tablesize = tables.size();
		int i=0;
		while(tables.size() > 0){
			MappingTable table = (MappingTable)tables.get(0);
			if(table.hasFK()){
				i++;
				if(i<=tablesize){
					tables.remove(0);
					tables.add(table);
				}else{
					parsedTables.add(table);
					tables.remove(0);
				}
			}else{
				parsedTables.add(table);
				tables.remove(0);
			}
		}
		return parsedTables;
	}


	/**
	 * search the application database to get the value according the uk
	 * @param tablename
	 * @param field
	 * @param r
	 * @return
	 */
	private String getFieldValueFromUK(String tablename, String field, Row r){
		// Builds "Select field from realTable Where 1=1" plus one "and uk=?" per unique-key field
		// of the named table. Each value comes from the row column mapped to that field; when the
		// row has no value, it comes from a recursive lookup through a foreign key declared on the
		// same field.
		MappingTable fkTable = module.getMappingTable(tablename);
		// "1=1" lets every key condition be appended the same way with " and ". Example: unique
		// key [code] mapped to a column holding "X01" gives "... Where 1=1 and code=?" bound to
		// X01.
		String sql = "Select "+field+" from "+fkTable.getRealTableName()+" Where 1=1 ";
		List<String> params = new ArrayList<String>();
		if(fkTable.hasUK()){
			List uks = fkTable.getUKList();
			for(int i=0; i<uks.size(); i++){
				String tfield = uks.get(i).toString();	//the real col name is unknow, need parse in the following code
				String col = fkTable.getMappingColName(tfield);
				String value = r.getValue(col);
				if(value == null){
					List fks = fkTable.getFKList();
					for(int l=0; l<fks.size(); l++){
						ForeignKey fk = (ForeignKey)fks.get(l);
						if(fk.getField().equals(tfield)){
							value = getFieldValueFromUK(fk.getRefTable(), fk.getRefField(), r);
						}
					} 

				}
				sql = sql + " and "+tfield+"=?";
				params.add(value);
			}
		}
		PreparedStatement st = null;
		ResultSet rs0 = null;
		try {
			String s = null;
			try {
				
				st = conn.prepareStatement(sql);
				for(int p=0; p<params.size(); p++){
					st.setString(p+1, params.get(p));
				}
				logger.info("getFieldValueFromUK: sql="+sql);
				rs0 = st.executeQuery();
				// Only the first result row is read. Without a unique key the query has no
				// condition, and the value comes from whichever row the database returns first.
				// Null means no match or a failed query.
				if(rs0.next()){
					s = rs0.getString(1);
				}
				return s;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return s;
		}finally{			
			SqlHelper.cleanUp(rs0);
			SqlHelper.cleanUp(st);
		}
	}
	
	
	
	/**
	 * Tables are skipped when they have no mappings or are marked ignore. All statement building
	 * sits inside the hasUK branch, so a table without a unique key gets no insert or update.
	 */
	private void process(List sortedTables, Row r) throws SQLException{
		for(int i=0; i<sortedTables.size(); i++){
			MappingTable table = (MappingTable) sortedTables.get(i);
			if((table.getMappingSize() > 0) && (!table.isIgnore())){
				
				boolean newRecord = true;
				String whereClause = "";
				List<String> whereValues = new ArrayList<String>();
				if(table.hasUK()){
					// Asks for the first unique-key field of this same table. A non-null result
					// means a matching record exists, so the row becomes an update whose where
					// clause uses every unique-key value, resolved as in getFieldValueFromUK.
					String ukvalue = getFieldValueFromUK(table.getName(), (String)table.getUKList().get(0), r);
					if(ukvalue != null){
						newRecord = false;
						List uks = table.getUKList();
						for(int myi=0; myi<uks.size(); myi++){
							String tfield = uks.get(myi).toString();	//the real col name is unknow, need parse in the following code
							String col = table.getMappingColName(tfield);
							String value = r.getValue(col);
							if(value == null){
								List fks = table.getFKList();
								for(int l=0; l<fks.size(); l++){
									ForeignKey fk = (ForeignKey)fks.get(l);
									if(fk.getField().equals(tfield)){
										value = getFieldValueFromUK(fk.getRefTable(), fk.getRefField(), r);
									}
								} 

							}
							whereClause = whereClause + " and "+tfield+"=?";
							whereValues.add(value);
						}
					}
					
					
					// The insert field list, the placeholders and the update set clause grow in
					// step, so fieldValues binds by position to whichever statement is chosen.
					StringBuffer sbFields = new StringBuffer();
					StringBuffer sbValues = new StringBuffer();
					StringBuffer sbSetClause = new StringBuffer();
					List<String> fieldValues = new ArrayList<String>();
					//append base fields.
					for(int k=0; k<table.getMappingSize(); k++){
						Mapping mapping = table.getMapping(k);
						String defaultValue = mapping.getDefaultValue();
						String col = mapping.getCol();
						String value;
						
						// A mapping without a source column uses its configured default value
						// instead of a row value.
						if(col == null){
							value = defaultValue;
						}else{
							value = r.getValue(col);
						}
						if(k==0){
							sbFields.append(mapping.getField());
							//1.append value to insert sql
							sbValues.append("?");
							//2.append value to update sql
							sbSetClause.append(mapping.getField())
								.append("=?");
						}else{
							sbFields.append(",").append(mapping.getField());
							//1.append value to insert sql
							sbValues.append(",?");
							//2.append value to update sql
							sbSetClause.append(",").append(mapping.getField())
								.append("=?");
						}
						fieldValues.add(value);
					}
					
					//append FK fields
					boolean isFKMissed = false;
					// Each foreign key adds one more column. Its value is the referenced field,
					// found through the referenced table's unique key using values from this same
					// row.
					if(table.hasFK()){
						List fks = table.getFKList();
						for(int l=0; l<fks.size(); l++){
							ForeignKey fk = (ForeignKey)fks.get(l);
							String fkvalue = getFieldValueFromUK(fk.getRefTable(), fk.getRefField(), r);
							sbFields.append(",").append(fk.getField());
							// A missing reference marks the row as failed and stops this table's
							// statement from running. The message lists the referenced table's
							// unique-key values from the row, for example "Can not find the FK
							// dept_id (D10,North)".
							if(fkvalue == null){
								isFKMissed = true;
								//build the error message.
								StringBuffer errorMsgBuffer = new StringBuffer(200);
								MappingTable fkTable = module.getMappingTable(fk.getRefTable());
								String fkstr = "";
								if(fkTable.hasUK()){
									List uks = fkTable.getUKList();
									for(int fki=0; fki<uks.size(); fki++){
										String tfield = uks.get(fki).toString();	//the real col name is unknow, need parse in the following code
										String col = fkTable.getMappingColName(tfield);
										if(fki==0){
											fkstr = fkstr+ r.getValue(col);
										}else{
											fkstr = fkstr+","+r.getValue(col);
										}
									}
								}
								errorMsgBuffer.append("Can not find the FK ").append(fk.getField()).append(" (").append(fkstr).append(")");
								WrapRow wrow = new WrapRow(r);
								wrow.setStatus("FAILED");
								wrow.setMessage(errorMsgBuffer.toString());
								failedRows.add(wrow);
								
								sbValues.append(",?");
								sbSetClause.append(",").append(fk.getField())
									.append("=?");
								// A null keeps fieldValues aligned with the column list even
								// though the statement will not run.
								fieldValues.add(null);
							}else{
								sbValues.append(",?");
								sbSetClause.append(",").append(fk.getField())
									.append("=?");
								fieldValues.add(fkvalue);
							}
							
							
						}
					}
					/*
					 * Build the execute sql
					 */
					String insertSql = "insert into "+table.getRealTableName()+"("+sbFields.toString()+") values("+sbValues.toString()+")";
					String updateSql = "update "+table.getRealTableName() +" set "+sbSetClause.toString()+" where 1=1 "+whereClause;
					String exeSql = "";
					if(newRecord){
						exeSql = insertSql;
					}else{
						exeSql = updateSql;
					}
					logger.info("sql="+exeSql);
					/*
					 * execute the sql
					 */
					if(!isFKMissed){
						int num = -1;
						WrapRow wrow = new WrapRow(r);
						PreparedStatement ps = null;
						try{
							ps = conn.prepareStatement(exeSql);
							int idx = 1;
							for(int p=0; p<fieldValues.size(); p++){
								ps.setString(idx++, fieldValues.get(p));
							}
							if(!newRecord){
								for(int p=0; p<whereValues.size(); p++){
									ps.setString(idx++, whereValues.get(p));
								}
							}
							num = ps.executeUpdate();
						}catch(SQLException e){
							wrow.setStatus("FAILED");
							wrow.setMessage("ERROR."+e.getMessage());
							failedRows.add(wrow);
						}finally{
							SqlHelper.cleanUp(ps);
						}
						// num stays -1 when executeUpdate threw, a case already recorded above; 0
						// means the update matched no row; any other count marks the row applied.
						// Results are added once per table, so the same row can appear several
						// times in these lists.
						if(num == 0){
							wrow.setStatus("FAILED");
							wrow.setMessage("ERROR.");
							failedRows.add(wrow);
						}else if(num != -1){
							//add to apply list
							wrow.setStatus("APPLIED");
							wrow.setMessage("Successfully.");
							appliedRows.add(wrow);
						}
					}
				}
				
			}
		}
		
	}
	
	/**
	 * Joins at most the first ten entries of errors, one per line, and adds "..." when there are
	 * more than ten.
	 */
	public String getErrorMsg(){
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<errors.size() && i<10; i++){
			buf.append(errors.get(i)).append("\n");
		}
		if(errors.size() > 10){
			buf.append("...");
		}
		return buf.toString();
	}
	
	
	/**
	 * Returns the live list itself, which also holds entries from earlier execute calls.
	 */
	public List<WrapRow> getFailedRows(){
		return failedRows;
	}
	
	/**
	 * Writes at most eleven failed rows, since the limit is i<11, each as the row's text followed
	 * by its message in brackets.
	 */
	public String getFailedRowByString(){
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<failedRows.size() && i<11; i++){
			WrapRow row = failedRows.get(i);
			sb.append(row.toString()).append(" [").append(row.getMessage()).append("]\n");
		}
		return sb.toString();
	}
	
}
