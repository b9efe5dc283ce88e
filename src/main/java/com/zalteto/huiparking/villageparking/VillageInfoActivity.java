/*
 * Shows the details of one parking space passed in as a ParkingPublish, and lets the user book it,
 * pay for it or cancel a booking. onCreate reads the title and the ParkingPublish from
 * baseSavedInstance, fills one text view and picks which rows show and what label bt_fabu carries.
 * onClick then branches on the clicked button's current label, so that label holds the screen's
 * state: "支付" reveals the amount and becomes "确定支付", which after confirmation posts an order
 * request, while "预约" asks for a plate and posts a subscription. Replies arrive through
 * HttpPostUtil callbacks that switch panels, show dialogs or close the screen.
 */
package com.zalteto.huiparking.villageparking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingPublish;
import com.zalteto.huiparking.apiservice.entity.newParkingSubscribe;
import com.zalteto.huiparking.apiservice.entity.orderRequest;
import com.zalteto.huiparking.base.BaseActivity;
import com.zalteto.huiparking.config.APIType;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.Util;

/**
 * 小区停车位详情
 */
public class VillageInfoActivity extends BaseActivity {
 
	private LinearLayout  line_all, line_success;
	private Button bt_fabu;
	private EditText ed_num;
	private String title;
	/**
	 * Required: onCreate reads its fields directly, so the extra must be present.
	 */
	private ParkingPublish parkingInfo;
	/**
	 * Current user's plates split on commas; filled only for the "车位详情" title and used by the
	 * booking dialog and as the default plate.
	 */
	String[] items;
	/**
	 * Positive button label of the booking result dialog, shared between the reply callback and
	 * that button's listener so the listener can tell success ("是") from failure ("OK").
	 */
	String post = "是";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title chooses the layout below: "车位详情" is the booking or paying view, "我的预约" hides
		// the edit row.
		title = baseSavedInstance.getString("title");
		parkingInfo = (ParkingPublish)baseSavedInstance.getSerializable("ParkingPublish");

		setContentView(R.layout.activity_village_info);
		TextView tv_head_title = (TextView)findViewById(R.id.tv_head_title);
		tv_head_title.setText(""+title);
		
		bt_fabu = (Button)findViewById(R.id.bt_fabu);
		bt_fabu.setOnClickListener(this);
		ed_num = (EditText)findViewById(R.id.ed_num);
		
		line_all = (LinearLayout)findViewById(R.id.line_all);
		line_success = (LinearLayout)findViewById(R.id.line_success);
		
		findViewById(R.id.bt_cancel).setOnClickListener(this);
		
		// PriceType 1 prices per day, any other value per hour. In the text below CreatedTime is
		// cut at its last ':' and its 'T' becomes a space, so yyyy-MM-ddTHH:mm:ss shows as
		// yyyy-MM-dd HH:mm, and StartDate and EndDate keep only the part before 'T'.
		String priceUnit = "";
		if(parkingInfo.PriceType == 1){
			priceUnit = "元/天";
		}else {
			priceUnit = "元/小时";
		}
		((TextView)findViewById(R.id.tv_info)).setText(
				"发布者："+parkingInfo.Publisher+"\n"+
				"地址："+parkingInfo.Address+"\n"+
				"车库："+parkingInfo.ParkingLotName+"\n"+
				"区域："+parkingInfo.Level2+"\n"+
				"车位号："+parkingInfo.Level3+"\n"+
				"价格："+parkingInfo.RequestPrice+priceUnit+"\n"+
				"发布时间："+parkingInfo.CreatedTime.substring(0, parkingInfo.CreatedTime.lastIndexOf(":")).replace("T", " ")+"\n"+
				"开始日期："+parkingInfo.StartDate.split("T")[0]+"　"+"结束日期："+parkingInfo.EndDate.split("T")[0]+"\n"+
				"时间段："+parkingInfo.StartTime+"　至　"+parkingInfo.EndTime+"\n"+
				"备注信息：\n"+parkingInfo.Comments+"\n"+
				"状态："+parkingInfo.getStatusText()+"\n"+
				"预约人信息：\n"+"昵称："+parkingInfo.Subscriber+"\n"+"手机："+parkingInfo.SubscriberMobile
				+"\n"+"预订人车牌号："+parkingInfo.PlateNo);
		
