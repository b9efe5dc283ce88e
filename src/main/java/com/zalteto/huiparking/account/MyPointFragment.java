/*
 * Shows the current user's point balance, total received, total spent and a list of point records
 * for a chosen period. onCreateView inflates the layout once, fills the period spinner, attaches a
 * MyPointAdapter and posts a getUserPoint request. HttpPostUtil answers through OnSuccess, which
 * writes the three totals and hands the records to the adapter. Picking a period stores its label
 * in sValue and posts the request again, and the arrow image opens the same spinner. initData
 * reads sValue each time it sends, so the spinner selection is the state shared between the
 * listener and the request.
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
import com.zalteto.huiparking.apiservice.entity.getUserPoint;
import com.zalteto.huiparking.base.BaseListGridAdapter;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;

import java.util.ArrayList;
import java.util.List;

public class MyPointFragment extends BaseFragment implements
        ISimpleHttpPostFinished, View.OnClickListener {
    public static String TAG = "fragment_account_mypoint";
    View mView;
    private ListView listMoneyRecord;
    private List<AccountItem> items;
    private MyPointAdapter dataAdapter;
    private ArrayAdapter<String> adapter;
    private Spinner mySpinner;
    private List<String> list = new ArrayList<String>();
    private String sValue = "";

    private ImageView imgPOpenSpinner;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mView and reused on later calls. The spinner, adapter and
        // request are set up again each time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_account_mypoint, container, false);
        }
        // initSpinner must run after mView exists because it looks the spinner up inside it.
        // dataAdapter is created before any response can reach OnSuccess.
        initSpinner();
        dataAdapter = new MyPointAdapter();
        ListView list = (ListView) mView.findViewById(R.id.listMoneyRecord);
        list.setAdapter(dataAdapter);
        initData();
        /*初始化控件并注册事件*/
        ImageView btn =(ImageView) mView.findViewById(R.id.btnBack) ;
        btn.setOnClickListener(this);

        imgPOpenSpinner =(ImageView) mView.findViewById(R.id.imgPOpenSpinner) ;
        imgPOpenSpinner.setOnClickListener(this);

        return mView;

    }
    /**
     * Posts a getUserPoint request for the signed-in user. The day count comes from the currently
     * selected period label.
     */
    private void initData() {
        Message msg=new Message(EBizType.getUserPoint);
        msg.b.getUserPoint=new getUserPoint();
        msg.h.msgid = 1;
        msg.b.getUserPoint.userName = AppEx.getInstance().CurrentUser().UserName;
        // Before any selection sValue is empty, so the request asks for 7 days, and a label
        // outside the five known ones also keeps 7. For example, choosing the third spinner entry
        // stores that label and sends days = 90.
        int nDays = 7;
        if (!sValue.isEmpty()) {
            switch (sValue) {
                case "最近一周":
                    nDays = 7;
                    break;
                case "最近一月":
                    nDays = 30;
                    break;
                case "最近三月":
                    nDays = 90;
                    break;
                case "最近半年":
                    nDays = 180;
                    break;
                case "最近一年":
                    nDays = 365;
                    break;
            }
        }
        msg.b.getUserPoint.days = nDays;
        new HttpPostUtil(this).execute(msg);
    }

    /**
     * 服务器请求结束，回调此函数
     * @param resp
     */
    @Override
    public void OnSuccess(Response resp) {
        Log.d(TAG,"-----Call Back:"+resp);
        // On success the three totals are cast to int, which drops any fraction, so a balance of
        // 120.8 shows as 120. On failure the server's message appears in a short toast and the
        // list keeps its old items.
        if(resp.success){
            TextView Balance = (TextView) mView.findViewById(R.id.txtBalance);
            TextView TotalGet = (TextView) mView.findViewById(R.id.txtTotalGet);
            TextView TotalPay = (TextView) mView.findViewById(R.id.txtTotalPay);
            Balance.setText(String.valueOf((int)resp.getUserPoint.getBalance()));
            TotalGet.setText(String.valueOf((int)resp.getUserPoint.getTotalGet()));
            TotalPay.setText(String.valueOf((int)resp.getUserPoint.getTotalPay()));
        	items=resp.getUserPoint.getItems();
        	dataAdapter.setData(items);
        }else{//失败时提示返回的错误消息
            Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Adds the five period labels in the same order the switch in initData checks them. Clearing
     * first keeps a repeated call from duplicating the entries.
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
                // Each new selection re-requests the data with the chosen period straight away, so
                // the totals and the list follow the spinner.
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
                // Returning false leaves the touch unconsumed, so the spinner still opens its own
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
     * performClick opens the dropdown as a tap on the spinner would, so the arrow image works as a
     * second trigger.
     */
    private void OpenSpinner(){
        mySpinner.performClick();
    }
    /**
     * 明细记录列表数据适配器
     */
    class MyPointAdapter extends BaseListGridAdapter<AccountItem> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder=null;

            // A row is inflated only when there is no view to recycle. Its three TextViews are
            // cached in a Holder tag for reuse.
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
            holder.txtRemark.setText(item.getRemark());
            // A direction of 1 is shown with a plus sign and any other value with a minus sign.
            // The amount is cast to int, so 15.5 shows as +15 or -15.
            if(item.getDirection() == 1) {
                holder.txtAmount.setText("+" + String.valueOf((int) item.getAmount()));
            }else {
                holder.txtAmount.setText("-" + String.valueOf((int) item.getAmount()));
            }
            // Keeps the first ten characters of the record's date, so that string needs at least
            // ten characters or substring throws.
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
		// Only the back button and the arrow image are handled. A click from any other view falls
		// through the switch and does nothing.
		switch (v.getId()) {
        case R.id.btnBack:
        	Back();
            break;

            case R.id.imgPOpenSpinner:
                OpenSpinner();
                break;
        
    }
	}
	
	
			
}
