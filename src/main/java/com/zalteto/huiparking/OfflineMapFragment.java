/*
 * Shows a list of offline map cities and lets the user download or delete each one. The Baidu
 * offline map manager is created when the view is built, and this fragment is its listener. The
 * city lists are read once into a list adapter, which lays out a "hot cities" heading, the hot
 * cities, a "national cities" heading, then every city. Each row shows the city's size and
 * download state, plus a button that either starts the download or, once the download is complete,
 * asks to delete it. Progress callbacks only redraw the visible rows, which then read fresh state
 * from the manager.
 */
package com.zalteto.huiparking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import java.util.ArrayList;

public class OfflineMapFragment extends BaseFragment implements
		View.OnClickListener, MKOfflineMapListener {

	View mView;

	public static String TAG = "OfflineMapFrag";

	CityListAdapter m_ad;
	private MKOfflineMap mOffline = null;
	private ArrayList<MKOLUpdateElement> localMapList = null;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once and reused when the fragment's view is created again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_offline, container,
					false);
		}
		// 初始化离线地图
		mOffline = new MKOfflineMap();
		// The manager must exist before the adapter is built, because the adapter's field
		// initializers call it for the city lists.
		mOffline.init(this);

		ListView lv = (ListView) mView.findViewById(R.id.lvMain);
		m_ad=new CityListAdapter(getActivity());
		lv.setAdapter(m_ad);
		return mView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			Back();
			break;
		default:
			break;
		}
	}

	/**
	 * 离线地图管理类回调接口，type 为 TYPE_DOWNLOAD_UPDATE 时 state 为有进度更新的城市ID
	 */
	@Override
	public void onGetOfflineMapState(int type, int state) {
		if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			// 处理下载进度更新提示
			if (update != null) {
				ListView lv=(ListView)mView.findViewById(R.id.lvMain);
				// Redrawing runs getView again, so each row calls SetItem and picks up the new
				// ratio.
				lv.invalidateViews();
			}
		}
	}

	/**
	 * Both city lists are captured when the adapter is built and stay fixed for its lifetime.
	 */
	public class CityListAdapter extends ArrayAdapter {

		ArrayList<MKOLSearchRecord> m_hotCity = mOffline.getHotCityList();
		ArrayList<MKOLSearchRecord> m_allCity = mOffline.getOfflineCityList();

		public CityListAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public int getCount() {

			// There is one heading row for each list. With 3 hot and 10 other cities this gives 15
			// rows: 0 is a heading, 1-3 are hot cities, 4 is a heading and 5-14 are the other
			// cities.
			int n = m_hotCity.size() + 1 + m_allCity.size() + 1;
			return n;
		}

		@Override
		public boolean isEnabled(int position) {
			// Both heading rows are disabled so they cannot be selected.
			if (position == 0 || position == m_hotCity.size() + 1)
				return false;
			else
				return super.isEnabled(position);
		}

		public void UpdPer(MKOLUpdateElement ue) {
			for (int i = 0; i < m_hotCity.size(); i++) {
				MKOLSearchRecord sr = m_hotCity.get(i);
				if (sr.cityID == ue.cityID) {
					//TODO 更新百分比
					break;
				}
			}
		}

		View SetItem(final MKOLSearchRecord rcd) {
			View view = LayoutInflater.from(getActivity())
					.inflate(R.layout.lyt_map_city_item, null);
			((TextView) view.findViewById(R.id.lblTitle)).setText(rcd.cityName);
			// Converts bytes to megabytes with two decimals. For example, 5,242,880 becomes
			// 524,288,000 after the multiply, 500 after both divisions, and "(5.0M)" on screen.
			// The cast to long keeps the multiply from overflowing an int.
			float val = (float) (Math.abs((long) rcd.size * 100 / 1024 / 1024)) / 100;
			((TextView) view.findViewById(R.id.lblSubtitle)).setText("("
					+ String.valueOf(val) + "M)");
			// The state is read when the row is built and captured by the click handler. A ratio
			// of 100 counts as downloaded, null means nothing is downloaded yet, and any other
			// ratio is shown as a percent.
			final MKOLUpdateElement ue = mOffline.getUpdateInfo(rcd.cityID);
			((TextView) view.findViewById(R.id.lblTip)).setText(ue != null
					&& (ue.ratio == 100) ? "已完成" : (ue == null ? ""
					: (ue.ratio + "%")));
			ImageButton btn = (ImageButton) view.findViewById(R.id.btnOpr);
			btn.setBackgroundResource(ue != null && (ue.ratio == 100) ? R.drawable.lajitong : R.drawable.lixianditu_062x);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (ue != null && (ue.ratio == 100)) {
						//删除离线地图
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setMessage("确认要删除吗？");
						builder.setTitle("提示");
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// After removal, notifyDataSetChanged rebuilds the rows,
										// so this city's tip and button go back to the download
										// state.
										mOffline.remove(rcd.cityID);
										m_ad.notifyDataSetChanged();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					} else
						// 开始下载离线地图
						mOffline.start(rcd.cityID);
				}
			});
			return view;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (position == 0) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.lyt_map_city_title, null);
				((TextView) view.findViewById(R.id.lblTitle)).setText("热门城市");
			} else if (position == m_hotCity.size() + 1) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.lyt_map_city_title, null);
				((TextView) view.findViewById(R.id.lblTitle)).setText("全国城市");
			} else if (position < m_hotCity.size() + 1) {
				// Hot city rows map to list index position minus 1.
				view = SetItem(m_hotCity.get(position - 1));
			} else {
				// Skips the hot cities and both headings. With 3 hot cities, position 5 maps to
				// index 0.
				view = SetItem(m_allCity.get(position - 1 - m_hotCity.size()
						- 1));
			}
			return view;
		}

	}
}
