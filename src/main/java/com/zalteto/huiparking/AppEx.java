/*
 * Holds the app's shared state: onCreate publishes the instance through static getters, sets the
 * API service's base URL from resources and initialises Util. The signed-in user lives in shared
 * preferences and is read again on each CurrentUser call. IsLogin only checks whether that read
 * returns an object, and Signout removes the key. Position and city name live only in memory and
 * stay null until set.
 */
package com.zalteto.huiparking;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.mapapi.model.LatLng;
import com.zalteto.huiparking.apiservice.ApiService;
import com.zalteto.huiparking.apiservice.CustomerModel;
import com.zalteto.huiparking.util.SharedPreUtil;
import com.zalteto.huiparking.util.Util;

/**
 * The application: the signed-in user (stored under "app_my"/"userinfo"), the current position
 * and city.
 */
public class AppEx extends Application {
	private static AppEx instance;
	private LatLng curPosition;
	private String curCityName;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must run before any request, since ApiService builds its calls on this URL.
		ApiService._serviceUrl = getString(R.string.api_service_url);
		try {
			Util.initApp(getPackageManager());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static AppEx getInstance() {
		return instance;
	}

	public static Context getContextInstance() {
		return instance;
	}

	/**
	 * Valid once onCreate has run; before that instance is null.
	 */
	public static PackageManager getPackManInstance() {
		return instance.getPackageManager();
	}

	public CustomerModel CurrentUser() {
		return new SharedPreUtil<CustomerModel>().getObject(SharedPreUtil.FILE_APP_MY, SharedPreUtil.KEY_USERINFO);
	}

	public boolean IsLogin() {
		return CurrentUser() != null;
	}

	public void Signout() {
		SharedPreUtil.removeKey(SharedPreUtil.FILE_APP_MY, SharedPreUtil.KEY_USERINFO);
	}

	public LatLng CurPosition() {
		return curPosition;
	}

	public void SetPosition(LatLng position) {
		curPosition = position;
	}

	public String CurCityName() {
		return curCityName;
	}

	public void SetCityName(String cityName) {
		curCityName = cityName;
	}
}
