/*
 * Shows the fee for a parking booking, lets the user place a balance or cash order, then polls the
 * server for up to 90 seconds for the order's outcome. onCreate reads the booking and initView
 * derives the elapsed time and a suggested amount. A pay button leads through a balance check and
 * a confirmation to an order request, whose reply arrives in OnSuccess. OnSuccess stores the order
 * id and starts getPayStatus, a background loop that posts countdown and query messages to the
 * handler each second; again() asks for the status and posts SUCCESS or REFUSED. totalSeconds,
 * isSuccess and handler are shared by the loop thread, the HTTP callbacks and the UI thread, and
 * onDestroy zeroes the countdown and nulls the handler to stop them.
 */
package com.zalteto.huiparking.villageparking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingPublish;
import com.zalteto.huiparking.apiservice.entity.getOrderStatus;
import com.zalteto.huiparking.apiservice.entity.orderRequest;
import com.zalteto.huiparking.base.BaseActivity;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.Util;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @describe 支付界面
 * */
public class  VillagePayActivity extends BaseActivity implements
		ISimpleHttpPostFinished {

	/**
	 * Booking read in onCreate; initView and the order request read its fields without a null
	 * check.
	 */
	private ParkingPublish parkingInfo;
	/**
	 * Created on the first successful order reply; it runs both the countdown loop and every
	 * status query.
	 */
	private ExecutorService service;
	private Activity activity;
	private EditText ed_num;
	private Button bt_fabu;
	LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The booking must be stored under the key "ParkingPublish" in BaseActivity's
		// baseSavedInstance.
		parkingInfo = (ParkingPublish) baseSavedInstance
				.getSerializable("ParkingPublish");

		Util.log("huiparking", "parkingInfo=" + parkingInfo);

		// The layout must be set before initView, because its findViewById calls need these views.
		setContentView(R.layout.activity_freecell_pay);

		initView();
		activity = this;
	}

	private void initView() {
		ed_num = (EditText) findViewById(R.id.ed_num);

		Date nowDate = new Date();
		SimpleDateFormat dff = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
		String time1 = parkingInfo.RequestTime;
		// "T" becomes a space and everything from the last "." on is dropped to fit the pattern,
		// so a value ending in "T08:30:00.123" ends in " 08:30:00".
		time1 = time1.replace("T", " ");
		time1 = time1.substring(0, time1.lastIndexOf("."));

		long time = 0;
		try {
			Date start = dff.parse(time1);
			// If parsing fails, time stays 0, so the duration shows 0 hours and the hourly price
			// uses the one-hour minimum.
			time = nowDate.getTime() - start.getTime();// 毫秒
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Splits the elapsed milliseconds into whole hours and leftover minutes, truncating;
		// 9,900,000 ms is 165 minutes, so hour 2 and minute 45.
		long minute = (time / 1000 / 60);
		long hour = minute / 60;
		minute = minute % 60;

		TextView tv_info = (TextView) findViewById(R.id.tv_info);
		// PriceType 1 shows "-" for the duration, since its price does not depend on elapsed time.
		tv_info.setText(parkingInfo.ParkingLotName
				+ "\n\n车位："
				+ parkingInfo.Level3
				+ "\n开始时间："
				+ parkingInfo.StartDate.replace("T", " ")
				+ "\n结束时间："
				+ parkingInfo.EndDate.replace("T", " ")
				+ "\n时长："
				+ (parkingInfo.PriceType == 1 ? "-" : hour + "小时" + minute + "分钟")
				+ "\n车牌号："
				+ parkingInfo.PlateNo
				+ "\n\n\n\n\n需支付金额");

		// PriceType 2 charges RequestPrice per whole elapsed hour with at least one hour: with
		// RequestPrice 5, 2 h 45 min gives 10.0 and 20 min gives 5.0. Any other type charges
		// RequestPrice as a flat amount.
		double price = 1; // 小时数
		if (hour != 0)
			price = hour;
		if (parkingInfo.PriceType == 2) {
			price *= parkingInfo.RequestPrice;
		} else {
			price = parkingInfo.RequestPrice;
		}

		Util.log("huiparking", "time=" + time + " minute=" + time / 1000 / 60
				+ " PriceType=" + parkingInfo.PriceType + " RequestPrice="
				+ parkingInfo.RequestPrice + " price=" + price);

		// The field stays editable; onClick charges whatever it holds at click time, not this
		// computed value.
		ed_num.setText(price + "");

		bt_fabu = (Button) findViewById(R.id.bt_fabu);

		findViewById(R.id.line_cash).setVisibility(View.VISIBLE);
		bt_fabu.setOnClickListener(this);
		findViewById(R.id.bt_back).setOnClickListener(this);

		findViewById(R.id.bt_cash).setOnClickListener(this);
		
		// Stays hidden until the handler's SUCCESS case shows it.
		im_success = (ImageView) findViewById(R.id.im_success);
		im_success.clearAnimation();
		im_success.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		
	    // A new order message is built on each click; the confirm callback fills in the remaining
	    // fields, so nothing is sent unless the user confirms.
	    final com.zalteto.huiparking.apiservice.Message message = new com.zalteto.huiparking.apiservice.Message(EBizType.orderRequest);
		
		message.b.orderRequest = new orderRequest();
		// 1 is balance payment; the cash button changes it to 2.
		message.b.orderRequest.payType = 1;
		switch (v.getId()) {
		
		case R.id.bt_cash:
			// 现金支付
			message.b.orderRequest.payType = 2;
		// The cash case has no break, so cash falls through into this case and takes the same
		// amount parse, balance check and confirmation, differing only by payType.
		case R.id.bt_fabu:
			//----余额是否足够
			double  amount;
			try {
				amount = Double.parseDouble(ed_num.getText().toString());
			} catch (NumberFormatException e) {
				Util.showAlertDialog(VillagePayActivity.this, "友情提示", "请输入金额", "确定", null, null, null).show();
				// Empty or non-numeric text ends the click here without sending anything.
				break;
			}
			// An amount above the current user's balance is refused before any request; an amount
			// equal to the balance passes.
			if(amount > AppEx.getInstance().CurrentUser().getBalance()){
				Util.showAlertDialog(VillagePayActivity.this, "友情提示", "对不起，余额不足",
						"确定", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, null, null).show();				
			}else{
				Util.showAlertDialog(VillagePayActivity.this, "友情提示", "是否确定支付吗？",
						"确定", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {			
								message.b.orderRequest.action = "create";
								message.b.orderRequest.orderType = 2;
								message.b.orderRequest.userName = AppEx.getInstance().CurrentUser().UserName ;
								message.b.orderRequest.amount = amount;
								message.b.orderRequest.parkinglotId = parkingInfo.ParkingLotId+"" ;
								// Integer.parseInt throws if ParkingPublishId is not a whole
								// number.
								message.b.orderRequest.parkingPublishId = Integer.parseInt(parkingInfo.ParkingPublishId) ;
								message.b.orderRequest.plateNo = parkingInfo.PlateNo;
								
								// This activity is the listener, so the reply arrives in OnSuccess
								// below.
								new HttpPostUtil(VillagePayActivity.this).execute(message);
							}
						}, "取消", null).show();			
			}
			break;
		case R.id.bt_back:
			// 返回
			this.setResult(RESULT_OK);
			this.finish();
			break;
		default:
			break;
		}
	}

	// 下单成功回调信息
	private int id;

	@Override
	public void OnSuccess(Response resp) {
		// On failure or empty data, only the server message is shown and no polling starts.
		if (resp.success && resp.data != null) {
			// Created once and reused on later replies; again() also runs its queries on it.
			if(service==null)
			service = Executors.newCachedThreadPool();
			
			((TextView) findViewById(R.id.tv_success))
					.setText("订单提交成功！正在等待确认……");
			// data may arrive in decimal form: "123.0" is cut to "123", giving id 123 for the
			// status queries.
			String sId = resp.data.toString();
			if (sId.contains("."))
				sId = sId.substring(0, sId.indexOf("."));
			id = Integer.parseInt(sId);
			
			getPayStatus();
		} else {
			Util.showAlertDialog(VillagePayActivity.this, "友情提示", resp.msg,
					"OK", null, null, null).show();
		}
	}
    /**
     * Message codes shared by the loop thread, the status callback and handleMessage. SHOWTIME
     * refreshes the countdown and AGAIN starts a status query.
     */
    private final int SUCCESS=0;
    private final int REFUSED=1;
    private final int TIMEOUT=2;
    private final int AGAIN =3;
    private final int SHOWTIME =4;
    /**
     * Set once a final status arrives or the activity is destroyed, so the loop's end posts no
     * timeout.
     */
    private boolean isSuccess = false;
    
	/**
	 * The loop's messages are handled on the thread that constructs the activity. onDestroy nulls
	 * this field, and the loop and callbacks check for that.
	 */
	Handler handler = new Handler() {
		// 接收message处理UI
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// 成功的处理
				builder.dismiss();
				ShowPaySuccess();
				if (msg.obj != null) {
					((TextView) findViewById(R.id.tv_success)).setText("" + msg.obj);
				}
				im_success.setVisibility(View.VISIBLE);
				break;
				
			case REFUSED:
			case TIMEOUT:
				builder.dismiss();
				// 失败的处理
				if (msg.obj != null) {
					((TextView) findViewById(R.id.tv_success)).setText("" + msg.obj);
				
				// The alert appears only when a message text is present; its OK button closes this
				// screen.
				Util.showAlertDialog(VillagePayActivity.this, "友情提示", "" + msg.obj,
						"OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								VillagePayActivity.this.finish();
							}
						}, null, null).show();
				
				
				}
				break;
				
			case AGAIN:
				//发出请求
				again();
				break;
				
			case SHOWTIME:
				// The first tick builds the countdown dialog; later ticks only update its text.
				if (builder == null) {
					AlertDialog.Builder der = new AlertDialog.Builder(VillagePayActivity.this).setTitle("友情提示");

					tv_time = new TextView(VillagePayActivity.this);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT) ;
					tv_time.setLayoutParams(params);
					tv_time.setTextSize(20f);  
					tv_time.setPadding(0, Util.dip2px(30), 0, Util.dip2px(30));
					tv_time.setGravity(Gravity.CENTER);
					tv_time.setBackgroundColor(Color.WHITE);
					tv_time.setTextColor(getResources().getColor(R.color.app_tv_black_color));

					builder = der.show();
					
					builder.getWindow().setContentView(tv_time);
					try {
						// Clears Dialog's private mShowing flag by reflection before calling
						// dismiss, so the dialog stays up. The terminal codes set the flag back
						// before the final dismiss.
						Field field = builder.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(builder, false);
						builder.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Shows the countdown value at the moment this message is handled.
				tv_time.setText("正在等待确认………"+totalSeconds.get()+"秒");
				break;
				
				default:
					break;
			}
			
			Util.log("huiparking", msg.what+" get="+totalSeconds.get());
			// Terminal codes restore mShowing and dismiss, so the countdown dialog really closes.
			if (msg.what == SUCCESS || msg.what == TIMEOUT||msg.what ==REFUSED) {
				try {
					Field field = builder.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(builder, true);
					builder.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};


	/**
	 * Seconds left to wait. It is atomic because the loop thread decrements it while the status
	 * callback and onDestroy set it to 0.
	 */
	AtomicInteger totalSeconds = new AtomicInteger(90);
	private TextView tv_time;
	private ImageView im_success;
	
	/**
	 * Replaces the form rows with the success panel; the SUCCESS case shows the image after this.
	 */
	private void ShowPaySuccess(){
		layout = (LinearLayout) findViewById(R.id.line_success);
		layout.setVisibility(View.VISIBLE);
		layout.findViewById(R.id.im_success).setVisibility(View.INVISIBLE);
		findViewById(R.id.line_norm).setVisibility(View.GONE);
		findViewById(R.id.line_fabu).setVisibility(View.GONE);
		findViewById(R.id.line_cash).setVisibility(View.GONE);
	}
	
	/**
	 * Each tick posts SHOWTIME, posts AGAIN whenever the count is a multiple of 6, then decrements
	 * and sleeps one second. From 90 this runs ticks 90 down to 1 and sends 15 queries (90, 84, …,
	 * 6), the first at once.
	 */
	private void getPayStatus() {
		
		//发出请求
		service.execute(new Runnable() {
			@Override
			public void run() {
				while (totalSeconds.get() > 0) {
					// onDestroy clears the handler, which ends the loop
					Handler h = handler;
					if (h == null) break;
					Message  msg_show =  h.obtainMessage();
					msg_show.what = SHOWTIME;
					msg_show.sendToTarget();
					
					
					if(totalSeconds.get()%6 ==0){
						// 暂停之前发送一条message
						Message msg = h.obtainMessage();
						msg.what =AGAIN ;
						msg.sendToTarget();
					}
					
					// Setting totalSeconds to 0 from again() or onDestroy() ends this loop on its
					// next check; a decrement never brings a 0 back.
					totalSeconds.decrementAndGet();
					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// A timeout is posted only if no final status was recorded and the handler still
				// exists.
				if (handler != null&&!isSuccess) {
					Message msg = handler.obtainMessage();
					msg.what = TIMEOUT;
					msg.obj = "请求支付结果超时";
					msg.sendToTarget();
				}
			}
		});
		
	}

	 /**
	  * Countdown dialog; created on the first SHOWTIME and closed on SUCCESS, REFUSED or TIMEOUT.
	  */
	 AlertDialog builder;

	/**
	 * Queries the status of the stored order id on the loop's cached pool, so a slow query can
	 * overlap the next one.
	 */
	private void again(){
		final com.zalteto.huiparking.apiservice.Message msg = new com.zalteto.huiparking.apiservice.Message(EBizType.getOrderStatus);
		msg.b.getOrderStatus = new getOrderStatus();
		msg.b.getOrderStatus.id =id ;
		
		new HttpPostUtil(new ISimpleHttpPostFinished() {
			
				@Override
				public void OnSuccess(Response resp) {
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = AGAIN;
						// Status text is compared case-insensitively. A reply that is neither paid
						// nor refused posts nothing; the 6-second ticks ask again.
						if ("paid".equals(String.valueOf(resp.data).toLowerCase())) {
							msg.what = SUCCESS;
							// Zeroing the count ends the loop at its next check.
							totalSeconds.set(0);
							msg.obj = "恭喜您，订单支付成功！";
							isSuccess = true;
						}else if ("refused".equals(String.valueOf(resp.data).toLowerCase())) {
							msg.what = REFUSED;
							msg.obj = "请求支付被拒绝";
							totalSeconds.set(0);
							isSuccess = true ;
						}

						// AGAIN marks an undecided reply, so only paid or refused sends a message.
						if (msg.what != AGAIN) msg.sendToTarget();
					}
				}
			}).executeOnExecutor(service, msg);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending queries and results. isSuccess and the zeroed count keep the loop from
		// posting a timeout, and the null handler stops further posts.
		handler.removeMessages(AGAIN);
		handler.removeMessages(SUCCESS);
		handler.removeMessages(REFUSED);
		handler.removeMessages(TIMEOUT);
		isSuccess = true;
		totalSeconds.set(0);
		service = null;
		handler = null;
	}

}
