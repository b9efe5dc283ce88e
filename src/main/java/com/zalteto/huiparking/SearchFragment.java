/*
 * Lets the user look up places in the current city and pick one, and keeps a short history of past
 * picks. Each edit of the search box starts a city search. The results arrive in the listener and
 * replace the list with a result adapter whose clicks save the pick to history. When the view is
 * created, the list instead shows the saved history, read from shared preferences as a JSON array,
 * with a trailing row that clears it. Picking any row hides the keyboard, leaves the screen with
 * Back() and hands the name, address and location to MainActivity.OnSearchBack.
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

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Inflated only once and then kept, so later onCreateView calls reuse the same view tree.
     */
    View	mView;
    
    public static String TAG = "SearchFragment";

    
    /**
     * One search instance serves the fragment for its whole life; its listener is set in
     * onCreateView and the instance is released in onDestroy.
     */
    PoiSearch mPoiSearch = PoiSearch.newInstance();

    
    /**
     * One list row: Name is the title and Subname the second line, which holds the address for
     * search results. LatLng is the position handed on when the row is picked.
     */
    public class CItem
    {
    	public String Name;
    	public String Subname;
    	public LatLng LatLng;
    }
    
    /**
     * Pick history, newest first, capped at ten by AddHis and mirrored to the search_his
     * preference.
     */
    List<CItem> m_lstHis = new ArrayList<CItem>();

    /**
     * Shows a list of CItem rows, optionally followed by one extra clear-history row, and sends
     * row clicks back to the host activity.
     */
    public class CityListAdapter extends ArrayAdapter{
    	List<CItem> m_lstItems = null;
    	/**
    	 * When true, one extra row at index m_lstItems.size() offers to clear the history.
    	 */
    	boolean		m_bShowEnder;
    	/**
    	 * When true, a click also records the item through AddHis. It is false for the history
    	 * list itself: AddHis inserts into m_lstHis at index 0, which would shift that list before
    	 * the clicked position is read again.
    	 */
    	boolean		m_bClickAdd2His;
    	public CityListAdapter(Context context, List<CItem> lstItems,boolean showEnder,boolean clickAdd2His) {
    		super(context, 0);
    		m_lstItems = lstItems;
    		m_bShowEnder = showEnder;
    		m_bClickAdd2His = clickAdd2His;
    	}
    	
        @Override 
        public int getCount() {
        	// With an empty list and the ender on, the count is 1, so only the clear row shows.
        	return m_lstItems.size() + (m_bShowEnder?1:0);
        }
    	
        @Override
        public boolean isEnabled(int position) {
           return super.isEnabled(position);
        }


		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view;
			if( position==m_lstItems.size()){
				view = LayoutInflater.from( getActivity() ).inflate(R.layout.lyt_search_item_ender, null);
				
				//set click handler
				view.findViewById(R.id.lblClear).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClearAllHis();
						mView.findViewById(R.id.tbSearch).clearFocus();
					}
				});
			}
			else{
				view = LayoutInflater.from( getActivity() ).inflate(R.layout.lyt_search_item, null);
			
				// The position is stored on the row so the click handler can tell which item was
				// tapped.
				view.findViewById(R.id.lytContent).setTag(position);
				//set Title
				((TextView)view.findViewById(R.id.lblTitle)).setText(m_lstItems.get(position).Name);
				((TextView)view.findViewById(R.id.lblSubtitle)).setText(m_lstItems.get(position).Subname);
				
				//set click handler
				view.findViewById(R.id.lytContent).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Integer pos = (Integer)v.getTag();
						if( m_bClickAdd2His ){
							try {
								AddHis(m_lstItems.get(pos).Name, m_lstItems.get(pos).Subname, m_lstItems.get(pos).LatLng);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Focus is dropped and the keyboard is closed before the screen goes back.
						mView.findViewById(R.id.tbSearch).clearFocus();
						View view = getActivity().getCurrentFocus();
						if( view != null ){
						    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
						    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}  
						Back();
						
						// The host must be a MainActivity; any other activity makes this cast
						// throw ClassCastException.
						MainActivity act = (MainActivity)getActivity();
						act.OnSearchBack(m_lstItems.get(pos).Name, m_lstItems.get(pos).Subname, m_lstItems.get(pos).LatLng);
					}
				});
			}
			
			return view;
		}

    	
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if( mView == null ){
			mView = inflater.inflate(R.layout.fragment_search, container, false);
		}
		
		EditText tb = (EditText)mView.findViewById(R.id.tbSearch);
		// Every completed edit, including one that empties the box, starts a new search.
		tb.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				SearchBy( s.toString() );
			}
		});
		
		mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			
			@Override
			public void onGetPoiResult(PoiResult result) {
				AssemSearchReList( result.getAllPoi() );
			}
			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		});
		
		// load history
		try {
			// If the stored JSON is malformed, LoadHis throws before it sets the adapter. Entries
			// parsed before the bad one stay in m_lstHis, but the list is not switched to show
			// them.
			LoadHis();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return mView;
	}
	
	void AssemSearchReList(List<PoiInfo> re)
	{
		// An empty or null result leaves whatever the list showed before, whether history or
		// earlier results.
		if( re== null || re.size()==0 )
			return;
		
		List<CItem> lst = new ArrayList<CItem>();
		for( int i = 0; i < re.size(); i++ ){
			CItem item = new CItem();
			item.Name = re.get(i).name;
			item.Subname =re.get(i).address;
			item.LatLng = re.get(i).location;
			lst.add( item );
		}
		
    	ListView lv = (ListView)mView.findViewById(R.id.listView);
    	// No clear row here, and clicks are saved to history.
    	lv.setAdapter( new CityListAdapter(getActivity(), lst, false, true) );
	}



	void SearchBy(String val)
	{
		// Searches in the city from m_app.CurCityName() and asks for at most 10 results per page.
		mPoiSearch.searchInCity((new PoiCitySearchOption())
		          .city( m_app.CurCityName() )
		          .keyword(val)
		          .pageCapacity(10));
	}

	void LoadHis() throws JSONException
	{
		// load history
		m_lstHis.clear();
		
		SharedPreferences sp = m_app.getSharedPreferences("HTC", Context.MODE_PRIVATE);
		// This is null when nothing was saved yet or after ClearAllHis; the list then stays empty
		// but still shows the clear row.
		String json = sp.getString("search_his", null);
		if( json!=null ){
			JSONArray ary = new JSONArray(json);
			for( int i=0;i<ary.length(); i++ ){
				JSONObject jsonItem = ary.getJSONObject(i);

				CItem item = new CItem();
				item.Name =		jsonItem.getString("name");
				item.Subname =	jsonItem.getString("subname");
				// Each stored object needs name, subname, lat and lng; a missing key throws
				// JSONException.
				item.LatLng =	new LatLng(jsonItem.getDouble("lat"), jsonItem.getDouble("lng"));
				m_lstHis.add( item );
			}
		}
    	ListView lv = (ListView)mView.findViewById(R.id.listView);
    	lv.setAdapter( new CityListAdapter(getActivity(), m_lstHis, true, false) );
	}
	void ClearAllHis() 
	{
		SharedPreferences sp = m_app.getSharedPreferences("HTC", Context.MODE_PRIVATE);
		// commit writes synchronously, so the key is gone before the list is rebuilt.
		sp.edit().remove("search_his").commit();
		m_lstHis.clear();
	    
    	ListView lv = (ListView)mView.findViewById(R.id.listView);
    	// The ender is turned off so the clear row disappears along with the entries.
    	lv.setAdapter( new CityListAdapter(getActivity(), m_lstHis, false, false) );
	}

	
	void AddHis(String name, String addr, LatLng ll) throws JSONException
	{
		CItem item = new CItem();
		item.Name = name;
		item.Subname = addr;
		item.LatLng = ll;
		m_lstHis.add(0, item);
		
		// Trims the list to ten. With ten entries, the new one makes eleven, and index 10, the
		// oldest, is dropped. Picking the same place twice stores it twice.
		if(m_lstHis.size()>10)
			m_lstHis.remove(10);
			
		SharedPreferences sp = m_app.getSharedPreferences("HTC", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =sp.edit();
		JSONArray ary = new JSONArray();

		// The whole list is rewritten each time, so the stored array matches m_lstHis in order.
		for (int i=0;i<m_lstHis.size(); i++) {
			CItem item2 = m_lstHis.get(i);
			
			JSONObject obj = new JSONObject();
			obj.put("name", item2.Name);
			obj.put("subname", item2.Subname);
			obj.put("lat",item2.LatLng.latitude);
			obj.put("lng", item2.LatLng.longitude);
			
			ary.put(obj);
		}

		editor.putString("search_his", ary.toString());
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.btnBack:
			Back();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// releases the search and its listener, which holds this fragment
		mPoiSearch.destroy();
	}
}
