/*
 * Lists the user's own published entries in two ViewPager tabs, "xqtc" and "tcjl", each a ListView
 * backed by its own FaBuListAdapter. initData sends one getParkingPublish request per type, tagged
 * with a msgid. OnSuccess uses that msgid to hand each response to the matching adapter. A tab's
 * button opens the matching publish screen, and a row tap opens a detail screen. Returning from
 * any activity this screen started reloads both lists.
 */
package com.zalteto.huiparking.mypublish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingPublish;
import com.zalteto.huiparking.apiservice.entity.getParkingPublish;
import com.zalteto.huiparking.base.BaseActivity;
import com.zalteto.huiparking.config.APIType;
import com.zalteto.huiparking.base.BaseListGridAdapter;
import com.zalteto.huiparking.base.BaseTabAdapter;
import com.zalteto.huiparking.freecell.ParkInfoActivity;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.Util;
import com.zalteto.huiparking.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyFaBuActivity extends BaseActivity implements ISimpleHttpPostFinished, AdapterView.OnItemClickListener{

	/**
	 * Request tags that OnSuccess switches on. Adapter typeIds use the same 0 and 1 for the same
	 * two types.
	 */
	private final int MSG_ID_XQTC=0;
	private final int MSG_ID_TCJL=1;
	private FaBuListAdapter xqtcAdapter;
	private FaBuListAdapter tcjlAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fabu);
		Util.log("huiparking", ""+AppEx.getInstance().CurrentUser());
		initView();
		initData();
	}
	private void initData() {
		Message msg=new Message(EBizType.getParkingPublish);
		msg.b.getParkingPublish=new getParkingPublish();
		msg.h.msgid=MSG_ID_XQTC;
		msg.b.getParkingPublish.type="xqtc";
		// The request is scoped to the current user by name; both requests use "byuser".
		msg.b.getParkingPublish.userName=AppEx.getInstance().CurrentUser().UserName;
		msg.b.getParkingPublish.actionName="byuser";
		new HttpPostUtil(this).execute(msg);
		
		Message msg_tcjl=new Message(EBizType.getParkingPublish);
		msg_tcjl.b.getParkingPublish=new getParkingPublish();
		msg_tcjl.h.msgid=MSG_ID_TCJL;
		msg_tcjl.b.getParkingPublish.type="tcjl";
		msg_tcjl.b.getParkingPublish.actionName="byuser";
		msg_tcjl.b.getParkingPublish.userName=AppEx.getInstance().CurrentUser().UserName;
		new HttpPostUtil(this).execute(msg_tcjl);
	}
	private void initView() {
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setVisibility(View.VISIBLE);
		tv_head_title.setText("我的发布");
		tv_head_title.setTextColor(getResources().getColor(R.color.black));
		String[] titles = { "小区停车","停车接龙"};
		List<View> tabView = new ArrayList<View>();
		// typeId 0 or 1 decides the row text and where a row tap leads.
		xqtcAdapter = new FaBuListAdapter(0);
		tcjlAdapter = new FaBuListAdapter(1);
		for (int i = 0; i < titles.length; i++) {
			// Both tabs use the same layout; only the adapter and the button label differ.
			View view = inflater.inflate(R.layout.view_my_fabu, null);
			Button bt_fabu = (Button) view.findViewById(R.id.bt_fabu);
			bt_fabu.setOnClickListener(this);
			if(i==0){
				((ListView)view.findViewById(R.id.listview)).setAdapter(xqtcAdapter);
				// onClick tells the two buttons apart by this exact label, so both places must
				// change together.
				bt_fabu.setText("发布车位");
			}else{
				((ListView)view.findViewById(R.id.listview)).setAdapter(tcjlAdapter);
				bt_fabu.setText("发布接龙");
			}
			((ListView)view.findViewById(R.id.listview)).setOnItemClickListener(this);
			tabView.add(view);
		}
		ViewPager viewpager = (ViewPager) findViewById(R.id.tab_pager);
		
		BaseTabAdapter pagerAdapter = new BaseTabAdapter(titles, tabView);
		viewpager.setAdapter(pagerAdapter);
		TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		tabPageIndicator.setViewPager(viewpager);
		
	}
	class FaBuListAdapter extends BaseListGridAdapter<ParkingPublish>{
		private String RED="FF0000";
		private String GRAY="A0A0A0";
		private int typeId;
		public FaBuListAdapter(int typeId) {
			this.typeId=typeId;
		}
		public int getTypeId() {
			return typeId;
		}
		class Holder{
			TextView tv_content;
			TextView tv_status;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			// Reuses the row view and its Holder when given a convertView, so findViewById runs
			// once per row view.
			if(convertView==null){
				holder = new Holder();
				convertView=MyFaBuActivity.this.inflater.inflate(R.layout.item_my_fabu_parking, null);
				holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_status=(TextView) convertView.findViewById(R.id.tv_status);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			
			ParkingPublish item = getItem(position);
			String unit=null;
			if(typeId==0){
				// PriceType 1 shows per-day pricing; any other value shows per-hour.
				if(item.PriceType==1){
					unit="元/天";
				}else{
					unit="元/小时";
				}
			holder.tv_content.setText("小区名称："+item.ParkingLotName+"\n小区地址："+item.Address+"\n有效时间："+item.StartTime+"-"+item.EndTime+
					"\n车位号："+item.Level3+"\n发布价格："+item.RequestPrice+unit);
			}else{
				// Rows of the second type show the departure time with its date part removed by
				// getTime.
				holder.tv_content.setText("位置详情："+item.Address+"\n离开时间："+getTime(item.DepartureTime)+"\n发布价格："+item.RequestPrice+"元");
			}

			String statusText = item.getStatusText();
			holder.tv_status.setText("状态："+statusText);
			// These two statuses show in red; every other status shows in the app's gray.
			if("已抢单".equals(statusText)||"进行中".equals(statusText))
				holder.tv_status.setTextColor(Color.RED);
			else
				holder.tv_status.setTextColor(getResources().getColor(R.color.app_tv_gray_color));
			return convertView;
		}
		private String getTime(String time) {
			try {
				// Returns the part after "T", e.g. "xT08:30:00" gives "08:30:00". Input without a
				// "T" throws inside the try and comes back unchanged, as does null.
				time=time.split("T")[1];
			} catch (Exception e) {
				
			}
			return time;
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_fabu:
			intent =new Intent();
			// Chooses the publish screen by the button's label text.
			if("发布车位".equals(((Button)v).getText().toString()))
				intent.setClass(this, FaBuParkingActivity.class);
			else
				intent.setClass(this, FaBuJieLongActivity.class);
			// onActivityResult ignores request code 12 and the result code alike.
			startActivityForResult(intent, 12);
			break;
		}
	}
	@Override
	public void OnSuccess(Response resp) {
		// Responses with any other msgid are ignored.
		switch (resp.msgid) {
		case MSG_ID_XQTC:{
			Util.log("huiparking", ""+resp.getParkingPublish);
			xqtcAdapter.setData(resp.getParkingPublish);
		}
		break;
		case MSG_ID_TCJL:{
			tcjlAdapter.setData(resp.getParkingPublish);
		}
		break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return, including a cancelled publish, reloads both tabs.
		initData();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FaBuListAdapter mAdp =(FaBuListAdapter) parent.getAdapter();
		// The intent first targets ParkInfoActivity. The first tab retargets it to
		// MyFaBuInfoActivity, while the second keeps it and adds back and title extras.
		Intent intent = new Intent(this, ParkInfoActivity.class);
		intent.putExtra("ParkingPublish", mAdp.getItem(position));
		switch (mAdp.getTypeId()) {
		case 0:
			intent.setClass(this, MyFaBuInfoActivity.class);
			break;
		case 1:
			intent.putExtra("back", "我的发布");
			intent.putExtra("title", "我的发布");
			break;
		}
		startActivityForResult(intent, APIType.REQUEST_SHOW_POST);
	}
	
}
