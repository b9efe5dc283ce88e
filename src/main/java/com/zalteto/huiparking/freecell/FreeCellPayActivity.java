/*
 * Payment screen for a published parking spot. It reads the ParkingPublish stored in the
 * saved-instance bundle, shows a reminder with the cancel deadline, and fills in the info text and
 * price field. Tapping pay checks the current user's balance against the published price; after
 * confirmation it posts a newParkingSubscribe message through HttpPostUtil. OnSuccess then either
 * swaps the layout to the success panel or shows the server message and closes. Back returns
 * RESULT_OK and finishes.
 */
package com.zalteto.huiparking.freecell;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingPublish;
import com.zalteto.huiparking.apiservice.entity.newParkingSubscribe;
import com.zalteto.huiparking.base.BaseActivity;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.util.Util;

public class FreeCellPayActivity extends BaseActivity implements ISimpleHttpPostFinished{

    private Button bt_fabu;
    private Activity activity;
    private EditText ed_num;
    private ParkingPublish parkingInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parkingInfo must be non-null, because the dialog and initView below both dereference it.
        parkingInfo=(ParkingPublish)baseSavedInstance.getSerializable("ParkingPublish");
        setContentView(R.layout.activity_freecell_pay);
        // The deadline replaces the T separator with a space, so a value shaped like
        // yyyy-MM-ddTHH:mm reads yyyy-MM-dd HH:mm.
        Util.showAlertDialog(this,"友情提示","您可在"+parkingInfo.DepartureTime.replace("T"," ")+"前取消订单，如不取消订单将正常扣款。","知道了",null,null,null).show();
        initView();
        // Assigned only after the dialog and initView, so activity is still null while they run.
        activity=this;
    }

    private void initView() {
        ed_num=(EditText)findViewById(R.id.ed_num);
        ((TextView)findViewById(R.id.tv_info)).setText("　发布者："+parkingInfo.Publisher+"\n位置详情："+parkingInfo.Address+"\n　车牌号："+parkingInfo.PlateNo+"\n\n\n\n\n需支付金额");
        // Concatenating with an empty string turns the numeric price into text for the field, e.g.
        // 15.0 shows as "15.0".
        ed_num.setText(""+parkingInfo.RequestPrice);
        bt_fabu=(Button)findViewById(R.id.bt_fabu);
        // The activity listens for both buttons and tells them apart by view id in onClick.
        bt_fabu.setOnClickListener(this);
        findViewById(R.id.bt_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_fabu:

            // The balance is checked against the published price, which is what the subscription
            // charges; the field only shows it.
            double amount=parkingInfo.RequestPrice;

            // A price equal to the balance passes; only a price strictly above the balance is
            // refused.
            if (amount > AppEx.getInstance().CurrentUser().getBalance()) {
                Util.showAlertDialog(this, "友情提示", "对不起，余额不足", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, null).show();
            }
                else{

                Util.showAlertDialog(this, "友情提示", "是否确认支付？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //请求预约该车位
                        Message msg = new Message(EBizType.newParkingSubscribe);
                        msg.b.newParkingSubscribe =new newParkingSubscribe();

                        msg.b.newParkingSubscribe.ActionName="new";

                        // ParkingPublishId is held as a string and must parse as an int, or a
                        // NumberFormatException escapes the dialog click.
                        msg.b.newParkingSubscribe.ParkingPublishId =Integer.parseInt(parkingInfo.ParkingPublishId);
                        msg.b.newParkingSubscribe.UserName=AppEx.getInstance().CurrentUser().UserName;
                        msg.b.newParkingSubscribe.PlateNo =parkingInfo.PlateNo;

                        // Hands this activity to HttpPostUtil as the ISimpleHttpPostFinished
                        // listener for the reply.
                        new HttpPostUtil(FreeCellPayActivity.this).execute(msg);
                    }
                }, "取消", null).show();

            }
                break;
            case R.id.bt_back:
                setResult(Activity.RESULT_OK);
                finish();
            break;
        }
    }

    @Override
    public void OnSuccess(Response resp) {
        // On failure the activity closes once the message is dismissed, so a retry means opening
        // this screen again.
        if(resp.success)
        {
            ShowPaySuccess();
        } else {

            Util.showAlertDialog(this, "友情提示", resp.msg, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    FreeCellPayActivity.this.finish();
                }
            }, null, null
            ).show();
        }
    }

    /**
     * Hides the normal and pay panels and shows the success panel; the activity stays open until
     * back is pressed.
     */
    private void ShowPaySuccess() {
        findViewById(R.id.line_success).setVisibility(View.VISIBLE);
        findViewById(R.id.line_norm).setVisibility(View.GONE);
        findViewById(R.id.line_fabu).setVisibility(View.GONE);
    }
}
