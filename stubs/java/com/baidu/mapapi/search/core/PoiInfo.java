/*
 * Stand-in for the Baidu search SDK (servers that can't be had): a place. all() reads the place list
 * stubs/data/places.tsv from the class path.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiInfo {
	public String name;
	public String address;
	public String city;
	public LatLng location;

	public static List<PoiInfo> all() {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					PoiInfo.class.getClassLoader().getResourceAsStream("places.tsv"), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("#") || line.trim().isEmpty()) continue;
				String[] f = line.split("\t");
				PoiInfo p = new PoiInfo();
				p.city = f[0];
				p.name = f[1];
				p.address = f[2];
				p.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
				list.add(p);
			}
			in.close();
		} catch (Exception e) {
			throw new IllegalStateException("places.tsv", e);
		}
		return list;
	}
}
