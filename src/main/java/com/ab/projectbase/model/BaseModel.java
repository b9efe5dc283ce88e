/*
 * Gives every model a setPK that takes the primary key from SqlHelper.getSequence only while
 * getPKValue is 0, so repeated calls keep the first key; on SQLException the key stays 0.
 */
package com.ab.projectbase.model;

import com.ab.sql.dao.BaseBean;
import com.ab.util.SqlHelper;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public abstract class BaseModel extends BaseBean
{
	private static Logger logger = Logger.getLogger(BaseModel.class);
	public void setPK(Connection conn){
		if(this.getPKValue()==0)try
		{
			this.setPKValue(SqlHelper.getSequence(this,conn));
		}
		catch (SQLException e)
		{
			logger.error("SQLException  from BaseBean.",e);
			e.printStackTrace();
		}
	}
}
