/*
 * Shows the current user's wallet balance and offers two top-up channels. When the view is
 * created, a getWallet request is posted through HttpPostUtil. OnSuccess then either writes the
 * returned balance into the balance text view or shows the server message as a toast. Tapping
 * either payment row first checks login. If the user is logged in, an OnlinePaySelectFragment set
 * up for that channel is added to the main frame with a back-stack entry.
 */
package com.zalteto.huiparking;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.getWallet;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;

public class Online_PayFragment extends BaseFragment implements
		ISimpleHttpPostFinished,View.OnClickListener {
	public static String TAG = "fragment_online_pay";
	View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in mView and reused if the fragment's view is created again,
		// for example when it is shown again from the back stack; the listeners are attached again
		// each time.
		if (mView == null)
			mView = inflater.inflate(
					R.layout.fragment_online_pay, container, false);

		// 初始化数据
		initData();

		ImageView btn = (ImageView)mView.findViewById(R.id.btnBack);
		btn.setOnClickListener(this);

		LinearLayout Alipay=(LinearLayout)mView.findViewById(R.id.Alipay);
		Alipay.setOnClickListener(this);

		LinearLayout WeiXinPay=(LinearLayout)mView.findViewById(R.id.WeiXinPay);
		WeiXinPay.setOnClickListener(this);
		return mView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnBack:
				Back();
				break;
			case R.id.Alipay:
				// When the user is not logged in, only the login call runs and no payment screen
				// opens, so the row must be tapped again after logging in.
				if(!m_app.IsLogin())
					m_a.login();
				else {
					// PayTitle and Prompt are assigned before the fragment is added; they are the
					// only values that differ between the two channels.
					OnlinePaySelectFragment alipay = new OnlinePaySelectFragment();
					alipay.PayTitle ="支付宝充值";
					alipay.Prompt ="支付宝";
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.add(R.id.framelayoutMain, alipay, OnlinePaySelectFragment.TAG);
					// The new fragment is added on top rather than replacing this one, so going
					// back returns to the balance screen.
					ft.addToBackStack(null);
					ft.commit();
				}
				break;
			case R.id.WeiXinPay:
				if(!m_app.IsLogin())
					m_a.login();
				else{
					OnlinePaySelectFragment weixinpay = new OnlinePaySelectFragment();
					weixinpay.PayTitle ="微信充值";
					weixinpay.Prompt="微信";
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.add(R.id.framelayoutMain,weixinpay , OnlinePaySelectFragment.TAG);
					ft.addToBackStack(null);
					ft.commit();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The request is tagged msgid 1, but OnSuccess here does not check the tag because this
		// fragment sends no other request.
		Message msg=new Message(EBizType.getWallet);
		msg.b.getWallet=new getWallet();
		msg.h.msgid=1;
		msg.b.getWallet.userName=AppEx.getInstance().CurrentUser().UserName;
		msg.b.getWallet.days=0;
		new HttpPostUtil(this).execute(msg);
	}

	@Override
	public void OnSuccess(Response resp) {
		// The balance view is looked up through mView when the reply arrives, so the value lands
		// in the cached view.
		if (resp.success) {
			TextView Balance = (TextView) mView.findViewById(R.id.txtOPBalance);
			Balance.setText(String.valueOf(resp.getWallet.getBalance()));

		}else{
			Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
		}
	}
}
