/*
 * Shows one equal-width TextView tab per page of the pager's adapter and keeps the marked tab in
 * step with the pager. setViewPager must run first: it stores the pager, which every other method
 * reads, registers the indicator as the pager's page listener and builds the tabs. The pager's
 * page events go through onPageSelected and the other callbacks, which mark the tab and then pass
 * each event to the listener given to setOnPageChangeListener.
 */
package com.zalteto.huiparking.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page title of the pager's adapter; a tap selects that page, and the selected tab is
 * marked.
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator {
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private int selected;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager view) {
		pager = view;
		// Replaces any listener already on the pager, so outside code gets page events by
		// registering with the indicator, which forwards them.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	public void notifyDataSetChanged() {
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					setCurrentItem(page);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// New tabs start unmarked, so the pager's current page is marked again after every
		// rebuild.
		onPageSelected(pager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		pager.setCurrentItem(item);
		// Marks the tab directly as well, since the pager sends no selection event when the item
		// does not change.
		onPageSelected(item);
	}

	public int getCurrentItem() {
		return selected;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) listener.onPageScrolled(position, offset, offsetPixels);
	}

	public void onPageSelected(int position) {
		selected = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
			// Only the tab at position gets the fixed opaque background and the rest become
			// transparent, so a position outside the tab range leaves no tab marked.
			getChildAt(i).setBackgroundColor(i == position ? 0xFFBBDEFB : 0x00000000);
		}
		if (listener != null) listener.onPageSelected(position);
	}

	public void onPageScrollStateChanged(int state) {
		if (listener != null) listener.onPageScrollStateChanged(state);
	}
}
