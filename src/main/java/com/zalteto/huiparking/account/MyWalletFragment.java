/*
 * Shows the current user's wallet balance, total received, total spent and a list of wallet
 * records for a chosen period. onCreateView inflates the layout once, fills the period spinner,
 * attaches a MyWalletAdapter and posts a getWallet request. HttpPostUtil answers through
 * OnSuccess, which writes the totals and hands the records to the adapter. A spinner selection
 * stores its label in sValue and sends the request again. initData turns that label into a day
 * count at send time, so sValue links the spinner to the request.
 */
package com.zalteto.huiparking.account;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.BaseFragment;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.AccountItem;
import com.zalteto.huiparking.apiservice.entity.getWallet;
import com.zalteto.huiparking.base.BaseListGridAdapter;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;

import java.util.ArrayList;
import java.util.List;

public class MyWalletFragment extends BaseFragment implements
        ISimpleHttpPostFinished, View.OnClickListener {
    public static String TAG = "fragment_account_mywallet";
    View mView;
    private ListView listMoneyRecord;
    private List<AccountItem> items;
    private MyWalletAdapter dataAdapter;
    private ArrayAdapter<String> adapter;
    private Spinner mySpinner;
    private List<String> list = new ArrayList<String>();
    private String sValue = "";

    private ImageView imgWOpenSpinner;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView and reused on later calls, but the spinner, adapter
        // and request are set up again each time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_account_mywallet, container, false);
        }
        // The spinner is filled once mView exists because initSpinner searches inside it. The list
        // adapter is attached before initData so OnSuccess always has dataAdapter to fill.
        initSpinner();

        dataAdapter = new MyWalletAdapter();
        ListView list = (ListView) mView.findViewById(R.id.listMoneyRecord);
        list.setAdapter(dataAdapter);
        initData();
        /*初始化控件并注册事件*/
        ImageView btn =(ImageView) mView.findViewById(R.id.btnBack) ;
        btn.setOnClickListener(this);

        imgWOpenSpinner =(ImageView) mView.findViewById(R.id.imgWOpenSpinner) ;
        imgWOpenSpinner.setOnClickListener(this);

        return mView;

    }
    /**
     * Posts a getWallet request for the signed-in user. The period chosen in the spinner decides
     * the number of days.
     */
    private void initData() {
        Message msg=new Message(EBizType.getWallet);
        msg.b.getWallet=new getWallet();
        msg.h.msgid = 1;
        msg.b.getWallet.userName = AppEx.getInstance().CurrentUser().UserName;
        // With no selection yet, sValue is empty and 7 days are requested. Each label check below
        // sets its own count; for example, the fifth label gives 365, and any other text keeps 7.
        int nDays = 7;
        if (!sValue.isEmpty()) {
            if (sValue.equals("最近一周")) {
                nDays = 7;
            }
            if ("最近一月".equals(sValue)) {
                nDays = 30;
            }
            if ("最近三月".equals(sValue)) {
                nDays = 90;
            }
            if ("最近半年".equals(sValue)) {
                nDays = 180;
            }
            if ("最近一年".equals(sValue)) {
                nDays = 365;
            }
        }
        msg.b.getWallet.days = nDays;
        new HttpPostUtil(this).execute(msg);
    }

    /**
     * 服务器请求结束，回调此函数
     * @param resp
     */
    @Override
    public void OnSuccess(Response resp) {
        Log.d(TAG,"-----Call Back:"+resp);
        // On success the totals are cast to int, so a fractional balance such as 56.9 shows as 56.
        // On failure a short toast shows resp.msg and the old list stays.
        if(resp.success){
            TextView Balance = (TextView) mView.findViewById(R.id.txtBalance);
            TextView TotalGet = (TextView) mView.findViewById(R.id.txtTotalGet);
            TextView TotalPay = (TextView) mView.findViewById(R.id.txtTotalPay);
            Balance.setText(String.valueOf((int)resp.getWallet.getBalance()));
            TotalGet.setText(String.valueOf((int)resp.getWallet.getTotalGet()));
            TotalPay.setText(String.valueOf((int)resp.getWallet.getTotalPay()));
            items=resp.getWallet.getItems();
            dataAdapter.setData(items);
        }else{//失败时提示返回的错误消息
            Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Adds the five period labels in the order initData tests them. Clearing the list first keeps
     * a repeated call from adding them twice.
     */
    private void initSpinner(){
        list.clear();
        list.add("最近一周");
        list.add("最近一月");
        list.add("最近三月");
        list.add("最近半年");
        list.add("最近一年");

        mySpinner = (Spinner) mView.findViewById(R.id.mySpinner);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        // 设置下拉选项的布局样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 设置下拉框的适配器
        mySpinner.setAdapter(adapter);
        // 设置下拉框的选中监听
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // 获取选中的Item的值
                sValue = adapter.getItem(position);
                // Each new selection sends the request again with the chosen period, so the totals
                // and the list match the spinner.
                initData();
                // 设置显示当前选择的项
                parent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                parent.setVisibility(View.VISIBLE);
            }
        });
        // 下拉框的触摸监听
        mySpinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is not consumed, so the spinner's own handling still opens the
                // dropdown.
                return false;
            }
        });

        // 下拉框的焦点监听
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }

        });
    }
    /**
     * Triggers the spinner's click handling so the dropdown opens from the arrow image as well as
     * from the spinner itself.
     */
    private void OpenSpinner(){
        mySpinner.performClick();
    }
    /**
     * 明细记录列表数据适配器
     */
    class MyWalletAdapter extends BaseListGridAdapter<AccountItem> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder=null;

            // A new row view is inflated only when none is recycled. Its TextViews are stored in a
            // Holder tag so reused rows skip findViewById.
            if (convertView == null) {
                holder=new Holder();
                //关联对应的行XML
                convertView = inflater.inflate(R.layout.fragment_account_mywalletlist, null);

                //获取对应的控件
                holder.txtRemark=(TextView)convertView.findViewById(R.id.txtRemark);
                holder.txtAmount=(TextView)convertView.findViewById(R.id.txtAmount);
                holder.txtDate=(TextView)convertView.findViewById(R.id.txtDate);
                convertView.setTag(holder);
            }else {
                holder=(Holder)convertView.getTag();
            }

            AccountItem item =getItem(position);

            //根据数据绑定到相关视图中
            holder.txtRemark.setText(item.getRemark());
            // A direction of 1 gets a plus sign and every other value a minus sign. The amount is
            // truncated to int, so 8.75 appears as +8 or -8.
            if(item.getDirection() == 1) {
                holder.txtAmount.setText("+" + String.valueOf((int) item.getAmount()));
            }else {
                holder.txtAmount.setText("-" + String.valueOf((int) item.getAmount()));
            }
            // The date column keeps the first ten characters of the record's date, which therefore
            // needs at least ten characters or substring throws.
            holder.txtDate.setText((item.getDate()).substring(0,10));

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
        class Holder{
            TextView txtRemark;
            TextView txtAmount;
            TextView txtDate;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the arrow image are handled here. Any other view ends the
        // switch without action.
        switch (v.getId()) {
            case R.id.btnBack:
                Back();
                break;

            case R.id.imgWOpenSpinner:
                OpenSpinner();
                break;

        }
    }



}
