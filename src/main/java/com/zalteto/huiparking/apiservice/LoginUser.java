/*
 * Login payload of user name, password and type, carried in Body.loginUser.
 */
package com.zalteto.huiparking.apiservice;

import java.io.Serializable;

public class LoginUser    implements Serializable {
	public String userName;
	public String password ;
	public String type  ;
	
}
