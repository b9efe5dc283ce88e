/*
 * Collects a new parking publication (address, plate, price, departure time and remark) and posts
 * it to the server as a "new" newParkingPublish message. onClick fills the plate, price and time
 * fields from pickers, and bt_fabu runs btnOK_TouchUpInside, which validates the form, builds the
 * message and sends it through HttpPostUtil. start_hour and start_minute keep the last chosen time
 * between picker openings. On a successful reply the activity returns RESULT_OK and closes; on
 * failure the form stays open for another try.
 */
package com.zalteto.huiparking.mypublish;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.newParkingPublish;
import com.zalteto.huiparking.base.BaseActivity;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FaBuJieLongActivity extends BaseActivity  {
	private EditText ed_address;
	private EditText ed_num;
	private EditText ed_price;
	private EditText ed_time_out;
	private EditText ed_bz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_bu_jielong);
		
		initView();
	}


	private void initView() {
		ed_address = (EditText) findViewById(R.id.ed_address);
		ed_num = (EditText) findViewById(R.id.ed_num);
		ed_price = (EditText) findViewById(R.id.ed_price);
		ed_time_out = (EditText) findViewById(R.id.ed_time_out);
		ed_bz = (EditText) findViewById(R.id.ed_bz);
		
		findViewById(R.id.bt_fabu).setOnClickListener(this);
		ed_time_out.setOnClickListener(this);
		ed_num.setOnClickListener(this);
		ed_price.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ed_num:
			// Plates come from the user's profile, and without one the user is asked to add it
			// first.
			if (TextUtils.isEmpty(AppEx.getInstance().CurrentUser().PlateNo)) {
				Util.showAlertDialog(FaBuJieLongActivity.this,
						"友情提示", "请先在个人资料里添加车牌号！", "OK", null, null, null)
						.show();
			} else {
				final String[] plateNos = AppEx.getInstance().CurrentUser().PlateNo
						.split(",");
				new AlertDialog.Builder(this).setItems(plateNos, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ed_num.setText(plateNos[which]);
					}
				}).show();
			}
			break;
		case R.id.ed_price:
			// A fixed list of prices is offered; the chosen string is later parsed as an integer.
			final String[] prices = {"5","10","15","20"};
			new AlertDialog.Builder(this).setItems(prices, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					ed_price.setText(prices[which]);
				}
			}).show();
			break;
		case R.id.ed_time_out:Time time;
			// start_hour of -1 marks the first opening, so the picker is seeded with the current
			// time; later openings start from the last chosen time.
			if(start_hour <= -1){
				time=new Time();
				time.setToNow();
				start_hour=time.hour;
				start_minute=time.minute;
			}
			new TimePickerDialog(FaBuJieLongActivity.this, new TimePickerDialog.OnTimeSetListener() {
				
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					
					start_hour=hourOfDay;
					start_minute=minute;
					// Writes zero-padded 24-hour text, e.g. 9 and 5 give "09:05"; this string is
					// later appended to today's date.
					ed_time_out.setText(new StringBuilder().append(String.format("%02d", start_hour)).append(":").append(String.format("%02d", start_minute)));
				}
			}, start_hour,start_minute, true).show();
			break;
		case R.id.bt_fabu:
			btnOK_TouchUpInside();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Stays at -1 until a time is picked or seeded from the clock.
	 */
	private int start_hour=-1;//时间设置
	private int start_minute;//分钟
	
	private void btnOK_TouchUpInside() {
		String price;
		String title = "友情提示";
		String content = null;
		String positiveButton = "OK";
		if (ed_price.getText() == null) {
			price = "0";
		} else {
			price = ed_price.getText().toString();
		}
		// The checks run in order (address, then plate, then price), and only the first failure is
		// shown; the departure time is checked only once the price is positive.
		if (TextUtils.isEmpty(ed_address.getText().toString())) {
			content = "请输入您所在的路名以及可参照的门牌号！";
		} else if (TextUtils.isEmpty(ed_num.getText().toString())) {
			content = "请添加车牌号";
		} else if (!TextUtils.isEmpty(price)
				&& Integer.parseInt(price) > 0) {
			if (TextUtils
					.isEmpty(ed_time_out.getText().toString())) {
				content = "请输入离开时间！";
			}
		} else {
			content = "价格是大于零！";
		}
		if (!TextUtils.isEmpty(content)) {
			Util.showAlertDialog(FaBuJieLongActivity.this, title, content,
					positiveButton, null, null, null).show();
		} else {

			final Message msg = new Message( EBizType.newParkingPublish);
			msg.b.newParkingPublish = new newParkingPublish();
			msg.b.newParkingPublish.ActionName = "new";
			msg.b.newParkingPublish.UserName = AppEx.getInstance()
					.CurrentUser().getUserName();
			msg.b.newParkingPublish.Level5 = ed_address.getText()
					.toString();
			msg.b.newParkingPublish.PublisherPalteNo = ed_num.getText()
					.toString();
			msg.b.newParkingPublish.RequestPrice = Double
					.parseDouble(price);
			msg.b.newParkingPublish.ParkingLotId = 0;
			msg.b.newParkingPublish.Comments = ed_bz.getText()
					.toString();
			// The departure is sent as today's date in yyyy-MM-dd followed by a space and the
			// picked HH:mm.
			msg.b.newParkingPublish.DepartureTime = ""
					+ new SimpleDateFormat("yyyy-MM-dd").format(new Date())
					+ " " + ed_time_out.getText().toString();
			msg.b.newParkingPublish.Type = "tcjl";
			msg.b.newParkingPublish.Lon = 1001;
			msg.b.newParkingPublish.Lat = 1002;
			// The reply goes to this anonymous listener, not to the activity.
			new HttpPostUtil(new ISimpleHttpPostFinished() {
				@Override
				public void OnSuccess(final Response resp) {
					String resp_msg = "车位发布成功！";
					if (!resp.success) {
						resp_msg = resp.msg;
					}
					Util.showAlertDialog(FaBuJieLongActivity.this,
							"友情提示", resp_msg, "OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// On success, RESULT_OK is set before finishing so the caller
									// can react; on failure only the dialog closes and the entered
									// values stay.
									if (resp.success) {
										FaBuJieLongActivity.this.setResult(RESULT_OK);
										finish();
									} else {
										dialog.dismiss();
									}
								}
							}, null, null).show();
				}
			}).execute(msg);

		}
	}
}
