/*
 * Screen for paying a parking fee for one of the user's plates, either online from the account
 * balance or in cash. The parking lot is either set in advance (Type 2) or taken from a scanned
 * code. When the server accepts an order, a worker thread counts down from the shared
 * totalSeconds. Each second it posts a tick to a main-thread Handler, and every six seconds it
 * posts a request to poll the order status. A "paid" or "refused" answer zeroes the counter to end
 * the loop. If the loop ends without either answer, a timeout message is posted. onDestroy clears
 * the handler and executor so a running loop stops.
 */
package com.zalteto.huiparking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteto.huiparking.apiservice.CustomerModel;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.GetUserInfo;
import com.zalteto.huiparking.apiservice.entity.getOrderStatus;
import com.zalteto.huiparking.apiservice.entity.orderRequest;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.SharedPreUtil;
import com.zalteto.huiparking.util.Util;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class OnlinePayFragment extends BaseFragment implements ISimpleHttpPostFinished, View.OnClickListener {
	View mView;
	EditText etPlateno;
	LinearLayout vwOnlinePayScan;
	LinearLayout layout;
	String parkingLotId, parkingName;
	Button btnScan, btnOPConfirmPay, btnOPCashPay;
	EditText txtAmount;
	int parkingHistoryId;
	/**
	 * Matches the scanner's result in onActivityResult.
	 */
	private static final int SCANNING_REQUEST_CODE = 1;
	public static String TAG = "onlinePay";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_onlinepay, container,
					false);
		}
		ImageView btn = (ImageView) mView.findViewById(R.id.btnBack);
		btn.setOnClickListener(this);

		btnScan = (Button) mView.findViewById(R.id.btnScan);
		btnScan.setOnClickListener(this);

		vwOnlinePayScan = (LinearLayout) mView
				.findViewById(R.id.vwOnlinePayScan);
		// The payment panel stays hidden until a parking lot is known.
		vwOnlinePayScan.setVisibility(View.INVISIBLE);

		etPlateno = (EditText) mView.findViewById(R.id.etPlateno);
		etPlateno.setOnClickListener(this);
		Message msg = new Message(EBizType.getUserInfo);
		// msgid 1 marks the user-info reply so that OnSuccess can tell it apart from the order
		// reply, which uses msgid 2.
		msg.h.msgid = 1;
		msg.b.getUserInfo = new GetUserInfo();
		msg.b.getUserInfo.userName = AppEx.getInstance().CurrentUser()
				.getUserName();
		new HttpPostUtil(this).execute(msg);
		etPlateno.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Turns off typed input so the soft keyboard does not open. Returning false lets
				// the click go on to onClick, which shows the plate chooser.
				etPlateno.setInputType(InputType.TYPE_NULL); 
				return false;
			}
		});
		btnOPConfirmPay = (Button) mView.findViewById(R.id.btnOPConfirmPay);
		btnOPConfirmPay.setOnClickListener(this);

		btnOPCashPay = (Button) mView.findViewById(R.id.btnOPCashPay);
		btnOPCashPay.setOnClickListener(this);

		txtAmount = (EditText) mView.findViewById(R.id.txtAmount);

		txtAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
		im_success = (ImageView) mView.findViewById(R.id.im_success);
		im_success.clearAnimation();
		im_success.setVisibility(View.INVISIBLE);

		((MainActivity) getActivity()).HideHeader(true);
		activity = getActivity();
		// For Type 2 the lot is given in advance, so the scan button is skipped. This relies on
		// parkingName having been set before the view is built.
		if (Type == 2) {
			btnScan.setVisibility(View.GONE);
			vwOnlinePayScan.setVisibility(View.VISIBLE);
			TextView tvParkingName = (TextView) mView
					.findViewById(R.id.txtOPParkingLotName);
			tvParkingName.setText(parkingName);
		}
		// Created on the main thread, so messages sent from the worker thread are handled on the
		// UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {

				switch (msg.what) {
				case SUCCESS:
					// The countdown dialog already exists here: the loop sends a SHOWTIME tick
					// before any poll, and this result only comes from a poll.
					builder.dismiss();
					if (msg.obj != null)
						((TextView) mView.findViewById(R.id.tv_success))
								.setText(msg.obj.toString());
					LinearLayout layout = (LinearLayout) mView
							.findViewById(R.id.line_success);
					layout.setVisibility(View.VISIBLE);
					im_success.setVisibility(View.VISIBLE);
					vwOnlinePayScan.setVisibility(View.GONE);
					break;
				case REFUSED:
				case TIMEOUT:
					builder.dismiss();
					if (msg.obj != null) {
						((TextView) mView.findViewById(R.id.tv_success))
								.setText(msg.obj.toString());
						Util.showAlertDialog(activity, "友情提示",
								msg.obj.toString(), "OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}, null, null).show();
					}
					break;
				case AGAIN:
					again();
					break;
				case SHOWTIME:
					// Only the first tick of a payment builds the dialog, with a plain TextView as
					// its content. Later ticks only update the text.
					if (!isStarted) {
						isStarted = true;
						AlertDialog.Builder der = new AlertDialog.Builder(
								activity).setTitle("友情提示");
						tv_time = new TextView(activity);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						tv_time.setLayoutParams(params);
						tv_time.setTextSize(20);
						tv_time.setPadding(0, Util.dip2px(30), 0,
								Util.dip2px(30));
						tv_time.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL);
						tv_time.setBackgroundColor(Color.WHITE);
						tv_time.setTextColor(getResources().getColor(
								R.color.app_tv_black_color));
						builder = der.show();
						builder.getWindow().setContentView(tv_time);
						try {
							Field field = builder.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为false，表示对话框已关闭

							field.set(builder, false);
							builder.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					// The first tick of a payment shows 90 seconds.
					tv_time.setText("正在等待确认………" + totalSeconds.get() + "秒");

					break;

				default:
					break;
				}
				Util.log("huiparking", msg.what + " get=" + totalSeconds.get());
				// All three outcomes end the wait, so the dialog is closed here after its state is
				// restored.
				if (msg.what == SUCCESS || msg.what == TIMEOUT
						|| msg.what == REFUSED) {
					try {
						Field field = builder.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						// 将mShowing变量设为true，使dismiss能真正关闭对话框

						field.set(builder, true);
						builder.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
			}
		};
		return mView;
	}

	private Activity activity;
	ImageView im_success;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_back:
		case R.id.btnBack:
			Back();
			break;
		case R.id.btnScan:
			Intent intent = new Intent();
			intent.setClass(getActivity(), MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNING_REQUEST_CODE);
			break;
		case R.id.etPlateno:
			// PlateNo holds the user's plates as one comma-separated string, for example "A1,B2".
			if (TextUtils.isEmpty(AppEx.getInstance().CurrentUser().PlateNo)) {
				Util.showAlertDialog(getActivity(), "友情提示", "请先在个人资料里添加车牌号！",
						"OK", null, null, null).show();
				return;
			}
			showPlateNosList(AppEx.getInstance().CurrentUser().PlateNo
					.split(","));
			break;
		case R.id.btnOPConfirmPay:
			payConfirm(1);
			break;
		case R.id.btnOPCashPay:
			payConfirm(2);
			break;
		default:
			break;
		}
	}

	/**
	 * @param payType
	 *            1为在线支付 2为现金支付
	 */
	private void payConfirm(final int payType) {
		// payType 1 means online payment and 2 means cash payment.
		if (TextUtils.isEmpty(txtAmount.getText())) {
			Util.showAlertDialog(getActivity(), "友情提示", "请输入金额", "确定", null,
					null, null).show();
			return;
		}
		if (payType == 1) {
			double amount = Double.parseDouble(txtAmount.getText().toString());
			// Only online payment is checked against the balance. For example, an amount of 30
			// with a balance of 25 is refused.
			if (amount > AppEx.getInstance().CurrentUser().getBalance()) {
				Util.showAlertDialog(getActivity(), "友情提示", "对不起，余额不足", "确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, null, null).show();
				return;
			}
		}
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtAmount.getWindowToken(), 0); // 强制隐藏键盘
		// Sets the 90-second countdown, clears the last payment's result and allows a new
		// countdown dialog before the order is sent.
		totalSeconds.set(90);
		isSuccess = false;
		isStarted = false;

		// The order is built now but filled in only when the user confirms, so the amount and
		// plate are read at that moment.
		final Message message = new Message(EBizType.orderRequest);
		message.b.orderRequest = new orderRequest();

		message.h.msgid = 2;
		message.b.orderRequest.payType = payType;
		Util.showAlertDialog(getActivity(), "友情提示", "是否确定支付吗？", "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						message.b.orderRequest.action = "create";
						message.b.orderRequest.orderType = 1;
						message.b.orderRequest.userName = AppEx
								.getInstance().CurrentUser().UserName;
						message.b.orderRequest.amount = Double
								.parseDouble(txtAmount.getText().toString());
						message.b.orderRequest.parkinglotId = parkingLotId;
						message.b.orderRequest.plateNo = etPlateno.getText()
								.toString();
						message.b.orderRequest.parkingHistoryId = parkingHistoryId;
						new HttpPostUtil(OnlinePayFragment.this)
								.execute(message);
					}
				}, "取消", null).show();

	}

	private void showPlateNosList(final String plateNos[]) {

		new AlertDialog.Builder(getActivity()).setItems(plateNos,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						etPlateno.setText(plateNos[which]);
					}
				}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				// For example, "LotA/123" sets the shown name to LotA and the lot ID to 123. A
				// result with no "/" is ignored.
				if (bundle.getString("result") != null) {
					String s[] = bundle.getString("result").split("/");
					// 扫描结果格式为 停车场名称/停车场ID
					if (s.length < 2) {
						break;
					}

					TextView tvParkingName = (TextView) mView
							.findViewById(R.id.txtOPParkingLotName);
					tvParkingName.setText(s[0]);
					parkingLotId = s[1];
					btnScan.setVisibility(View.GONE);
					vwOnlinePayScan.setVisibility(View.VISIBLE);
				}
			}
			break;

		}
	}

	/**
	 * Thread pool created on the first accepted order. It runs the countdown loop and every status
	 * poll.
	 */
	private ExecutorService service;
	/**
	 * Order ID returned by the create request and used by each status poll.
	 */
	private int id;
	Handler handler;
	private TextView tv_time;
	private final int SUCCESS = 0;
	private final int REFUSED = 1;
	private final int TIMEOUT = 2;
	private final int AGAIN = 3;
	private final int SHOWTIME = 4;
	/**
	 * Set when a final status arrives or the fragment is destroyed. It stops the timeout message
	 * from being sent.
	 */
	private boolean isSuccess = false;
	boolean isStarted = false;
	/**
	 * 1 shows the scan button. 2 means the lot is set in advance.
	 */
	public int Type = 1;

	@Override
	public void OnSuccess(Response resp) {
		if (resp.msgid == 1) {
			SharedPreUtil<CustomerModel> share = new SharedPreUtil<CustomerModel>(
					"app_my", "userinfo");
			// Saves the user-info reply, then puts the first plate in the plate field, for example
			// "A1" from "A1,B2".
			share.saveObject(resp.getUserInfo);
			if (!TextUtils.isEmpty(AppEx.getInstance().CurrentUser().PlateNo))
				etPlateno.setText(AppEx.getInstance().CurrentUser().PlateNo
						.split(",")[0]);
		} else {
			if (resp.success && resp.data != null) {
				if (service == null) {
					service = Executors.newCachedThreadPool();
				}
				ShowPaySuccess();
				((TextView) mView.findViewById(R.id.tv_success))
						.setText("订单提交成功！正在等待确认……");
				// 在此获取返回的id值
				String sId = resp.data.toString();
				if (sId.contains("."))
					sId = sId.substring(0, sId.indexOf("."));

				id = Integer.parseInt(sId);
				getPayStatus();
			} else {
				Util.showAlertDialog(getActivity(), "友情提示", resp.msg, "OK", null,
						null, null).show();
			}
		}
	}

	private void ShowPaySuccess() {

	}

	/**
	 * Shared by the UI thread and the worker. payConfirm resets it to 90 before each order.
	 */
	AtomicInteger totalSeconds = new AtomicInteger(5);

	/**
	 * Starting from 90, a poll is sent at 90, 84, …, 6, which makes 15 polls. After 90 one-second
	 * ticks the counter reaches 0 and the loop ends.
	 */
	private void getPayStatus() {
		service.execute(new Runnable() {
			@Override
			public void run() {
				while (totalSeconds.get() > 0) {
					// onDestroy clears the handler, which ends the loop
					Handler h = handler;
					// A local copy is used so that the handler cannot become null between the
					// check and its use while onDestroy runs on the main thread.
					if (h == null) break;
					android.os.Message msg_show = h.obtainMessage();
					msg_show.what = SHOWTIME;
					msg_show.sendToTarget();
					if (totalSeconds.get() % 6 == 0) {
						android.os.Message msg = h.obtainMessage();
						msg.what = AGAIN;
						msg.sendToTarget();
					}
					// Counting down after the checks means the tick at 90 both shows 90 and
					// triggers the first poll.
					totalSeconds.decrementAndGet();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Reads the handler again, because onDestroy may have cleared it during the last
				// sleep.
				if (handler != null && !isSuccess) {
					android.os.Message msg = handler.obtainMessage();
					msg.what = TIMEOUT;
					msg.obj = "请求支付结果超时";
					msg.sendToTarget();

				}
			}
		});
	}

	/**
	 * Polls the order status. Answers are matched ignoring case, and any answer other than "paid"
	 * or "refused" is ignored, so the countdown goes on. Zeroing totalSeconds ends the loop at its
	 * next check, and isSuccess suppresses the timeout.
	 */
	private void again() {
		final Message msg = new Message(EBizType.getOrderStatus);
		msg.b.getOrderStatus = new getOrderStatus();
		msg.b.getOrderStatus.id = id;
		HttpPostUtil post = new HttpPostUtil(new ISimpleHttpPostFinished() {

			@Override
			public void OnSuccess(Response resp) {
				if (handler != null) {
					android.os.Message msg = handler.obtainMessage();
					if ("paid".equals(String.valueOf(resp.data).toLowerCase())) {
						msg.what = SUCCESS;
						totalSeconds.set(0);
						msg.obj = "恭喜您，订单支付成功！";
						isSuccess = true;
						msg.sendToTarget();
					} else if ("refused"
							.equals(String.valueOf(resp.data).toLowerCase())) {
						msg.what = REFUSED;
						msg.obj = "请求支付被拒绝";
						isSuccess = true;
						totalSeconds.set(0);
						msg.sendToTarget();
					}
				}
			}
		});
		// Runs on the same pool as the countdown loop, so the poll does not hold up the ticks.
		post.executeOnExecutor(service, msg);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeMessages(AGAIN);
		handler.removeMessages(SUCCESS);
		handler.removeMessages(REFUSED);
		handler.removeMessages(TIMEOUT);
		// Setting these stops a running countdown loop without a timeout message. Clearing the
		// handler also ends the loop and stops late polls from posting results.
		isSuccess = true;
		totalSeconds.set(0);
		service = null;
		handler = null;
	}

	/**
	 * Countdown dialog built on the first SHOWTIME tick of a payment and closed on SUCCESS,
	 * REFUSED or TIMEOUT.
	 */
	AlertDialog builder;
}
