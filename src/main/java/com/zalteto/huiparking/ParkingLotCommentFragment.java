/*
 * Lists the comments for one parking lot and links to the form for adding a new one. setParkingLot
 * must be called before the view is created, because onCreateView shows the lot's name and posts a
 * getParkingLotComments request with its ID. When the request succeeds, OnSuccess stores the
 * returned list in mData and attaches a new MyAdapter, which reads mData for its row count and for
 * each row. The add button passes both the ParkingLot and the CGarage held in g to a new
 * ParkingLotAddCommentFragment. That fragment is added to the main frame with a back-stack entry.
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingLot;
import com.zalteto.huiparking.apiservice.entity.ParkingLotComment;
import com.zalteto.huiparking.apiservice.entity.getParkingLotComment;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;

import java.util.List;

/**
 * 停车场评论列表
 * */
public class ParkingLotCommentFragment extends BaseFragment implements 
					ISimpleHttpPostFinished,View.OnClickListener{
	public static String TAG="fragment_ParkingLotComment";

	/**
	 * Assigned only by a successful reply; MyAdapter reads it through the outer instance rather
	 * than keeping its own copy, so the adapter is attached only after this field is set.
	 */
	private List<ParkingLotComment> mData;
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
			mView=inflater.inflate(R.layout.fragment_parkinglot_comment, container, false);
		ImageView btn = (ImageView) mView.findViewById(R.id.btnBack);
		btn.setOnClickListener(this);
		mView.findViewById(R.id.btnAddComment).setOnClickListener(this);
		
		TextView t=(TextView)mView.findViewById(R.id.txtParkingLotName);
		t.setText(parkingLot.getName());
		
		// The request is sent on every onCreateView, so showing this screen again from the back
		// stack reloads the comment list.
		Message msg=new Message(EBizType.getParkingLotComments);
    	msg.h.msgid=1;
    	msg.b.getParkingLotComment=new getParkingLotComment();
    	msg.b.getParkingLotComment.id=parkingLot.getParkingLotId();
    	new HttpPostUtil(this).execute(msg);
		
		return mView;
	}
	@Override
	public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btnBack:
            Back();
            break;
        case R.id.btnAddComment:
            Log.d(TAG, "---------发布评论---------");
            ParkingLotAddCommentFragment plcadd = new ParkingLotAddCommentFragment();
            // The CGarage is passed along as well as the lot, because the add form hands it to the
            // details screen it opens after a successful post.
            plcadd.setG(g);
            plcadd.setParkingLot(parkingLot);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.framelayoutMain, plcadd, ParkingLotAddCommentFragment.TAG);
            ft.addToBackStack(null);
            ft.commit();
            break;
        default:
            break;
        }
	}
	@Override
	public void OnSuccess(Response resp) {
        Log.d(TAG, "-----Call Back:" + resp);
        if(resp.msgid==1){
	        switch(resp.code){
	        case "0":
	            Log.d(TAG, "-----Success:" + resp);
	            // Each successful reply replaces mData and sets a new adapter, so the rows are
	            // always rebuilt from the latest list.
	            List<ParkingLotComment> listViewInfo = resp.getParkingLotComment;
	            mData=listViewInfo;
	            ListView lv = (ListView) mView.findViewById(R.id.commentList);
	            MyAdapter adapter = new MyAdapter(getActivity());
	            lv.setAdapter(adapter);
	            // Item clicks only log the tapped position; no screen is opened.
	            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                @Override
	                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                    Log.d(TAG, "------------" + position);
	                }
	            });
	
	            break;
	        // Codes 1001 and 9999 show the server message; any other code, or a msgid other than
	        // 1, is ignored without feedback.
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

	/**
	 * Row adapter over the outer mData. getItem returns null and getItemId returns 0 for every
	 * row, so rows can be told apart only by their position.
	 */
	public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return ParkingLotCommentFragment.this.mData.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.d(TAG, "-----getView:" + position);
            final ViewHolder holder;

            // A recycled row carries its ViewHolder in its tag, so the child views are looked up
            // only when a row is first inflated. All five fields are then overwritten below, so
            // nothing from a previously shown position remains.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.fragment_parkinglot_comment_item, null);
                holder.txtDisplayName = (TextView) convertView.findViewById(R.id.txtDisplayName);
                holder.txtCommentDate = (TextView) convertView.findViewById(R.id.txtCommentDate);
                holder.txtComment = (TextView) convertView.findViewById(R.id.txtComment);
                holder.txtFeng = (TextView) convertView.findViewById(R.id.textView2);
                holder.rating= (RatingBar) convertView.findViewById(R.id.ratingBar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtDisplayName.setText(mData.get(position).getDisplayName());
            holder.txtComment.setText(mData.get(position).getComment());
            // Only the first ten characters of the date string are shown; anything after them is
            // dropped.
            holder.txtCommentDate.setText(mData.get(position).getCommentDate().substring(0,10));
            holder.rating.setRating(mData.get(position).getRating());
            // The same rating is shown twice: as stars on the bar and as a number followed by a
            // score suffix.
            holder.txtFeng.setText(mData.get(position).getRating()+"分");
            return convertView;
        }

        /**
         * Holds the five child views of one row so that getView can refill a recycled row without
         * searching the layout again.
         */
        public final class ViewHolder {
            public TextView txtDisplayName;
            public TextView txtCommentDate;
            public TextView txtComment;
            public TextView txtFeng;
            public RatingBar rating;
        }

    }

	public ParkingLot getParkingLot() {
		return parkingLot;
	}

	public void setParkingLot(ParkingLot parkingLot) {
		this.parkingLot = parkingLot;
	}
}
