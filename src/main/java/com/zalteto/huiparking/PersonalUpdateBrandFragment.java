/*
 * Shows the car brands fetched from the server and saves the one the user taps as the user's
 * brand. Creating the view posts a brand-list request (msgid 1), and OnSuccess turns the reply
 * into the mData list of maps that MyAdapter draws. A row tap posts an update request (msgid 2)
 * with userName and the tapped name. A code "0" reply with a current user adds the personal
 * information screen on top. userName and brand are public fields read when requests are built and
 * rows are drawn.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.CarBrand;
import com.zalteto.huiparking.apiservice.entity.GetCarBrand;
import com.zalteto.huiparking.apiservice.entity.UpdateUserInfo;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.IHttpPostFinished;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalUpdateBrandFragment extends BaseFragment implements View.OnClickListener, IHttpPostFinished {
    public static String TAG = "personalUpdateBrand";
    View mView;
    public String userName="";
    public String brand="";
    /**
     * Holds this fragment so the anonymous item-click listener can pass it as the HttpPostUtil
     * callback, since inside the listener this means the listener itself.
     */
    PersonalUpdateBrandFragment pubr=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "-------------Update Brand---------------");
        // Inflated once; later calls reuse the same view, but the brand list is requested again
        // each time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_update_brand, container, false);
        }
        mView.findViewById(R.id.goback).setOnClickListener(this);

        Message msg = new Message(EBizType.getCarBrand);
        // msgid 1 marks the brand-list reply in OnSuccess; the update request below uses 2.
        msg.h.msgid=1;
        msg.b.getCarBrand=new GetCarBrand();
        new HttpPostUtil(this).execute(msg);
        pubr = this;
        return mView;
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "-------------ON Click---------------");
        switch (view.getId()) {
            case R.id.goback:{
                Back();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void OnSuccess(Response resp) {
        Log.d(TAG, "-----Call Back:" + resp);
        // isAdded keeps a reply that arrives after the fragment is detached from reaching
        // getActivity, which would then be null.
        if(resp.msgid==1 && isAdded()){
            if(resp.getCarBrand!=null) {

                List<Map<String, Object>> listViewInfo = new ArrayList<Map<String, Object>>();

                for(CarBrand cb: resp.getCarBrand){
                    Map<String, Object> m = new HashMap<String, Object>();
                    m.put("id",cb.getID());
                    m.put("name",cb.getName());
                    listViewInfo.add(m);
                }

                Log.d(TAG, "-----Breand Back:" + listViewInfo);
                // mData must be set before the adapter is attached, because getCount and getView
                // read it directly.
                mData=listViewInfo;
                ListView lv = (ListView)mView.findViewById(R.id.brandList);
                MyAdapter adapter = new MyAdapter(getActivity());
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d(TAG, "------------"+position);
                        // position indexes mData directly, since each row maps one-to-one to a
                        // list entry.
                        String brandName = (String) mData.get(position).get("name");
                        MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder)view.getTag();
                        // Only the tapped row's check mark is turned on here; other rows keep
                        // theirs until redrawn, and the brand field itself is not changed.
                        holder.imageChecked.setVisibility(View.VISIBLE);
                        //更新车辆品牌
                        Message msg = new Message(EBizType.updateUserInfo);
                        msg.h.msgid=2;
                        msg.b.updateUserInfo = new UpdateUserInfo();
                        msg.b.updateUserInfo.userName = userName;
                        msg.b.updateUserInfo.brand=brandName;
                        new HttpPostUtil(pubr).execute(msg);
                    }

                });
            }else {
                // Reached when a brand-list reply carries no brand list.
                Toast.makeText(getActivity(), "User Is Null.", Toast.LENGTH_SHORT).show();
            }
        }
        // Outcome of the update: "0" means saved, "1001" and "9999" show the server's message, and
        // any other code does nothing.
        if(resp.msgid==2){
            switch (resp.code) {
                case "0":
                    Log.d(TAG, "-----Bradn Success:" + resp.getUserInfo);
                    if (resp.currentUser != null) {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        // The information screen is added over this one rather than replacing it,
                        // so this fragment stays underneath.
                        ft.add(R.id.framelayoutMain, new PersonalInformationFragment(), PersonalInformationFragment.TAG);
                        ft.commit();
                    } else {
                        Toast.makeText(getActivity(), "User Is Null.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "1001":
                    Log.d(TAG, "-----Error:" + resp);
                    Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
                    break;
                case "9999":
                    Log.d(TAG, "-----Error:" + resp);
                    Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void OnError(Exception errorMsg) {
        // A transport failure on either request shows the same failure toast.
        if (isAdded()) Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rows as maps with the keys id and name; filled in OnSuccess and read by MyAdapter.
     */
    private List<Map<String, Object>> mData;

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Valid only after OnSuccess has set mData.
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            // Every row reports a null item and id 0; the click handler reads mData by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d(TAG, "-----getView:" + position);
            ViewHolder holder = null;
            // Rows are recycled: a new view and holder are made only when none is handed in;
            // otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.fragment_update_brand_lis, null);
                holder.imageChecked = (ImageView) convertView.findViewById(R.id.imageChecked);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String brandName = (String) mData.get(position).get("name");
            holder.title.setText(brandName);
            // With brand null the check mark's visibility is left as it was, so a recycled row may
            // keep a mark from its earlier item. Example: brand "X" marks only the row named X.
            if(brand!=null) {
                if (brand.equals(brandName)) {
                    holder.imageChecked.setVisibility(View.VISIBLE);
                } else {
                    holder.imageChecked.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public final class ViewHolder {
            public ImageView imageChecked;
            public TextView title;
        }
    }
}
