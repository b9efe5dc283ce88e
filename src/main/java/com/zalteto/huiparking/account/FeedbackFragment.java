/*
 * Collects a feedback text and posts it as a newFeedback request for the current user. The send
 * button checks that the text is not empty, builds the message, hands it to HttpPostUtil with this
 * fragment as listener and hides the keyboard. This fragment is the listener, so the outcome comes
 * back through OnSuccess. On success it shows a toast and closes the screen; otherwise it shows
 * the server's message.
 */
package com.zalteto.huiparking.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalteto.huiparking.AppEx;
import com.zalteto.huiparking.BaseFragment;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.newFeedback;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;

public class FeedbackFragment extends BaseFragment implements ISimpleHttpPostFinished,View.OnClickListener{

    public static String TAG = "fragment_feedback";

    View mView;

    Button btnNewFeedback;
    EditText editfeedbackInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if( mView == null )
            mView =  inflater.inflate(R.layout.fragment_feedback, container, false);

        //bind backkey.
        ImageView btn = (ImageView) mView.findViewById(R.id.btnBack);
        btn.setOnClickListener(this);
        btnNewFeedback = (Button)mView.findViewById(R.id.btnNewFeedback);
        btnNewFeedback.setOnClickListener(this);

        return mView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                Back();
                break;
            case R.id.btnNewFeedback:
                newFeedback();
                break;
            default:
                break;
        }
    }
    public void newFeedback(){
        editfeedbackInfo =(EditText)mView.findViewById(R.id.editFeedbackInfo);
        // Only empty text is rejected; text made only of spaces passes and is sent.
        if(editfeedbackInfo.getText() ==null || editfeedbackInfo.getText().toString().isEmpty()){
            Toast.makeText(getActivity(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }

        Message msg = new Message(EBizType.newFeedback);
        msg.b.newFeedback = new newFeedback();
        // Every feedback request uses the same message id, 1.
        msg.h.msgid = 1;
        // Ties the feedback to the ID of the logged-in user from AppEx.
        msg.b.newFeedback.customerId = AppEx.getInstance().CurrentUser().ID  ;
        msg.b.newFeedback.comment =editfeedbackInfo.getText().toString();

        new HttpPostUtil(this).execute(msg);
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden right after the request is started, whatever its outcome.
        imm.hideSoftInputFromWindow(editfeedbackInfo.getWindowToken(), 0);

    }

    @Override
    public void OnSuccess(Response resp) {
        if (resp.success) {
            Toast.makeText(getActivity(), "反馈成功！", Toast.LENGTH_SHORT).show();
            Back();
        } else {
            Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
        }
    }

}
