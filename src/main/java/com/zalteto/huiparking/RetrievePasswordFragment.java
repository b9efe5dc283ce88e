/*
 * Runs the reset-password screen. It checks a phone number and an email address, then posts a
 * resetPassword message and reports the result. The reply goes to an anonymous callback built in
 * ResetPassword. On success that callback leaves the screen; otherwise it re-enables the reset
 * button and shows the server message.
 */
package com.zalteto.huiparking;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.resetPassword;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;

public class RetrievePasswordFragment extends BaseFragment implements View.OnClickListener, ISimpleHttpPostFinished {

	public static String TAG = "retrievepassword";

	/**
	 * Inflated once and reused across onCreateView calls. The click listeners are set again on
	 * each call.
	 */
	View mView = null;
	Activity activity;
	Button btnResetPassword;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(null==mView){
			mView = inflater.inflate(R.layout.retrievepassword, container, false);
		}
		ImageView btn = (ImageView) mView.findViewById(R.id.btnBack);
		btn.setOnClickListener(this);
		
		btnResetPassword = (Button) mView.findViewById(R.id.btnResetPassword);
		btnResetPassword.setOnClickListener(this);
		
		activity=getActivity();
			
		return mView;
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			Back();
			break;
		case R.id.btnResetPassword:
			ResetPassword();
			break;
		}
	}
	
	/**
	 * Checks run in order: phone present, phone format, email present, email format. The first
	 * failure shows a toast and nothing is sent.
	 */
	public void ResetPassword() {
		EditText editRPPhone = (EditText) mView.findViewById(R.id.editRPPhone);
		EditText editRPEmail = (EditText) mView.findViewById(R.id.editRPEmail);
		if (editRPPhone.getText() == null || editRPPhone.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "请输入您的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isMobile(editRPPhone.getText().toString())) {
			Toast.makeText(getActivity(), "手机号输入不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		if (editRPEmail.getText() == null || editRPEmail.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "请输入您的新邮箱", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isEmail(editRPEmail.getText().toString())) {
			Toast.makeText(getActivity(), "邮箱输入不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Message msg = new Message(EBizType.resetPassword);
		msg.b.resetPassword = new resetPassword();
		
		msg.h.msgid = 1;
		// The phone number goes in userName and the email text goes in the checkCode field.
		msg.b.resetPassword.userName = editRPPhone.getText().toString();
		msg.b.resetPassword.checkCode = editRPEmail.getText().toString();

		// The button stays disabled until the reply arrives, so repeated taps send no more
		// requests. Only the failure path enables it again, because success leaves the screen
		// through Back().
		btnResetPassword.setEnabled(false);
		new HttpPostUtil(
				new ISimpleHttpPostFinished(){
					@Override
					public void OnSuccess(Response resp) {
						if (resp.success) {
							Toast.makeText(getActivity(), "新密码已发送至您的邮箱，请用新密码登录！",
									Toast.LENGTH_SHORT).show();
							Back();
						}else{
							btnResetPassword.setEnabled(true);
							Toast.makeText(getActivity(), resp.msg,
									Toast.LENGTH_SHORT).show();
						}
					}}).execute(msg);
	}	
	
	/**
	 * Same rule as the registration check: 11 digits, starting with 1 followed by 3, 5 or 8.
	 */
	public static boolean isMobile(String mobiles){  
		String telRegex = "[1][358]\\d{9}";
		return mobiles.matches(telRegex);  
	}  
	public static boolean isEmail(String email){  
		String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
	    return email.matches(emailRegex);  
	}  

	@Override
	public void OnSuccess(Response resp) {
		Log.d(TAG, "-----Call Back:" + resp);
		if(resp.success){
			if(resp.msgid==1){
				Toast.makeText(getActivity(), "新密码已发送至您的邮箱，请用新密码登录！",
						Toast.LENGTH_SHORT).show();
				Back();
			}
		}else{
			Toast.makeText(getActivity(), resp.msg,
					Toast.LENGTH_SHORT).show();
		}
	}

}
