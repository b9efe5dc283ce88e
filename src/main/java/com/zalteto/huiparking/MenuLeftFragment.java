/*
 * Builds the side menu that switches between a signed-in panel and a signed-out panel according to
 * the app's login state. For a signed-in user, opening the menu starts two background jobs: an
 * HTTP post for the user's profile, whose reply fills the name and points fields, and a download
 * of the avatar image into the round logo view. The logout button signs the user out and swaps the
 * panels back. Panel and logo views are looked up on each view creation and shared with the reply
 * handler, the download task and logout.
 */
package com.zalteto.huiparking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.GetUserInfo;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.Util;
import com.zalteto.huiparking.view.CircleImageView;

import java.io.ByteArrayInputStream;

public class MenuLeftFragment extends Fragment implements ISimpleHttpPostFinished, View.OnClickListener {
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in mView and reused on later calls, so panel state such as
		// visibility carries over between calls.
		if (mView == null) {
			mView = inflater.inflate(R.layout.left_menu, container, false);
		}

		HasLogin = (LinearLayout) mView.findViewById(R.id.linHasLogin);
		NoLogin = (LinearLayout) mView.findViewById(R.id.Login);
		imgLogo = (CircleImageView) mView.findViewById(R.id.imgLogo);
		if (AppEx.getInstance().IsLogin()) {
			HasLogin.setVisibility(View.VISIBLE);
			NoLogin.setVisibility(View.GONE);

			// The download starts only when the logo string is non-null and longer than 10
			// characters; shorter or null values leave the default image in place.
			if (AppEx.getInstance().CurrentUser().getLogo() != null && AppEx.getInstance().CurrentUser().getLogo().length() > 10) {
				MyTask mTask = new MyTask();
				mTask.execute(AppEx.getInstance().CurrentUser().getLogo());
			}
			// The profile request runs alongside the logo download, and either may finish first.
			initData();

		} else {
			HasLogin.setVisibility(View.GONE);
			NoLogin.setVisibility(View.VISIBLE);
		}

		TextView btnLogout = (TextView) mView.findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(this);
		return mView;
	}

	LinearLayout HasLogin;
	LinearLayout NoLogin;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnLogout:
			Logout();
			break;
		}

	}

	CircleImageView imgLogo;
	public static String TAG = "MenuLeftFragment";

	private void initData() {
		// Message id 1 marks this request; the reply comes back through OnSuccess because this
		// fragment is passed to HttpPostUtil as the callback.
		Message msg = new Message(EBizType.getUserInfo);
		msg.b.getUserInfo = new GetUserInfo();
		msg.h.msgid = 1;
		msg.b.getUserInfo.userName = AppEx.getInstance().CurrentUser().UserName;
		new HttpPostUtil(this).execute(msg);

	}

	@Override
	public void OnSuccess(Response resp) {
		if (resp.success) {
			TextView txtUserName = (TextView) mView.findViewById(R.id.txtUserName);
			TextView txtPoints = (TextView) mView.findViewById(R.id.txtPoints);
			// A null or empty nickname falls back to the user name, so a reply with nickname ""
			// shows the login name instead.
			if (resp.getUserInfo.getNickName() == null || resp.getUserInfo.getNickName().isEmpty()) {
				txtUserName.setText(String.valueOf(resp.getUserInfo.getUserName()));
			} else {
				txtUserName.setText(String.valueOf(resp.getUserInfo.getNickName()));
			}
			txtPoints.setText(String.valueOf(resp.getUserInfo.getPoints()));
		}

	}

	private class MyTask extends AsyncTask<String, Integer, byte[]> {

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute() called");
		}

		@Override
		protected byte[] doInBackground(String... params) {
			Log.i(TAG, "doInBackground(Params... params) called");
			byte[] result = null;
			try {
				// The URL is read again from the current user rather than from params, and any
				// exception is logged and turns into a null result.
				result = Util.getHttpBitmap(AppEx.getInstance().CurrentUser().getLogo());
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
			Log.i(TAG, "onProgressUpdate(Progress... progresses) called");
		}

		@Override
		protected void onPostExecute(byte[] result) {
			Log.i(TAG, "onPostExecute(Result result) called");

			// download failed, keep the current logo
			if (result == null) {
				return;
			}
			// This runs on the UI thread, so the decoded bitmap can be set on imgLogo directly.
			ByteArrayInputStream bais = new ByteArrayInputStream(result);
			Bitmap bitmap = BitmapFactory.decodeStream(bais);
			imgLogo.setImageBitmap(bitmap);
		}

		@Override
		protected void onCancelled() {
			Log.i(TAG, "onCancelled() called");
		}
	}

	private void Logout() {
		// Nothing happens when no one is signed in; the name and points text fields keep their old
		// values after sign-out.
		if (AppEx.getInstance().IsLogin()) {
			AppEx.getInstance().Signout();

			HasLogin.setVisibility(View.GONE);
			NoLogin.setVisibility(View.VISIBLE);
		}

	}
}
