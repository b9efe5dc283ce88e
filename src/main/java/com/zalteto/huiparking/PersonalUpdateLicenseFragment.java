/*
 * Lets the user edit, add or delete one plate number within a comma-separated plate list, then
 * posts the whole rewritten list to the server as an updateUserInfo request. Callers set userName,
 * plateNo (the full list) and uptPlateNo (the entry being edited, empty when adding) before the
 * fragment is shown. The delete and update buttons rewrite plateNo locally, build a Message with
 * msgid 1 and hand it to HttpPostUtil with this fragment as the callback. The result arrives in
 * OnSuccess or OnError; on code "0" with a current user, PersonalInformationFragment is added on
 * top.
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

public class PersonalUpdateLicenseFragment extends BaseFragment implements 
				View.OnClickListener,     
				IHttpPostFinished {
	
	public static String TAG = "personalUpdateLicense";		
	View mView;
	
	public String userName = "";
	public String plateNo = "";	
	public String uptPlateNo = "";
	
	EditText editText  = null;
	
	public PersonalUpdateLicenseFragment() {
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "-------------Update License---------------");
		// The inflated view is kept across calls, so a recreated view reuses it; the listeners and
		// the field text are still rebound each time.
		if (mView == null) {
         	mView = inflater.inflate(R.layout.fragment_update_license, container, false);
         }
		
		//绑定退出
		mView.findViewById(R.id.goback).setOnClickListener(this);
		// 删除车牌
		mView.findViewById(R.id.tv_dellicense).setOnClickListener(PersonalUpdateLicenseFragment.this);

		editText =(EditText) mView.findViewById(R.id.editPlateNo);

		//绑定修改车牌
		mView.findViewById(R.id.btnUpdatePlateNo).setOnClickListener(this);
		 
		// An empty uptPlateNo leaves the field blank, which is the add case.
		editText.setText(uptPlateNo);
		
		
		return mView;
    }
	
	@Override
	public void onClick(View v) {
		Log.d(TAG, "-------------ON Click---------------");
		switch(v.getId()) {
		case R.id.goback:
			Back();
			break;
		case R.id.tv_dellicense:
			Log.d(TAG, "-------------delete plateNo---------------");
			
			// With no chosen entry, plateNo is left untouched and no request is sent.
			if("".equals(uptPlateNo)){
				Log.d(TAG, "uptPlate is null");
				return;
			}
			// Only the whole entry is removed: "A,B,C" minus "B" gives "A,C", and "A1,A12" minus
			// "A1" gives "A12". The steps below strip any comma left over.
			plateNo = ("," + plateNo + ",").replace("," + uptPlateNo + ",", ",").replaceAll("^,+|,+$", "");
			// Collapses a doubled comma, so "A,,B" becomes "A,B".
			plateNo = plateNo.replace(",,", ",");
			if( plateNo.indexOf(",") == 0){
				Log.d(TAG, "--删除2："+plateNo);
				plateNo = plateNo.substring(1);
			}
			
			// The emptiness check matters because for "" lastIndexOf gives -1, which equals
			// length()-1, and substring(0, -1) would throw.
			if(!"".equals(plateNo) && plateNo.lastIndexOf(",") == plateNo.length()-1){
				Log.d(TAG, "--删除3："+plateNo);
				plateNo = plateNo.substring(0,plateNo.length()-1);
			}
			Log.d(TAG, "--删除4："+plateNo);
			
			Message dmsg = new Message(EBizType.updateUserInfo);
			// msgid 1 is the value OnSuccess checks before acting on a response.
			dmsg.h.msgid = 1;
			
			dmsg.b.updateUserInfo = new UpdateUserInfo();
			dmsg.b.updateUserInfo.userName = userName;
			dmsg.b.updateUserInfo.plateNo = plateNo;
			// When the last plate is removed, the request switches to action "deletePlateNo" and
			// carries the removed entry instead of an empty list. For example, plateNo "A" with
			// uptPlateNo "A" becomes "", so the request sends "A".
			if("".equals(plateNo)){
				dmsg.b.updateUserInfo.action = "deletePlateNo";
				dmsg.b.updateUserInfo.plateNo = uptPlateNo;
			}
			
			HttpPostUtil delPost = new HttpPostUtil(this);
			delPost.execute(dmsg);
			
			break;
		case R.id.btnUpdatePlateNo:
			Log.d(TAG, "-------------Update plateNo---------------");	
			
			String np = editText.getText().toString();
			// Empty input sends nothing and leaves plateNo unchanged.
			if(np == null || "".equals(np)){
				//新输入车牌号码为空，不处理
				return;
			}
			
			// Nulls become "" so the equals checks and the concatenation below never produce the
			// text "null".
			if(uptPlateNo == null){
				uptPlateNo = "";
			}
			
			if(plateNo == null){
				plateNo = "";
			}
			
			// Add mode appends the new text: "A" plus "B" gives "A,B", and an empty list gives
			// just "B".
			if("".equals(uptPlateNo)){
				if("".equals(plateNo)){
					plateNo = np;
				}else{
					plateNo += "," + np;
				}
			}else{//替换原有的号牌
				// Swaps the whole old entry for the new text in place.
				plateNo = ("," + plateNo + ",").replace("," + uptPlateNo + ",", "," + np + ",").replaceAll("^,+|,+$", "");
				// Example: "A,B,C" with uptPlateNo "B" and new text "D" becomes "A,D,C".
				plateNo = plateNo.replace(",,", ",");
				if( plateNo.indexOf(",") == 0){
					plateNo = plateNo.substring(1);
				}
			}		

					
			Message msg = new Message(EBizType.updateUserInfo);
			msg.h.msgid = 1;
			
			msg.b.updateUserInfo = new UpdateUserInfo();
			msg.b.updateUserInfo.userName = userName;
			msg.b.updateUserInfo.plateNo = plateNo;			
			
			HttpPostUtil post = new HttpPostUtil(this);
			post.execute(msg);
			
			break;
		
		}
	}
	
	@Override
	public void OnSuccess(Response resp) {
		Log.d(TAG, "-----Call Back:"+resp);
		
		// Responses with another msgid, or ones that arrive after the fragment is detached, are
		// ignored; isAdded guards the getActivity and getFragmentManager calls below.
		if (resp.msgid == 1 && isAdded()) {
			
			switch(resp.code){
			case "0":
				//修改成功
				Log.d(TAG, "-----Success:"+resp.getUserInfo);
				if(resp.currentUser != null){		
					// The information screen is added on top without a back stack entry.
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
	
	@Override
	public void OnError(Exception errorMsg) {
		// Failures are logged and shown.
		Log.d(TAG, "-----On Error:"+errorMsg);
		if (isAdded()) Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();	
	}	
	
}
