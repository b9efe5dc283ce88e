/*
 * Stand-in for the Umeng share and WeChat sign-in SDK (share and sign-in services): the platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	EMAIL("邮件"), SMS("短信"), WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈");

	private final String showWord;

	SHARE_MEDIA(String showWord) {
		this.showWord = showWord;
	}

	/**
	 * Gives the display word, whereas Umeng's toSnsPlatform returns a SnsPlatform.
	 */
	public String toSnsPlatform() {
		return showWord;
	}
}
