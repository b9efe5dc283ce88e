/*
 * Stand-in for the Umeng share and WeChat sign-in SDK (share and sign-in services): open() shows the share board, a dialog that
 * offers the given platforms and calls the board listener with the pick; share() logs the platform
 * and the text (tag "ShareAction").
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private ShareBoardlistener boardListener;
	private SHARE_MEDIA platform;
	private String text, title, targetUrl;
	private UMImage media;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		boardListener = listener;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		targetUrl = url;
		return this;
	}

	/**
	 * The image only shows in the log as [image], whereas Umeng's share sends it with the message.
	 */
	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public void open() {
		String[] words = new String[displayList.length];
		for (int i = 0; i < words.length; i++) words[i] = displayList[i].toSnsPlatform();
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(words, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (boardListener != null) boardListener.onclick(new SnsPlatform(displayList[which]), displayList[which]);
			}
		}).show();
	}

	public void share() {
		Log.i("ShareAction", "share to " + platform + ": " + text + (title == null ? "" : " / " + title)
				+ (targetUrl == null ? "" : " " + targetUrl) + (media == null ? "" : " [image]"));
	}
}
