package com.ab.util;

import javax.servlet.http.HttpServletRequest;

public class RequestHelper {
	public static String LOGIN_FLAG = "com.ab.session.logined";
	public static String ADMIN_LOGIN_FLAG = "com.ab.session.admin.logined";

	/**
	 * Check if the user has login
	 * @param req the http request
	 * @return true if the session has user oject, false of another case.
	 */
	public static boolean hasLogin(HttpServletRequest req) {
		// getSession() creates a session if none exists, so even this check leaves a session
		// behind.
		Object obj = req.getSession().getAttribute(LOGIN_FLAG);
		return obj != null;
	}

	/**
	 * Check if the administrator has login
	 * @param req the http request
	 * @return true if the session has administrator oject, false of another
	 *         case.
	 */
	public static boolean hasLoginAsAdmin(HttpServletRequest req) {
		// Nothing in this class sets the admin flag. It is independent of LOGIN_FLAG.
		Object obj = req.getSession().getAttribute(ADMIN_LOGIN_FLAG);
		return obj != null;
	}

	/**
	 * Mark that the user has login.
	 * @param user the user object.
	 * @param req the http request.
	 */
	public static void login(Object user, HttpServletRequest req) {
		// The user object itself serves as the flag. Under the servlet API, setting a null value
		// removes the attribute, which leaves the user logged out.
		req.getSession().setAttribute(LOGIN_FLAG, user);
	}

	/**
	 * Get the user.
	 * @param req the http request.
	 * @return the user from the session or null.
	 */
	public static Object getLoginUser(HttpServletRequest req) {
		Object user = req.getSession().getAttribute(LOGIN_FLAG);
		return user;
	}
}
