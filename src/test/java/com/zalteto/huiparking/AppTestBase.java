/*
 * Holds what every test shares: a new local API server per test, the app aimed at it, and helpers
 * that sign in, switch users and read the screen through text steps. Setup starts the server
 * before reading its url, and teardown stops the app before the server.
 */
package com.zalteto.huiparking;

import com.zalteto.huiparking.apiservice.ApiService;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the API stand-in on a free port, points the app at it, and drives the app through
 * AppDriver as a user would.
 */
public abstract class AppTestBase {
	protected ApiServer server;
	protected AppDriver d = new AppDriver();

	@Before
	public void startServer() throws Exception {
		server = new ApiServer(0);
		server.start();
		// The url stays set for the whole test; ProfileJobsTest overwrites it to make a request
		// fail.
		ApiService._serviceUrl = server.url();
		// SharedPreUtil binds the application once per process; each test has its own application
		java.lang.reflect.Field ctx = com.zalteto.huiparking.util.SharedPreUtil.class.getDeclaredField("ctx");
		ctx.setAccessible(true);
		// The null receiver works because ctx is static.
		ctx.set(null, AppEx.getContextInstance());
	}

	@After
	public void stopServer() throws Exception {
		d.stop();
		server.stop();
	}

	/** Plays the steps, one a line. */
	protected void steps(String... lines) throws Exception {
		for (String line : lines) d.step(line);
	}

	/** Starts the app and signs in through the menu. */
	protected MainActivity signIn(String user, String password) throws Exception {
		MainActivity main = d.start();
		switchUser(user, password);
		return main;
	}

	/** Signs out through the menu, if signed in, and in again as this user. */
	protected void switchUser(String user, String password) throws Exception {
		// Signing in again needs the current user signed out first.
		if (AppEx.getInstance().IsLogin()) steps("tap 菜单", "tap 退出登录", "back");
		steps("tap 菜单", "tap 登录", "type editUserName " + user, "type editPassword " + password, "tap btnLogin");
	}

	protected String screen() {
		return d.screenText();
	}
}
