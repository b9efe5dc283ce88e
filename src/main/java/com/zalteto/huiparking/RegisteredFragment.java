/*
 * Runs the phone-number registration screen. It checks the form fields, then posts either a
 * check-code request or a registration request through HttpPostUtil. Both replies come back to
 * OnSuccess, which tells them apart by the msgid set on the outgoing message: 1 for the code and 2
 * for registration. A successful code request starts a countdown thread that updates the views
 * through mHandler and shows the get-code button again when it ends. A successful registration
 * saves the returned user in shared preferences, rebuilds the left menu and opens the personal
 * information screen.
 */
package com.zalteto.huiparking;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.zalteto.huiparking.apiservice.CustomerModel;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.getCheckCode;
import com.zalteto.huiparking.apiservice.entity.regUser;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.SharedPreUtil;
import com.zalteto.huiparking.util.Util;

public class RegisteredFragment extends BaseFragment implements ISimpleHttpPostFinished, View.OnClickListener{
	
	public static String TAG = "registered";
	
	/**
	 * The inflated layout is kept across onCreateView calls, so coming back to this fragment
	 * reuses the same view and the text already typed; the click listeners are bound again each
	 * time.
	 */
	View mView = null;
	EditText editPhone;
	EditText editCheckCode;
	EditText editPassword;
	EditText editConfirmPassword;
	TextView btnGetCheckCode;
	TextView txtCountdown;
	
	/**
	 * Created with the fragment. ClassCut sends every view change through it because the countdown
	 * loop runs on its own thread.
	 */
	Handler mHandler = new Handler();
	/**
	 * Seconds left in the countdown, shared by the countdown thread and the runnables it posts. It
	 * is reset to 90 when a countdown ends, so the next one starts full.
	 */
	int time=90;
	class ClassCut implements Runnable{
		@Override
		public void run() {
			// Each pass decrements before posting and then sleeps one second, so the label starts
			// at 89 and the loop ends after about 90 seconds.
			while(time>0){
				time--;
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						txtCountdown.setText(time+"秒后重新获取");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					btnGetCheckCode.setText("重新获取");
					btnGetCheckCode.setVisibility(View.VISIBLE);
					txtCountdown.setVisibility(View.GONE);
				}
			});
			time=90;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		if(null==mView){
			mView = inflater.inflate(R.layout.registered, container, false);
		}
		ImageView btn = (ImageView) mView.findViewById(R.id.btnBack);
		btn.setOnClickListener(this);

		btnGetCheckCode = (TextView) mView.findViewById(R.id.btnGetCheckCode);
		btnGetCheckCode.setOnClickListener(this);
		
		Button btnRConfirm = (Button) mView.findViewById(R.id.btnRConfirm);
		btnRConfirm.setOnClickListener(this);
		
		txtCountdown=(TextView) mView.findViewById(R.id.txtCountdown);
		
		return mView;
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btnBack:
			Back();			
			break;			
		case R.id.btnGetCheckCode:
			GetCheckCode();
			break;
		case R.id.btnRConfirm:
			Register();
			break;
		}
	}		
	
	/**
	 * The phone field must be non-empty and pass isMobileNO. Each failure shows its own toast and
	 * sends nothing.
	 */
	public void GetCheckCode() {
		editPhone = (EditText) mView.findViewById(R.id.editPhone);
		if (editPhone.getText() == null || editPhone.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "请输入您的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isMobileNO(editPhone.getText().toString())) {
			Toast.makeText(getActivity(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Message msg = new Message(EBizType.getCheckCode);
		msg.b.getCheckCode = new getCheckCode();
		
		// msgid 1 is how OnSuccess recognises the reply to this request.
		msg.h.msgid = 1;
		msg.b.getCheckCode.m = editPhone.getText().toString();

		new HttpPostUtil(this).execute(msg);
	}
	
	/**
	 * Checks run in order: phone, check code, password, confirmation, then that both passwords are
	 * equal. The first failing check shows its toast and stops. The phone format is not checked on
	 * this path.
	 */
	public void Register(){
		editPhone = (EditText) mView.findViewById(R.id.editPhone);
		editCheckCode = (EditText) mView.findViewById(R.id.editCheckCode);
		editPassword = (EditText) mView.findViewById(R.id.editPassword);
		editConfirmPassword = (EditText) mView.findViewById(R.id.editConfirmPassword);
		if (editPhone.getText() == null || editPhone.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "请输入您的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (editCheckCode.getText() == null || editCheckCode.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "请输入您的验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (editPassword.getText() == null || editPassword.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "请输入您的密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (editConfirmPassword.getText() == null || editConfirmPassword.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "请再次输入您的密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!editPassword.getText().toString().equals(editConfirmPassword.getText().toString())) {
			Toast.makeText(getActivity(), "两次密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Message msg = new Message(EBizType.regUser);
		msg.b.regUser = new regUser();
		
		// msgid 2 sends the reply to the registration branch of OnSuccess. The phone number is
		// sent as the user name.
		msg.h.msgid = 2;
		msg.b.regUser.userName = editPhone.getText().toString();
		msg.b.regUser.password = editPassword.getText().toString();
		msg.b.regUser.checkCode = editCheckCode.getText().toString();

		new HttpPostUtil(this).execute(msg);
	}
		
	
	/**
	 * Accepts exactly 11 digits whose first is 1 and second is 3, 5 or 8. "13812345678" passes,
	 * while "12812345678" and "1381234567" fail. A null argument throws.
	 */
	public static boolean isMobileNO(String mobiles){  
			String telRegex = "[1][358]\\d{9}";
	        return mobiles.matches(telRegex);  
	           
	}  
	
	@Override
	public void OnSuccess(Response resp) {
		Log.d(TAG, "-----Call Back:" + resp);
		if(resp.success){
			if(resp.msgid==1){
				Toast.makeText(getActivity(), "验证码已发送！",
						Toast.LENGTH_SHORT).show();
				// The get-code button is hidden while the count runs, so it cannot be tapped until
				// ClassCut makes it visible again.
				new Thread(new ClassCut()).start();
				btnGetCheckCode.setVisibility(View.GONE);
				txtCountdown.setVisibility(View.VISIBLE);
			}else if(resp.msgid==2){
				// A successful transport with a nonzero code or no user still counts as a failure:
				// the server message is shown and nothing is saved.
				if (!resp.code.equals("0")||resp.currentUser==null) {
					Toast.makeText(getActivity(), resp.msg,
							Toast.LENGTH_SHORT).show();
					return;
				}		
				// 注册成功，保存用户信息,跳转到个人中心
				SharedPreUtil<CustomerModel> share = new SharedPreUtil<CustomerModel>(
						"app_my", "userinfo");
				boolean issave = share.saveObject(resp.currentUser);
				Util.log("huiparking", "issave" + issave);
				// The left menu fragment is replaced so the menu is built again after the user has
				// been stored.
				Fragment leftMenuFragment = new MenuLeftFragment();
				((SlidingFragmentActivity) getActivity()).getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.id_left_menu_frame, leftMenuFragment)
						.commit();
				PersonalInformationFragment pi = new PersonalInformationFragment();
				FragmentTransaction ft=getFragmentManager().beginTransaction();
				// The personal information screen is added over framelayoutMain rather than
				// replacing it, and it goes on the back stack, so back returns to this
				// registration form.
				ft.add(R.id.framelayoutMain, pi, PersonalInformationFragment.TAG);
				ft.addToBackStack(null);
				ft.commit();
			}
		}else{
			Toast.makeText(getActivity(), resp.msg,
					Toast.LENGTH_SHORT).show();
		}
	}

}
