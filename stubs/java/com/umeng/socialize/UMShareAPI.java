/*
 * Stand-in for the Umeng share and WeChat sign-in SDK (share and sign-in services): no platform app is installed, and sign-in
 * (doOauthVerify, getPlatformInfo) answers that it was not completed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	public static final int ACTION_AUTHORIZE = 0;
	public static final int ACTION_GET_PROFILE = 2;

	public static UMShareAPI get(Context context) {
		return new UMShareAPI();
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException("sign-in not completed"));
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return false;
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("sign-in not completed"));
	}

	/**
	 * The result is dropped, whereas Umeng hands it to the platform handler that finishes a
	 * sign-in or share.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
