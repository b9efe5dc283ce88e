/*
 * Stand-in for the SlidingMenu library (a UI library no registry serves): holds the content and the menu; the
 * menu shows over the content, as wide as the screen less the behind offset, with its shadow.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	private final LinearLayout behind;
	private final View shadow;

	public SlidingMenu(Context context) {
		super(context);
		behind = new LinearLayout(context);
		behind.setOrientation(LinearLayout.HORIZONTAL);
		shadow = new View(context);
		behind.setVisibility(GONE);
	}

	public void setContent(View content) {
		removeAllViews();
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		behind.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
	}

	/** The menu is always on the left and opened by the app, not by a swipe: mode and touch mode are taken and not kept. */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
		((LayoutParams) behind.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(resId);
	}

	/**
	 * The degree is ignored, so the menu never fades, whereas SlidingMenu fades the menu by this
	 * degree as it slides.
	 */
	public void setFadeDegree(float degree) {
	}

	/**
	 * The menu appears at once, whereas SlidingMenu animates the content aside to show it.
	 */
	public void showMenu() {
		behind.setVisibility(VISIBLE);
		behind.bringToFront();
	}

	public void showSecondaryMenu() {
	}

	public void showContent() {
		behind.setVisibility(GONE);
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == VISIBLE;
	}
}
