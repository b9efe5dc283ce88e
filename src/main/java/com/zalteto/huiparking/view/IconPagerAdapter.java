package com.zalteto.huiparking.view;

/**
 * Gives page indicators an icon resource for each page, alongside the page count.
 */
public interface IconPagerAdapter {

	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	/**
	 * Get total page size
	 */
	int getCount();
}
