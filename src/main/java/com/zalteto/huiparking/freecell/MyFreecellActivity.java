/*
 * Screen with two pager tabs: recommended published spots and the user's own subscriptions, each
 * backed by a FaBuListAdapter. initData posts one request per tab and tags each with a message id,
 * which OnSuccess uses to route the response to the right adapter. The subscription list gets a
 * label row inserted at position 0, which the adapter draws and the click handler treats
 * specially. Tapping a row opens ParkInfoActivity with that item, and returning from it reloads
 * both lists. The find action opens MainActivity and closes this screen.
 */
package com.zalteto.huiparking.freecell;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.MainActivity;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingPublish;
import com.zalteto.huiparking.apiservice.entity.getParkingPublish;
import com.zalteto.huiparking.apiservice.entity.getParkingSubscribe;
import com.zalteto.huiparking.base.BaseActivity;
import com.zalteto.huiparking.base.BaseListGridAdapter;
import com.zalteto.huiparking.base.BaseTabAdapter;
import com.zalteto.huiparking.config.APIType;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.Util;
import com.zalteto.huiparking.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyFreecellActivity extends BaseActivity implements ISimpleHttpPostFinished, AdapterView.OnItemClickListener {

    /**
     * tjjlAdapter (type 0) feeds the first tab and wdyyAdapter (type 1) the second; both stay
     * empty until their responses arrive.
     */
    private FaBuListAdapter tjjlAdapter, wdyyAdapter;
    /**
     * Set on each request header and matched against resp.msgid in OnSuccess, so the two values
     * must stay distinct.
     */
    private final int MSG_ID_TJJL = 0, MSG_ID_WDYY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_freecell);
        initView();
        initData();
    }

    private void initView() {

        // Reveals the find action, which onClick routes to MainActivity.
        findViewById(R.id.tv_find).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_find).setOnClickListener(this);

        String[] titles=new String[]{"推荐接龙","我的预约"};
        List<View> tabView=new ArrayList<View>();
        // Adapters are built before the loop so each tab's list can be bound; loop index i matches
        // the adapter's type id.
        tjjlAdapter=new FaBuListAdapter(0);
        wdyyAdapter=new FaBuListAdapter(1);
        for(int i=0;i<titles.length;i++) {
            View view=inflater.inflate(R.layout.view_my_fabu, null);
            // Both tabs reuse the publish layout with its button row hidden; the button still gets
            // this listener, but onClick has no case for it.
            view.findViewById(R.id.line_bt).setVisibility(View.GONE);
            Button bt_fabu=(Button)view.findViewById(R.id.bt_fabu);
            bt_fabu.setOnClickListener(this);
            if(i==0) {
                ListView listview=((ListView) view.findViewById(R.id.listview));
                listview.setAdapter(tjjlAdapter);
                listview.setOnItemClickListener(this);
            } else {
                ((ListView) view.findViewById(R.id.listview)).setAdapter(wdyyAdapter);
                ((ListView) view.findViewById(R.id.listview)).setOnItemClickListener(this);
            }
            tabView.add(view);
        }
         final ViewPager tab_pager = (ViewPager) findViewById(R.id.tab_pager);
                // Titles and views pair up by index, so titles[0] labels the first tab.
                tab_pager.setAdapter(new BaseTabAdapter(titles,tabView));
                TabPageIndicator tab_indicator = ((TabPageIndicator)findViewById(R.id.tab_indicator));
                tab_indicator.setViewPager(tab_pager);
    }

    private void initData() {

        //请求推荐列表数据
        Message msg_tcjl = new Message(EBizType.getParkingPublish);
        msg_tcjl.b.getParkingPublish = new getParkingPublish();
        msg_tcjl.h.msgid= MSG_ID_TJJL;
        // Searches by position around a fixed longitude/latitude pair, not the device location.
        msg_tcjl.b.getParkingPublish.type = "tcjl";
        msg_tcjl.b.getParkingPublish.lon =  116.312250089503;
        msg_tcjl.b.getParkingPublish.lat = 39.9808776834667;
        msg_tcjl.b.getParkingPublish.actionName="byposition";
        new HttpPostUtil(this).execute(msg_tcjl);

        //请求我的预约数据
        Message msg = new Message(EBizType.getParkingSubscribe);
        msg.b.getParkingSubscribe = new getParkingSubscribe();
        msg.h.msgid= MSG_ID_WDYY;

        msg.b.getParkingSubscribe.type="tcjl";

        // Logs the user object before UserName is read; a null current user would fail on the next
        // line.
        Util.log(APIType.TAG, "user "+AppEx.getInstance().CurrentUser());
        msg.b.getParkingSubscribe.userName = AppEx.getInstance().CurrentUser().UserName;
        // Each reply is routed by msgid, so it does not matter which of the two requests answers
        // first.
        new HttpPostUtil(this).execute(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_find:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void OnSuccess(Response resp) {
        switch (resp.msgid){
            case MSG_ID_TJJL:
                // setData replaces the list and refreshes the first tab.
                tjjlAdapter.setData(resp.getParkingPublish);
                break;
            case MSG_ID_WDYY:
                //表头行
                ParkingPublish fabu = new ParkingPublish();
                fabu.Address = "地址";
                fabu.CreatedTime = "时间";
                fabu.StatusText = "状态";
                // Inserting at index 0 shifts every server item down by one, which is why
                // onItemClick skips position 0 on this tab.
                if (!resp.getParkingSubscribe.contains(fabu))
                    resp.getParkingSubscribe.add(0, fabu);
                wdyyAdapter.setData(resp.getParkingSubscribe);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the adapter's type id tells which tab was tapped.
        FaBuListAdapter listAdapter = (FaBuListAdapter) parent.getAdapter();
        Intent intent = new Intent(this, ParkInfoActivity.class);
        // Sent as a serializable extra; FreeCellPayActivity casts the same key back with
        // getSerializable.
        intent.putExtra("ParkingPublish", listAdapter.getItem(position));
        switch (listAdapter.getTypeId()){
            case 0:
                intent.putExtra("title","车位详情");
                break;
            case 1:
                // Row 0 of the subscription tab is the label row, so tapping it opens nothing.
                if(position==0)
                    return;
                intent.putExtra("title", "我的预约");
                break;
        }
        // Any return from the detail screen, whatever its result code, triggers a reload in
        // onActivityResult.
        startActivityForResult(intent, APIType.REQUEST_SHOW_POST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==APIType.REQUEST_SHOW_POST)
            initData();
    }

    /**
     * 列表适配器
     * typeId:0 推荐接龙  1 我的预约
     */
    class FaBuListAdapter extends BaseListGridAdapter<ParkingPublish> {
        /**
         * 0 selects the publish-style row; any other value selects the subscription row with its
         * label row at position 0.
         */
        private int typeId;
        public FaBuListAdapter(int typeId){
            this.typeId=typeId;
        }
        public int getTypeId(){
            return typeId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // typeId fixes both the layout and the holder class, and each list has its own
            // adapter, so a recycled view always matches the holder cast below.
            ParkingPublish item = getItem(position);
            if (typeId == 0) {
                Holder holder = null;
                if (convertView == null) {
                    holder = new Holder();
                    convertView = inflater.inflate(R.layout.item_my_fabu_parking, null);
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                // For an item priced 15.0 the last line reads 发布价格：15.0元, since the double is
                // concatenated without formatting.
                holder.tv_content.setText("位置详情：" + item.Address + "\n离开时间：" + Util.getTimeToString(item.DepartureTime) + "\n发布价格：" + item.RequestPrice + "元");
                setStatusText(holder.tv_status, "状态：" + item.getStatusText());
            } else {
                YYHolder holder = null;
                if (convertView == null) {
                    holder = new YYHolder();
                    convertView = inflater.inflate(R.layout.item_my_freecell, null);
                    holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                    holder.im_right = (ImageView) convertView.findViewById(R.id.im_right);
                    convertView.setTag(holder);
                } else {
                    holder = (YYHolder) convertView.getTag();
                }
                // The label row gets black text and prints its status label directly without
                // status coloring; INVISIBLE hides the arrow but keeps its space.
                if (position == 0) {
                    holder.tv_address.setTextColor(getResources().getColor(R.color.app_tv_black_color));
                    holder.tv_time.setTextColor(getResources().getColor(R.color.app_tv_black_color));
                    holder.tv_status.setTextColor(getResources().getColor(R.color.app_tv_black_color));
                    holder.tv_status.setText(item.StatusText);
                    holder.im_right.setVisibility(View.INVISIBLE);
                } else {
                    // Data rows reset colors and the arrow each time because a recycled view may
                    // have last shown the label row.
                    holder.tv_address.setTextColor(getResources().getColor(R.color.app_tv_gray_color));
                    holder.tv_time.setTextColor(getResources().getColor(R.color.app_tv_gray_color));
                    holder.im_right.setVisibility(View.VISIBLE);
                    setStatusText(holder.tv_status, item.getStatusText());
                }
                holder.tv_address.setText("" + item.Address);
                holder.tv_time.setText("" + getYMDTime(item.CreatedTime));
            }
            return convertView;
        }

        private void setStatusText(TextView tv_status, String statusText) {
            tv_status.setText("" + statusText);
            // Only these two statuses turn red; any other value, including null, is gray, and a
            // null status is shown as the text null.
            if ("已抢单".equals(statusText) || "进行中".equals(statusText))
                tv_status.setTextColor(Color.RED);
            else
                tv_status.setTextColor(getResources().getColor(R.color.app_tv_gray_color));
        }

        private String getYMDTime(String time) {
            try {
                // Keeps the first 10 characters, so yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd; a
                // shorter value such as the 时间 label, or null, comes back unchanged because the
                // exception is swallowed.
                time = time.substring(0, 10);
            } catch (Exception e) {
            }
            return time;
        }

        /**
         * Caches the two text views of the publish row so getView skips findViewById when a view
         * is reused.
         */
        class Holder {
            TextView tv_content, tv_status;
        }

        class YYHolder {
            public ImageView im_right;
            TextView tv_address, tv_status;
            TextView tv_time;
        }
    }
}
