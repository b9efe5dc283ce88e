/*
 * Shows two tabbed lists of parking records: nearby spots and the current user's bookings.
 * initView builds one list page per tab, each backed by a FaBuListAdapter tagged with a message
 * id. initData then sends two HTTP posts whose msgid equals those tags, and OnSuccess routes each
 * response to the adapter with the same id. Tapping a row opens VillageInfoActivity for a result;
 * on return both lists are requested again, and on RESULT_OK the bookings tab is selected.
 */
package com.zalteto.huiparking.villageparking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.MainActivity;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingPublish;
import com.zalteto.huiparking.apiservice.entity.getParkingPublish;
import com.zalteto.huiparking.apiservice.entity.getParkingSubscribe;
import com.zalteto.huiparking.base.BaseActivity;
import com.zalteto.huiparking.config.APIType;
import com.zalteto.huiparking.base.BaseListGridAdapter;
import com.zalteto.huiparking.base.BaseTabAdapter;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class VillageParkingActivity extends BaseActivity implements
		ISimpleHttpPostFinished, AdapterView.OnItemClickListener {

	private TabPageIndicator indicator;
	/**
	 * Each of these ids serves as a request msgid, an adapter typeId and a tab index at once, so
	 * changing one breaks the routing in OnSuccess, onItemClick and onActivityResult.
	 */
	private final int MSG_ID_FJCW = 0;
	private final int MSG_ID_WDYY = 1;

	/**
	 * Both adapters are created in initView, which onCreate runs before initData, so they exist
	 * before any response reaches OnSuccess.
	 */
	private FaBuListAdapter tjjlAdapter;
	private FaBuListAdapter wdyyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_village_parking);

		initView();
		initData();

	}

	private void initView() {
		findViewById(R.id.tv_find).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_find).setOnClickListener(this);

		String titles[] = { "附近车位", "我的预约" };
		List<View> tabView = new ArrayList<View>();
		tjjlAdapter = new FaBuListAdapter(0);
		wdyyAdapter = new FaBuListAdapter(1);
		// Tab 0 gets the nearby adapter and tab 1 the bookings adapter, matching the order of
		// titles and the id values 0 and 1.
		for (int i = 0; i < titles.length; i++) {
			View view = inflater.inflate(R.layout.view_my_fabu, null);
			view.findViewById(R.id.line_bt).setVisibility(View.GONE);
			if (i == 0) {
				ListView listview = (ListView) view
						.findViewById(R.id.listview);
				listview.setAdapter(tjjlAdapter);
				listview.setOnItemClickListener(this);
			} else {
				((ListView) view.findViewById(R.id.listview))
						.setAdapter(wdyyAdapter);
				((ListView) view.findViewById(R.id.listview))
						.setOnItemClickListener(this);
			}
			tabView.add(view);
		}

		ViewPager tab_pager = (ViewPager) findViewById(R.id.tab_pager);
		tab_pager.setAdapter(new BaseTabAdapter(titles, tabView));
		indicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		indicator.setViewPager(tab_pager);
	}

	private void initData() {
		// The nearby query searches by position using fixed lon/lat values, so results do not
		// follow the device's location.
		Message msg_tcjl = new Message(EBizType.getParkingPublish);
		msg_tcjl.b.getParkingPublish = new getParkingPublish();
		msg_tcjl.h.msgid = MSG_ID_FJCW;
		msg_tcjl.b.getParkingPublish.type = "xqtc";
		msg_tcjl.b.getParkingPublish.actionName = "byposition";
		msg_tcjl.b.getParkingPublish.lon = 116.312250089503;
		msg_tcjl.b.getParkingPublish.lat = 39.9808776834667;
		// Each request gets its own HttpPostUtil with this activity as callback, and OnSuccess
		// tells the two replies apart by msgid rather than by order of arrival.
		new HttpPostUtil(this).execute(msg_tcjl);

		Message msg = new Message(EBizType.getParkingSubscribe);
		msg.h.msgid = MSG_ID_WDYY;
		msg.b.getParkingSubscribe = new getParkingSubscribe();
		msg.b.getParkingSubscribe.type = "xqtc";
		msg.b.getParkingSubscribe.userName = AppEx.getInstance()
				.CurrentUser().UserName;
		new HttpPostUtil(this).execute(msg);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_find:
			// finish() removes this screen, so Back from MainActivity does not return here.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * typeId picks the row layout and holder class in getView and the detail title in onItemClick.
	 */
	class FaBuListAdapter extends BaseListGridAdapter<ParkingPublish> {
		private int typeId;

		public FaBuListAdapter(int typeId) {
			this.typeId = typeId;
		}

		public int getTypeId() {
			return typeId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ParkingPublish item = getItem(position);

			// Every row in one adapter shares its typeId, so a recycled convertView always carries
			// the matching holder type and the casts below hold.
			if (typeId == MSG_ID_FJCW) {
				Holder holder;
				if (convertView == null) {
					holder = new Holder();
					convertView = VillageParkingActivity.this.inflater.inflate(
							R.layout.item_my_fabu_parking, null);
					holder.tv_content = (TextView) convertView
							.findViewById(R.id.tv_content);
					convertView.findViewById(R.id.tv_status).setVisibility(
							View.GONE);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}

				// PriceType 1 means a daily price and any other value an hourly one; for example,
				// PriceType 0 with RequestPrice 5 shows "5元/小时".
				String priceUnit = "元/小时";
				if (item.PriceType == 1) {
					priceUnit = "元/天";
				}
				holder.tv_content.setText("小区名称：" + item.ParkingLotName + "\n小区地址："
						+ item.Address + "\n有效时间：" + item.StartTime + "-"
						+ item.EndTime + "\n发布价格：" + item.RequestPrice
						+ priceUnit);
			} else {
				YYHolder holder;
				if (convertView == null) {
					holder = new YYHolder();
					convertView = VillageParkingActivity.this.inflater.inflate(
							R.layout.item_my_village_parking, null);
					holder.tv_content = (TextView) convertView
							.findViewById(R.id.tv_content);
					holder.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder.tv_status = (TextView) convertView
							.findViewById(R.id.tv_status);
					convertView.setTag(holder);
				} else {
					holder = (YYHolder) convertView.getTag();
				}
				setStatusText(holder.tv_status, item.getStatusText());

				String priceUnit = "元/小时";
				if (item.PriceType == 1) {
					priceUnit = "元/天";
				}
				holder.tv_content.setText("小区名称：" + item.ParkingLotName + "\n小区地址："
						+ item.Address + "\n有效时间：" + item.StartTime + "-"
						+ item.EndTime + "\n订单号：" + item.ParkingPublishId
						+ "\n发布价格：" + item.RequestPrice + priceUnit);
				setStatusText(holder.tv_status, item.getStatusText());

				// DepartureTime must contain at least one colon; replacing "T" and cutting at the
				// last colon drops the seconds, so a value ending "T08:30:00" shows as " 08:30".
				String time = item.DepartureTime.replace("T", " ");
				holder.tv_time.setText("预计到达："
						+ time.substring(0, time.lastIndexOf(":")));
			}

			return convertView;
		}

		/**
		 * Only the two in-progress statuses are shown in red, and any other status text falls back
		 * to the gray app color.
		 */
		private void setStatusText(TextView tv_status, String statusText) {
			tv_status.setText("状态：" + statusText);
			if ("已抢单".equals(statusText) || "进行中".equals(statusText)) {
				tv_status.setTextColor(Color.RED);
			} else {
				tv_status.setTextColor(VillageParkingActivity.this.getResources().getColor(
						R.color.app_tv_gray_color));
			}
		}

		class Holder {
			TextView tv_content, tv_status;
		}

		class YYHolder {
			TextView tv_content, tv_time, tv_status;
		}

	}

	@Override
	public void OnSuccess(Response resp) {
		// The reply's msgid equals the msgid set in initData, which selects the adapter that
		// receives the list.
		switch (resp.msgid) {
		case MSG_ID_FJCW:
			tjjlAdapter.setData(resp.getParkingPublish);
			break;
		case MSG_ID_WDYY:
			wdyyAdapter.setData(resp.getParkingSubscribe);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast holds because both list views in initView get a FaBuListAdapter.
		FaBuListAdapter adapter = (FaBuListAdapter) parent.getAdapter();
		Intent intent = new Intent(this, VillageInfoActivity.class);
		// The clicked record travels as an Intent extra, so VillageInfoActivity receives it
		// without a new request.
		intent.putExtra("ParkingPublish",
				adapter.getItem(position));
		switch (adapter.getTypeId()) {
		case MSG_ID_FJCW:
			intent.putExtra("title", "车位详情");
			break;
		case MSG_ID_WDYY:
			intent.putExtra("title", "我的预约");
			break;
		default:
			break;
		}
		// onActivityResult does not check REQUEST_SHOW_POST.
		startActivityForResult(intent, APIType.REQUEST_SHOW_POST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Index 1 is the bookings tab, so a successful action on the detail screen lands the user
		// on their bookings.
		if (resultCode == Activity.RESULT_OK) {
			indicator.setCurrentItem(1);
		}
		// Both lists are fetched again after any return, whatever the request or result code.
		initData();
	}

}
