/*
 * Public fields holding a user name, password and check code, with no behavior.
 */
package com.zalteto.huiparking.apiservice.entity;

public class regUser {
    public String userName;
    public String password;
    public String checkCode;
}
