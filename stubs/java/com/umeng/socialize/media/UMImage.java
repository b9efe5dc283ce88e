/*
 * Stand-in for the Umeng share and WeChat sign-in SDK (share and sign-in services): an image to share.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	/**
	 * The bitmap is dropped, whereas Umeng's UMImage keeps it for sharing.
	 */
	public UMImage(Context context, Bitmap bitmap) {
	}
}
