/*
 * Stand-in for the Umeng share and WeChat sign-in SDK (share and sign-in services): the WeChat callback screen, a plain Activity.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
