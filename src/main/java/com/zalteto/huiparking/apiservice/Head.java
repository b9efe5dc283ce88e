/*
 * Request header. The constructor stores the business type code in b, takes c and v from APIType,
 * sets rid to an empty string and stamps t with the build time through Util.dateFormat.
 */
package com.zalteto.huiparking.apiservice;

import com.zalteto.huiparking.config.APIType;
import com.zalteto.huiparking.util.Util;

import java.io.Serializable;
import java.util.Date;

public class Head  implements Serializable {

	/**
	 * id, msgid and un stay null or 0 unless they are set after construction.
	 */
	public  String id ;
	public  int msgid ;
	public String un ;
	public  int b ; //业务类型
	public  String c ;
	public  String rid ;
	public String v  ;
	public String t ;
	

	public  Head(int typeId ){
	 	b = typeId ;
		c = APIType.MARKET_ID ;
		rid = "" ;
		v = APIType.versionId;
		t =  Util.dateFormat.format(new Date()) ;
	}
	

}
