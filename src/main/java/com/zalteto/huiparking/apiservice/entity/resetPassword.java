/*
 * Two public string fields and no methods; both stay null until a caller sets them.
 */
package com.zalteto.huiparking.apiservice.entity;

/**
 * Password reset request: the user's mobile and, in checkCode, the e-mail the new password goes to.
 */
public class resetPassword {
    public String userName;
    public String checkCode;
}
