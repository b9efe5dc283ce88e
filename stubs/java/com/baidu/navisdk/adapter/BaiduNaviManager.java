/*
 * Stand-in for the Baidu navigation SDK (a navigation device): init reports start and success;
 * launchNavigator plans nothing and calls onJumpToNavigator, so the app opens its guidance screen.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;

import java.util.List;

public class BaiduNaviManager {
	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	private static final BaiduNaviManager instance = new BaiduNaviManager();
	private boolean inited;

	public static BaiduNaviManager getInstance() {
		return instance;
	}

	public void init(Activity activity, String sdcardRoot, String appFolder, NaviInitListener listener, Object ttsCallback) {
		listener.initStart();
		listener.onAuthResult(0, "");
		inited = true;
		listener.initSuccess();
	}

	/**
	 * The preference and isGPSNav arguments are ignored, whereas Baidu uses them to choose the
	 * route and between real GPS and simulated guidance.
	 */
	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav, RoutePlanListener listener) {
		if (!inited || nodes.size() < 2) {
			listener.onRoutePlanFailed();
			return false;
		}
		listener.onJumpToNavigator();
		return true;
	}
}
