/*
 * Tests the main map screen against the local server: markers and cards kept in step, the spoken
 * recommendation, reloading lots as the map moves, routes and navigation, place search with its
 * history, lot details, comments and offline maps. startMap opens the screen and holds the test
 * until the map has children. mapFragment finds the map fragment by tag so its fields can be read.
 * Speech is checked through the log lines kept under the SpeechSynthesizer tag.
 */
package com.zalteto.huiparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest extends AppTestBase {
	private MainActivity main;
	private MapView map;

	private void startMap() throws Exception {
		main = d.start();
		map = main.findViewById(R.id.bmapView);
		d.waitFor(() -> map.getChildCount() > 0);
	}

	private MyMapFragment mapFragment() {
		return (MyMapFragment) main.getFragmentManager().findFragmentByTag(MyMapFragment.TAG);
	}

	/**
	 * Joins all logged utterances so far, one a line, so a check can search everything that was
	 * said.
	 */
	private String spoken() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("SpeechSynthesizer")) sb.append(i.msg).append('\n');
		return sb.toString();
	}

	@After
	public void resetLocation() {
		// The location override from one test must not reach later ones, which expect lots around
		// the usual start.
		System.clearProperty("huiparking.location");
	}

	@Test
	public void mapShowsLotsAsMarkersAndCardsThatFollowEachOther() throws Exception {
		startMap();
		d.waitFor(() -> spoken().contains("为您推荐"));
		assertTrue(spoken().contains("为您推荐,,天安门东停车场,,,价格,,,¥10.00元每小时,,,车位,,,空闲"));
		ViewPager cards = main.findViewById(R.id.vpGInfo);
		assertEquals(4, cards.getAdapter().getCount());
		steps("tap marker 2");
		assertEquals(1, cards.getCurrentItem());
		TextView left = (TextView) d.find("lblLeft", false);
		assertEquals("紧张", left.getText().toString());
		// The colour is read from resources, so the check does not depend on the value of
		// g_shorty.
		assertEquals(main.getResources().getColor(R.color.g_shorty), left.getCurrentTextColor());
		cards.setCurrentItem(0);
		d.settle(1000);
		assertEquals("空闲", ((TextView) d.find("lblLeft", false)).getText().toString());

		// Centring on another point reloads the lots; only one lot comes back there, so the pager
		// shrinks to one card.
		map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.9140, 116.4109)));
		d.waitFor(() -> cards.getAdapter().getCount() == 1);
		assertTrue(screen().contains("王府井百货停车场"));
		mapFragment().m_btnLocationSelf.performClick();
		d.waitFor(() -> cards.getAdapter().getCount() == 4);
		// Locating self recentres exactly on the first fix and brings back the four lots around
		// it.
		assertEquals(39.9087, map.getMap().getMapStatus().target.latitude, 1e-9);

		steps("tap btnTraffic");
		assertTrue(map.getMap().isTrafficEnabled());
		steps("tap btnTraffic");
		assertFalse(map.getMap().isTrafficEnabled());
		boolean follow = mapFragment().m_bScreenFollow;
		steps("tap 设置", "tap btnIsScrnFllow", "tap 确定");
		assertEquals(!follow, mapFragment().m_bScreenFollow);
		// Cancelling leaves the flag as the earlier confirm set it, although the switch was tapped
		// again.
		steps("tap 设置", "tap btnIsScrnFllow", "tap 取消");
		assertEquals(!follow, mapFragment().m_bScreenFollow);
	}

	@Test
	public void noLotNearFirstFixIsSpoken() throws Exception {
		// A first fix with no lots nearby is both spoken and toasted, and the card pager stays
		// hidden.
		System.setProperty("huiparking.location", "31.2304,121.4737");
		main = d.start();
		d.waitFor(() -> spoken().contains("周边暂无停车场信息"));
		assertEquals("周边暂无停车场信息", d.newToast());
		assertFalse(main.findViewById(R.id.vpGInfo).isShown());
	}

	@Test
	public void routeAndNavigationAimAtTheCardsLot() throws Exception {
		startMap();
		steps("tap 路线");
		assertEquals("RoutePlanFragment", d.topFragment());
		assertTrue(screen(), screen().contains("向北行驶56米"));
		steps("tap btnNavi");
		assertEquals("NaviActivity", d.current().getClass().getSimpleName());
		assertTrue(screen().contains("导航中，起点：39.90870, 116.39750"));
		steps("back");
		steps("tap 导航");
		assertEquals("NaviActivity", d.current().getClass().getSimpleName());
	}

	@Test
	public void placeSearchMovesMapAndKeepsRecentPicks() throws Exception {
		startMap();
		steps("tap tbSearch", "type tbSearch 王府井");
		assertEquals("SearchFragment", d.topFragment());
		assertTrue(screen().contains("王府井\n东城区王府井大街"));
		steps("tap 东城区王府井大街");
		assertEquals("MyMapFragment", d.topFragment());
		assertEquals("王府井", ((TextView) main.findViewById(R.id.tbSearch)).getText().toString());
		// Picking a suggestion returns to the map fragment, puts the place name in the search box
		// and centres the map on it.
		assertEquals(39.9140, map.getMap().getMapStatus().target.latitude, 1e-9);
		d.waitFor(() -> screen().contains("王府井百货停车场"));
		Object firstPlace = mapFragment().m_curSearchPosi;
		assertNotNull(firstPlace);

		steps("tap tbSearch", "type tbSearch 西单", "tap 西城区西单北大街");
		assertNotNull(mapFragment().m_curSearchPosi);
		// Tags are compared by identity with the first pick's marker object, so a marker left from
		// the earlier pick fails here.
		for (int i = 0; i < map.getChildCount(); i++) assertTrue("the previous place marker is removed", map.getChildAt(i).getTag() != firstPlace);

		steps("tap tbSearch", "type tbSearch 无此地");
		// A query that finds nothing still lists the recent picks.
		assertTrue(screen().contains("王府井\n东城区王府井大街") && screen().contains("西单"));
		steps("tap 清除历史记录");
		assertFalse(screen().contains("东城区王府井大街"));
	}

	@Test
	public void lotDetailsWithAndWithoutPicture() throws Exception {
		startMap();
		steps("tap 详情");
		assertEquals("ParkingLotDetailsFragment", d.topFragment());
		ImageView pic = (ImageView) d.find("imagePic1", false);
		d.waitFor(() -> pic.getDrawable() instanceof BitmapDrawable);
		assertTrue(screen().contains("天安门东停车场\n56米\n空余\n120\n/200\n¥10.00\n夜间停车半价\n东城区东长安街1号\n00:00-24:00\n2.2"));
		CGarage noPicture = new CGarage();
		noPicture.ID = 3;
		noPicture.Name = "劳动人民文化宫停车场";
		// Only ID and name are set on this lot, so the hours checked below have to be loaded by
		// the details page itself.
		main.OnDetailGarage(noPicture);
		d.settle(1000);
		assertTrue(screen().contains("06:00-22:00"));
	}

	@Test
	public void commentsAreListedAndAddedWhenSignedIn() throws Exception {
		startMap();
		steps("tap 详情", "tap 评价");
		// Commenting while signed out goes through login first, and a successful login continues
		// to the comment page for the same lot.
		assertEquals("LoginFragment", d.topFragment());
		steps("type editUserName 13800000001", "type editPassword 123456", "tap btnLogin");
		assertEquals("ParkingLotAddCommentFragment", d.topFragment());
		assertEquals("天安门东停车场", ((TextView) d.find("txtParkingLotName", false)).getText().toString());
		steps("tap btnBack");
		assertEquals("ParkingLotDetailsFragment", d.topFragment());
		steps("tap 查看评论", "tap 写评论", "tap btnAddComment");
		assertTrue(screen().contains("请输入评论！"));
		d.dialog().dismiss();
		steps("type etComment 车位充足，出入方便");
		((android.widget.RatingBar) d.find("ratingBar", false)).setRating(4);
		steps("tap btnAddComment");
		assertEquals("ParkingLotDetailsFragment", d.topFragment());
		steps("tap 查看评论");
		// The new comment is listed under the user's nickname with today's date in the format the
		// app shows.
		assertTrue(screen().contains("老王\n" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
		assertTrue(screen().contains("车位充足，出入方便"));
	}

	@Test
	public void offlineMapsDownloadAndDelete() throws Exception {
		d.start();
		steps("tap 菜单", "tap 离线地图");
		assertTrue(screen().contains("北京市\n(50.0M)"));
		steps("tap btnOpr");
		d.waitFor(() -> screen().contains("已完成"));
		steps("tap btnOpr");
		assertTrue(screen().contains("确认要删除吗？"));
		steps("choose 确认");
		assertFalse(screen().contains("已完成"));
	}
}
