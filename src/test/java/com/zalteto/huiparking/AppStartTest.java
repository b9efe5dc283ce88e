/*
 * Starts the app once and follows what a user first sees: the map fills in with four children, the
 * card pager shows the nearest lot, and the sliding menu opens from its button and closes again on
 * back.
 */
package com.zalteto.huiparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {
	@Test
	public void appStartsShowsLotsAroundPositionAndOpensMenu() throws Exception {
		MainActivity main = d.start();
		MapView map = main.findViewById(R.id.bmapView);
		d.waitFor(() -> map.getChildCount() > 0);
		assertEquals(4, map.getChildCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.vpGInfo).getVisibility());
		// Card fields come one a line in the screen text: name, address, state, distance and
		// price.
		assertTrue(screen().contains("天安门东停车场\n东城区东长安街1号\n空闲\n56米\n¥10.00"));
		steps("tap 菜单");
		assertTrue(((SlidingFragmentActivity) main).getSlidingMenu().isMenuShowing());
		assertTrue(main.findViewById(R.id.MyInfo).isShown());
		steps("back");
		assertTrue(!((SlidingFragmentActivity) main).getSlidingMenu().isMenuShowing());
	}
}
