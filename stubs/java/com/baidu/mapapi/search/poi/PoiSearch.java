/*
 * Stand-in for the Baidu search SDK (servers that can't be had): matches the keyword against the names and
 * addresses of the place list in the city (any city when none is given); pageNum is the 0-based page
 * number and pageCapacity the page size. Answers on the main thread; no match gives a null list.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo p : PoiInfo.all()) {
			boolean inCity = option.city == null || option.city.isEmpty() || p.city.contains(option.city) || option.city.contains(p.city);
			if (inCity && option.keyword != null && !option.keyword.isEmpty()
					&& (p.name.contains(option.keyword) || p.address.contains(option.keyword))) found.add(p);
		}
		int from = option.pageNum * option.pageCapacity;
		final List<PoiInfo> page = from < found.size() ? found.subList(from, Math.min(found.size(), from + option.pageCapacity)) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetPoiResult(new PoiResult(page));
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
