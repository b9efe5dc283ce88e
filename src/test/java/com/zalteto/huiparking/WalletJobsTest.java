/*
 * Checks the wallet, online top-up, points, messages, feedback and about screens for seeded users.
 * Wallet and points figures follow the period filter: an item older than the chosen period is left
 * out of the list and the totals, while the balance still shows it. The top-up test depends on
 * PayChannel: a top-up counts only after markNextPaid.
 */
package com.zalteto.huiparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import paychannel.PayChannel;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppTestBase {
	@Test
	public void walletShowsBalanceAndItemsOfThePeriod() throws Exception {
		signIn("13800000002", "123456");
		steps("tap 菜单", "tap 我的钱包");
		assertEquals("MyWalletFragment", d.topFragment());
		assertTrue(screen().contains("余额\n100\n收入\n0\n支出\n0"));
		// The seeded top-up is dated 30 days back, outside the default period, so income stays 0
		// while the balance is 100.
		assertFalse("a top-up of 30 days ago is not in the last week", screen().contains("+100"));
		((Spinner) d.find("mySpinner", false)).setSelection(4);
		d.settle(1000);
		assertTrue(screen().contains("收入\n100"));
		// The same 30 days computed as the test expects the item's date, for example 30 × 86400000
		// ms before now, shown as yyyy-MM-dd.
		String monthAgo = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 30 * 86400000L));
		assertTrue(screen().contains("充值\n" + monthAgo + "\n+100"));
	}

	@Test
	public void topUpStaysUnpaidUnlessTheChannelPays() throws Exception {
		signIn("13800000001", "123456");
		steps("tap 菜单", "tap 在线充值");
		assertTrue(screen().contains("余额\n100.0"));
		steps("tap 支付宝充值", "tap 充值");
		assertEquals("请输入充值金额", d.newToast());
		steps("type editAmount 50", "tap 充值");
		// Without markNextPaid the channel does not pay, so the balance checked below stays 100.0.
		assertEquals("充值未完成", d.newToast());
		steps("back", "back", "tap 菜单", "tap 在线充值");
		assertTrue(screen().contains("余额\n100.0"));
		PayChannel.markNextPaid();
		steps("tap 微信充值", "type editAmount 50", "tap 充值");
		assertEquals("充值成功", d.newToast());
		steps("back", "back", "tap 菜单", "tap 在线充值");
		// After markNextPaid the next top-up of 50 is paid: 100.0 + 50 = 150.0.
		assertTrue(screen().contains("余额\n150.0"));
	}

	@Test
	public void pointsMessagesFeedbackAndAbout() throws Exception {
		signIn("13800000001", "123456");
		steps("tap 菜单", "tap 我的积分");
		// A new user's only points item is the 10-point 注册奖励, so balance and income are both 10.
		assertTrue(screen().contains("余额\n10\n收入\n10\n支出\n0") && screen().contains("注册奖励"));
		steps("back", "tap 菜单", "tap 我的消息", "tap 欢迎使用惠停车！");
		assertEquals("MyMessageDetailsFragment", d.topFragment());
		assertTrue(screen().contains("欢迎使用惠停车！"));
		steps("tap btnBack");
		assertEquals("MyMessageFragment", d.topFragment());
		steps("back", "tap 菜单", "tap 意见反馈", "tap 提交");
		assertEquals("请输入反馈内容", d.newToast());
		steps("type editFeedbackInfo 希望增加更多停车场", "tap 提交");
		assertEquals("反馈成功！", d.newToast());
		assertTrue(!"FeedbackFragment".equals(d.topFragment()));
		steps("tap 菜单", "tap 关于我们");
		assertTrue(screen().contains("惠停车：1.0"));
		steps("tap 功能介绍");
		assertEquals("AboutUsFeaturesFragment", d.topFragment());
		steps("back", "tap 分享", "choose 邮件");
		assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.startsWith("share to EMAIL: 惠停车分享"));
	}
}
