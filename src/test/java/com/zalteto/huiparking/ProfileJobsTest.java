/*
 * Tests the personal information page and its editors as the signed-in test user: field edits and
 * their validation, errors from a refusing or unreachable server, the plate list, password change,
 * avatar upload and parking-space applications. openProfile signs in and opens the page. user()
 * returns the user the app currently holds, so checks cover both what is shown and what was
 * stored.
 */
package com.zalteto.huiparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.zalteto.huiparking.apiservice.ApiService;
import com.zalteto.huiparking.apiservice.CustomerModel;
import com.zalteto.huiparking.util.SharedPreUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest extends AppTestBase {
	private void openProfile() throws Exception {
		signIn("13800000001", "123456");
		steps("tap 菜单", "tap 个人资料");
		assertEquals("PersonalInformationFragment", d.topFragment());
	}

	private CustomerModel user() {
		return AppEx.getInstance().CurrentUser();
	}

	@Test
	public void profileShowsTheUserAndTheEditorsStoreChanges() throws Exception {
		openProfile();
		// Profile rows read label then value, one a line.
		assertTrue(screen().contains("昵称\n老王\n邮箱\nwang@mail.example"));
		assertTrue(screen().contains("车牌\n京A12345"));
		steps("tap btnUpdateNickName", "type editNickName 小王", "tap 保存");
		assertTrue(screen().contains("昵称\n小王"));
		// Each refused address leaves the editor open behind a dialog, closed by choosing 确定
		// before the next try.
		steps("tap btnUpdateEmail", "type editEmail wang-at-mail", "tap 保存");
		assertTrue(screen().contains("您输入的邮件格式不正确！"));
		steps("choose 确定", "type editEmail 邮箱 xiao@mail.example", "tap 保存");
		assertTrue("an address inside other text is refused", screen().contains("您输入的邮件格式不正确！"));
		steps("choose 确定", "type editEmail xiao@mail.example", "tap 保存");
		assertTrue(screen().contains("邮箱\nxiao@mail.example"));
		steps("tap btnUpdateName", "type editRealName 王小明", "tap 保存");
		assertTrue(screen().contains("姓名\n王小明"));
		steps("tap btnSex", "tap 男");
		assertEquals(1, user().Sex);
		steps("tap btnUpdateBrand", "tap 丰田");
		assertEquals("丰田", user().Brand);
		assertTrue(screen().contains("品牌\n丰田"));
	}

	@Test
	public void editorErrorIsShownOnce() throws Exception {
		// There is no sign-in here; a user the server does not know is saved under app_my and
		// userinfo, and the profile page edits that user.
		d.start();
		CustomerModel gone = new CustomerModel();
		gone.UserName = "13700000000";
		gone.Balance = 0.0;
		new SharedPreUtil<CustomerModel>("app_my", "userinfo").saveObject(gone);
		steps("tap 菜单", "tap 个人资料", "tap btnUpdateEmail", "type editEmail a@mail.example");
		// Only toasts shown after this count are compared, so a message shown twice for one save
		// fails.
		int before = ShadowToast.shownToastCount();
		steps("tap 保存");
		assertEquals(1, ShadowToast.shownToastCount() - before);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		steps("tap goback", "tap btnUpdateBrand");
		before = ShadowToast.shownToastCount();
		steps("tap 丰田");
		assertEquals(1, ShadowToast.shownToastCount() - before);
		steps("tap goback", "tap btnSex", "tap 男", "tap 女");
		ListView rows = (ListView) d.find("saxList", false);
		int checked = 0;
		for (int i = 0; i < rows.getChildCount(); i++)
			if (rows.getChildAt(i).findViewById(R.id.imageChecked).getVisibility() == View.VISIBLE) checked++;
		// Tapping one option and then the other must leave exactly one row with its check image
		// visible.
		assertEquals("one row is checked", 1, checked);
		// With the url aimed where nothing answers, the next change fails and the failure must
		// reach a toast.
		ApiService._serviceUrl = "http://127.0.0.1:1/HTCAPI/ServiceRequest";
		steps("tap 男");
		assertEquals("a failed request is shown", "修改失败", d.newToast());
	}

	@Test
	public void editorLeftBeforeItsReplyArrives() throws Exception {
		openProfile();
		steps("tap btnUpdateNickName", "type editNickName 小王");
		// Back is tapped right after save, so the editor is left before its reply arrives; the
		// profile page must still end on top.
		d.tap("保存");
		d.tap("goback");
		d.settle(1000);
		assertEquals("PersonalInformationFragment", d.topFragment());
	}

	@Test
	public void platesAreAddedEditedAndDeletedWhole() throws Exception {
		openProfile();
		steps("tap btnUpdateLicensePlateNumber", "tap 添加", "type editPlateNo 京A1234", "tap 保存");
		// Plates are kept as one comma-joined PlateNo string, and adding appends after a comma.
		assertEquals("京A12345,京A1234", user().PlateNo);
		steps("tap btnUpdateLicensePlateNumber", "tap 京A1234", "tap 删除");
		assertEquals("京A12345", user().PlateNo);
		// Editing replaces the tapped plate whole; a plate in the wrong form is refused in a toast
		// naming it, and the stored list stays.
		steps("tap btnUpdateLicensePlateNumber", "tap 京A12345", "type editPlateNo 沪B12345", "tap 保存");
		assertEquals("沪B12345", user().PlateNo);
		steps("tap btnUpdateLicensePlateNumber", "tap 添加", "type editPlateNo 12345", "tap 保存");
		assertEquals("车牌格式不正确：12345", d.newToast());
		assertEquals("沪B12345", user().PlateNo);
	}

	@Test
	public void passwordChangeAndItsRefusals() throws Exception {
		openProfile();
		steps("tap 修改密码", "tap btnUpdatePassword");
		assertTrue(screen().contains("请输入旧密码！"));
		d.dialog().dismiss();
		// Each refusal is reached by fixing the one before: a missing old password, a new one
		// under six characters, a mismatched confirmation, then a wrong old password.
		steps("type editOldPassword 123456", "type editNewPassword 12345", "type editConfirmPassword 12345", "tap btnUpdatePassword");
		assertTrue(screen().contains("新密码长度不能小于6位！"));
		d.dialog().dismiss();
		steps("type editNewPassword 654321", "type editConfirmPassword 654320", "tap btnUpdatePassword");
		assertTrue(screen().contains("确认密码输入不正确！"));
		d.dialog().dismiss();
		steps("type editOldPassword 111111", "type editConfirmPassword 654321", "tap btnUpdatePassword");
		assertTrue(screen().contains("原密码错误"));
		d.dialog().dismiss();
		steps("type editOldPassword 123456", "tap btnUpdatePassword");
		assertTrue(screen().contains("密码修改成功！"));
		d.dialog().dismiss();
		// The old password now fails through the usual sign-in steps, and typing the new one
		// succeeds.
		switchUser("13800000001", "123456");
		assertEquals("用户名或密码错误", d.newToast());
		steps("type editPassword 654321", "tap btnLogin");
		assertTrue(AppEx.getInstance().IsLogin());
	}

	@Test
	public void avatarFromAlbumIsUploadedAndOtherResultsAreNot() throws Exception {
		File image = File.createTempFile("avatar", ".png");
		Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF3366CC);
		FileOutputStream out = new FileOutputStream(image);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		openProfile();
		steps("tap imgLogo", "choose 本地相册", "gallery " + image.getAbsolutePath());
		assertEquals("头像上传成功！", d.newToast());
		PersonalInformationFragment profile = (PersonalInformationFragment) d.current().getFragmentManager()
				.findFragmentByTag(PersonalInformationFragment.TAG);
		// Results with nothing behind them must each upload nothing: an empty intent, a missing
		// album file and a deleted camera file.
		profile.onActivityResult(12, android.app.Activity.RESULT_OK, new android.content.Intent());
		d.settle(1000);
		assertEquals("a result that is no avatar uploads nothing", null, d.newToast());
		steps("tap imgLogo", "choose 本地相册", "gallery " + new File(image.getParent(), "missing.png"));
		assertEquals("an album image that cannot be read uploads nothing", null, d.newToast());
		new File(Environment.getExternalStorageDirectory(), "image.jpg").delete();
		profile.onActivityResult(37, android.app.Activity.RESULT_OK, new android.content.Intent());
		d.settle(1000);
		assertEquals("a camera that wrote no photo uploads nothing", null, d.newToast());
		steps("tap goback", "tap 菜单", "tap 个人资料");
		// The stored avatar address lies under the server's images path, derived by replacing the
		// service path in its url.
		assertTrue(user().Logo.startsWith(server.url().replace("/HTCAPI/ServiceRequest", "/images/")));
	}

	@Test
	public void parkingSpaceApplicationIsApprovedThenPublishable() throws Exception {
		openProfile();
		steps("tap 申请车位", "tap btnRegisteredVerify");
		assertEquals("PersonalUpdatePackingFragment", d.topFragment());
		steps("type editParkingLotName 阳光小区", "type editAddr 东城区阳光路1号", "type editName 王先生", "type editPhone 13800000001",
				"type editPropertyContactPhone 01088888888", "type editLevel1 3号楼", "type editLevel2 B1", "type editLevel3 B1-018",
				"tap btnRegisteredVerify");
		assertEquals("PersonalInformationFragment", d.topFragment());
		// A new application is listed by lot name with its pending state, and a second one is
		// listed beside it.
		assertTrue(screen().contains("阳光小区\n审核中"));
		steps("tap 申请车位", "type editParkingLotName 月光小区", "type editAddr 东城区月光路2号", "type editName 王先生",
				"type editPhone 13800000001", "type editPropertyContactPhone 01088888888", "type editLevel1 5号楼", "type editLevel2 B2",
				"type editLevel3 B2-006", "tap btnRegisteredVerify");
		assertTrue("both applications can be seen", screen().contains("阳光小区\n审核中") && screen().contains("月光小区\n审核中"));
		// Approving the first application through server.command makes it publishable once the
		// profile is reopened, and tapping it opens FaBuParkingActivity.
		int id = user().getParkingApplication().get(0).ParkingApplicationId;
		server.command("approve " + id);
		steps("tap goback", "tap 菜单", "tap 个人资料");
		assertTrue(screen().contains("阳光小区\n可发布"));
		steps("tap 阳光小区");
		assertEquals("FaBuParkingActivity", d.current().getClass().getSimpleName());
	}
}
