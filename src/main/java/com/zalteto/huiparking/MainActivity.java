/*
 * Main screen of a parking app. It hosts a map fragment in a content frame and a left sliding menu
 * whose buttons go through OnBtnClick, and most of those buttons require a logged-in user. Each
 * button either stacks a fragment over the map on the back stack or starts another activity. Back,
 * backClick and PopFragment unwind those layers, and Back finishes the activity once none are
 * left. The activity also sets up a speech synthesizer for PlayTTS and Baidu navigation for Navi.
 * A timer polls the server every ten seconds for a reminder and shows it in a dialog, with
 * isAlertShow keeping it to one dialog at a time.
 */
package com.zalteto.huiparking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.zalteto.huiparking.account.AboutUsFragment;
import com.zalteto.huiparking.account.FeedbackFragment;
import com.zalteto.huiparking.account.MyMessageFragment;
import com.zalteto.huiparking.account.MyPointFragment;
import com.zalteto.huiparking.account.MyWalletFragment;
import com.zalteto.huiparking.apiservice.Body;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.getJieLongAlert;
import com.zalteto.huiparking.freecell.MyFreecellActivity;
import com.zalteto.huiparking.mypublish.MyFaBuActivity;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.ISimpleHttpPostFinished;
import com.zalteto.huiparking.villageparking.VillageParkingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends SlidingFragmentActivity {
	/**
	 * Added in onCreate and used by OnSearchBack, so it is still null when onCreate returns early
	 * on the "pay" restore path.
	 */
	MyMapFragment m_mapFrag = null;

	AlertDialog.Builder builder = null;
	/**
	 * Assigned only when the parking-record menu item opens its fragment; OnSearchParkingLot
	 * dereferences it, so that item must have been opened first.
	 */
	ParkingRecordFragment m_parkingRecordFragment = null;

	/**
	 * Read by isNetworkAvailable on the timer's background thread, so onCreate assigns it before
	 * the timer is started.
	 */
	private ConnectivityManager mConnMan;
	/**
	 * Created once by initJieLongAlert and cancelled in onDestroy.
	 */
	private Timer mTimer;

	/*
	 * 语音合成
	 */
	private SpeechSynthesizer mTts;
	/**
	 * The value "cloud" selects the online branch of setParam; any other value selects the local
	 * engine with no voice name.
	 */
	private String mEngineType = "cloud";
	private String voicer = "xiaoyan";
	private String emot = "";

	private int mPercentForBuffering = 0;
	private int mPercentForPlaying = 0;

	/**
	 * 初始化监听器。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d("Main", "InitListener init() code = " + code);
			// A non-zero code means the synthesizer failed to initialise; it is only logged, and
			// PlayTTS will still try to use mTts.
			if (code != 0) {
				Log.e("my", "初始化失败,错误码：" + code);
			}
		}
	};

	/**
	 * 合成回调监听。
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
			// 合成进度
			mPercentForBuffering = percent;
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// 播放进度
			mPercentForPlaying = percent;
		}

		@Override
		public void onCompleted(SpeechError error) {
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When restored state carries "goto" = "pay", only the payment fragment is added and the
		// rest of setup (layout, menu, map, timer) is skipped.
		if (savedInstanceState != null) {
		    String gotoFragment = savedInstanceState.getString("goto");
		    if (gotoFragment != null && gotoFragment.equals("pay")) {
		        FragmentTransaction ft = getFragmentManager().beginTransaction();
		        ft.add(R.id.framelayoutMain, new Online_PayFragment(),
		                Online_PayFragment.TAG);
		        ft.commit();
		        return;
            }
		}
		// The window feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// The sliding menu is configured before anything else calls getSlidingMenu.
		initRightMenu();
		InitTTS();
		mConnMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		initView();

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		m_mapFrag = new MyMapFragment();
		// The map is added without a back-stack entry, so it forms the base layer that PopFragment
		// never removes.
		ft.add(R.id.framelayoutMain, m_mapFrag, MyMapFragment.TAG);
		ft.commit();

		findViewById(R.id.tbSearch).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						FragmentTransaction ft = getFragmentManager()
								.beginTransaction();
						ft.add(R.id.framelayoutMain, new SearchFragment(),
								SearchFragment.TAG);
						// The back-stack entry lets Back or PopFragment remove the search screen
						// and return to the map.
						ft.addToBackStack(null);
						ft.commit();
					}
				});

		initNavi();
		activity = this;
		this.builder = new AlertDialog.Builder(this);

		// Runs last because the first poll fires immediately and needs mConnMan set.
		initJieLongAlert();
	}

	private void initView() {
		ImageButton button = (ImageButton) findViewById(R.id.id_iv_right);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						loginActivity.class);
				startActivity(intent);
			}
		});

	}

	public void HideHeader(boolean isHide) {
		// GONE also frees the header's space, so the content frame can use it.
		findViewById(R.id.headerLyt).setVisibility(isHide ? View.GONE : View.VISIBLE);
	}

	/**
	 * 参数设置
	 */
	private void setParam() {

		// 清空参数
		mTts.setParameter("params", null);
		// 根据合成引擎设置相应参数
		if (mEngineType.equals("cloud")) {
			// Because the parameter set is cleared just before, each call rebuilds the whole
			// configuration and settings from an earlier call do not carry over.
			mTts.setParameter("engine_type",
					"cloud");
			// 设置在线合成发音人
			mTts.setParameter("voice_name", voicer);

			// 设置合成语调
			if (!"neutral".equals(emot)) {
				// The emotion parameter is sent unless emot is exactly "neutral".
				mTts.setParameter("emot", emot);
			}
			// Speed, pitch and volume are fixed at 50 and are set only on the cloud path.
			mTts.setParameter("speed", "50");
			mTts.setParameter("pitch", "50");
			mTts.setParameter("volume", "50");
		} else {
			mTts.setParameter("engine_type",
					"local");
			// 设置本地合成发音人 voicer为空，默认通过语音+界面指定发音人。
			mTts.setParameter("voice_name", "");
		}
		mTts.setParameter("stream_type", "3");
		// 设置播放合成音频打断音乐播放，默认为true
		mTts.setParameter("request_audio_focus", "true");

		mTts.setParameter("audio_format", "wav");
	}

	void InitTTS() {
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
	}

	/**
	 * Parameters are reapplied before every utterance. The method returns true only when
	 * startSpeaking fails with 21001. Success and every other error code both return false.
	 */
	boolean PlayTTS(String ttsText) {
		setParam();
		int code = mTts.startSpeaking(ttsText, mTtsListener);
		if (code != 0) {
			// 21001: 语音组件未安装
			return code == 21001;
		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private Activity activity;
	private boolean isAlertShow = false;

	@SuppressLint("NewApi")
	public void OnBtnClick(View v) {
		FragmentTransaction ft = null;
		// The intent gets a target class only in the activity cases, and it is started after the
		// switch when one was set.
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.btnBack:
			PopFragment();
			break;
		case R.id.Online_Pay:
			// Login-gated items follow one pattern: if no user is logged in, they show the login
			// fragment and return without opening the requested screen.
			if (!AppEx.getInstance().IsLogin()) {
				login();
				return;
			}
			ft = getFragmentManager().beginTransaction();
			ft.add(R.id.framelayoutMain, new Online_PayFragment(),
					Online_PayFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
			// Closing the menu reveals the content frame, so the newly added fragment is visible.
			getSlidingMenu().showContent();
			break;
		case R.id.Login:
			ft = getFragmentManager().beginTransaction();
			ft.add(R.id.framelayoutMain, new LoginFragment(),
					LoginFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
			getSlidingMenu().showContent();
			break;
		case R.id.MyInfo:
			if (!AppEx.getInstance().IsLogin()) {
				login();
				return;
			}
			ft = getFragmentManager().beginTransaction();
			ft.add(R.id.framelayoutMain, new PersonalInformationFragment(),
					PersonalInformationFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
			getSlidingMenu().showContent();
			break;
		case R.id.MyWallet:
		case R.id.MyWalletButton:
			if (!AppEx.getInstance().IsLogin()) {
				login();
				return;
			}
			ft = getFragmentManager().beginTransaction();
			ft.add(R.id.framelayoutMain, new MyWalletFragment(),
					MyWalletFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
			getSlidingMenu().showContent();
			break;
		case R.id.MyPoint:
			if (!AppEx.getInstance().IsLogin()) {
				login();
				return;
			}
			ft = getFragmentManager().beginTransaction();
			ft.add(R.id.framelayoutMain, new MyPointFragment(),
					MyPointFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
			getSlidingMenu().showContent();
			break;
		case R.id.MyMessage:
			if (!AppEx.getInstance().IsLogin()) {
				login();
				return;
			}
			ft = getFragmentManager().beginTransaction();
			ft.add(R.id.framelayoutMain, new MyMessageFragment(),
					MyMessageFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
			getSlidingMenu().showContent();
			break;
		case R.id.onlinePay:
			if (!AppEx.getInstance().IsLogin()) {
				login();
				return;
			}
			ft = getFragmentManager().beginTransaction();
			ft.add(R.id.framelayoutMain, new OnlinePayFragment(),
					OnlinePayFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
			getSlidingMenu().showContent();
			break;
		case R.id.offlineMap:
			ft = getFragmentManager().beginTransaction();
			ft.add(R.id.framelayoutMain, new OfflineMapFragment(),
					OfflineMapFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
			getSlidingMenu().showContent();
			break;
		case R.id.parkingRec:

			if (!AppEx.getInstance().IsLogin()) {
				login();
				return;
			}
			ft = getFragmentManager().beginTransaction();
			m_parkingRecordFragment = new ParkingRecordFragment();
			// Tells the parking-record fragment that it was opened from this screen.
			m_parkingRecordFragment.From = "main";
			ft.add(R.id.framelayoutMain, m_parkingRecordFragment,
					ParkingRecordFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
			getSlidingMenu().showContent();
			break;
		case R.id.myFootprint:
			if (!((AppEx) getApplication()).IsLogin()) {
				login();
				return;
			}
			// Started at once, unlike the cases below, which only set the intent's class for the
			// check after the switch.
			startActivity(new Intent(this, MyFootprintActivity.class));
			getSlidingMenu().showContent();
			break;
		case R.id.resiParking:
			if (!AppEx.getInstance().IsLogin()) {
				login();
				return;
			}
			// Not started here: the intent is launched after the switch because its component is
			// now set.
			intent.setClass(this, VillageParkingActivity.class);
			break;
		case R.id.jielong:
			if (!AppEx.getInstance().IsLogin()) {
				login();
				return;
			}
			intent.setClass(this, MyFreecellActivity.class);
			break;
		case R.id.my_fabu:
			if (!AppEx.getInstance().IsLogin()) {
				login();
				return;
			}
			intent.setClass(this, MyFaBuActivity.class);
			break;
		case R.id.Feedback:
			if (!AppEx.getInstance().IsLogin()) {
				login();
				return;
			}
			ft = getFragmentManager().beginTransaction();
			ft.add(R.id.framelayoutMain, new FeedbackFragment(),
					FeedbackFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
			getSlidingMenu().showContent();
			break;

		case R.id.AboutUs:
			ft = getFragmentManager().beginTransaction();
			ft.add(R.id.framelayoutMain, new AboutUsFragment(),
					AboutUsFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
			getSlidingMenu().showContent();
			break;

		case R.id.Registered:
			ft = getFragmentManager().beginTransaction();
			ft.add(R.id.framelayoutMain, new RegisteredFragment(),
					RegisteredFragment.TAG);
			ft.addToBackStack(null);
			ft.commit();
			getSlidingMenu().showContent();
			break;
		}
		// Cases that stacked a fragment or returned early leave the component null, so no activity
		// is started for them.
		if (intent.getComponent() != null) {
			startActivity(intent);
		}
	}

	/**
	 * Pushes the login screen on the back stack, so Back returns to whatever was showing, and
	 * closes the menu.
	 */
	public void login() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.framelayoutMain, new LoginFragment(), LoginFragment.TAG);
		ft.addToBackStack(null);
		ft.commit();
		getSlidingMenu().showContent();
	}

	// ---------------------------------------------------------

	private void initRightMenu() {
		// The menu fragment goes through the support fragment manager, which is separate from the
		// framework manager used for content, so it never counts in PopFragment's back stack.
		Fragment leftMenuFragment = new MenuLeftFragment();
		setBehindContentView(R.layout.left_menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_left_menu_frame, leftMenuFragment).commit();
		// 3、设置侧滑菜单
		SlidingMenu menu = getSlidingMenu();
		menu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);

		// 设置滑动菜单视图的宽度
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		menu.setFadeDegree(0.35f);
		// 4、设置右边（二级侧滑菜单）
		menu.setSecondaryShadowDrawable(R.drawable.shadow);
	}

	/**
	 * 显示左侧菜单
	 * 
	 * @param view
	 */
	public void showLeftMenu(View view) {
		getSlidingMenu().showMenu();
	}

	/**
	 * 显示右侧菜单
	 */
	public void showRightMenu(View view) {
		getSlidingMenu().showSecondaryMenu();
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// When nothing is left to pop, Back closes the activity.
		if (!PopFragment())
			finish();
	}

	/**
	 * Returns true if a layer was popped. For example, with n = 1 the header is shown again before
	 * the last entry goes, because the map will be left alone; with n = 0 nothing happens and
	 * false is returned.
	 */
	public boolean PopFragment() {
		FragmentManager fm = getFragmentManager();
		int n = fm.getBackStackEntryCount();
		if (n == 1)
			HideHeader(false);
		if (n > 0) {
			fm.popBackStack();
			return true;
		}

		return false;
	}

	/**
	 * Pops all but one back-stack entry; for example, n = 3 pops two and leaves the first layer
	 * above the map. The pops are queued and applied later by the fragment manager.
	 */
	public void ShowMapFragment() {
		FragmentManager fm = getFragmentManager();
		int n = fm.getBackStackEntryCount();
		for (int i = 0; i < n - 1; ++i) {
			fm.popBackStack();
		}
	}

	public void OnDetailGarage(CGarage g) {
		Log.d("Main", "--------显示停车场详情---------");
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Bundle b = new Bundle();
		// The garage travels to the detail fragment serialized under the key "GARAGE".
		b.putSerializable("GARAGE", g);
		ParkingLotDetailsFragment f = new ParkingLotDetailsFragment();
		f.setArguments(b);
		ft.add(R.id.framelayoutMain, f,
				ParkingLotDetailsFragment.TAG);
		ft.addToBackStack(null);
		ft.commit();
		getSlidingMenu().showContent();
	}

	public void OnSearchBack(String name, String addr, LatLng ll) {
		// Centers the map on the chosen place and shows its name in the search box.
		m_mapFrag.LocateToSearch(name, ll);
		((EditText) findViewById(R.id.tbSearch)).setText(name);
	}

	public void OnSearchParkingLot(String lotName, int lotNumber) {
		// Hands the chosen lot to the parking-record fragment opened from the menu.
		m_parkingRecordFragment.SetParkingLot(lotName, lotNumber);
	}

	public void OnStartRoutePlanFragment(LatLng srcLL, LatLng dstLL,
			String srcName, String dstName) {

		// A null source means the trip starts from the current position; dstLL has no such
		// fallback and must be non-null.
		if (srcLL == null)
			srcLL = ((AppEx) getApplication()).CurPosition();
		RoutePlanFragment f = new RoutePlanFragment();
		Bundle args = new Bundle();
		args.putString("s_name", srcName);
		args.putString("e_name", dstName);
		// Coordinates go as separate doubles under the s_/e_ keys, next to the names.
		args.putDouble("s_lat", srcLL.latitude);
		args.putDouble("s_lng", srcLL.longitude);
		args.putDouble("e_lat", dstLL.latitude);
		args.putDouble("e_lng", dstLL.longitude);
		f.setArguments(args);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.framelayoutMain, f, RoutePlanFragment.TAG);
		ft.addToBackStack(null);
		ft.commit();
	}

	private void initNavi() {
		PackageManager m = getPackageManager();
		String s = getPackageName();
		PackageInfo p = null;
		try {
			// If the package lookup fails, the error is only printed and p stays null, and
			// navigation init still runs.
			p = m.getPackageInfo(s, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The navigation engine is given the external storage root and the app's data directory.
		BaiduNaviManager.getInstance().init(
				this,
				Environment.getExternalStorageDirectory().getAbsolutePath(),
				p == null ? "" : p.applicationInfo.dataDir,
				new BaiduNaviManager.NaviInitListener() {

					@Override
					public void onAuthResult(int status, String msg) {
					}

					@Override
					public void initSuccess() {
					}

					@Override
					public void initStart() {
					}

					@Override
					public void initFailed() {
					}
				}, null);
	}

	public void Navi(LatLng srcLL, LatLng dstLL) {
		// Each node takes longitude before latitude.
		final BNRoutePlanNode sNode = new BNRoutePlanNode(srcLL.longitude,
				srcLL.latitude, null, null);
		final BNRoutePlanNode eNode = new BNRoutePlanNode(dstLL.longitude,
				dstLL.latitude, null, null);
		List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
		list.add(sNode);
		list.add(eNode);
		// The list holds exactly two nodes, start then end.
		BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true,
				new BaiduNaviManager.RoutePlanListener() {
					@Override
					public void onJumpToNavigator() {
						Intent intent = new Intent(MainActivity.this,
								NaviActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("route_plan_node",
								sNode);
						intent.putExtras(bundle);
						// Request code 10 marks the navigation screen, and onActivityResult checks
						// for it.
						startActivityForResult(intent, 10);
					}

					@Override
					public void onRoutePlanFailed() {
					}
				});
	}

	/**
	 * Results with request code 10 are dropped; every other code is passed to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 导航页返回时不做处理
		if (requestCode == 10)
			;
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	public void backClick(View v) {
		PopFragment();
	}

	// --------------------------Timer时不时检查是否有消息通知------------------//
	private static final long KEEP_ALIVE_INTERVAL = 1000 * 10;

	/**
	 * Runs on the Timer thread every ten seconds. It returns early when offline or logged out;
	 * otherwise it posts a reminder query for the current user's id.
	 */
	private void queryServer() {
		if (!isNetworkAvailable()) {
			return;
		}
		if (!AppEx.getInstance().IsLogin()) {
			return;
		}
		// Skips polling while a reminder dialog is open so dialogs do not stack; the flag is
		// cleared when the dialog closes, by its OK button, Back or an outside tap.
		if (isAlertShow) {
			return;
		}
		Message msg = new Message(EBizType.getJieLongAlert);
		msg.b = new Body();
		msg.b.getJieLongAlert = new getJieLongAlert();
		msg.b.getJieLongAlert.uid = AppEx.getInstance().CurrentUser()
				.getID();

		HttpPostUtil dao = new HttpPostUtil(new ISimpleHttpPostFinished() {
			@Override
			public void OnSuccess(Response resp) {
				// Only response code "1" produces a dialog, and the server's msg is shown as its
				// text.
				if (resp.code.equals("1")) {
					final AlertDialog alert = new AlertDialog.Builder(
							MainActivity.this).create();
					// The flag is raised before show(), so polls that arrive while the dialog is
					// open return early.
					isAlertShow = true;
					alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							isAlertShow = false;
						}
					});
					alert.setTitle("友情提醒");
					alert.setMessage(resp.msg);
					alert.setButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									isAlertShow = false;
									dialog.dismiss();
								}
							});
					alert.show();
				}
			}
		});
		dao.execute(msg);
	}

	/**
	 * 网络连接是否可用
	 */
	private boolean isNetworkAvailable() {
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// unavailable.
		NetworkInfo info = mConnMan.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}

		return info.isConnected();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the reminder poll ends with the activity
		if (mTimer != null) mTimer.cancel();
	}

	private void initJieLongAlert() {
		// The null check keeps repeated calls from starting a second timer.
		if (mTimer == null) {
			mTimer = new Timer();
			// Delay 0 runs the first query at once, then one every KEEP_ALIVE_INTERVAL (10 × 1000
			// = 10,000 ms).
			mTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					// Exceptions are caught because an uncaught one would end the Timer thread and
					// stop all later polls.
					try {
						queryServer();
					} catch (Exception e) {
					}
				}
			}, 0, KEEP_ALIVE_INTERVAL);
		}
	}
}
