/*
 * Carries a user id with an old and a new password.
 */
package com.zalteto.huiparking.apiservice.entity;

public class ModifyPassword {
    public int uid;
    public String oldPassword;
    public String newPassword;
}
