/*
 * Runs sign-in. Login checks that neither field is empty, then posts a loginUser message through
 * HttpPostUtil, which hands the answer to OnSuccess. Success needs success true, code "0" and a
 * currentUser. Then the user is saved under the names AppEx reads, the left menu is rebuilt, and
 * the screen pops itself. The forgotten-password and register screens are added on top of this
 * one.
 */
package com.zalteto.huiparking;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.zalteto.huiparking.apiservice.CustomerModel;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.LoginUser;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.SharedPreUtil;

/**
 * Sign-in: user name and password go out as loginUser. On success the user is stored where AppEx
 * reads it, the left menu is refreshed, and the screen closes.
 */
public class LoginFragment extends BaseFragment implements ISimpleHttpPostFinished, View.OnClickListener {

	public static String TAG = "login";

	View mView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == mView) {
			mView = inflater.inflate(R.layout.fragment_login, container, false);
		}
		mView.findViewById(R.id.btnBack).setOnClickListener(this);
		mView.findViewById(R.id.btnLogin).setOnClickListener(this);
		mView.findViewById(R.id.txtForgetPassword).setOnClickListener(this);
		mView.findViewById(R.id.txtRegister).setOnClickListener(this);
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			Back();
			break;
		case R.id.btnLogin:
			Login();
			break;
		case R.id.txtForgetPassword:
			Open(new RetrievePasswordFragment(), RetrievePasswordFragment.TAG);
			break;
		case R.id.txtRegister:
			Open(new RegisteredFragment(), RegisteredFragment.TAG);
			break;
		}
	}

	/**
	 * Uses add rather than replace, so this screen stays beneath and popping the new one returns
	 * here.
	 */
	void Open(BaseFragment f, String tag) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.framelayoutMain, f, tag);
		ft.addToBackStack(null);
		ft.commit();
	}

	public void Login() {
		EditText editUserName = (EditText) mView.findViewById(R.id.editUserName);
		EditText editPassword = (EditText) mView.findViewById(R.id.editPassword);
		// Only emptiness is checked and the text is not trimmed, so spaces pass; the prompt asks
		// for a phone number.
		if (editUserName.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "请输入您的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (editPassword.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "请输入您的密码", Toast.LENGTH_SHORT).show();
			return;
		}
		Message msg = new Message(EBizType.loginUser);
		msg.h.msgid = 1;
		msg.b.loginUser = new LoginUser();
		msg.b.loginUser.userName = editUserName.getText().toString();
		msg.b.loginUser.password = editPassword.getText().toString();
		new HttpPostUtil(this).execute(msg);
	}

	@Override
	public void OnSuccess(Response resp) {
		// If any of the three conditions fails, the server's msg is shown and nothing is stored.
		if (!resp.success || !"0".equals(resp.code) || resp.currentUser == null) {
			Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// "app_my" and "userinfo" must stay equal to the file and key AppEx uses, or IsLogin will
		// not see this user.
		new SharedPreUtil<CustomerModel>("app_my", "userinfo").saveObject(resp.currentUser);
		// A new menu fragment replaces the old one so the menu is built again for the signed-in
		// state.
		Fragment leftMenuFragment = new MenuLeftFragment();
		((SlidingFragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_left_menu_frame, leftMenuFragment).commit();
		Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
		// Pops this screen last, after the user is stored and the menu replaced.
		Back();
	}
}
