/*
 * Stand-in for the Baidu map SDK (a renderer no registry serves): the map's view. Its children are the markers' views,
 * laid out in a row.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MapView extends LinearLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	public void setScaleControlPosition(Point point) {
	}

	void addMarkerView(View v) {
		addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void removeMarkerView(Object marker) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getTag() == marker) {
				removeViewAt(i);
				return;
			}
		}
	}

	/**
	 * Empty, as are onPause and onDestroy; in the SDK these drive the map's rendering lifecycle.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
