/*
 * Shows the user's plates as a list and opens PersonalUpdateLicenseFragment to edit one of them or
 * to add a new one. Callers set userName and plateNo, a comma-separated list, before the view is
 * created. onCreateView then splits plateNo into mData, one map per entry under the key "name".
 * The inner adapter reads mData directly, so the rows follow whatever mData holds. Tapping a row
 * passes that row's plate as uptPlateNo, while the add button passes an empty one; both pass
 * userName and the full plateNo and push the editor onto the back stack.
 */
package com.zalteto.huiparking;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalUpdateLicenseListFragment  extends  BaseFragment implements 
				View.OnClickListener{
	
	public static String TAG = "personalUpdateLicenseList";		
	View mView;
	
	public String userName = "";
	public String plateNo = "";
	
	 /**
	  * Rows backing the list, rebuilt from plateNo on each onCreateView; each map holds one plate
	  * under "name".
	  */
	 private List<Map<String, Object>> mData;
	 
	public PersonalUpdateLicenseListFragment() {
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "-------------Update License List---------------");
		if (mView == null) {
         	mView = inflater.inflate(R.layout.fragment_update_license_list, container, false);
         }
		
		//绑定退出
		mView.findViewById(R.id.goback).setOnClickListener(this);
		// 添加车牌
		mView.findViewById(R.id.tv_addlicense).setOnClickListener(PersonalUpdateLicenseListFragment.this);
		
		 //获取数据
		 List<Map<String,Object>> listViewInfo  = new ArrayList<Map<String, Object>>();
		 // A null or empty plateNo gives no rows.
		 if(this.plateNo != null && !"".equals(this.plateNo)){
			 // String.split drops trailing empty strings, so "A,B," gives two rows, while "A,,B"
			 // gives three rows with an empty one in the middle.
			 String[] ps = this.plateNo.split(",");
			 for(String p : ps){
				 Map<String,Object> m = new HashMap<String, Object>();
				 m.put("name", p);
				 listViewInfo.add(m);
			 }			 
		 }		 
		 mData = listViewInfo;
		 
		 ListView lv = (ListView)mView.findViewById(R.id.licenseList);
		 MyAdapter adapter = new MyAdapter(getActivity());
		 lv.setAdapter(adapter);
		 
		 //绑定点击事件
		 lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 @Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 Log.d(TAG, "------------" + position);
				 PersonalUpdateLicenseFragment upLicense = new PersonalUpdateLicenseFragment();
				 upLicense.userName = PersonalUpdateLicenseListFragment.this.userName;
				 upLicense.plateNo = PersonalUpdateLicenseListFragment.this.plateNo;
				 // position indexes mData directly, because the adapter shows mData in the same
				 // order.
				 upLicense.uptPlateNo = (String)mData.get(position).get("name");
				 
				 android.app.FragmentTransaction tx = PersonalUpdateLicenseListFragment.this.getFragmentManager().beginTransaction();
				 tx.add(R.id.framelayoutMain, upLicense, PersonalUpdateLicenseFragment.TAG);
				 // The back stack entry lets Back in the editor return to this list.
				 tx.addToBackStack(null);
				 tx.commit();
			}
		 }); 		

		return mView;
    } 
	
	@Override
	public void onClick(View v) {
		Log.d(TAG, "-------------ON Click---------------");
		switch(v.getId()) {
		case R.id.goback:
			Back();
			break;
		case R.id.tv_addlicense:
			PersonalUpdateLicenseFragment upLicense = new PersonalUpdateLicenseFragment();
			upLicense.userName = this.userName;
			upLicense.plateNo = this.plateNo;
			upLicense.uptPlateNo = "";
			
			android.app.FragmentTransaction tx = this.getFragmentManager().beginTransaction();
			// TAG is static, so this is the same tag as PersonalUpdateLicenseFragment.TAG.
			tx.add(R.id.framelayoutMain, upLicense, upLicense.TAG);
			tx.addToBackStack(null);
			tx.commit();		
		}
	}
	
	/**
	 * Binds each mData entry to a row with one title TextView, reusing rows through a ViewHolder
	 * stored in the view's tag.
	 */
	public class MyAdapter extends BaseAdapter {  
        private LayoutInflater mInflater;  
        
        public MyAdapter(Context context) {  
            this.mInflater = LayoutInflater.from(context);  
        }  
  
        @Override
        public int getCount() {  
            // 获取list的项的总数  
            return mData.size();  
        }  
  
        /**
         * getItem returns null and getItemId returns 0 for every row; the item click handler reads
         * mData by position instead.
         */
        @Override
        public Object getItem(int arg0) {  
            return null;  
        }  
  
        @Override
        public long getItemId(int arg0) {  
            return 0;  
        }  
  
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {  
        	Log.d(TAG, "-----getView:"+position);
            // 获取资源里的Item，设置  
            final ViewHolder holder;  
            // A recycled row already carries its ViewHolder, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {  
                holder = new ViewHolder();  
                //获得Item的布局  
                convertView = mInflater.inflate(R.layout.fragment_update_brand_lis, null);  
                //初始化要装载的数据  
                holder.title = (TextView) convertView.findViewById(R.id.title);  
                //将装载控件的容器放进convertView  
                convertView.setTag(holder);  
            } else {  
                holder = (ViewHolder) convertView.getTag();  
            }  
            //将数据设置到convertView的控件中  
            String name = (String)mData.get(position).get("name");
            // The text is set on every call because a recycled row may still show an earlier
            // plate.
            holder.title.setText(name);  
              
            return convertView;  
        }  
          
        public final class ViewHolder {  
            public TextView title;  
        }
    }
}
