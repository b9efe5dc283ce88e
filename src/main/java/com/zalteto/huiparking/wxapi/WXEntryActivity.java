package com.zalteto.huiparking.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * @ClassName: WXEntryActivity
 * @Description: 继承此类
 */
public class WXEntryActivity extends WXCallbackActivity{


}
