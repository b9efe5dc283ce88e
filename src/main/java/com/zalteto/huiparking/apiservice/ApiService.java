/*
 * Holds process-wide static service settings: an endpoint string, plus client number and key
 * fields that have no initial values.
 */
package com.zalteto.huiparking.apiservice;

public class ApiService {
	private static ApiService _instance= null;	
	private static String _clientNo ;
	private static String _key ;
	public static String _serviceUrl = "https://203.0.113.10:9001/HTCAPI/ServiceRequest" ;
}
