/*
 * Shows the details of one parking publish record and, depending on which list opened it and the
 * record's state, lets the user reserve and pay for it, confirm or cancel a reservation, or cancel
 * their own publication. onCreate reads the record and two labels from baseSavedInstance, and
 * initView builds the text and shows, hides or relabels the bt_fabu and bt_cancel rows. onClick
 * then acts on the buttons' current labels. Confirm and cancel requests are posted through
 * HttpPostUtil with this activity as listener, so their replies arrive in OnSuccess; payment runs
 * in FreeCellPayActivity and comes back through onActivityResult.
 */
package com.zalteto.huiparking.freecell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingPublish;
import com.zalteto.huiparking.apiservice.entity.newParkingPublish;
import com.zalteto.huiparking.apiservice.entity.newParkingSubscribe;
import com.zalteto.huiparking.base.BaseActivity;
import com.zalteto.huiparking.config.APIType;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.Util;

public class ParkInfoActivity extends BaseActivity implements ISimpleHttpPostFinished {
	private ParkingPublish parkingInfo;
	private TextView tv_info;
	private Button bt_fabu;
	/**
	 * Reset to "停车接龙" in onCreate whenever the passed value is empty; together with title it
	 * chooses the button layout in initView.
	 */
	private String back = "停车接龙";
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_info);
		
		// initView reads this record's fields directly, so the caller must supply it under the
		// "ParkingPublish" key.
		parkingInfo = (ParkingPublish) baseSavedInstance.getSerializable("ParkingPublish");
		back = baseSavedInstance.getString("back");
		if(TextUtils.isEmpty(back))back = "停车接龙";
		title = baseSavedInstance.getString("title");
		initView();
		Util.log("huiparking", "ParkInfoActivity "+AppEx.getInstance().CurrentUser());
	}

	private void initView() {
		((TextView)findViewById(R.id.tv_head_title)).setText(""+title);
		tv_info = (TextView) findViewById(R.id.tv_info);
		bt_fabu = (Button) findViewById(R.id.bt_fabu);
		tv_info.setText("　发布者："+parkingInfo.Publisher+"\n"+
				"位置详情："+parkingInfo.Address+"\n"+
				"　车牌号："+parkingInfo.PublisherPlateNo+"\n"+
				"加价幅度："+parkingInfo.RequestPrice+"元"+"\n"+
				"离开时间："+parkingInfo.DepartureTime.replace("T", " ")+"\n"+
				"备注信息："+"\n"+parkingInfo.Comments+"\n"+
				"　　状态："+parkingInfo.getStatusText()
				);
		
		// The branches key on display labels. In the reservation list, a record whose status text
		// is "已抢单" gets the cancel row and a main button relabeled "确认"; in any other state it
		// gets no main button.
		if("我的预约".equals(title)){
			if("已抢单".equals(parkingInfo.getStatusText())){
				findViewById(R.id.line_cancel).setVisibility(View.VISIBLE);
				findViewById(R.id.bt_cancel).setOnClickListener(this);
				LinearLayout line_fabu = (LinearLayout)findViewById(R.id.line_fabu);
				// Adds a 10dp bottom margin to the main button row because the cancel row is now
				// visible as well.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line_fabu.getLayoutParams();  
				params.bottomMargin = Util.dip2px(10);  
				line_fabu.requestLayout();
				bt_fabu.setText("确认");
			}else{
				findViewById(R.id.line_fabu).setVisibility(View.GONE);
			}
		}else if("我的发布".equals(title) || "我的发布".equals(back)){
			// Status 1 is the only state in which the user's own publication can still be
			// cancelled; in every other state both button rows are hidden and the reservation
			// holder's details are appended instead.
			if(parkingInfo.Status != 1){
				findViewById(R.id.line_cancel).setVisibility(View.GONE);
				findViewById(R.id.line_fabu).setVisibility(View.GONE);
				tv_info.setText(tv_info.getText()+"\n\n\n\n\n"+
						"预约人信息："+parkingInfo.Subscriber+"\n"+
						"预约人车牌："+parkingInfo.PlateNo+"\n"+
						"　　手机号："+parkingInfo.SubscriberMobile
				);
			}else{
				findViewById(R.id.line_fabu).setVisibility(View.GONE);
				findViewById(R.id.line_cancel).setVisibility(View.VISIBLE);
				findViewById(R.id.bt_cancel).setOnClickListener(this);
				((Button)findViewById(R.id.bt_cancel)).setText("取消发布");
			}
		}
		// Set in every case, but where line_fabu is GONE the button cannot be tapped.
		bt_fabu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each button acts on its current label, not on its id alone, so the text set in initView
		// and showSubscriberInfo decides which request is sent.
		switch (v.getId()) {
		case R.id.bt_fabu:
				// When nobody is logged in the tap does nothing.
				if(AppEx.getInstance().IsLogin()){
					if("预约".equals(bt_fabu.getText().toString())){
						if(TextUtils.isEmpty(AppEx.getInstance().CurrentUser().PlateNo)){
							Util.showAlertDialog(ParkInfoActivity.this, "友情提示","请先在个人资料里添加车牌号！" ,"OK", null,null,null).show();
						}else{
							// PlateNo holds comma-separated plates, so "A1,B2" offers two choices.
							final String[] plateNos = AppEx.getInstance().CurrentUser().PlateNo.split(",");
							showSubscriberInfo( plateNos);
						}
					}else if("我要付款".equals(bt_fabu.getText().toString())){
						Intent i = new Intent(this, FreeCellPayActivity.class);
						i.putExtra("ParkingPublish", parkingInfo);
						// REQUEST_PAY_SUCCESS must match the check in onActivityResult.
						startActivityForResult(i,APIType.REQUEST_PAY_SUCCESS);
					}else if("确认".equals(bt_fabu.getText().toString())){
						Message msg = new Message(EBizType.newParkingSubscribe);
						// msgid 1 marks a confirmation, 0 a cancellation (see OnSuccess)
						msg.h.msgid = 1;
						msg.b.newParkingSubscribe = new newParkingSubscribe();
						// ParkingPublishId is a string, so parseInt throws NumberFormatException
						// unless it holds a plain integer.
						msg.b.newParkingSubscribe.ParkingPublishId = Integer.parseInt(parkingInfo.ParkingPublishId);
						msg.b.newParkingSubscribe.UserName = AppEx.getInstance().CurrentUser().UserName;
						msg.b.newParkingSubscribe.ActionName = "confirmjielong";
						new HttpPostUtil(this).execute(msg);
					}
					
				}
			break;
		case R.id.bt_cancel:
			// Cancelling a reservation sends msgid 0, so OnSuccess reports a cancellation.
			if(((Button)v).getText().equals("我要取消")){
				Util.showAlertDialog(ParkInfoActivity.this, "友情提示","是否取消预约？" ,"确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Message msg = new Message(EBizType.newParkingSubscribe);
								msg.h.msgid = 0;
								msg.b.newParkingSubscribe = new newParkingSubscribe();
								msg.b.newParkingSubscribe.ParkingPublishId = Integer.parseInt(parkingInfo.ParkingPublishId);
								msg.b.newParkingSubscribe.UserName = AppEx.getInstance().CurrentUser().UserName;
								msg.b.newParkingSubscribe.ActionName = "cancel";
								new HttpPostUtil(ParkInfoActivity.this).execute(msg);
							}
				} ,"取消", null).show();
			}else if(((Button)v).getText().equals("取消发布")){
				Util.showAlertDialog(ParkInfoActivity.this, "友情提示","是否取消发布？" ,"确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Message msg = new Message(EBizType.newParkingPublish);
								msg.h.msgid = 0;
								msg.b.newParkingPublish = new newParkingPublish();
								msg.b.newParkingPublish.ParkingPublishId = Integer.parseInt(parkingInfo.ParkingPublishId);
								msg.b.newParkingPublish.UserName = AppEx.getInstance().CurrentUser().UserName;
								msg.b.newParkingPublish.ActionName = "cancel";
								new HttpPostUtil(ParkInfoActivity.this).execute(msg);
							}
				} ,"取消", null).show();
			}
			break;
		default:
			break;
		}	
	}

	private void showSubscriberInfo(final String[] plateNos2) {
		new AlertDialog.Builder(this).setItems(plateNos2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Storing the chosen plate in the record sends it along to FreeCellPayActivity in
				// the Intent extra.
				parkingInfo.PlateNo = plateNos2[which];
				
				tv_info.setText(tv_info.getText()+"\n\n\n\n\n"+
						"预约人信息："+AppEx.getInstance().CurrentUser().getNickName()+"\n"+
						"预约人车牌："+ plateNos2[which]+"\n"+
						"　　手机号："+AppEx.getInstance().CurrentUser().UserName
				);
				// After relabeling, the next tap takes the payment branch in onClick.
				bt_fabu.setText("我要付款");
			}
		}).show();
	}

	@Override
	public void OnSuccess(Response resp) {
		String message = "确认成功";
		// Any msgid other than 0 is reported as a confirmation. A successful cancel (msgid 0)
		// shows "取消成功", and a failed request shows the server's resp.msg; either way, pressing OK
		// closes the screen.
		if(resp.msgid == 0)message = "取消成功";
		Util.showAlertDialog(ParkInfoActivity.this, "友情提示",
				resp.success ? message:resp.msg, "OK",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.cancel();
				finish();
			}
		}, null, null).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The screen closes only after a successful payment; a cancelled payment leaves the user
		// on the details.
		if (requestCode == APIType.REQUEST_PAY_SUCCESS && resultCode == RESULT_OK){
			finish();
		}
	}
}
