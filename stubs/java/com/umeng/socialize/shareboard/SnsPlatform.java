/*
 * Stand-in for the Umeng share and WeChat sign-in SDK (share and sign-in services): a platform as the share board shows it.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
	public SnsPlatform(SHARE_MEDIA platform) {
	}
}
