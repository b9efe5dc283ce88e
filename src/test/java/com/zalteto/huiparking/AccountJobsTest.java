/*
 * Plays account flows on the app under Robolectric through steps such as tap and type. It checks
 * toasts, the top fragment, the login state in AppEx and the texts on screen. It covers
 * registering with a check code, the registration refusals, signing in and out, resetting a
 * forgotten password to the matching e-mail, and the relay reminder dialog. Check codes, reset
 * passwords and reminders come from server, and 13800000001 is an account it already knows with
 * password 123456.
 */
package com.zalteto.huiparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBase {
	/**
	 * Fills the phone, check code and both password fields and taps confirm; each call overwrites
	 * whatever the previous call typed.
	 */
	private void register(String phone, String code, String password, String repeat) throws Exception {
		steps("type editPhone " + phone, "type editCheckCode " + code, "type editPassword " + password,
				"type editConfirmPassword " + repeat, "tap btnRConfirm");
	}

	@Test
	public void registerWithCheckCodeSignsInAndOpensProfile() throws Exception {
		d.start();
		steps("tap 菜单", "tap 注册", "type editPhone 13912345678", "tap 获取验证码");
		assertEquals("验证码已发送！", d.newToast());
		register("13912345678", server.checkCode("13912345678"), "secret1", "secret1");
		assertTrue(AppEx.getInstance().IsLogin());
		assertEquals("PersonalInformationFragment", d.topFragment());
		steps("tap 菜单");
		assertTrue(screen().contains("13912345678\n10\n"));
	}

	@Test
	public void registrationRefusals() throws Exception {
		d.start();
		steps("tap 菜单", "tap 注册", "type editPhone 1391234", "tap 获取验证码");
		assertEquals("手机号码格式不正确", d.newToast());
		register("13912345678", "", "secret1", "secret1");
		assertEquals("请输入您的验证码", d.newToast());
		register("13912345678", "123456", "secret1", "secret2");
		assertEquals("两次密码不一致", d.newToast());
		steps("type editPhone 13912345678", "tap 获取验证码");
		String code = server.checkCode("13912345678");
		// Picks a code that differs from the one just sent, so the refusal is for a wrong code and
		// never a lucky match.
		register("13912345678", code.equals("000000") ? "111111" : "000000", "secret1", "secret1");
		assertEquals("验证码错误", d.newToast());
		// This number is expected to be refused as already registered, even though the code typed
		// is arbitrary.
		register("13800000001", "123456", "secret1", "secret1");
		assertEquals("该手机号已注册", d.newToast());
		assertFalse(AppEx.getInstance().IsLogin());
	}

	@Test
	public void signInShowsUserInMenuAndWrongPasswordIsRefused() throws Exception {
		signIn("13800000001", "wrong");
		assertEquals("用户名或密码错误", d.newToast());
		assertFalse(AppEx.getInstance().IsLogin());
		// Only the password is retyped; the test expects the user name typed earlier to stay in
		// its field.
		steps("type editPassword 123456", "tap btnLogin");
		assertTrue(AppEx.getInstance().IsLogin());
		assertEquals("MyMapFragment", d.topFragment());
		steps("tap 菜单");
		assertTrue(screen().contains("老王\n10\n"));
	}

	@Test
	public void signOutShowsSignedOutPanelAndScreensAskToSignIn() throws Exception {
		signIn("13800000001", "123456");
		steps("tap 菜单", "tap 退出登录");
		assertFalse(AppEx.getInstance().IsLogin());
		assertTrue(d.current().findViewById(R.id.Login).isShown());
		assertFalse(d.current().findViewById(R.id.linHasLogin).isShown());
		steps("tap 个人资料");
		assertEquals("LoginFragment", d.topFragment());
	}

	@Test
	public void forgottenPasswordIsResetToTheMatchingEmail() throws Exception {
		d.start();
		steps("tap 菜单", "tap 登录", "tap 忘记密码", "type editRPPhone 13800000001", "type editRPEmail other@mail.example",
				"tap btnResetPassword");
		assertEquals("手机号与邮箱不匹配", d.newToast());
		steps("type editRPEmail wang@mail.example", "tap btnResetPassword");
		assertEquals("新密码已发送至您的邮箱，请用新密码登录！", d.newToast());
		assertEquals("LoginFragment", d.topFragment());
		steps("type editUserName 13800000001", "type editPassword " + server.password("13800000001"), "tap btnLogin");
		assertTrue(AppEx.getInstance().IsLogin());
	}

	@Test
	public void relayReminderShowsOnceWhileSignedIn() throws Exception {
		signIn("13800000001", "123456");
		server.remind("13800000001", "您发布的停车接龙已被抢单");
		d.waitFor(() -> d.dialog() != null);
		assertTrue(d.screenText().contains("友情提醒\n您发布的停车接龙已被抢单"));
		steps("choose 确定");
		assertNull(d.dialog());
		// Over eleven seconds of app time after confirming, the reminder is expected not to come
		// back, so each reminder shows once.
		d.settle(11000);
		assertNull(d.dialog());
		server.remind("13800000001", "第二条提醒");
		d.waitFor(() -> d.dialog() != null);
		// Back dismisses the second reminder's dialog, and the third reminder must still show
		// afterwards.
		steps("back");
		server.remind("13800000001", "第三条提醒");
		d.waitFor(() -> d.dialog() != null && d.screenText().contains("第三条提醒"));
		steps("choose 确定");
		// The app is stopped when the fourth reminder is posted and started again after a real 11
		// s wait, so that reminder is expected on the fresh start.
		d.stop();
		server.remind("13800000001", "第四条提醒");
		Thread.sleep(11000);
		d.start();
		d.waitFor(() -> d.dialog() != null && d.screenText().contains("第四条提醒"));
	}

	@Test
	public void headerButtonOpensLoginActivity() throws Exception {
		d.start();
		steps("tap id_iv_right");
		assertEquals("loginActivity", d.current().getClass().getSimpleName());
	}
}
