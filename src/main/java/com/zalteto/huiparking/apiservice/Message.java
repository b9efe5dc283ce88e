/*
 * Request envelope. The constructor builds a Head from the business type code and an empty Body,
 * and leaves resp null to hold a reply.
 */
package com.zalteto.huiparking.apiservice;

import java.io.Serializable;

public class Message  implements  Serializable {
	public Response resp;
	public Head h ;
	public Body b ;

	public Message(int typeId) {
		h= new Head(typeId);
		b = new Body();
	}

	public String PostRequest(String content  ,String url,String key){
		return "";
	}
	
	public String GetEncryptString(String content,String key){
		return "";
	}
}
