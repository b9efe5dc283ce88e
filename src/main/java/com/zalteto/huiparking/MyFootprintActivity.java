/*
 * Shows the signed-in user's parking history on a map, with one numbered marker per parking lot
 * and a swipeable card pager under it, plus a share board. onCreate wires the buttons and calls
 * MapInit, which posts a history request with message id 10; OnSuccess passes a non-empty reply to
 * ShowGInfos. ShowGInfos fills two parallel arrays, m_gs for lot data and m_gsMarker for map
 * markers, whose index i also matches pager page i. Swiping the pager redraws the old and new
 * markers in small and large sizes, and tapping a marker moves the pager to that lot's page.
 */
package com.zalteto.huiparking;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingHistoryModel;
import com.zalteto.huiparking.apiservice.entity.getUserParkingHistory;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.IHttpPostFinished;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class MyFootprintActivity extends Activity implements IHttpPostFinished {
    MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, or the call
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_myfootprint);
        mShareAPI=UMShareAPI.get(this);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The board offers four targets; the tapped one goes to shareBoardlistener, which
                // builds the actual share for that platform.
                SHARE_MEDIA[] displaylist=new SHARE_MEDIA[]{SHARE_MEDIA.EMAIL,SHARE_MEDIA.SMS,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE};
                new ShareAction(MyFootprintActivity.this).setDisplayList(displaylist)
                        .setShareboardclickCallback(shareBoardlistener)
                        .open();
            }
        });
        MapInit();
    }
    /**
     * Email shares text with the app icon and SMS shares text only. Both WEIXIN targets first
     * start WEIXIN authorization and a platform-info request, then share text, title, link and
     * icon to the tapped target.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.EMAIL) {
                UMImage image = new UMImage(MyFootprintActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
                new ShareAction(MyFootprintActivity.this).setPlatform(SHARE_MEDIA.EMAIL)
                                .withText("云泊分享")
                                .withMedia(image)
                                .share();
            } else if (share_media == SHARE_MEDIA.SMS) {
                new ShareAction(MyFootprintActivity.this).setPlatform(SHARE_MEDIA.SMS)
                        .withText("云泊分享")
                        .share();

            } else if( share_media == SHARE_MEDIA.WEIXIN
                    || share_media ==SHARE_MEDIA.WEIXIN_CIRCLE){
                // Authorization and platform info report back through the listeners below; the
                // share action below is sent in the same call rather than from those listeners.
                mShareAPI.doOauthVerify(MyFootprintActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                mShareAPI.isInstall(MyFootprintActivity.this, SHARE_MEDIA.WEIXIN);
                mShareAPI.getPlatformInfo(MyFootprintActivity.this, SHARE_MEDIA.WEIXIN,umGetPlatformInfoListener);
                UMImage image = new UMImage(MyFootprintActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
                new ShareAction(MyFootprintActivity.this).setPlatform(share_media)
                        .withText("云泊足迹分享")
                        .withTitle("云泊")
                        .withTargetUrl("http://www.footprint-share.example/")
                        .withMedia(image)
                        .share();
            }
        }
    };
    void MapInit(){
        Message message = new Message(EBizType.getUserParkingHistory);
        // Id 10 is the value OnSuccess checks, so replies from both this request and LoadRecs take
        // the same path.
        message.h.msgid = 10;
        String username =((AppEx) getApplication()).CurrentUser().UserName;
        message.b.getUserParkingHistory = new getUserParkingHistory();
        message.b.getUserParkingHistory.userName = username;
        // top is set to 20 here, while LoadRecs leaves it at its default.
        message.b.getUserParkingHistory.top = 20;
        new HttpPostUtil(this).execute(message);
        mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Taps before any history arrives find m_gs null and are ignored.
                if (m_gs == null) {
                    return false;
                }
                // Markers are matched by identity against m_gsMarker; the match's index is the
                // pager page for that lot. Every branch returns false.
                for (int i=0; i<m_gs.length; i++) {
                    if (m_gsMarker[i] == marker) {
                        ViewPager vp = (ViewPager)findViewById(R.id.vpGInfo);
                        vp.setCurrentItem(i);
                        return false;
                    }
                }
                return false;
            }
        });
    }
    UMShareAPI mShareAPI = null;
    /**
     * Only a failed authorization is shown to the user; completion and cancel are silent.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText( getApplicationContext(), "授权不成功！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }

    };
    /**
     * Reports the platform-info result with a toast on success or failure.
     */
    private UMAuthListener umGetPlatformInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText( getApplicationContext(), "用户信息获取成功！", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText( getApplicationContext(), "授权不成功！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }

    };
    /**
     * Forwards activity results to UMShareAPI for third-party authorization.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * With count 3: page 0 hides the left arrow, page 2 hides the right arrow, page 1 shows both;
     * with count 1 both are hidden.
     */
    void SetImgInd(int count, int curIdx) {
        findViewById(R.id.imgLeft).setVisibility(curIdx > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.imgRight).setVisibility(curIdx >= count - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView gets each lifecycle step so the map pauses, resumes and frees its resources
        // along with the activity.
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    void LoadRecs() {
        AppEx app = (AppEx) getApplication();
        // Without a signed-in user no request is sent.
        if (app.CurrentUser() == null)
            return;
        Message message = new Message(EBizType.getUserParkingHistory);
        message.h.msgid = 10;

        message.b.getUserParkingHistory = new getUserParkingHistory();
        message.b.getUserParkingHistory.userName = app.CurrentUser().UserName;
        new HttpPostUtil(this).execute(message);
    }

    @Override
    public void OnSuccess(Response resp) {
        // Only replies with id 10 and code "0" are used; an empty history shows a toast and leaves
        // any earlier markers and cards as they were.
        if (resp.msgid == 10) {
            //停车记录
            if (resp.code.equals("0")){
                int iCount=resp.getUserParkingHistory.size();
                if(iCount==0){
                    Toast.makeText(this, "您还没有足迹啊！", Toast.LENGTH_LONG).show();
                }else{
                    ShowGInfos(resp.getUserParkingHistory,false);
                }
            }
        }
    }

    @Override
    public void OnError(Exception err) {

    }

    /**
     * One page per lot in the array it is given, which ShowGInfos passes as the same array it
     * stores in the outer m_gs; a null array gives zero pages.
     */
    class CGInfoPagerAdapter extends PagerAdapter {
        CGarage[] m_gs;
        public CGInfoPagerAdapter(CGarage[] gs) {
            m_gs = gs;
        }

        @Override
        public int getCount() {
            return m_gs == null ? 0 : m_gs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so identity is enough to match a view
            // to its key.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent and then added to the pager by hand, which destroyItem
            // undoes.
            View v = getLayoutInflater().inflate(R.layout.lyt_footprint_bar, null);
            ((TextView)v.findViewById(R.id.lblTitle)).setText(m_gs[position].Name);
            ((TextView)v.findViewById(R.id.lblAddr)).setText(m_gs[position].Addr);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }

    CGarage[] m_gs;
    Marker[] m_gsMarker;

    /**
     * Fits the map to a box around every lot's coordinates; it is called only with a non-empty
     * array from the success path.
     */
    void AdjScreen(CGarage[] gs) {
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (int i=0; i<gs.length; i++) {
            b.include(new LatLng(gs[i].Lat, gs[i].Lng));
        }
        mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngBounds(b.build()));
    }


    void ShowGInfos(List<ParkingHistoryModel> lst, boolean audioPlay) {
        ViewPager vp;

        findViewById(R.id.vpGInfo).setVisibility(View.VISIBLE);
        // Markers from an earlier load are removed before the arrays are replaced, so no stale
        // marker stays on the map.
        for (int i=0; i<(m_gsMarker == null ? 0 : m_gsMarker.length); i++) {
            if (m_gsMarker[i] != null) {
                m_gsMarker[i].remove();
            }
        }
        CGarage[] gs = new CGarage[lst.size()];
        m_gsMarker = new Marker[lst.size()];
        // m_gs must be set before the loop, because AddMarkerOfGarage reads m_gs[idx] and writes
        // into the new m_gsMarker.
        m_gs = gs;

        DecimalFormat df = new DecimalFormat("#.00");
        for (int i=0; i<lst.size(); i++) {
            ParkingHistoryModel pl = lst.get(i);
            gs[i] = new CGarage();
            gs[i].ID = pl.getParkingLotId();
            gs[i].Name = pl.getParkingLotName();
            gs[i].Addr = pl.getParkingLotAddress();
            gs[i].Lat = pl.getLat();
            gs[i].Lng = pl.getLon();
            // Only index 0 is drawn large, matching the pager's first page.
            AddMarkerOfGarage(i, i == 0);
        }

        AdjScreen(gs);

        vp = (ViewPager)findViewById(R.id.vpGInfo);
        vp.setAdapter(new CGInfoPagerAdapter(gs));
        SetImgInd(gs.length, 0);
        vp.setPageMargin(10);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the previously selected page, starting at 0 to match the large marker drawn
            // first.
            int m_iSel = 0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SetImgInd(m_gs.length, position);
                // The old page's marker is redrawn small before the new one is drawn large, so one
                // marker at most is large at a time.
                AddMarkerOfGarage(m_iSel, false);
                AddMarkerOfGarage(position, true);
                m_iSel = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void AddMarkerOfGarage(int idx, boolean bSel) {
        // The old marker at this index is removed first so redrawing never stacks two markers on
        // one lot.
        if (m_gsMarker[idx] != null) {
            m_gsMarker[idx].remove();
        }

        // The label drawn on the marker is the index as text, so the third lot (idx 2) shows "2"
        // in pure green.
        String priceTitle = String.valueOf(idx);
        int textClr = Color.rgb(0, 0xff, 0);
        m_gsMarker[idx] = AddMarker(new LatLng(m_gs[idx].Lat, m_gs[idx].Lng), priceTitle, bSel, R.drawable.marker_g, textClr);
    }

    Marker AddMarker(LatLng pt, String title, boolean useBigTxt, int bmpId, int textClr) {
        BitmapDescriptor bitmap;

        // A null title uses the plain resource image; otherwise the text is drawn onto a scaled
        // copy by MergeTxt.
        bitmap = BitmapDescriptorFactory.fromBitmap(title == null ?
                BitmapFactory.decodeResource(getResources(), bmpId)
                :
                MergeTxt(bmpId, title, useBigTxt, textClr)
        );
        OverlayOptions option = new MarkerOptions()
                .position(pt)
                .icon(bitmap);
        return (Marker)mMapView.getMap().addOverlay(option);
    }

    Bitmap MergeTxt(int resId, String title, boolean useBigTxt, int textClr) {
        Bitmap bmpsrc, bmp;
        Matrix matrix;
        Resources res = getResources();
        // Resource bitmaps decode immutable, and a Canvas needs a mutable bitmap, so the image is
        // copied as mutable ARGB_8888 before text is drawn.
        bmpsrc = BitmapFactory.decodeResource(res, resId).copy(Bitmap.Config.ARGB_8888, true);
        DrawText(bmpsrc, title, textClr);

        matrix = new Matrix();
        // Selected markers are scaled to 0.33 and others to 0.22; a 300-pixel-wide source becomes
        // 99 or 66 pixels wide.
        matrix.postScale(useBigTxt ? 0.33f : 0.22f, useBigTxt ? 0.33f : 0.22f);
        bmp = Bitmap.createBitmap(bmpsrc, 0, 0, bmpsrc.getWidth(), bmpsrc.getHeight(), matrix, false);

        return bmp;
    }

    void DrawText(Bitmap bmp, String title, int clr) {
        Canvas cv = new Canvas(bmp);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        p.setTypeface(Typeface.create("DroidSansFallback", Typeface.NORMAL));
        // Size 88 and the baseline at (100, 150) are in source-image pixels, before scaling, so at
        // 0.33 the text is drawn about 29 pixels tall.
        p.setTextSize(88);
        p.setColor(clr);

        cv.drawText(title, 100, 150, p);
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
    }
}
