/*
 * Shared constants for the app: API ids and key, a login broadcast action, result codes, and
 * activity request codes 2 through 12. Because the request codes are distinct, onActivityResult
 * can tell results apart. It also holds a debug flag, a log tag and the theme color. The remaining
 * statics (version, package name, SMS retry count, screen size and density) are mutable, start
 * empty or zero, and nothing here sets them.
 */
package com.zalteto.huiparking.config;

/**
 * 全局数据配置文件
 */
public class APIType {
	public final static String MARKET_ID = "2001";
	public static final String ApiKey = "12345678";
	public static final String BROAD_LOGIN = "com.zalteto.huiparking.loginbroad";
	public final static int ERROR2 = -2;
	public final static int SUCCESS = 0;
	public final static String ERROR = "ERROR";

	//登录的requetcode
	public final static int LOGIN_REQUEST_CODE=2;
	//登录或点击的requetcode
	public final static int LOGIN_CLICK_REQUEST_CODE=3;
	//跳转发布界面
	public final static int POST_REQUEST_CODE=4;
	//跳转修改个人信息界面
	public static final int UPDATE_USERINFO_REQUEST_CODE = 5;
	//选择图片
	public static final int REQUEST_PICK_IMAGE=6;
	//打开相机
	public static final int REQUEST_CAMERA_IMAGE=7;
	//展示发布信息详情
	public static final int REQUEST_SHOW_POST=8;
	public final static int REQUEST_HOME_FX=9;

	public static String versionId="";
	public static String packName="";

	public static int SMS_RETRIES = 90;

	/**
	 * debug标识符
	 */
	public final static boolean DEBUG = true;

	public final static String TAG = "huiparking";

	//裁剪照片请求标识
	public static final int REQUEST_CROP_IMG = 10;
	public final static int REQUEST_PICK_IMAGE_KITKAT=11;
	//支付成功的跳转界面
	public final static int REQUEST_PAY_SUCCESS=12;

	/**
	 * Screen metrics stay zero until assigned elsewhere, so readers need them set before use.
	 */
	public static int PHONE_WIDTH=0;
	public static int PHONE_HEIGHT=0;
	public static float PHONE_DENSITY=0;

	public static final String APP_THEME_COLOR = "#00D2AA";
}
