/*
 * Lets the user write a text comment with a star rating for one parking lot and submit it.
 * setParkingLot must be called before the view is created, because onCreateView reads the lot's
 * name. setG passes on the CGarage that the details screen needs after submitting. Submitting
 * builds a newParkingLotComment message from the current user's ID, the lot ID, the text and the
 * floored rating, then posts it through HttpPostUtil. Only replies tagged msgid 1 are handled:
 * code 0 opens a ParkingLotDetailsFragment for the same CGarage, and codes 1001 and 9999 show the
 * server message.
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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingLot;
import com.zalteto.huiparking.apiservice.entity.setParkingLotComment;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;

/**
 * 发布停车场评论
 * */
public class ParkingLotAddCommentFragment extends BaseFragment implements 
					ISimpleHttpPostFinished,View.OnClickListener{
	public static String TAG="fragment_ParkingLotAddComment";

	View mView;
	ParkingLot parkingLot;
	CGarage g=null;
	public void setG(CGarage g1){
		g=g1;
	}
	public CGarage getG(){
		return g;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(mView==null)
			mView=inflater.inflate(R.layout.fragment_parkinglot_comment_add, container, false);
		// The login prompt is only triggered here; the rest of the form is still set up and shown
		// underneath it.
		if(!AppEx.getInstance().IsLogin())
			((MainActivity)getActivity()).login();
		ImageView btn = (ImageView) mView.findViewById(R.id.btnBack);
		btn.setOnClickListener(this);
		mView.findViewById(R.id.btnAddComment).setOnClickListener(this);
		
		TextView t=(TextView)mView.findViewById(R.id.txtParkingLotName);
		t.setText(parkingLot.getName());
		
		return mView;
	}
	@Override
	public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btnBack:
            Back();
            break;
        case R.id.btnAddComment:
        	EditText editText=(EditText) mView.findViewById(R.id.etComment);
        	String comment=editText.getText().toString();
        	// Empty text opens an alert and nothing is sent; text made only of spaces is not
        	// empty, so it is sent as typed.
        	if(comment==""||"".equals(comment))
        		alertDialog("请输入评论！");
        	else{
	            RatingBar rb=(RatingBar) mView.findViewById(R.id.ratingBar);
	            
	        	Message msg=new Message(EBizType.newParkingLotComment);
	        	msg.h.msgid=1;
	        	msg.b.setParkingLotComment=new setParkingLotComment();
	        	msg.b.setParkingLotComment.customerId=AppEx.getInstance().CurrentUser().getID();
	        	msg.b.setParkingLotComment.parkingLotId=parkingLot.getParkingLotId();
	        	msg.b.setParkingLotComment.comment=comment;
	        	// The bar value is floored to an int, so a half-star rating of 3.5 is sent as 3.
	        	msg.b.setParkingLotComment.rating=(int)Math.floor(rb.getRating());
	        	new HttpPostUtil(this).execute(msg);
        	}
            break;
        default:
            break;
        }
	}
	@Override
	public void OnSuccess(Response resp) {
        Log.d(TAG, "-----Call Back:" + resp);
        // msgid 1 matches the tag set on the submit request; replies with any other tag are
        // ignored.
        if(resp.msgid==1){
	        switch(resp.code){
	        case "0":
	            Log.d(TAG, "-----Success:" + resp);
	            // On success a new details fragment is added on top instead of popping back, so
	            // this form and the earlier screens remain on the back stack beneath it.
	            ParkingLotDetailsFragment pl=new ParkingLotDetailsFragment();
	            pl.setG(g);
	            FragmentTransaction ft = getFragmentManager().beginTransaction();
	            ft.add(R.id.framelayoutMain, pl, ParkingLotDetailsFragment.TAG);
	            ft.addToBackStack(null);
	            ft.commit();
	        	break;
	        // Codes 1001 and 9999 both show the server's message; any other code gives no feedback
	        // at all.
	        case "1001":
	            Log.d(TAG, "-----Error:" + resp);
	            Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
	            break;
	        case "9999":
	            Log.d(TAG, "-----Error:" + resp);
	            Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
	            break;
	        }
        }
	}

	public ParkingLot getParkingLot() {
		return parkingLot;
	}

	public void setParkingLot(ParkingLot parkingLot) {
		this.parkingLot = parkingLot;
	}

	/**
	 * Shows a modal prompt with one confirm button whose handler only writes a log line; the
	 * dialog closes when that button is pressed.
	 */
	public void alertDialog(String msg)
	{	
		//	弹出系统提示对话框

		 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle("系统提示")
			    .setMessage(msg)
			    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which){
						Log.d(TAG, "----ok");
					}
				});						
		 builder.show();										
	} 
}
