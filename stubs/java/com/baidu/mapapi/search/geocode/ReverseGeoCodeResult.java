/*
 * Stand-in for the Baidu search SDK (servers that can't be had): the place found for a position.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String city;
	}

	private final AddressComponent addressDetail = new AddressComponent();

	ReverseGeoCodeResult(String city) {
		addressDetail.city = city;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
