/*
 * Starts a login request as soon as the activity is created, with no layout of its own. The user
 * name and password come from the intent extras. The same message object is passed to three
 * separate HttpPostUtil instances, with this activity as the listener. Both callbacks are empty,
 * so neither a reply nor an error is acted on.
 */
package com.zalteto.huiparking;

import android.app.Activity;
import android.os.Bundle;

import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.LoginUser;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.IHttpPostFinished;

public class loginActivity extends Activity implements IHttpPostFinished 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Message msg = new Message(EBizType.loginUser);
		msg.h.msgid = 1;
		msg.b.loginUser = new LoginUser();
		// The caller hands the account in; none is built into the app.
		msg.b.loginUser.userName = getIntent().getStringExtra("userName");
		// getStringExtra returns null for an absent extra, so the request may carry null fields.
		msg.b.loginUser.password = getIntent().getStringExtra("password");
		
		new HttpPostUtil(this).execute(msg);
		
		new HttpPostUtil(this).execute(msg);
		
		new HttpPostUtil(this).execute(msg);
		
	}
	
	@Override
	public void OnSuccess(Response resp) {
		
	}

	@Override
	public void OnError(Exception errorMsg) {
		
	}
	
}