		// For a detail view tied to an application, the text is replaced by a lot-oriented summary
		// with floor and valid hours but no price or subscriber fields.
		if("车位详情".equals(title)&&parkingInfo.ParkingApplicationId>0){
			((TextView)findViewById(R.id.tv_info)).setText(
					"小区名称："+parkingInfo.ParkingLotName+"\n"+
					"　　地址："+parkingInfo.Address+"\n"+
					"　　楼层："+parkingInfo.Level1+"\n"+
					"　　区域："+parkingInfo.Level2+"\n"+
					"　车位号："+parkingInfo.Level3+"\n"+
					"发布时间："+parkingInfo.CreatedTime.substring(0, parkingInfo.CreatedTime.lastIndexOf(":")).replace("T", " ")+"\n"+
					"有效时间："+parkingInfo.StartTime+"-"+parkingInfo.EndTime+"\n"+
					"备注信息：\n"+parkingInfo.Comments);
		}
		
		if("车位详情".equals(title)){
			findViewById(R.id.line_cancel).setVisibility(View.GONE);
			bt_fabu.setVisibility(View.VISIBLE);
			String plates = AppEx.getInstance().CurrentUser().PlateNo;
			// An empty or absent plate string gives an empty array, so items is never null past
			// this point; the toast only prompts and the screen stays open.
			items = TextUtils.isEmpty(plates) ? new String[0] : plates.split(",");
			if(items==null||items.length<1){
				Toast.makeText(this, "去添加车牌", Toast.LENGTH_SHORT).show();
				
			}
			// With an application the plate row is shown, prefilled with the first plate, and the
			// button pays; without one it books.
			if(parkingInfo.ParkingApplicationId>0){
				findViewById(R.id.line_num).setVisibility(View.VISIBLE);
				ed_num.setOnClickListener(this);
				if(items.length>0){
					ed_num.setText(""+items[0]);
				}
				bt_fabu.setText("支付");
			}else {
				bt_fabu.setText("预约");
			}
		}else if(parkingInfo.Status == 4){
			findViewById(R.id.line_cancel).setVisibility(View.VISIBLE);
			bt_fabu.setVisibility(View.VISIBLE);
		}
		if("我的预约".equals(title)){
			findViewById(R.id.line_edit).setVisibility(View.GONE);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ed_num: {
			// Re-reads the plates on each tap; with PlateNo "P1,P2" the dialog lists two entries
			// and choosing the second puts "P2" in ed_num.
			String[] items = AppEx.getInstance().CurrentUser().PlateNo.split(",");
			new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ed_num.setText(items[which]);
				}
			}).show();
			break;
		}
		case R.id.bt_fabu:
			// The label, not a separate field, decides what this tap does, so changing a label set
			// elsewhere changes the flow.
			String text = ((Button)v).getText().toString();
			if("我要付款".equals(text)){
				Intent intent = new Intent(this,VillagePayActivity.class);
				intent.putExtra("ParkingPublish", parkingInfo);
				// REQUEST_PAY_SUCCESS is matched in onActivityResult, which closes this screen once
				// payment returns RESULT_OK.
				startActivityForResult(intent, APIType.REQUEST_PAY_SUCCESS);
			}else if("支付".equals(text)){
				// The first tap on "支付" only shows the amount and relabels the button; payment
				// needs a second tap and a confirmation.
				TextView tv_money = (TextView)findViewById(R.id.tv_money);
				tv_money.setVisibility(View.VISIBLE);
				tv_money.setText("需支付金额：\n"+parkingInfo.RequestPrice+"　　元");
				bt_fabu.setText("确定支付");
			}else if("确定支付".equals(text)){
				Util.showAlertDialog(this, "友情提示", "是否确定支付？", "确定", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Message message = new Message(EBizType.orderRequest);
								message.b.orderRequest = new orderRequest();
								
								message.b.orderRequest.payType = 1;
								
								message.b.orderRequest.action = "create";
								message.b.orderRequest.orderType = 2;
								message.b.orderRequest.userName = AppEx.getInstance().CurrentUser().UserName;
								message.b.orderRequest.amount = parkingInfo.RequestPrice; 
								message.b.orderRequest.parkinglotId = parkingInfo.ParkingLotId+""; 
								// ParkingPublishId is held as text and must be a decimal integer
								// for parseInt.
								message.b.orderRequest.parkingPublishId = Integer.parseInt(parkingInfo.ParkingPublishId); 
								// The plate comes from ed_num, so the one prefilled in onCreate or
								// picked from the plate dialog is sent.
								message.b.orderRequest.plateNo = ed_num.getText().toString();
								new HttpPostUtil(new ISimpleHttpPostFinished() {
									
									@Override
									public void OnSuccess(Response resp) {
										// On success the whole detail panel is replaced by the
										// success panel; on failure the server message is shown
										// and the screen stays.
										if(resp.success){
											line_success.setVisibility(View.VISIBLE);
											line_all.setVisibility(View.GONE);
										}else {
											Util.showAlertDialog(VillageInfoActivity.this, "友情提示", resp.msg, "OK",null,null,null).show();
										}
									}
								}).execute(message);

							}
						},"取消",null).show();
			}else if("预约".equals(text)){
				//显示车牌列表
				new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
					// Choosing a plate sends the "new" subscription at once, with no further
					// confirmation.
					public void onClick(DialogInterface dialog, int which) {
						Message msg = new Message(EBizType.newParkingSubscribe);
						msg.b.newParkingSubscribe = new newParkingSubscribe();
						msg.b.newParkingSubscribe.ActionName = "new";
						msg.b.newParkingSubscribe.ParkingPublishId = Integer.parseInt(parkingInfo.ParkingPublishId);
						msg.b.newParkingSubscribe.UserName = AppEx.getInstance().CurrentUser().UserName;
						msg.b.newParkingSubscribe.PlateNo = items[which];
						
						new HttpPostUtil(new ISimpleHttpPostFinished() {
							
							@Override
							public void OnSuccess(Response resp) {
								String msg = "预约成功，是否导航？";
								String neat = "否";
								// Reset on every reply because an earlier failure may have left it
								// as "OK".
								post = "是";
								if(!resp.success){
									msg = resp.msg;
									post = "OK";
									neat = null;
								}
								Util.showAlertDialog(VillageInfoActivity.this, "友情提示", msg, post, new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										// Only the success dialog's "是" closes the screen here,
										// without setting a result; the "否" listener below sets
										// RESULT_OK before closing.
										if(post.equals("是")){
											Toast.makeText(VillageInfoActivity.this, "去导航", Toast.LENGTH_SHORT).show();
											finish();
										}
									}
								}, neat, new DialogInterface.OnClickListener() {
									
									public void onClick(DialogInterface dialog, int which) {
										setResult(RESULT_OK);
										finish();
									}
								}).show();
								
							}
						}).execute(msg);
						
					}
				}).show();
			}
			break;
			
		case R.id.bt_cancel:
			String text1 = ((Button)v).getText().toString();
			// Acts only while the button reads "我要取消"; any other label does nothing.
			if("我要取消".equals(text1)){
			Util.showAlertDialog(this, "友情提示", "是否取消预约？", "确定", 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling sends the same subscription type as booking, with
							// ActionName "cancel" and no plate.
							Message msg_tcjl = new Message(EBizType.newParkingSubscribe);
							msg_tcjl.b.newParkingSubscribe = new newParkingSubscribe();
							msg_tcjl.b.newParkingSubscribe.ParkingPublishId = Integer.parseInt(parkingInfo.ParkingPublishId);
							msg_tcjl.b.newParkingSubscribe.UserName = AppEx.getInstance().CurrentUser().UserName;
							msg_tcjl.b.newParkingSubscribe.ActionName = "cancel";
							new HttpPostUtil(new ISimpleHttpPostFinished() {
								
								@Override
								public void OnSuccess(Response resp) {
									String msg = "取消成功";
									if(!resp.success){
										msg = resp.msg;
									}
									// The OK button closes the screen whether the cancel succeeded
									// or failed.
									Util.showAlertDialog(VillageInfoActivity.this, "友情提示", msg, "OK", new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											finish();
										}
									}, null, null).show();
								}
							}).execute(msg_tcjl);

						}
					},"取消",null).show();
			}
			
		break;
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == APIType.REQUEST_PAY_SUCCESS && resultCode == RESULT_OK){
			finish();
		}
	}
}
