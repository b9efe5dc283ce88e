/*
 * Lets the user pick a sex from a two-row list and saves the choice at once. onCreateView fills
 * mData with two rows whose ids are 1 and 2 and shows them through MyAdapter. A tap stores the
 * row's id in sex, redraws the list so the check mark follows it, and posts an updateUserInfo
 * message with msgid 2 through HttpPostUtil. OnSuccess handles only the msgid 2 reply, and only
 * while the fragment is attached, opening PersonalInformationFragment when code 0 comes back with
 * a current user.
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
import com.zalteto.huiparking.apiservice.entity.UpdateUserInfo;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.IHttpPostFinished;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalUpdateSexFragment extends BaseFragment implements View.OnClickListener, IHttpPostFinished {
    public static String TAG = "personalUpdateSax";
    View mView;
    public String userName = "";
    private List<Map<String, Object>> mData;
    /**
     * Id of the checked row; 0 matches neither row, so nothing is checked until a tap or until a
     * caller sets it before the list is drawn.
     */
    public int sex = 0;
    /**
     * Holds this fragment so the anonymous item listener can hand it to HttpPostUtil as the
     * receiver of the reply.
     */
    PersonalUpdateSexFragment pusex = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "-------------Update SAx---------------");
        if(mView == null) {
            mView = inflater.inflate(R.layout.fragment_update_sex, container, false);
        }
        pusex = this;
        mView.findViewById(R.id.goback).setOnClickListener(this);
        // The rows are rebuilt on each onCreateView call. Each map's id is the value sent as sex
        // and matched against sex in getView, and name is the row label.
        List<Map<String,Object>> listViewInfo = new ArrayList<Map<String, Object>>();
        Map<String,Object> m = new HashMap<String,Object>();
        m.put("id",1);
        m.put("name","\u7537");
        listViewInfo.add(m);

        Map<String,Object> m1 = new HashMap<String,Object>();
        m1.put("id",2);
        m1.put("name","\u5973");
        listViewInfo.add(m1);
        this.mData = listViewInfo;
        ListView lv = (ListView) mView.findViewById(R.id.saxList);
        MyAdapter adapter = new MyAdapter(getActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.d(TAG, "------------"+position);
                // The id, not the position, is sent; for example, tapping position 1 gives id 2.
                int sexId = (Integer) mData.get(position).get("id");
                // The tapped row becomes sex, and the redraw through getView moves the check mark to it.
                sex = sexId;
                adapter.notifyDataSetChanged();
                Message msg =  new Message(EBizType.updateUserInfo);
                // msgid 2 lets OnSuccess pick out this reply.
                msg.h.msgid = 2;
                msg.b.updateUserInfo = new UpdateUserInfo();
                msg.b.updateUserInfo.userName = userName;
                msg.b.updateUserInfo.sex = sexId;
                HttpPostUtil httpPostUtil = new HttpPostUtil(pusex);
                httpPostUtil.execute(msg);
            }
        });
        return mView;
    }
    @Override
    public void onClick(View view) {
        Log.d(TAG, "-------------ON Click---------------");
        switch (view.getId()) {
            case R.id.goback:
                Back();
                break;
        }
    }

    @Override
    public void OnSuccess(Response resp) {
        Log.d(TAG, "-----Call Back:"+resp);

        // The reply arrives after the post completes, so isAdded keeps it from toasting or
        // starting a transaction once the fragment has left its activity.
        if(resp.msgid == 2 && isAdded()){
            switch (resp.code){
                case "1001":
                case "9999":
                    // 错误提示
                    Log.d(TAG, "-----Error:"+resp);
                    Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
                    break;
                case "0":
                    //修改成功
                    Log.d(TAG, "-----Bradn Success:"+resp.getUserInfo);
                    // A code 0 reply without currentUser shows a toast instead of moving on.
                    if(resp.currentUser != null){
                        // add, not replace, is used, so this fragment stays in framelayoutMain
                        // beneath the information screen.
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.framelayoutMain, new PersonalInformationFragment(), PersonalInformationFragment.TAG);
                        ft.commit();
                    }else{
                        Toast.makeText(getActivity(), "User Is Null.", Toast.LENGTH_SHORT).show();
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void OnError(Exception errorMsg) {
        // Any post failure shows one fixed toast, again only while attached.
        if (isAdded()) Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adapter over mData. The item listener reads mData by position directly, so the placeholder
     * getItem and getItemId values are not used there.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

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
            ViewHolder holder = null;
            if (convertView == null) {

                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.fragment_update_brand_lis, null);

                holder.imageChecked = (ImageView)convertView.findViewById(R.id.imageChecked);
                holder.title = (TextView)convertView.findViewById(R.id.title);

                convertView.setTag(holder);
            }else {

                holder = (ViewHolder)convertView.getTag();
            }
            int sexId = (Integer) mData.get(position).get("id");
            String name = (String) mData.get(position).get("name");
            holder.title.setText(name);
            if(sex == sexId)
                holder.imageChecked.setVisibility(View.VISIBLE);
            else
                holder.imageChecked.setVisibility(View.GONE);

            return convertView;
        }
        public final class ViewHolder{
            public ImageView imageChecked;
            public TextView title;
        }
    }

}
