/*
 * Edits the account's real name. onCreateView prefills the input, and the update button posts an
 * updateUserInfo request with the typed name and msgid 1 through HttpPostUtil, which reports back
 * to this fragment. OnSuccess acts only on msgid 1 while the fragment is attached. Code "0" with a
 * current user adds PersonalInformationFragment on top, codes "1001" and "9999" show the server's
 * message, and OnError shows a fixed failure toast.
 */
package com.zalteto.huiparking;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.UpdateUserInfo;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.IHttpPostFinished;

/**
 * Edits the real name. Callers set userName, which identifies the account in the request, and
 * userRealName, which prefills the input.
 */
public class PersonalUpdateNameFragment extends BaseFragment implements 
				View.OnClickListener,     
				IHttpPostFinished {
	
	public static String TAG = "personalUpdateName";		
	View mView;
	
	public String userName = "";
	public String userRealName = "";
	
	EditText editText  = null;
	
	public PersonalUpdateNameFragment() {
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "-------------Update Name---------------");
		// The inflated view is reused if it already exists; the listeners and text are rebound
		// each time.
		if (mView == null) {
         	mView = inflater.inflate(R.layout.fragment_update_name, container, false);
         }
		//绑定退出
		mView.findViewById(R.id.goback).setOnClickListener(this);
		
		editText =(EditText) mView.findViewById(R.id.editRealName);
		
		//绑定修改事件
		mView.findViewById(R.id.btnUpdateRealName).setOnClickListener(this);	
		
		editText.setText(userRealName);
		return mView;
    }
	
	@Override
	public void onClick(View v) {
		Log.d(TAG, "-------------ON Click---------------");
		switch(v.getId()) {
		case R.id.goback:
			Back();
			break;
		case R.id.btnUpdateRealName:
			Log.d(TAG, "-------------Update realName---------------");
			// The field is stored before sending, so userRealName holds the typed text even if the
			// request fails; empty text is sent as it is.
			userRealName = editText.getText().toString();
			Message msg = new Message(EBizType.updateUserInfo);
			// msgid 1 is the value OnSuccess checks before acting on a response.
			msg.h.msgid = 1;
			
			msg.b.updateUserInfo = new UpdateUserInfo();
			msg.b.updateUserInfo.userName = userName;
			msg.b.updateUserInfo.realName = userRealName;
			HttpPostUtil post = new HttpPostUtil(this);
			post.execute(msg);
			break;
		
		}
	}
	
	@Override
	public void OnSuccess(Response resp) {
		Log.d(TAG, "-----Call Back:"+resp);
		
		// Late responses after detaching are ignored, which keeps getActivity and
		// getFragmentManager from being used without a host.
		if (resp.msgid == 1 && isAdded()) {
			
			switch(resp.code){
			case "0":
				//修改成功
				Log.d(TAG, "-----Success:"+resp.getUserInfo);
				if(resp.currentUser != null){		
					// The information screen is added without a back stack entry.
					FragmentTransaction tx = this.getFragmentManager().beginTransaction();
					tx.add(R.id.framelayoutMain, new PersonalInformationFragment(), PersonalInformationFragment.TAG);
					tx.commit();
				}else{
					Toast.makeText(getActivity(), "User Is Null.",  Toast.LENGTH_SHORT).show();
				}
				
				break;
				
			//修改失败
			case "1001":	
				// Codes "1001" and "9999" show the server's message; any other code does nothing.
				Log.d(TAG, "-----Error:"+resp);
				Toast.makeText(getActivity(), resp.msg,  Toast.LENGTH_SHORT).show();
				break;
			case "9999":
				Log.d(TAG, "-----Error:"+resp);
				Toast.makeText(getActivity(), resp.msg,  Toast.LENGTH_SHORT).show();
				break;
			}			
			
		}		
		
	}
	
	/**
	 * Request errors are shown as a message.
	 */
	@Override
	public void OnError(Exception errorMsg) {
		if (isAdded()) Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
	}
	
}
