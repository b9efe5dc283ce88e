/*
 * Lets the user look up parking lots by name and keeps a short list of past picks. Every edit of
 * the search box posts a by-name query, and matching lots replace the list. On creation, the list
 * shows the stored history plus a clear row. The history is stored as a JSON array in private
 * shared preferences and mirrored in m_lstHis, which LoadHis, AddHis and ClearAllHis keep in step.
 * Tapping a lot hides the keyboard, closes this fragment and hands the lot's name and id to
 * MainActivity.
 */
package com.zalteto.huiparking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.PoiSearch;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.searchParkingLot;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingSearchFragment extends  BaseFragment implements  View.OnClickListener,ISimpleHttpPostFinished {
	public static String TAG = "ParkingSearch";

    View mView;
    PoiSearch mPoiSearch = PoiSearch.newInstance();

    /**
     * In-memory copy of the stored history, newest first, kept to at most 10 entries by AddHis;
     * the history adapter shows this same list object.
     */
    List<CItem> m_lstHis = new ArrayList<CItem>();

    public class CItem{
        public String Name;
        public String Address;
        public int Id;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // The view is inflated only once and reused whenever the fragment's view is recreated, so
        // the list and the text box keep their last state.
        if(mView == null) {

            mView = inflater.inflate(R.layout.fragment_parkingsearch, container, false);
        }

        EditText tb = (EditText) mView.findViewById(R.id.tbSearch);
        // Each change to the text, including deleting down to an empty box, sends a fresh query
        // with the whole current text.
        tb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                SearchBy(editable.toString());
            }
        });

        // A malformed stored string, or an entry missing Name, Address or Id, throws before the
        // adapter is set, so the list is left as it was.
        try {
            LoadHis();
        }catch(JSONException e){
            e.printStackTrace();
        }

        return mView;
	}

    /**
     * msgid 1 lets OnSuccess recognise this reply; the server is asked for at most 10 lots
     * matching key by name.
     */
    void SearchBy(String key){
        Message msg = new Message(EBizType.searchParkingLot);
        msg.b.searchParkingLot = new searchParkingLot();
        msg.h.msgid = 1;
        msg.b.searchParkingLot.type="byname";
        msg.b.searchParkingLot.top=10;
        msg.b.searchParkingLot.name = key;
        new HttpPostUtil(this).execute(msg );
    }

    void LoadHis() throws JSONException {
        m_lstHis.clear();

        // The preferences file "HTC" and the key ParkingSearchFragment_History are shared with
        // AddHis and ClearAllHis; a missing key leaves the history empty.
        SharedPreferences sp = m_app.getSharedPreferences("HTC", android.content.Context.MODE_PRIVATE);
        String sh = sp.getString("ParkingSearchFragment_History",null);

        if(sh!=null){
            JSONArray ary = new JSONArray(sh);
            for (int i = 0; i < ary.length(); i++) {
                JSONObject oI = ary.getJSONObject(i);
                CItem item = new CItem();
                item.Name = oI.getString("Name");
                item.Address = oI.getString("Address");
                item.Id = oI.getInt("Id");
                m_lstHis.add(item);
            }
        }

        ListView lv = (ListView) mView.findViewById(R.id.listView);
        // History mode: an extra clear row at the end, and tapping an item does not add it to
        // history again.
        lv.setAdapter(new CityListAdapter(getActivity(),m_lstHis,true,false));
    }

    void ClearAllHis(){
        SharedPreferences sp = m_app.getSharedPreferences("HTC", android.content.Context.MODE_PRIVATE);
        // commit writes synchronously, so the key is gone before the list is redrawn.
        sp.edit().remove("ParkingSearchFragment_History").commit();

        m_lstHis.clear();
        ListView lv = (ListView)mView.findViewById(R.id.listView);
        // With the ender flag false, no clear row is shown after clearing and the list is empty.
        lv.setAdapter(new CityListAdapter(getActivity(),m_lstHis,false,false));

    }

    @Override
    public void OnSuccess(Response resp) {
        // Failed replies, replies to other requests and empty result lists are ignored, so
        // whatever the list showed before (history or earlier results) stays on screen.
        if(!resp.success||resp.msgid!=1)return;
        if (resp.searchParkingLot == null || resp.searchParkingLot.size() == 0) return;

        List<CItem> lst = new ArrayList<CItem>();
        for(int i=0;i<resp.searchParkingLot.size();i++){
            CItem I = new CItem();
            I.Name = resp.searchParkingLot.get(i).getName();
            I.Address = resp.searchParkingLot.get(i).getAddress();
            I.Id = resp.searchParkingLot.get(i).getParkingLotId();
            lst.add(I);
        }

        ListView lv = (ListView)mView.findViewById(R.id.listView);
        // Result mode: no clear row, and a tap records the lot in history.
        lv.setAdapter(new CityListAdapter(getActivity(), lst,false,true));

    }

    /**
     * Inserts the pick at the front and rewrites the whole stored array from m_lstHis. Example:
     * with 10 entries stored, the new one makes 11, and index 10, the oldest, is dropped. The same
     * lot picked twice is stored twice, because no check for an existing id is made.
     */
    void AddHis(String name,String addr,int id) throws JSONException {

        CItem item = new CItem();
        item.Name = name;
        item.Address = addr;
        item.Id = id;

        m_lstHis.add(0,item);
        if(m_lstHis.size()>10)m_lstHis.remove(10);
        SharedPreferences sp = m_app.getSharedPreferences("HTC", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        JSONArray ary = new JSONArray();
        for(int i=0;i<m_lstHis.size();++i){
            CItem item1 = m_lstHis.get(i);
            JSONObject obj = new JSONObject();
            obj.put("Name",item1.Name);
            obj.put("Address", item1.Address);
            obj.put("Id",item1.Id);
            ary.put(obj);
        }
        editor.putString("ParkingSearchFragment_History",ary.toString());
        editor.commit();

    }

	@Override
	public void onClick(View view) {
		// Only the back button is handled; other ids are ignored.
		switch (view.getId()) {
        case R.id.btnBack:{
            Back();break;
        }
		default:
			break;
		}
	}


    /**
     * Single list adapter for both history and search results; it inflates a new row for every
     * position instead of reusing convertView.
     */
    public class CityListAdapter extends ArrayAdapter {

        List<CItem> m_lstItems = null;
        /**
         * When true, getCount adds one trailing row that offers to clear the history.
         */
        boolean m_bShowEnder;
        /**
         * When true, tapping a row calls AddHis before leaving.
         */
        boolean m_bClickAdd2His;

        public CityListAdapter(Context context,List<CItem> lstItems,boolean showEnder,boolean clickAdd2His) {
            super(context, 0);
            m_lstItems = lstItems;
            m_bShowEnder = showEnder;
            m_bClickAdd2His = clickAdd2His;
        }

        @Override
        public int getCount() {
            // Example: 3 history items with the ender flag give 4 rows, positions 0 to 2 for items
            // and 3 for the clear row.
            return m_lstItems.size()+(m_bShowEnder?1:0);
        }

        @Override
        public boolean isEnabled(int position){
            return super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final View view;

            // A position equal to the item count occurs only when the ender row is counted; an
            // empty history with the ender shows just this row.
            if(position==m_lstItems.size()){
                view = LayoutInflater.from(getActivity()).inflate(R.layout.lyt_search_item_ender, null);
                view.findViewById(R.id.lblClear).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears both storage and the in-memory list, then swaps in an adapter
                        // without the clear row.
                        ClearAllHis();
                        //手动释放焦点tbSearch键，否则键盘会一直在
                        mView.findViewById(R.id.tbSearch).clearFocus();
                    }
                });

            }else{
                view = LayoutInflater.from(getActivity()).inflate(R.layout.lyt_search_item, null);
                // The position is stored on the clickable layout so the listener can find its item
                // when tapped.
                view.findViewById(R.id.lytContent).setTag(position);
                ((TextView)view.findViewById(R.id.lblTitle)).setText(m_lstItems.get(position).Name);
                ((TextView)view.findViewById(R.id.lblSubtitle)).setText(m_lstItems.get(position).Address);
                view.findViewById(R.id.lytContent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer p = (Integer)v.getTag();
                        try {
                            // In result mode the picked lot is prepended to the stored history; a
                            // JSON failure is only printed, and navigation still goes ahead.
                            if(m_bClickAdd2His)AddHis(m_lstItems.get(p).Name,m_lstItems.get(p).Address,m_lstItems.get(p).Id);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        //手动释放焦点tbSearch键，否则键盘会一直在
                        mView.findViewById(R.id.tbSearch).clearFocus();
                        //隐藏键盘
                        View view = getActivity().getCurrentFocus();
                        // If nothing in the activity holds focus, there is no window token to pass
                        // and the keyboard step is skipped.
                        if (view != null) {
                            InputMethodManager imm= (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        // Back runs first, then the lot's name and id go to MainActivity, read
                        // from the m_lstItems list this adapter holds.
                        Back();
                        ((MainActivity)getActivity()).OnSearchParkingLot(m_lstItems.get(p).Name,m_lstItems.get(p).Id);

                    }
                });
            }

            return view;
        }
    }
}
