/*
 * Plans a driving route between two points passed in the fragment arguments and lists its
 * turn-by-turn steps. onCreateView starts a Baidu driving search that avoids congestion and
 * registers the fragment as the result listener. onGetDrivingRouteResult then fills the list
 * through MyListAdapter, which shows one row per step with an icon chosen from that step's
 * entrance instruction. The navigation button hands both points to MainActivity.Navi and closes
 * the fragment. A search object is created for each view and destroyed in onDestroy.
 */
package com.zalteto.huiparking;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;

public class RoutePlanFragment extends BaseFragment implements OnGetRoutePlanResultListener{

    public static String TAG = "RoutePlanFragment";
    /**
     * Recreated on every onCreateView. The previous object is destroyed first, and the last one is
     * destroyed in onDestroy.
     */
    RoutePlanSearch mRoutePlanSearch;
    View mViewCtn;
    String m_strSrc, m_strEnd;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // A fresh view is inflated each time, so the list stays empty until this call's search
        // returns a result.
        mViewCtn = inflater.inflate(R.layout.fragment_route_plan, container, false);

        // the search of an earlier view is released before the new one replaces it
        if (mRoutePlanSearch != null) mRoutePlanSearch.destroy();
        mRoutePlanSearch = RoutePlanSearch.newInstance();

        // The arguments are required: s_name, e_name and the s_lat, s_lng, e_lat and e_lng
        // coordinates. A missing coordinate reads as 0.0, and with no arguments at all
        // getArguments() returns null and this line throws.
        Bundle args = getArguments();
        m_strSrc = args.getString("s_name");
        m_strEnd = args.getString("e_name");
        // Declared final so the click listener below can capture both points.
        final LatLng llSrc = new LatLng(args.getDouble("s_lat"), args.getDouble("s_lng"));
        final LatLng llDst = new LatLng(args.getDouble("e_lat"), args.getDouble("e_lng"));

        DrivingRoutePlanOption drivingOption = new DrivingRoutePlanOption();
        drivingOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM);
        drivingOption.from(PlanNode.withLocation(llSrc));
        drivingOption.to(PlanNode.withLocation(llDst));
        mRoutePlanSearch.drivingSearch(drivingOption);
        mRoutePlanSearch.setOnGetRoutePlanResultListener(this);

        mViewCtn.findViewById(R.id.btnNavi).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((MainActivity)getActivity()).Navi(llSrc, llDst);
                Back();
            }
        });

        return mViewCtn;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the search object created in the last onCreateView.
        mRoutePlanSearch.destroy();
    }

    @Override
    
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {}

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {}

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult){
        // A null result or any error code shows a "no result" toast and leaves the list empty.
        if(drivingRouteResult==null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR){
            Toast.makeText(getActivity(),"抱歉，未找到结果",Toast.LENGTH_SHORT).show();
            return;
        }
        if(drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR){
            List<DrivingRouteLine> lstRe = drivingRouteResult.getRouteLines();
            ListView lv = (ListView)mViewCtn.findViewById(R.id.listView);
            lv.setAdapter(new MyListAdapter(getActivity(), lstRe));
        }
    }

    /**
     * Keeps the route lines itself and overrides getCount and getView, so the ArrayAdapter's own
     * item list stays empty. The 0 passed as a resource is never used to inflate rows here.
     */
    public class MyListAdapter extends ArrayAdapter{

        List<DrivingRouteLine> m_lst;

        public MyListAdapter(Context context, List<DrivingRouteLine> lstRe) {
            super(context, 0);
            m_lst = lstRe;
        }
        @Override
        public int getCount()
        {
            //Total steps
            return m_lst.size()!=0 ? m_lst.get(0).getAllStep().size() : 0;
        }
        @Override
        public boolean isEnabled(int position){
           return super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // total is the step count from getCount. It is used to mark the last row.
            int total = getCount();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // A new row view is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.lyt_route_plan_item, null);

            // base is the index of route i's first step in one numbering that runs across all
            // routes. The loop stops at the route whose steps contain position. Since getCount
            // keeps position below the first route's size, the first pass always matches. With
            // routes of 4 and 6 steps, position 3 gives 3 - 0 < 4 and shows step 3 of route 0.
            int base = 0;
            for(int i = 0; i < m_lst.size(); ++i){
                List<DrivingRouteLine.DrivingStep> rl = m_lst.get(i).getAllStep();
                if(position - base < rl.size()){
                    DrivingRouteLine.DrivingStep ds = rl.get(position-base);
                    ((TextView)view.findViewById(R.id.lblTitle)).setText(ds.getInstructions());
                    // The first row gets the green circle and the last row the red one. Rows in
                    // between get a direction icon.
                    if(position == 0) {
                        ((ImageView) view.findViewById(R.id.imgIcon)).setImageResource(R.drawable.green_circle);
                    }
                    else if(position == total - 1){
                        ((ImageView)view.findViewById(R.id.imgIcon)).setImageResource(R.drawable.red_circle);
                    }
                    else{
                        // Keywords are tested in a fixed order, and the first one found in the
                        // entrance instruction picks the icon. Text holding both 靠左 and 左转
                        // therefore gets nav_fl, and text matching none gets nav_d.
                        String ei = ds.getEntranceInstructions();
                        if(ei.contains("靠左")){
                            ((ImageView) view.findViewById(R.id.imgIcon)).setImageResource(R.drawable.nav_fl);
                        }
                        else if(ei.contains("左转")){
                            ((ImageView) view.findViewById(R.id.imgIcon)).setImageResource(R.drawable.nav_l);
                        }
                        else if(ei.contains("靠右")){
                            ((ImageView) view.findViewById(R.id.imgIcon)).setImageResource(R.drawable.nav_fr);
                        }
                        else if(ei.contains("右转")){
                            ((ImageView) view.findViewById(R.id.imgIcon)).setImageResource(R.drawable.nav_r);
                        }
                        else if(ei.contains("调头")){
                            ((ImageView) view.findViewById(R.id.imgIcon)).setImageResource(R.drawable.nav_back);
                        }
                        else{
                            ((ImageView) view.findViewById(R.id.imgIcon)).setImageResource(R.drawable.nav_d);
                        }
                    }
                    break;
                }
                // Moves base past route i's steps before the next route is checked.
                base += m_lst.get(i).getAllStep().size();
            }

            return view;
        }
    }

}
