/*
 * Shows one message's content and date, with a back button. The caller sets the public Content and
 * Date fields before the fragment's view is created, and onCreateView copies them into the two
 * text views. Later changes to the fields show only if the view is built again. OnSuccess only
 * logs the response.
 */
package com.zalteto.huiparking.account;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteto.huiparking.BaseFragment;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;

public class MyMessageDetailsFragment extends BaseFragment implements ISimpleHttpPostFinished,View.OnClickListener{

    public static String TAG = "fragment_account_mymessagedetails";
    View mView;

    /**
     * Defaults to empty. It must not be set to null, since onCreateView calls toString on it.
     */
    public String Content = "";
    public String Date = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if( mView == null )
            mView =  inflater.inflate(R.layout.fragment_account_mymessagedetails, container, false);
        ImageView btn = (ImageView) mView.findViewById(R.id.btnBack);
        btn.setOnClickListener(this);

        TextView txtContent = (TextView) mView.findViewById(R.id.txtContent);
        txtContent.setText(Content.toString());

        TextView txtDate = (TextView) mView.findViewById(R.id.txtDate);
        txtDate.setText(Date.toString());

        return mView;
    }

    @Override
    public void OnSuccess(Response resp) {
        Log.d(TAG, "-----Call Back:" + resp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                Back();
                break;
            default:
                break;
        }
    }
}
