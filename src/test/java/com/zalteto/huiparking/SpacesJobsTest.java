/*
 * Drives the app through the residential-space and relay (停车接龙) jobs end to end under Robolectric,
 * with two signed-in users playing owner and renter against the in-memory API server. Each test
 * goes only through the UI helpers steps, signIn and switchUser, apart from server.command, which
 * types what an operator or attendant would type on the server console, and it checks the screen
 * and activity between steps. The two residential tests share publishResidentialSpace, which
 * leaves an open publication at 7.5 元/天 for them to book, pay or cancel.
 */
package com.zalteto.huiparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SpacesJobsTest extends AppTestBase {
	/**
	 * Simple class name of the foreground activity, compared with expected screen names after
	 * navigation steps.
	 */
	private String activity() {
		return d.current().getClass().getSimpleName();
	}

	/**
	 * Signs in as user 13800000001, has a space application approved and publishes it, ending on
	 * MyFaBuActivity with the publication in progress.
	 */
	private void publishResidentialSpace() throws Exception {
		signIn("13800000001", "123456");
		steps("tap 菜单", "tap 我的发布", "tap 发布车位");
		// Publishing before any approved application only gives this toast and does not open
		// FaBuParkingActivity.
		assertEquals("去添加车位", d.newToast());
		steps("back", "back");
		steps("tap 菜单", "tap 个人资料", "tap 申请车位", "type editParkingLotName 阳光小区", "type editAddr 东城区阳光路1号",
				"type editName 王先生", "type editPhone 13800000001", "type editPropertyContactPhone 01088888888",
				"type editLevel1 3号楼", "type editLevel2 B1", "type editLevel3 B1-018", "tap btnRegisteredVerify");
		// The application id comes from the signed-in user's first application, so this must
		// follow the submit above; the approve command gives the application status 2 and a lot
		// id, which publishing requires.
		server.command("approve " + AppEx.getInstance().CurrentUser().getParkingApplication().get(0).ParkingApplicationId);
		steps("tap goback", "tap 菜单", "tap 个人资料", "tap goback");
		steps("tap 菜单", "tap 我的发布", "tap 发布车位");
		assertEquals("FaBuParkingActivity", activity());
		assertTrue(screen().contains("阳光小区-B1-018"));
		// A lone dot is not a price and must be refused before any request.
		steps("type ed_price .", "tap 发布");
		assertTrue(screen().contains("请输入价格！"));
		steps("choose OK", "type ed_price 7.5", "tap 发布");
		assertTrue(screen().contains("车位发布成功！"));
		steps("choose OK");
		assertEquals("MyFaBuActivity", activity());
		assertTrue(screen(), screen().contains("发布价格：7.5元/天\n状态：进行中"));
	}

	@Test
	public void residentialSpaceIsPublishedBookedAndPaid() throws Exception {
		publishResidentialSpace();
		steps("back");
		switchUser("13800000002", "123456");
		steps("tap 菜单", "tap 小区停车");
		assertEquals("VillageParkingActivity", activity());
		steps("tap 阳光小区");
		assertEquals("VillageInfoActivity", activity());
		steps("tap 支付");
		assertTrue(screen().contains("需支付金额：\n7.5"));
		steps("tap 确定支付", "choose 确定");
		// Either the success text or the line_success view counts as a booked space.
		assertTrue(screen(), screen().contains("预约成功") || d.find("line_success", false).isShown());
		steps("back", "tap 我的预约");
		steps("tap 阳光小区");
		assertEquals("VillageInfoActivity", activity());
		steps("tap 我要付款");
		assertEquals("VillagePayActivity", activity());
		assertEquals("7.5", ((android.widget.TextView) d.find("ed_num", false)).getText().toString());
		// A lone dot as amount must be refused with the prompt before a cash order is created.
		steps("type ed_num .", "tap 现金支付");
		assertTrue(screen().contains("请输入金额"));
		steps("choose 确定", "type ed_num 7.5", "tap 现金支付", "choose 确定");
		d.waitFor(() -> screen().contains("正在等待确认"));
		int asked = ShadowLog.getLogsForTag("request").size();
		d.settle(3000);
		// A poll faster than the 6-second ticks would add requests in these 3000 ms; once a
		// second, for example, adds about 3 and fails the bound of 2.
		assertTrue("a pending order is asked again only on the 6-second ticks", ShadowLog.getLogsForTag("request").size() - asked <= 2);
		// The pay screen keeps the cash order's id in a private field, read by reflection so the
		// attendant's confirm can name it.
		java.lang.reflect.Field id = d.current().getClass().getDeclaredField("id");
		id.setAccessible(true);
		int order = id.getInt(d.current());
		server.command("confirm " + order);
		d.waitFor(() -> screen().contains("恭喜您，订单支付成功！"));
	}

	@Test
	public void publicationIsCancelledWhileOpen() throws Exception {
		publishResidentialSpace();
		steps("tap 阳光小区");
		assertEquals("MyFaBuInfoActivity", activity());
		steps("tap 取消", "choose 确定");
		// Either wording counts; the server answers a cancel with 已取消.
		assertTrue(screen(), screen().contains("取消成功") || screen().contains("已取消"));
	}

	@Test
	public void relayIsPublishedGrabbedRemindedAndHandedOver() throws Exception {
		signIn("13800000001", "123456");
		steps("tap 菜单", "tap 我的发布", "tap 停车接龙", "tap 发布接龙");
		assertEquals("FaBuJieLongActivity", activity());
		steps("tap 发布");
		// Each tap on 发布 below hits the next empty field's check in order: address, plate, price,
		// leave time.
		assertTrue(screen().contains("请输入您所在的路名以及可参照的门牌号！"));
		steps("choose OK", "type ed_address 东城区南河沿大街", "tap 发布");
		assertTrue(screen().contains("请添加车牌号"));
		steps("choose OK", "tap ed_num", "choose 京A12345", "tap 发布");
		assertTrue(screen().contains("价格是大于零！"));
		steps("choose OK", "tap ed_price", "choose 10", "tap 发布");
		assertTrue(screen().contains("请输入离开时间！"));
		steps("choose OK", "tap ed_time_out", "choose OK", "tap 发布");
		assertTrue(screen().contains("车位发布成功！"));
		steps("choose OK", "back");

		switchUser("13800000002", "123456");
		steps("tap 菜单", "tap 停车接龙");
		assertEquals("MyFreecellActivity", activity());
		steps("tap 东城区南河沿大街", "tap 预约", "choose 京B54321");
		steps("tap 我要付款");
		assertEquals("FreeCellPayActivity", activity());
		steps("type ed_num .", "tap 余额支付", "choose 确定");
		assertTrue(screen(), screen().contains("支付成功"));
		steps("tap 返回");
		assertEquals("MyFreecellActivity", activity());
		steps("back");

		switchUser("13800000001", "123456");
		// The owner learns of the grab only when the app next polls for relay alerts, so the test
		// waits for the reminder dialog rather than checking at once.
		d.waitFor(() -> d.dialog() != null && screen().contains("友情提醒"));
		assertTrue(screen().contains("已被 13800000002 抢单，车牌 京B54321"));
		steps("choose 确定");

		switchUser("13800000002", "123456");
		// The renter's confirm completes the handover and pays the owner, after which the owner's
		// record reads 已完成.
		steps("tap 菜单", "tap 停车接龙", "tap 我的预约", "tap 东城区南河沿大街", "tap 确认");
		assertTrue(screen(), screen().contains("确认成功"));
		steps("choose OK", "back");
		switchUser("13800000001", "123456");
		steps("tap 菜单", "tap 我的发布", "tap 停车接龙", "tap 东城区南河沿大街");
		assertEquals("ParkInfoActivity", activity());
		assertTrue(screen(), screen().contains("已完成"));
	}
}
