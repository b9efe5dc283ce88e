/*
 * Runs a top-up in two requests. Pay posts newCashin with msgid 1. When OnSuccess gets that
 * answer, it hands the server's payId and the typed amount to PayChannel.pay. It then posts
 * setCashinResult with msgid 2 and shows whether the result was "paid". The opener must set
 * PayTitle and Prompt before the view is created, and mAmount carries the amount from Pay to the
 * first answer.
 */
package com.zalteto.huiparking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.newCashin;
import com.zalteto.huiparking.apiservice.entity.setCashinResult;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;

import paychannel.PayChannel;

/**
 * A top-up through one payment channel (PayTitle and Prompt name it): the amount goes to the server
 * as newCashin, the channel is asked to pay it, and its answer is reported with setCashinResult.
 */
public class OnlinePaySelectFragment extends BaseFragment implements ISimpleHttpPostFinished, View.OnClickListener {

	public static String TAG = "onlinepayselect";
	/**
	 * Shown as the title and sent as productName.
	 */
	public String PayTitle;
	/**
	 * Shown in the prompt and used both as payMethod and as the channel name passed to
	 * PayChannel.pay.
	 */
	public String Prompt;

	View mView = null;
	/**
	 * Set by Pay and read when the first answer arrives, so both steps use the same amount.
	 */
	String mAmount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == mView) {
			mView = inflater.inflate(R.layout.fragment_onlinepay_select, container, false);
		}
		((TextView) mView.findViewById(R.id.txtTitle)).setText(PayTitle);
		((TextView) mView.findViewById(R.id.txtPrompt)).setText("使用" + Prompt + "充值");
		mView.findViewById(R.id.btnBack).setOnClickListener(this);
		mView.findViewById(R.id.btnPay).setOnClickListener(this);
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			Back();
			break;
		case R.id.btnPay:
			Pay();
			break;
		}
	}

	void Pay() {
		mAmount = ((EditText) mView.findViewById(R.id.editAmount)).getText().toString();
		// Only emptiness is checked; the text is sent as typed.
		if (mAmount.isEmpty()) {
			Toast.makeText(getActivity(), "请输入充值金额", Toast.LENGTH_SHORT).show();
			return;
		}
		Message msg = new Message(EBizType.newCashin);
		msg.h.msgid = 1;
		msg.b.newCashin = new newCashin();
		// Needs a signed-in user; the request names the user by UserName.
		msg.b.newCashin.userName = AppEx.getInstance().CurrentUser().UserName;
		msg.b.newCashin.amount = mAmount;
		msg.b.newCashin.payMethod = Prompt;
		msg.b.newCashin.productName = PayTitle;
		new HttpPostUtil(this).execute(msg);
	}

	@Override
	public void OnSuccess(Response resp) {
		if (!resp.success) {
			Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// msgid tells the two answers apart. The msgid 2 answer does nothing beyond the success
		// check, so only a failed setCashinResult is visible.
		if (resp.msgid == 1) {
			String payId = resp.newCashin.payId;
			String result = PayChannel.pay(Prompt, payId, mAmount);
			Message msg = new Message(EBizType.setCashinResult);
			msg.h.msgid = 2;
			msg.b.setCashinResult = new setCashinResult();
			// The second request names the user by ID rather than UserName.
			msg.b.setCashinResult.uid = AppEx.getInstance().CurrentUser().ID;
			msg.b.setCashinResult.payId = payId;
			msg.b.setCashinResult.result = result;
			// The result is shown right away, without waiting for the server to confirm
			// setCashinResult.
			new HttpPostUtil(this).execute(msg);
			((TextView) mView.findViewById(R.id.txtResult)).setText("paid".equals(result) ? "充值成功" : "充值未完成");
			Toast.makeText(getActivity(), "paid".equals(result) ? "充值成功" : "充值未完成", Toast.LENGTH_SHORT).show();
		}
	}
}
