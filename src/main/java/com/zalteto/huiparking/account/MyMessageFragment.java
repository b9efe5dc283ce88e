/*
 * Shows the current user's messages in a list and opens a detail view for a tapped message.
 * onCreateView inflates the layout once, attaches a fresh MyMessageAdapter and posts a
 * getUserMessage request. HttpPostUtil reports back through OnSuccess, which hands the returned
 * list to the adapter. onItemClick pushes a MyMessageDetailsFragment onto the back stack, and the
 * back button calls Back.
 */
package com.zalteto.huiparking.account;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.BaseFragment;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.MessageModel;
import com.zalteto.huiparking.apiservice.entity.getUserMessage;
import com.zalteto.huiparking.base.BaseListGridAdapter;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;

import java.util.List;

public class MyMessageFragment extends BaseFragment implements
        ISimpleHttpPostFinished, View.OnClickListener, AdapterView.OnItemClickListener {
    public static String TAG = "fragment_account_mymessage";
    View mView;
    private ListView listMoneyRecord;
    private List<MessageModel> items;
    private MyMessageAdapter dataAdapter;
    private ArrayAdapter<String> adapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mView, so later calls reuse it. The adapter and the
        // request are still rebuilt on every call, which reloads the list each time the view is
        // created.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_account_mymessage, container, false);
        }
        dataAdapter = new MyMessageAdapter();
        ListView list = (ListView) mView.findViewById(R.id.listContent);
        list.setAdapter(dataAdapter);
        // The request is sent after the adapter is attached because OnSuccess writes into
        // dataAdapter.
        initData();
        /*初始化控件并注册事件*/
        ImageView btn = (ImageView) mView.findViewById(R.id.btnBack);
        btn.setOnClickListener(this);
        ((ListView) mView.findViewById(R.id.listContent)).setOnItemClickListener(this);
        return mView;
    
    }

    /**
     * Builds a getUserMessage request carrying the signed-in user's name and posts it with this
     * fragment as the callback. Nothing is returned here; the result arrives in OnSuccess.
     */
    private void initData() {
        Message msg=new Message(EBizType.getUserMessage);
        msg.b.getUserMessage=new getUserMessage();
        msg.h.msgid = 1;
        msg.b.getUserMessage.userName = AppEx.getInstance().CurrentUser().UserName;
        new HttpPostUtil(this).execute(msg);
    }

    /**
     * 服务器请求结束，回调此函数
     * @param resp
     */
    @Override
    public void OnSuccess(Response resp) {
        Log.d(TAG,"-----Call Back:"+resp);
        // Only a successful response replaces the list. On failure the previous items stay and
        // nothing is shown to the user.
        if(resp.success){
        	items=resp.getUserMessage;
        	dataAdapter.setData(items);
        }
    }

    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyMessageAdapter adapter=(MyMessageAdapter)parent.getAdapter();
        MyMessageDetailsFragment md=new MyMessageDetailsFragment();
        // Reads the same adapter item the tapped row displays. The date passed on is the first ten
        // characters of the creation time, so that string needs at least ten characters or
        // substring throws.
        md.Content = adapter.getItem(position).getBody();
        md.Date = (adapter.getItem(position).getCreatedOn()).substring(0,10);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Using add rather than replace keeps this list fragment underneath. addToBackStack lets
        // the back action pop the detail view and return to the list.
        ft.add(R.id.framelayoutMain, md, MyMessageDetailsFragment.TAG);
        ft.addToBackStack(null);
        ft.commit();
    }

  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btnBack:
        	Back();
            break;
        
    }
	}

    /**
     * 明细记录列表数据适配器
     */
    class MyMessageAdapter extends BaseListGridAdapter<MessageModel> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder=null;

            // A row is inflated only when there is no view to recycle. Its TextViews are kept in a
            // Holder set as the tag, so a recycled row skips the findViewById lookups.
            if (convertView == null) {
                holder=new Holder();
                //关联对应的行XML
                convertView = inflater.inflate(R.layout.view_mymessage, null);

                //获取对应的控件

                holder.txtContent=(TextView)convertView.findViewById(R.id.txtContent);
                holder.txtDate=(TextView)convertView.findViewById(R.id.txtDate);
                convertView.setTag(holder);
            }else {
                holder=(Holder)convertView.getTag();
            }

            MessageModel item =getItem(position);
            holder.txtContent.setText(item.getBody());
            // The row shows only the first ten characters of the creation time, the same cut used
            // in onItemClick.
            holder.txtDate.setText((item.getCreatedOn()).substring(0,10));

            return convertView;
        }

        private String getTime(String time){
            try {
                time = time.split("T")[1];
            } catch (Exception e) {
            }
            return time;
        }

        /**
         * 用于以ViewHolder标签的方式快速调用Item对象
         */
        class Holder {
            TextView txtContent;
            TextView txtDate;
        }
    }

}
