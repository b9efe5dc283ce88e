/*
 * Stand-in for the Baidu offline map SDK (a download server): lists hot and all cities from
 * stubs/data/cities.tsv; start advances a city's ratio by 25 every 200 ms to 100 with a download
 * callback (type 0) each step; remove clears it.
 */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;

	private static final Map<Integer, MKOLUpdateElement> downloads = new HashMap<Integer, MKOLUpdateElement>();
	private final ArrayList<MKOLSearchRecord> hot = new ArrayList<MKOLSearchRecord>();
	private final ArrayList<MKOLSearchRecord> all = new ArrayList<MKOLSearchRecord>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKOfflineMapListener listener;

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					getClass().getClassLoader().getResourceAsStream("cities.tsv"), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("#") || line.trim().isEmpty()) continue;
				String[] f = line.split("\t");
				MKOLSearchRecord r = new MKOLSearchRecord();
				r.cityID = Integer.parseInt(f[0]);
				r.cityName = f[1];
				r.size = Integer.parseInt(f[2]);
				all.add(r);
				if ("1".equals(f[3])) hot.add(r);
			}
			in.close();
		} catch (Exception e) {
			throw new IllegalStateException("cities.tsv", e);
		}
		return true;
	}

	public ArrayList<MKOLSearchRecord> getHotCityList() {
		return hot;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		return all;
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		return downloads.get(cityID);
	}

	/**
	 * Unlike the real SDK, which downloads the city's map package over the network, this stub only
	 * counts the ratio up on the main looper, and a repeat start replaces the entry so the older
	 * timer stops at its next tick.
	 */
	public boolean start(final int cityID) {
		final MKOLUpdateElement e = new MKOLUpdateElement();
		e.cityID = cityID;
		downloads.put(cityID, e);
		handler.postDelayed(new Runnable() {
			public void run() {
				if (downloads.get(cityID) != e) return;
				e.ratio = Math.min(100, e.ratio + 25);
				if (listener != null) listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
				if (e.ratio < 100) handler.postDelayed(this, 200);
			}
		}, 200);
		return true;
	}

	public boolean remove(int cityID) {
		return downloads.remove(cityID) != null;
	}
}
