/*
 * Collects a parking-space offer from the user and posts it to the server. On start it keeps only
 * the current user's parking applications whose Status is 2 and selects the first one, calling
 * finish() when there are none. It fills the date with today, the start time with now and the end
 * time with eight hours later, capped at 23:59. Tapping a field opens a list, date or time picker
 * that updates both the int fields and the shown text. The publish button checks the fields and
 * sends a newParkingPublish message built from the selected application and the field text; on
 * success it returns RESULT_OK and closes.
 */
package com.zalteto.huiparking.mypublish;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingApplicationModel;
import com.zalteto.huiparking.apiservice.entity.newParkingPublish;
import com.zalteto.huiparking.base.BaseActivity;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FaBuParkingActivity extends BaseActivity {

	private EditText ed_time_start;
	private EditText ed_time_end;
	private EditText ed_fabu_date;
	private EditText ed_num;
	private EditText ed_price;
	private EditText ed_bz;
	/**
	 * year, start_hour and end_hour start at -1 to mean unset; the picker cases in onClick fill
	 * them from the clock while they are still -1.
	 */
	private int year=-1;
	private int month;
	private int day;
	private int start_hour=-1;
	private int start_minute;
	private int end_hour=-1;
	private int end_minute;
	/**
	 * Holds only applications with Status 2. The ed_num picker indexes into it, and that listener
	 * is only set once it has more than one entry.
	 */
	private ArrayList<ParkingApplicationModel> list_select;
	/**
	 * Supplies Level1-3, ParkingLotId and ParkingApplicationId to the publish message.
	 */
	private ParkingApplicationModel _currentParkingApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_bu_parking);
		initView();
	}
	private void initView() {
		ed_num = (EditText) findViewById(R.id.ed_num);
		ed_price = (EditText) findViewById(R.id.ed_price);
		ed_fabu_date = (EditText) findViewById(R.id.ed_fabu_date);
		ed_time_start = (EditText) findViewById(R.id.ed_time_start);
		ed_time_end = (EditText) findViewById(R.id.ed_time_end);
		ed_bz = (EditText) findViewById(R.id.ed_bz);
		findViewById(R.id.bt_fabu).setOnClickListener(this);
		ed_time_start.setOnClickListener(this);
		ed_time_end.setOnClickListener(this);
		ed_fabu_date.setOnClickListener(this);
		List<ParkingApplicationModel> list =AppEx.getInstance().CurrentUser().ParkingApplication;
		Util.log("huiparking", "list="+list);
		// A null or empty application list gets the same toast and finish() as a list with no
		// Status 2 entries.
		if(list !=null&&list.size()!=0){
			list_select =new ArrayList<ParkingApplicationModel>();
			for (ParkingApplicationModel parkingApplicationModel : list) {
				if(parkingApplicationModel.Status==2){
					list_select.add(parkingApplicationModel);
				}
			}
			if(list_select.size()<1){
				Toast.makeText(this, "去添加车位", Toast.LENGTH_SHORT).show();
				// finish() only schedules closing, so the rest of initView still runs and fills
				// the date and time fields.
				finish();
			}else{
				_currentParkingApplication = list_select.get(0);
				ed_num.setText(_currentParkingApplication.ParkingLotName+"-"+_currentParkingApplication.Level3);
				// With a single choice there is nothing to pick, so ed_num gets no click listener.
				if(list_select.size()>1){
					ed_num.setOnClickListener(this);
				}
			}
		}else{//未添加车位
			Toast.makeText(this, "去添加车位", Toast.LENGTH_SHORT).show();
			finish();
		}
		Time t=new Time();
		t.setToNow(); 
		year=t.year;
		// Time.month is zero-based, so a value of 2 becomes month 3.
		month=t.month+1;
		day=t.monthDay;
		start_hour=t.hour;
		start_minute=t.minute;
		// Keeps the end on the same day: a start of 17:30 gives 17+8=25>23, so the end is 23:59; a
		// start of 09:15 gives 17:15.
		if(start_hour+8>23){
			end_hour=23;
			end_minute=59;
		}else{
			end_hour=start_hour+8;
			end_minute=start_minute;
		}
		// Zero-padded yyyy-MM-dd text, e.g. month 3 and day 5 give "-03-05"; this text is sent as
		// StartDate.
		ed_fabu_date.setText(String.format("%04d", year)+"-"+String.format("%02d", month)+"-"+String.format("%02d", day));
		ed_time_start.setText(String.format("%02d", start_hour)+":"+String.format("%02d", start_minute));
		ed_time_end.setText(String.format("%02d", end_hour)+":"+String.format("%02d", end_minute));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ed_num://选择停车场；
			// items follow list_select's order, so the dialog's which index selects the matching
			// application.
			final String[] items = new String[list_select.size()];
			for (int i = 0; i < list_select.size(); i++) {
				ParkingApplicationModel m= list_select.get(i);
				items[i]=m.ParkingLotName+"-"+m.Level3;
			}
			new AlertDialog.Builder(this).setItems(items,new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog,int which) {
		        	_currentParkingApplication = list_select.get(which);
		        	ed_num.setText(items[which]);
		        }
		    }).show();
			break;
		case R.id.bt_fabu:
			btnOK_TouchUpInside();
		break;
		case R.id.ed_fabu_date://date
			if(year<=-1){
				Time t=new Time();
				t.setToNow();
				year=t.year;
				month=t.month+1;
				day=t.monthDay;
				String stime=""+year+"年 "+(month+1)+"月 "+day+"日 "+t.hour+"h "+t.minute+"m "+t.second;
				Util.log("huiparking",stime);
			}
			new DatePickerDialog	(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// The listener parameter year hides the field, so the field is set through
					// FaBuParkingActivity.this.
					FaBuParkingActivity.this.year=year;
					month=monthOfYear+1;
					day=dayOfMonth;
					ed_fabu_date.setText(String.format("%04d", FaBuParkingActivity.this.year)+"-"+
							String.format("%02d", month)+"-"+String.format("%02d", day));
				}
			}, year, month-1, day).show();
		break;
		case R.id.ed_time_start://time_start
			if(start_hour<=-1){
				Time t=new Time();
				t.setToNow();
				start_hour=t.hour;
				start_minute=t.minute;
			}
		new TimePickerDialog	(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				start_hour=hourOfDay;
				start_minute=minute;
				ed_time_start.setText(String.format("%02d", start_hour)+":"+String.format("%02d", start_minute));
			}
		}, start_hour, start_minute, true).show();
		break;
		case R.id.ed_time_end://time_end
			if(end_hour<=-1){
				Time t=new Time();
				t.setToNow();
				end_hour=t.hour;
				end_minute=t.minute;
			}
			new TimePickerDialog	(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					end_hour=hourOfDay;
					end_minute=minute;
					ed_time_end.setText(String.format("%02d", end_hour)+":"+String.format("%02d", end_minute));
				}
			}, end_hour, end_minute, true).show();
		break;
		}
	}
	
	private void btnOK_TouchUpInside() {
		String title="友情提示";
		String content=null;
		String positiveButton="OK";
		String price= ed_price.getText()==null?"0":ed_price.getText().toString();
		// Checks run in field order, and only the first empty field's message is shown.
		if(TextUtils.isEmpty(ed_num.getText().toString())){
			content="请选择停车场！";
		}else if(TextUtils.isEmpty(ed_fabu_date.getText().toString())){
			content="请输入开始日期！";
		}else if(TextUtils.isEmpty(ed_time_start.getText().toString())){
			content="请输入开始时间段！";
		}else if(TextUtils.isEmpty(ed_time_end.getText().toString())){
			content="请输入结束时间段！";
		}else if(TextUtils.isEmpty(ed_price.getText().toString())){
			content="请输入价格！";
		}
		if(!TextUtils.isEmpty(content)){
			Util.showAlertDialog(this, title, content, positiveButton, null, null, null).show();
			return;
		}
		// With no parking applications at all, the publish attempt ends silently.
		int s=AppEx.getInstance().CurrentUser().ParkingApplication==null?0:AppEx.getInstance().CurrentUser().ParkingApplication.size();
		if(s<=0){
			return;
		}
		Message msg = new Message(EBizType.newParkingPublish);
		msg.b.newParkingPublish = new newParkingPublish();
		msg.b.newParkingPublish.ActionName ="new";
		msg.b.newParkingPublish.UserName =AppEx.getInstance().CurrentUser().UserName;
		msg.b.newParkingPublish.Level1 =_currentParkingApplication.Level1;
		msg.b.newParkingPublish.Level2=_currentParkingApplication.Level2;
		msg.b.newParkingPublish.Level3 =_currentParkingApplication.Level3;
		// PriceType 1 is shown as a per-day price in MyFaBuActivity's list.
		msg.b.newParkingPublish.PriceType =1;
		try {
			// Text that does not parse, such as "12a", shows the price prompt again and sends
			// nothing.
			msg.b.newParkingPublish.RequestPrice =Double.parseDouble(price);
		} catch (NumberFormatException e) {
			Util.showAlertDialog(this, title, "请输入价格！", positiveButton, null, null, null).show();
			return;
		}
		msg.b.newParkingPublish.ParkingLotId =_currentParkingApplication.ParkingLotId;
		msg.b.newParkingPublish.StartDate =ed_fabu_date.getText().toString();
		// EndDate joins the date and the end time with seconds, e.g. end 17:15 gives "<date>
		// 17:15:00". StartDate holds only the date.
		msg.b.newParkingPublish.EndDate =ed_fabu_date.getText().toString()+" "+ed_time_end.getText().toString()+":00";
		msg.b.newParkingPublish.StartTime =ed_time_start.getText().toString();
		msg.b.newParkingPublish.EndTime =ed_time_end.getText().toString();
		msg.b.newParkingPublish.ParkingApplicationId=_currentParkingApplication.ParkingApplicationId;
		msg.b.newParkingPublish.Comments = ed_bz.getText().toString();
		msg.b.newParkingPublish.Type ="xqtc";
		
		new HttpPostUtil(new ISimpleHttpPostFinished() {
			@Override    
			public void OnSuccess(final Response resp) {
				String resp_msg="车位发布成功！";
				// On failure the server's message replaces the success text.
				if(!resp.success)
					resp_msg=resp.msg;
				Util.showAlertDialog(FaBuParkingActivity.this, "友情提示", resp_msg, "OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// RESULT_OK and finish() hand control back to MyFaBuActivity, which
						// reloads its lists in onActivityResult. A failure only closes the dialog
						// so the user can edit and retry.
						if(resp.success){
							setResult(RESULT_OK);
							finish();
						}else{
							arg0.dismiss();
						}
					}
				}, null, null).show();
			}
		})
		.execute(msg);
	}
	
}
