/*
 * Shows the details of one parking lot in two stages. onCreateView takes the CGarage given to setG
 * or, if none was given, the one stored under GARAGE in the arguments. It fills the basic fields
 * and the photo from that garage at once, then posts a getParkingLot request with its ID. When
 * OnSuccess gets code 0 with a ParkingLot, it stores that lot in retParkingLot and fills in the
 * opening time and maximum height. The buttons start navigation to the garage or open the comment
 * list or add-comment screen; those screens receive retParkingLot, which stays null until the
 * reply has arrived.
 */
package com.zalteto.huiparking;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingLot;
import com.zalteto.huiparking.apiservice.entity.getParkingLot;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.math.BigDecimal;
import java.net.URLEncoder;

public class ParkingLotDetailsFragment extends BaseFragment implements
    ISimpleHttpPostFinished, View.OnClickListener{
	public static String TAG="fragment_ParkingLotDetails";
	View mView;
	ParkingLot retParkingLot;
	int ParkingLotId=0;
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
		Log.d(TAG, "---------ParkingLot Details Fragment---------");
		if(mView==null)
			mView=inflater.inflate(R.layout.fragment_parkinglot_details, container, false);
		
		// A garage passed through setG takes priority; the arguments bundle is read only when setG
		// was not called, and in that case it must contain GARAGE.
		if(g==null)
		{
			Bundle bundle=getArguments();
			g=(CGarage) bundle.getSerializable("GARAGE");
		}
		
		Log.d(TAG,"GetCGarage:"+g);
		// The first set of fields comes from the local CGarage, so the screen is filled in before
		// any network reply arrives.
		setParkingLotInfo1(g);
		
		ImageView btn1 = (ImageView) mView.findViewById(R.id.goback);
		btn1.setOnClickListener(this);
		mView.findViewById(R.id.btnNavigation).setOnClickListener(this);
		mView.findViewById(R.id.btnEvaluation).setOnClickListener(this);
		mView.findViewById(R.id.showComment).setOnClickListener(this);

		
		Message msg=new Message(EBizType.getParkingLot);
    	msg.h.msgid=1;
    	msg.b.getParkingLot=new getParkingLot();
		// The lot requested is the garage's ID, and msgid 1 lets OnSuccess recognise the reply.
		msg.b.getParkingLot.id=g.ID;
    	new HttpPostUtil(this).execute(msg);
    	
		return mView;
	}

	@Override
	public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                Log.d(TAG, "---------返回---------");
                Back();
                break;
            case R.id.btnNavigation:
                Log.d(TAG, "---------导航---------");
                MainActivity ma = (MainActivity)getActivity();
                // The route runs from the app's current position to a LatLng built from the
                // garage's Lat and Lng.
                ma.Navi(AppEx.getInstance().CurPosition(),new LatLng(g.Lat,g.Lng));
                break;
            case R.id.btnEvaluation:
                Log.d(TAG, "---------发布评论---------");
                ParkingLotAddCommentFragment plcadd = new ParkingLotAddCommentFragment();
                plcadd.setG(g);
                plcadd.setParkingLot(retParkingLot);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.framelayoutMain, plcadd, ParkingLotAddCommentFragment.TAG);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.showComment:
                Log.d(TAG, "---------查看评论---------");
                ParkingLotCommentFragment plcf=new ParkingLotCommentFragment();
                plcf.setG(g);
                plcf.setParkingLot(retParkingLot);
                FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                ft1.add(R.id.framelayoutMain, plcf, ParkingLotCommentFragment.TAG);
                ft1.addToBackStack(null);
                ft1.commit();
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
	            Log.d(TAG, "-----Success:" + resp.getParkingLot);
	            // A success code without a lot shows a toast and leaves retParkingLot unchanged.
	            if(resp.getParkingLot!=null) {
					retParkingLot = resp.getParkingLot;
					setParkingLotInfo2(retParkingLot);
				}
	            else
	            	Toast.makeText(getActivity(), "ParkingLot Is Null.", Toast.LENGTH_SHORT).show();
	        	break;
	        // Only code 1001 is reported; other non-zero codes get no feedback.
	        case "1001":
	            Log.d(TAG, "-----Error:" + resp);
	            Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
	            break;
	        }
        }
	}

    public void setParkingLotInfo1(CGarage pl) {
        TextView txtParkingLotName = (TextView) mView.findViewById(R.id.txtParkingLotName);
        txtParkingLotName.setText(pl.Name);

        TextView txtDistance = (TextView) mView.findViewById(R.id.txtDistance);
        txtDistance.setText(pl.Distance);

		TextView txtDistanceUnit = (TextView) mView.findViewById(R.id.txtDistanceUnit);
		// The unit view is cleared, so the Distance string is shown exactly as given.
		txtDistanceUnit.setText("");

        TextView txtLotsLeft = (TextView) mView.findViewById(R.id.txtLotsLeft);
        // Left and Total go into neighbouring views, so 12 and 40 read as 12/40.
        txtLotsLeft.setText(pl.Left+"");

        TextView txtLotsTotal = (TextView) mView.findViewById(R.id.txtTotalLots);
        txtLotsTotal.setText("/" + pl.Total);

		TextView txtUnitPrice = (TextView) mView.findViewById(R.id.txtUnitPrice);
		txtUnitPrice.setText("" + pl.Price);

		TextView txtPriceDesc = (TextView) mView.findViewById(R.id.PriceDesc);
		txtPriceDesc.setText(pl.DiscountInfo);

        TextView txtAddr = (TextView) mView.findViewById(R.id.txtAddress);
		txtAddr.setText(pl.Addr);


        TextView txtComment = (TextView) mView.findViewById(R.id.txtComment);
		txtComment.setText(pl.GetPositionStatusText());
		//加载图片：
		ImageView imageView = (ImageView) mView.findViewById(R.id.imagePic1);
		// Only the last segment of the picture URL is encoded, and a null or empty result skips
		// loading, so the image view keeps its layout default.
		String pic1 = pl.Pic == null ? null : toURLEncoded(pl.Pic);
		if(pic1!=null && !pic1.equals("")) {
			Log.d(TAG,"获取显示图片："+pic1);
			// Ion loads the picture asynchronously into the image view; the completion callback
			// ignores both the exception and the result.
			Ion.with(this).load(pic1)
					.setLogging("DeepZoom", Log.VERBOSE).withBitmap().deepZoom()
					.intoImageView(imageView)
					.setCallback(new FutureCallback<ImageView>() {
						@Override
						public void onCompleted(Exception e, ImageView result) {

						}
					});
		}
    }

	/**
	 * Divides using BigDecimal values built from each double's decimal string and truncates toward
	 * zero at the given scale: div(10, 3, 2) gives 3.33 and div(-10, 3, 2) gives -3.33. A zero
	 * divisor makes BigDecimal throw an ArithmeticException.
	 */
	public static double div(double d1,double d2,int scale) {
		BigDecimal bd1 = new BigDecimal(Double.toString(d1));
		BigDecimal bd2 = new BigDecimal(Double.toString(d2));
		return bd1.divide(bd2, scale, BigDecimal.ROUND_DOWN).doubleValue();
	}

	/**
	 * Splits the URL at its last slash and encodes only the file name, keeping the path unchanged;
	 * a/b/c d.jpg becomes a/b/c+d.jpg because URLEncoder turns spaces into plus signs. With no
	 * slash, lastIndexOf returns -1, so the path is empty and the whole string is encoded.
	 */
	public static String toURLEncoded(String url){
		String path =url.substring(0,url.lastIndexOf("/")+1);
		String fileName =url.substring(url.lastIndexOf("/")+1,url.length());
		return path + URLEncoder.encode(fileName);
	}

    /**
     * Called only from OnSuccess; it fills the opening time and maximum height, which come from
     * the server reply rather than from the CGarage.
     */
    public void setParkingLotInfo2(ParkingLot pl){
        TextView txtOpenTime=(TextView)mView.findViewById(R.id.txtOpenTime);
        txtOpenTime.setText(pl.getOpenTime());

        TextView txtMaxHeight=(TextView)mView.findViewById(R.id.txtMaxHeight);
        txtMaxHeight.setText(pl.getMaxHeight()+"");
    }
}
