/*
 * Shows the full details of one parking-space publication and lets the user cancel it. onCreate
 * takes a ParkingPublish from baseSavedInstance, and initView turns it into one text block.
 * initView also shows the cancel area only for status 1 and makes the activity the button's click
 * listener. onClick asks for confirmation and then posts a "cancel" action through HttpPostUtil.
 * The server's reply is shown in a dialog, and closing that dialog finishes the activity.
 */
package com.zalteto.huiparking.mypublish;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingPublish;
import com.zalteto.huiparking.apiservice.entity.newParkingPublish;
import com.zalteto.huiparking.base.BaseActivity;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.Util;

public class MyFaBuInfoActivity extends BaseActivity {

	/**
	 * Set in onCreate before initView runs; initView and the cancel request both read it without a
	 * null check.
	 */
	private ParkingPublish parkingInfo;


	@Override
	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		setContentView(R.layout.activity_park_info);

		// Must be a ParkingPublish stored under the key "ParkingPublish", or initView fails when
		// it dereferences the field.
		parkingInfo = (ParkingPublish) baseSavedInstance
				.getSerializable("ParkingPublish");
		initView();

	}

	private void initView() {
		((TextView) findViewById(R.id.tv_head_title)).setText("车位详情");
		TextView tv_info = (TextView) findViewById(R.id.tv_info);
		Button bt_fabu = (Button) findViewById(R.id.bt_fabu);
		bt_fabu.setText("取消");
		String priceUnit;
		// A PriceType of 1 prices per day; every other value, including 0, prices per hour.
		if (parkingInfo.PriceType == 1) {
			priceUnit = "元/天";
		} else {
			priceUnit = "元/小时";
		}
		// CreatedTime is cut at its last colon, which drops the trailing seconds, and its "T"
		// becomes a space, so it must contain a colon or substring throws. StartDate and EndDate
		// keep only the part before "T".
		tv_info.setText("发布者："
				+ parkingInfo.Publisher
				+ "\n地址："
				+ parkingInfo.Address
				+ "\n车库："
				+ parkingInfo.ParkingLotName
				+ "\n区域："
				+ parkingInfo.Level2
				+ "\n车位号："
				+ parkingInfo.Level3
				+ "\n价格："
				+ parkingInfo.RequestPrice
				+ priceUnit
				+ "\n发布时间："
				+ parkingInfo.CreatedTime.substring(0,
						parkingInfo.CreatedTime.lastIndexOf(":")).replace("T",
						" ")
				+ "\n开始日期："
				+ parkingInfo.StartDate.split("T")[0]
				+ "　结束日期："
				+ parkingInfo.EndDate.split("T")[0]
				+ "\n时间段："
				+ parkingInfo.StartTime
				+ "　至　"
				+ parkingInfo.EndTime
				+ "\n备注信息：\n"
				+ parkingInfo.Comments
				+ "\n状态："
				+ parkingInfo.getStatusText()
				+ "\n预约人信息：\n昵称："
				+ parkingInfo.Subscriber
				+ "\n手机："
				+ parkingInfo.SubscriberMobile
				+ "\n预订人车牌号："
				+ parkingInfo.PlateNo);
		
			// The cancel area is shown only for Status 1, so other publications cannot be
			// cancelled from this screen.
			if (parkingInfo.Status == 1) {
				findViewById(R.id.line_fabu).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.line_fabu).setVisibility(View.GONE);
			}
		
		// The activity is the listener, so clicks arrive in onClick below and are told apart by
		// view id.
		bt_fabu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_fabu:
			// Only the positive button sends the request; the negative "取消" button passes a null
			// listener and just closes the dialog.
			Util.showAlertDialog(this, "友情提示", "是否取消发布？", "确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					Message message = new Message(EBizType.newParkingPublish);
					message.b.newParkingPublish = new newParkingPublish();
					// ParkingPublishId is held as a String and must parse as an int, or a
					// NumberFormatException is thrown inside the dialog callback.
					message.b.newParkingPublish.ParkingPublishId = Integer
							.parseInt(parkingInfo.ParkingPublishId);
					message.b.newParkingPublish.UserName = AppEx
							.getInstance().CurrentUser().UserName;

					message.b.newParkingPublish.ActionName = "cancel";

					// The one-method callback is wrapped in an adapter whose OnError does nothing,
					// so network failures here show no message.
					new HttpPostUtil(new ISimpleHttpPostFinished() {

						@Override
						public void OnSuccess(Response resp) {
							String msg = "取消成功";
							// A reply that arrives but reports failure shows the server's msg
							// instead of the success text.
							if (!resp.success) {
								msg = resp.msg;
							}
							Util.showAlertDialog(MyFaBuInfoActivity.this,
									"友情提示", msg, "OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
											// The screen closes after either outcome, once the
											// user taps OK.
											finish();
										}
									}, null, null).show();

						}
					}).execute(message);
				}

			}, "取消", null).show();

			break;

		}

	}

}
