/*
 * Shows the signed-in user's parking history. Each onCreateView posts a getUserParkingHistory
 * request for at most 20 records. When HttpPostUtil calls OnSuccess, the list is filled with one
 * two-line text per record. The view is inflated once and kept in mView, so listeners and the
 * request are set up again every time the view is created.
 */
package com.zalteto.huiparking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingHistoryModel;
import com.zalteto.huiparking.apiservice.entity.getUserParkingHistory;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's parking records, newest first, as the server sends them.
 */
public class HistoryRecordFragment extends BaseFragment implements ISimpleHttpPostFinished, View.OnClickListener {

	public static String TAG = "historyrecord";

	View mView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the first inflated view when the fragment's view is rebuilt.
		if (null == mView) {
			mView = inflater.inflate(R.layout.fragment_history_record, container, false);
		}
		mView.findViewById(R.id.btnBack).setOnClickListener(this);
		Message msg = new Message(EBizType.getUserParkingHistory);
		msg.h.msgid = 1;
		msg.b.getUserParkingHistory = new getUserParkingHistory();
		// Needs a signed-in user: CurrentUser() must not be null here.
		msg.b.getUserParkingHistory.userName = AppEx.getInstance().CurrentUser().UserName;
		// Upper bound on the records asked for.
		msg.b.getUserParkingHistory.top = 20;
		new HttpPostUtil(this).execute(msg);
		return mView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) Back();
	}

	@Override
	public void OnSuccess(Response resp) {
		// A failed call or a missing list shows the server's msg and leaves the list unchanged.
		if (!resp.success || resp.getUserParkingHistory == null) {
			Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
			return;
		}
		List<String> rows = new ArrayList<String>();
		for (ParkingHistoryModel h : resp.getUserParkingHistory) {
			// Each entry is name, level1 and level2 on one line and the address below; for example
			// "Lot 1 B1 A-12" over its street address.
			rows.add(h.getParkingLotName() + " " + h.getLevel1() + " " + h.getLevel2() + "\n" + h.getParkingLotAddress());
		}
		((ListView) mView.findViewById(R.id.listView))
				.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}
}
