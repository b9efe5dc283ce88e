/*
 * Shows the about screen: the app version, a back button, a button that opens the features page
 * and a share button. Sharing opens a share board limited to email, SMS and the two WEIXIN
 * targets. The chosen target goes to shareBoardlistener, which builds the share content for it.
 * WEIXIN shares first start an OAuth check and a platform-info request, whose outcomes show toasts
 * through the two UMAuthListener fields. onActivityResult forwards results to UMShareAPI so those
 * callbacks can finish.
 */
package com.zalteto.huiparking.account;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteto.huiparking.BaseFragment;
import com.zalteto.huiparking.R;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Map;

public class AboutUsFragment extends BaseFragment implements ISimpleHttpPostFinished,View.OnClickListener {

    public static String TAG = "fragment_aboutus";
    /**
     * Obtained in onCreateView; the WEIXIN branch and onActivityResult rely on it having been set
     * there.
     */
    UMShareAPI	mShareAPI;
    View mView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if( mView == null )
            mView =  inflater.inflate(R.layout.fragment_aboutus, container, false);

        //bind backkey.
        ImageView btn = (ImageView) mView.findViewById(R.id.btnBack);
        btn.setOnClickListener(this);

        TextView tvVersion = (TextView) mView.findViewById(R.id.tvVersion);
        // A label followed by the versionName from getVersion, which is empty if the lookup
        // failed.
        tvVersion.setText("惠停车"+"："+getVersion());

        // features
        LinearLayout btnFeatures = (LinearLayout)mView.findViewById(R.id.btnFeatures);
        btnFeatures.setOnClickListener(this);

        mShareAPI = UMShareAPI.get(m_a);

        LinearLayout btnShare = (LinearLayout)mView.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these four targets appear on the board, and the listener below has a branch
                // for each.
                SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                        {
                                 SHARE_MEDIA.EMAIL,  SHARE_MEDIA.SMS,
                                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,

                        };
                new ShareAction(m_a).setDisplayList( displaylist )
                        .setShareboardclickCallback(shareBoardlistener)
                        .open();
            }
        });
        return mView;
    }
    private ShareBoardlistener shareBoardlistener =new ShareBoardlistener(){
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
            // Email carries the text plus the app icon decoded as a bitmap; SMS carries text only.
            if (media == SHARE_MEDIA.EMAIL){
                UMImage  image= new UMImage(m_a, BitmapFactory.decodeResource(getResources(),R.drawable.icon));
                new ShareAction(m_a).setPlatform(SHARE_MEDIA.EMAIL)
                        .withText("惠停车分享")
                        .withMedia(image)
                        .share();

            }else  if (media == SHARE_MEDIA.SMS){
                new ShareAction(m_a).setPlatform(SHARE_MEDIA.SMS)
                        .withText("惠停车分享")
                    .share();
            }else if (media == SHARE_MEDIA.WEIXIN||media == SHARE_MEDIA. WEIXIN_CIRCLE){

                // Authorization and the user-info request are both started for WEIXIN even when
                // the choice was WEIXIN_CIRCLE, while the share itself uses the chosen media.
                mShareAPI.doOauthVerify(m_a, SHARE_MEDIA.WEIXIN, umAuthListener);
                mShareAPI.isInstall( m_a, SHARE_MEDIA.WEIXIN);
                mShareAPI.getPlatformInfo(m_a, SHARE_MEDIA.WEIXIN, umGetPlatformInfoListener);
                    UMImage  image= new UMImage(m_a, BitmapFactory.decodeResource(getResources(),R.drawable.icon));
                // Besides text and image, WEIXIN shares also carry a title and a target link.
                new ShareAction(m_a).setPlatform( media )
                        .withText("惠停车分享")
                        .withTitle("惠停车")
                        .withTargetUrl("http://www.app-home.example/")
                        .withMedia(image)
                        .share();
            }
        }
    };

    /**
     * Only failures are reported, with a short toast; completion and cancel do nothing.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText( m_a.getApplicationContext(),"授权不成功！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };
    /**
     * Reports the platform-info request with a toast on success and another on error, and does
     * nothing on cancel.
     */
    private UMAuthListener umGetPlatformInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText( m_a.getApplicationContext(),"用户信息获取成功！", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText( m_a.getApplicationContext(),"授权不成功！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                Back();
                break;
            case R.id.btnFeatures:
                // add rather than replace keeps this fragment under the features page, and
                // addToBackStack lets back return to it.
                FragmentTransaction ft1 =  getFragmentManager().beginTransaction();
                ft1.add(R.id.framelayoutMain, new AboutUsFeaturesFragment(),AboutUsFeaturesFragment.TAG );
                ft1.addToBackStack(null);
                ft1.commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnSuccess(Response resp) {
    }

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes results from the share or auth screens on to the SDK so it can deliver them to the
    // listeners above.
    mShareAPI.onActivityResult(requestCode, resultCode, data);
}
    /**
     * Reads the versionName of this package; any exception is printed and an empty string is
     * returned. Needs an attached activity.
     */
    public  String getVersion(){
        String versionName = "";
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);

            versionName= info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
