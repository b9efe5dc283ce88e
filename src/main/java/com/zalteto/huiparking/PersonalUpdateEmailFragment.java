/*
 * Edits the user's email address. The box starts with userEmail, and the update button checks the
 * text with isEmail before posting it with userName as an update request (msgid 1). A malformed
 * address only opens a notice dialog. A reply with code "0" and a current user adds the personal
 * information screen on top, and codes "1001" and "9999" show the server's message.
 */
package com.zalteto.huiparking;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.UpdateUserInfo;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.IHttpPostFinished;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalUpdateEmailFragment extends BaseFragment implements View.OnClickListener,IHttpPostFinished {
    public static String TAG = "personalUpdateEmail";
    View mView;
    public String userName="";
    public String userEmail="";
    EditText editEmail=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "-------------Update Email---------------");
        // Inflated once, but the listeners and the prefilled text are set on every call, so the
        // box is reset to userEmail whenever the view is rebuilt.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_update_email, container, false);
        }
        mView.findViewById(R.id.goback).setOnClickListener(this);
        editEmail=(EditText)mView.findViewById(R.id.editEmail);
        mView.findViewById(R.id.btnUpdateEmail).setOnClickListener(this);
        editEmail.setText(userEmail);
        return mView;
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "-------------ON Click---------------");
        switch (view.getId()) {
            case R.id.btnUpdateEmail:{
                Log.d(TAG, "-------------Update Email---------------");
                // userEmail takes the typed text before validation, so even an invalid entry
                // replaces the field and is what the box shows the next time the view is built.
                userEmail = editEmail.getText().toString();
                if(!isEmail(userEmail)){
                    Log.d(TAG, "-----Email Error:" + userEmail);
                    // The dialog's button only logs; the dialog closes and the text stays for the
                    // user to correct.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("系统提示").setMessage("您输入的邮件格式不正确！").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d(TAG, "----Click");
                        }
                    });
                    builder.show();
                }else {
                    //更新Email
                    Message msg = new Message(EBizType.updateUserInfo);
                    msg.h.msgid = 1;
                    msg.b.updateUserInfo = new UpdateUserInfo();
                    msg.b.updateUserInfo.userName = userName;
                    msg.b.updateUserInfo.email = userEmail;
                    new HttpPostUtil(this).execute(msg);
                }
            break;
            }
            case R.id.goback:{
                Log.d(TAG, "-------------Email Back---------------");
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
        // Replies after the fragment is detached are dropped, since getActivity would then be
        // unavailable.
        if(resp.msgid==1 && isAdded()) {
            switch (resp.code) {
                case "0":
                    Log.d(TAG, "-----Success:" + resp.getUserInfo);
                    if (resp.currentUser != null) {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        // Added over this fragment rather than replacing it.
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
        if (isAdded()) Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * The whole string must match: word characters with optional parts joined by -, + or ., then
     * an @, then a domain with optional - or . parts, then at least one dot and label. Example:
     * "a.b@c-d.com" matches as a, .b, @, c, -d, .com; "a@b" fails because no dot follows the @.
     */
    public static boolean isEmail(String email){
        Pattern pattern = Pattern
                .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); // 匹配的格式
        Matcher m = pattern.matcher(email);
        return m.matches();
    }
}
