/*
 * Shows the user's position on a Baidu map, asks a server for parking lots inside the visible
 * rectangle, and presents them as coloured markers plus a swipeable pager of cards. onCreateView
 * builds the map and, one second later, starts the location client; the first fix centres the map,
 * looks up the city and runs a voice-flagged search, while each finished map move runs a plain
 * search. HttpPostUtil reports back through OnSuccess, which rebuilds the garage array, the marker
 * array and the pager together, so index i means the same garage in all three. m_bScreenFollow is
 * shared state: starting a map move clears it, the location button and the settings dialog set it,
 * and each location fix recentres the map while it is set.
 */
package com.zalteto.huiparking;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.ParkingLot;
import com.zalteto.huiparking.apiservice.entity.searchParkingLot;
import com.zalteto.huiparking.util.HttpPostUtil;
import com.zalteto.huiparking.util.IHttpPostFinished;
import com.zalteto.huiparking.util.Util;

import java.text.DecimalFormat;
import java.util.List;

public class MyMapFragment extends BaseFragment implements IHttpPostFinished {
	public static String TAG = "map";

	MapView mMapView;
	/**
	 * Garages from the latest non-empty search result, null before the first one; entry i matches
	 * m_gsMarker[i] and pager page i.
	 */
	CGarage[] m_gs;
	/**
	 * While true, every location fix recentres the map; any map move clears it, so a user drag
	 * stops following.
	 */
	boolean m_bScreenFollow;// 屏幕跟随
	/**
	 * Marker of a searched destination; when present, its position replaces the screen centre as
	 * the search centre after map moves.
	 */
	Marker m_curSearchPosi;//当前搜索位置

	View mViewCtn;
	/**
	 * Markers parallel to m_gs; an entry stays null until AddMarkerOfGarage fills it.
	 */
	Marker[] m_gsMarker;

	/**
	 * Name of the card last selected in the pager; after a refresh, the first garage with the same
	 * name is selected again.
	 */
	String m_strLastSelGarageName;

	ImageButton m_btnLocationSelf;
	
	public MyMapFragment() {
		m_bScreenFollow = false;
		m_strLastSelGarageName = null;

		mLocationClient = null;
		// The listener is built once here so that DestroyLocationInstance can unregister the same
		// instance from any client.
		myListener = new MyLocationListener();

	}

	/**
	 * Replaces the marker of garage idx with a red "紧张" or green "空闲" icon. Type 2 is tight when
	 * Left is at most 3 (Left 3 gives red, 4 gives green); other types are tight when Left/Total
	 * is at most 0.1, e.g. 5 of 60 gives 0.083 and red. With Total 0 the quotient is NaN or
	 * infinity, neither of which is <= 0.1, so the icon is green.
	 */
	public void AddMarkerOfGarage(int idx, boolean zoomIn) {

		// Removing first keeps at most one marker per garage when the same index is redrawn on
		// page changes.
		if (m_gsMarker[idx] != null)
			m_gsMarker[idx].remove();

		int bmp = 0;
		int iColor = 0;
		String strScapeTxt = null;
		switch (m_gs[idx].Type) {
		case 2:
			if (m_gs[idx].Left <= 3) {
				bmp = R.drawable.marker_r;
				strScapeTxt = "紧张";
				iColor = Color.rgb(255, 0, 0);
			} else {
				bmp = R.drawable.marker_g;
				strScapeTxt = "空闲";
				iColor = Color.rgb(0, 255, 0);
			}
			break;
		default:
			if ((float) m_gs[idx].Left / (float) m_gs[idx].Total <= 0.1) {
				bmp = R.drawable.marker_r;
				strScapeTxt = "紧张";
				iColor = Color.rgb(255, 0, 0);
			} else {
				bmp = R.drawable.marker_g;
				strScapeTxt = "空闲";
				iColor = Color.rgb(0, 255, 0);
			}
		}

		// A non-null title makes AddMarker draw the status text into the icon; zoomIn picks the
		// larger scale.
		m_gsMarker[idx] = AddMarker(
				new LatLng(m_gs[idx].Lat, m_gs[idx].Lng), strScapeTxt,
				zoomIn, bmp, iColor);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root must be a RelativeLayout, because ResetLocationBtn casts it to add the location
		// button.
		mViewCtn = inflater.inflate(R.layout.fragment_map, container, false);
		mMapView = (MapView) mViewCtn.findViewById(R.id.bmapView);
		// a new view gets its own location button
		m_btnLocationSelf = null;

		InitMapView();

		// Location starts 1000 ms after the view is created, if the fragment is still there.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 获取位置
				if (isAdded()) InitLocation();

			}
		}, 1000);

		m_a.HideHeader(false);

		return mViewCtn;
	}

	/**
	 * Places a 40dp button 20dp from the left, with a bottom margin of 200dp while the card pager
	 * is shown and 20dp otherwise. The button is created only once per view; later calls just
	 * apply new layout params.
	 */
	void ResetLocationBtn(boolean move2Top) {
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				Util.dip2px(40), Util.dip2px(40));
		rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.leftMargin = Util.dip2px(20);
		rl.bottomMargin = Util.dip2px(move2Top ? 200 : 20);

		if (m_btnLocationSelf == null ){
			m_btnLocationSelf = new ImageButton(getActivity());
			m_btnLocationSelf.setBackgroundResource(R.drawable.dingwei);
			((RelativeLayout)mViewCtn).addView(m_btnLocationSelf,rl);
			
			m_btnLocationSelf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Centres on the last stored position, then searches 500 ms later, after this
					// move, because the search reads the map's current bounds.
					mMapView
							.getMap()
							.setMapStatus(
									MapStatusUpdateFactory.newLatLng(m_app
											.CurPosition()));

					new Handler().postDelayed(new Runnable() {
						public void run() {
							SearchGaragesByCurScreen(m_app.CurPosition(), false);

						}
					}, 500);

					// Turns following on so later fixes keep the map centred on the user.
					m_bScreenFollow = true;
				}
			});
		}
		else
			m_btnLocationSelf.setLayoutParams(rl);
		
		ReposiScaleCtl(move2Top);
	}

	void ReposiScaleCtl(boolean move2Top) {
		// Places the scale control 70dp from the left and 20dp or 220dp above the map's bottom
		// edge; getBottom is only meaningful after layout, so onMapLoaded repeats this call.
		int y = mMapView.getBottom() - (move2Top?Util.dip2px(220):Util.dip2px(20));
		mMapView.setScaleControlPosition(new Point(Util.dip2px(70), y));
	}

	void InitMapView() {
		// Resets the stored position; MyLocationListener does its first-fix work (centring, city
		// lookup, voice search) only while CurPosition() is null.
		m_app.SetPosition(null);

		mMapView.getMap().getUiSettings().setCompassEnabled(true);
		mMapView.showZoomControls(false);

		ResetLocationBtn(false);
		ReposiScaleCtl(false);
		
		mMapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				ReposiScaleCtl(false);
			}
		});

		mViewCtn.findViewById(R.id.btnMapSetting).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MapSetting();
					}
				});

		final ImageButton btnTraffic = (ImageButton)mViewCtn.findViewById(R.id.btnTraffic);
		// The tag holds the traffic state, 0 for off and 1 for on, and flips with the background
		// on each click.
		btnTraffic.setTag(0);
		btnTraffic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer show = (Integer)btnTraffic.getTag();
				if (show == 0 ){
					btnTraffic.setBackgroundResource(R.drawable.map_rg_on);
					mMapView
					.getMap()
					.setTrafficEnabled(true);
					btnTraffic.setTag(1);
				}
				else {
					btnTraffic.setBackgroundResource(R.drawable.map_rg);
					mMapView
					.getMap()
					.setTrafficEnabled(false);
					btnTraffic.setTag(0);
				}
			}
		});

		
		mMapView
				.getMap()
				.setOnMapStatusChangeListener(
						new BaiduMap.OnMapStatusChangeListener() {

							@Override
							public void onMapStatusChangeStart(
									MapStatus arg0) {
								m_bScreenFollow = false;
							}

							@Override
							public void onMapStatusChange(MapStatus arg0) {
							}

							@Override
							public void onMapStatusChangeFinish(
									MapStatus arg0) {
								// Every finished move searches the visible area, centred on the
								// search marker if one exists, otherwise on the centre of the
								// bounds.
								SearchGaragesByCurScreen(m_curSearchPosi == null ? null : m_curSearchPosi.getPosition(), false);
							}
						});

		mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {

				// Before the first result there are no garage markers to match; markers are
				// compared by reference, so the destination marker matches none.
				if (null == m_gs)
					return false;

				for (int i = 0; i < m_gs.length; i++) {
					if (m_gsMarker[i] == marker) {
						ViewPager vp = (ViewPager) mViewCtn
								.findViewById(R.id.vpGInfo);
						// Changing the page fires onPageSelected, which resizes the old and new
						// markers.
						vp.setCurrentItem(i);
						break;
					}
				}

				return false;
			}
		});

	}

	void DestroyLocationInstance() {
		// Does nothing before InitLocation; afterwards the field keeps pointing at the stopped
		// client.
		if (mLocationClient == null) return;
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
	}

	void InitLocation() {
		// a client started for an earlier view is stopped first
		DestroyLocationInstance();
		mLocationClient = new LocationClient(m_app);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// Asks for a fix every 1000 ms, so the listener runs repeatedly, not just once.
		int span = 1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);

		mLocationClient.start();
		// 开启定位图层
		mMapView.getMap().setMyLocationEnabled(true);
	}

	void HideGInfos() {
		// ResetLocationBtn(false) also moves the scale control down, so both return to their low
		// positions once the pager is gone.
		ResetLocationBtn(false);
		ReposiScaleCtl(false);
		mViewCtn.findViewById(R.id.vpGInfo).setVisibility(View.GONE);
		mViewCtn.findViewById(R.id.imgLeft).setVisibility(View.GONE);
		mViewCtn.findViewById(R.id.imgRight).setVisibility(View.GONE);
	}

	/**
	 * Rebuilds all garage state from a search result: removes the old markers, converts each
	 * ParkingLot into a CGarage, adds its marker and sets a new pager adapter. Distances of 1 km
	 * or more read like 1.5 to "1.50公里", shorter ones like 0.35 to "350米". The "#.00" price format
	 * turns 8 into "¥8.00" and 0.5 into "¥.50".
	 */
	void ShowGInfos(List<ParkingLot> lst, boolean bPlayAudio) {
		ResetLocationBtn(true);
		ReposiScaleCtl(true);
		mViewCtn.findViewById(R.id.vpGInfo).setVisibility(View.VISIBLE);
		// 移除所有标注
		for (int i = 0; i < (null == m_gsMarker ? 0 : m_gsMarker.length); i++) {
			if (m_gsMarker[i] != null)
				m_gsMarker[i].remove();
		}

		CGarage[] gs = new CGarage[lst.size()];
		m_gsMarker = new Marker[lst.size()];
		// m_gs and m_gsMarker are replaced before the loop, because AddMarkerOfGarage reads both
		// fields by index.
		m_gs = gs;

		DecimalFormat df = new DecimalFormat("#.00");
		for (int i = 0; i < lst.size(); i++) {
			ParkingLot pl = lst.get(i);
			gs[i] = new CGarage();
			gs[i].ID = pl.getParkingLotId();
			gs[i].Name = pl.getName();
			gs[i].DiscountInfo = pl.getPromoteInfo();
			gs[i].Distance = pl.getDistance() >= 1.000 ? String.format(
					"%s公里", df.format(pl.getDistance())) : String.format(
					"%d米", (int) (pl.getDistance() * 1000));
			gs[i].Left = pl.getLotsLeft();
			gs[i].Total = pl.getTotalLots();
			gs[i].Price = String.format("¥%s",
					df.format(pl.getUnitPrice()));
			gs[i].Addr = pl.getAddress();
			gs[i].Type = pl.ParkingLotType;
			gs[i].HasDiscount = pl.isPromote();
			gs[i].Lat = pl.getLat();
			gs[i].Lng = pl.getLon();
			gs[i].Pic = pl.Pic1;

			// 为指定的点位置添加图标
			AddMarkerOfGarage(i, i == 0);
		}

		ViewPager vp = (ViewPager) mViewCtn.findViewById(R.id.vpGInfo);
		CGInfoPagerAdapter cgpa = new CGInfoPagerAdapter(gs);
		vp.setAdapter(cgpa);

		SetImgInd(gs.length, 0);

		// 控制子页面距离
		vp.setPageMargin(10);

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Tracks the page whose marker is currently large; it starts at 0 for each new result
			// because a new listener is set each time.
			int m_iSel = 0;

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				SetImgInd(m_gs.length, position);

				// Shrinks the previously selected marker and enlarges the new one, so exactly one
				// garage icon is large.
				AddMarkerOfGarage(m_iSel, false);
				AddMarkerOfGarage(position, true);
				m_iSel = position;
				m_strLastSelGarageName = m_gs[m_iSel].Name;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Only voice-flagged searches (msgid 11) speak the first garage's name, price and status.
		if (bPlayAudio && m_gs != null && m_gs.length != 0) {
			String s = String
					.format("为您推荐,,%s,,,价格,,,%s元每小时,,,车位,,,%s,,",
							m_gs[0].Name, m_gs[0].Price,
							m_gs[0].GetPositionStatusText());
			m_a.PlayTTS(s);
		}
		
		//恢复选择
		for(int i = 0 ; i < m_gs.length;i++){
			if (m_gs[i].Name.equals(m_strLastSelGarageName)){
				vp.setCurrentItem(i);
				break;
			}
		}

	}

	/**
	 * For 3 cards at index 0 only the right arrow shows, at index 2 only the left; with a single
	 * card both arrows are hidden.
	 */
	void SetImgInd(int count, int curIdx) {
		mViewCtn.findViewById(R.id.imgLeft).setVisibility(
				curIdx > 0 ? View.VISIBLE : View.INVISIBLE);
		mViewCtn.findViewById(R.id.imgRight).setVisibility(
				curIdx >= count - 1 ? View.INVISIBLE : View.VISIBLE);
	}

	void MapSetting() {
		final Dialog dlg = new Dialog(getActivity());
		dlg.setContentView(R.layout.lyt_map_setting);

		final ImageButton btn = (ImageButton) dlg
				.findViewById(R.id.btnIsScrnFllow);
		// The dialog edits a copy of the follow flag kept in the button tag; only OK writes it
		// back, and Cancel discards it.
		btn.setBackgroundResource(m_bScreenFollow ? R.drawable.on
				: R.drawable.off);
		btn.setTag(m_bScreenFollow);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Boolean isOpen = (Boolean) btn.getTag();
				int rcsId = isOpen ? R.drawable.off : R.drawable.on;
				btn.setBackgroundResource(rcsId);
				btn.setTag(rcsId == R.drawable.on);

			}
		});

		dlg.setCancelable(true);
		dlg.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dlg.show();

		((Button) dlg.findViewById(R.id.btnOK))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
						m_bScreenFollow = (Boolean) btn.getTag();
					}
				});

		((Button) dlg.findViewById(R.id.btnCancel))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
	}
	
	/**
	 * 跳到搜索的位置
	 * @param name
	 * @param ll
	 */
	void LocateToSearch(String name, final LatLng ll) {
		// Moves to zoom 18 on the target and replaces any previous destination marker, so at most
		// one exists.
		mMapView
				.getMap()
				.setMapStatus(
						MapStatusUpdateFactory.newLatLngZoom(ll, 18));

		if (m_curSearchPosi != null) {
			m_curSearchPosi.remove();
			m_curSearchPosi = null;
		}

		// The title is null, so the plain drawable is used and the colour argument goes unused.
		m_curSearchPosi = AddMarker(ll, null, false, R.drawable.dst,
				Color.blue(255));
		// The delayed voice-flagged search uses the destination as its centre and reads the bounds
		// after the zoom.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				SearchGaragesByCurScreen(ll, true);

			}
		}, 500);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stopping location here keeps fixes from reaching the listener after the fragment is
		// gone.
		mMapView.onDestroy();
		DestroyLocationInstance();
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

	/**
	 * Shows one card per garage; each page is inflated anew and removed in destroyItem, and
	 * instantiateItem returns the view itself, so isViewFromObject compares by identity.
	 */
	class CGInfoPagerAdapter extends PagerAdapter {

		CGarage[] m_gs;

		public CGInfoPagerAdapter(CGarage[] gs) {
			m_gs = gs;
		}

		@Override
		public int getCount() {
			return null == m_gs ? 0 : m_gs.length;
		}

		@Override
		public boolean isViewFromObject(View v, Object arg1) {
			return v == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup vg, final int position) {

			final View itemView = getActivity().getLayoutInflater().inflate(
					R.layout.lyt_garage, null);
			((TextView) itemView.findViewById(R.id.lblTitle))
					.setText(m_gs[position].Name);
			((TextView) itemView.findViewById(R.id.lblAddr))
					.setText(m_gs[position].Addr);

			// The status colour is the shortage colour only when the text equals "紧张"; any other
			// text gets the plenty colour.
			String txt = m_gs[position].GetPositionStatusText();
			((TextView) itemView.findViewById(R.id.lblLeft)).setText(txt);
			((TextView) itemView.findViewById(R.id.lblLeft))
					.setTextColor(getResources()
							.getColor(
									txt.equals("紧张") ? R.color.g_shorty
											: R.color.g_plenty));

			((TextView) itemView.findViewById(R.id.lblDistance))
					.setText(String.valueOf(m_gs[position].Distance));

			((TextView) itemView.findViewById(R.id.lblPrice))
					.setText(String.valueOf(m_gs[position].Price));

			// A null or blank discount hides both the discount label and its icon.
			if (m_gs[position].DiscountInfo == null
					|| m_gs[position].DiscountInfo.trim().length() == 0) {
				itemView.findViewById(R.id.lblDiscountInfo).setVisibility(
						View.INVISIBLE);
				itemView.findViewById(R.id.imgDiscount).setVisibility(
						View.INVISIBLE);
			} else
				((TextView) itemView.findViewById(R.id.lblDiscountInfo))
						.setText(m_gs[position].DiscountInfo);

			// Handlers capture position and read this adapter's own array, so they keep using the
			// garages it was built with even after a refresh.
			itemView.findViewById(R.id.lblDetail).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							((MainActivity) getActivity())
									.OnDetailGarage(m_gs[position]);
						}
					});

			itemView.findViewById(R.id.btnNavi).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Navigation starts from the app's stored current position, not from
							// the map centre.
							LatLng dst = new LatLng(m_gs[position].Lat, m_gs[position].Lng);
							((MainActivity) getActivity()).Navi(m_app.CurPosition(), dst);
						}
					});

			itemView.findViewById(R.id.btnRoute).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CGarage g = m_gs[position];
							LatLng dst = new LatLng(g.Lat, g.Lng);
							((MainActivity) getActivity())
									.OnStartRoutePlanFragment(null, dst, null, g.Name);
						}
					});

			vg.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup vg, int position, Object object) {
			vg.removeView((View) object);
		}
	}

	/**
	 * With a null title the drawable is used unchanged; otherwise MergeTxt draws the title and
	 * scales the icon, and only then do zoomIn and color matter.
	 */
	Marker AddMarker(LatLng pt, String title, boolean zoomIn, int drawable,
			int color) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromBitmap(title == null ? BitmapFactory.decodeResource(
						getResources(), drawable) : MergeTxt(drawable, title,
						zoomIn, color));
		OverlayOptions option = new MarkerOptions().position(pt).icon(bitmap);
		return (Marker) mMapView.getMap().addOverlay(option);
	}

	/**
	 * A mutable ARGB_8888 copy is needed because Canvas can draw only into a mutable bitmap. The
	 * text is drawn before scaling, so its coordinates are in source pixels; a 300-pixel-wide
	 * image becomes 99 pixels at 0.33 or 66 at 0.22.
	 */
	Bitmap MergeTxt(int drawable, String title, boolean zoomIn, int color) {

		Resources resources = getResources();

		// 加载背景图片
		Bitmap bmpsrc = BitmapFactory.decodeResource(resources, drawable).copy(
				Bitmap.Config.ARGB_8888, true);
		DrawText(bmpsrc, title, color);

		// 图片太大，进行缩放
		Matrix matrix = new Matrix();
		float r = zoomIn ? 0.33f : 0.22f;
		matrix.postScale(r, r);
		Bitmap output = Bitmap.createBitmap(bmpsrc, 0, 0, bmpsrc.getWidth(),
				bmpsrc.getHeight(), matrix, false);
		return output;

	}

	// 给中测指定文字标题
	void DrawText(Bitmap bmp, String title, int color) {
		Canvas cv = new Canvas(bmp);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTypeface(Typeface.create("DroidSansFallback",
				Typeface.NORMAL));
		// The fixed 78-pixel size and the origin at (48, 150) apply to the unscaled image, so the
		// text shrinks along with it.
		p.setTextSize(78);

		p.setColor(color);
		cv.drawText(title, 48, 150, p);

		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
	}

	@Override
	public void OnSuccess(Response resp) {
		// Only search replies (msgid 10 or 11) with code "0" are handled; other responses are
		// ignored. An empty result hides the cards, shows a toast and speaks only for voice
		// searches.
		if ((resp.msgid == 10 || resp.msgid == 11) && resp.code.equals("0")) {
			if (resp.searchParkingLot != null
					&& resp.searchParkingLot.size() > 0) {
				ShowGInfos(resp.searchParkingLot,
						resp.msgid == 11);
			} else {
				HideGInfos();
				if (resp.msgid == 11)
					m_a.PlayTTS("周边暂无停车场信息");
				Toast.makeText(m_a, "周边暂无停车场信息", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void OnError(Exception errorMsg) {
		// Failures are only logged; the screen keeps its previous results.
		Log.e("my", errorMsg.getMessage());
	}

	// 当前屏幕区域搜索停车场
	void SearchGaragesByCurScreen(LatLng center, boolean bByVoice) {
		MapStatus ms = mMapView.getMap().getMapStatus();

		// A null centre falls back to the centre of the visible bounds.
		if (center == null) {
			center = ms.bound.getCenter();
		}

		// 发送搜索请求
		Message msg = new Message(EBizType.searchParkingLot);
		// 语音触发的搜索用 11，否则用 10
		msg.h.msgid = (bByVoice ? 1 : 0) + 10;
		msg.b.searchParkingLot = new searchParkingLot();
		msg.b.searchParkingLot.type = "byrect";
		msg.b.searchParkingLot.top = 10;
		msg.b.searchParkingLot.x1 = ms.bound.southwest.longitude;
		msg.b.searchParkingLot.x2 = ms.bound.northeast.longitude;
		msg.b.searchParkingLot.y1 = ms.bound.southwest.latitude;
		msg.b.searchParkingLot.y2 = ms.bound.northeast.latitude;
		msg.b.searchParkingLot.lat = center.latitude;
		msg.b.searchParkingLot.lon = center.longitude;

		// 发送HTTP请求
		new HttpPostUtil(this).execute(msg);
	}

	// 声明定位回调监听器
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			final LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());

			// The position is stored just below, so this block does its work only while
			// CurPosition() is still null.
			if (m_app.CurPosition() == null) {
				final GeoCoder gc = GeoCoder.newInstance();
				OnGetGeoCoderResultListener lis = new OnGetGeoCoderResultListener() {
					public void onGetGeoCodeResult(GeoCodeResult result) {
						if (result == null
								|| result.error != SearchResult.ERRORNO.NO_ERROR) {
							// 没有检测到结果
						}

						// Each callback destroys the geocoder, so it is released whichever result
						// arrives.
						gc.destroy();
					}

					@Override
					public void onGetReverseGeoCodeResult(
							ReverseGeoCodeResult result) {
						if (result != null
								&& result.error == SearchResult.ERRORNO.NO_ERROR) {
							// On success only the city is kept; failures leave the stored city
							// name unchanged.
							m_app.SetCityName(result.getAddressDetail().city);
						}

						gc.destroy();
					}
				};
				gc.setOnGetGeoCodeResultListener(lis);
				gc.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

				mMapView
						.getMap()
						.setMapStatus(
								MapStatusUpdateFactory.newLatLngZoom(ll, 18));

				new Handler().postDelayed(new Runnable() {
					public void run() {
						SearchGaragesByCurScreen(ll, true);

					}
				}, 1000);
			}

			m_app.SetPosition(ll);

			if (m_bScreenFollow)
				mMapView.getMap().setMapStatus(
						MapStatusUpdateFactory.newLatLng(ll));

			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// 设置定位数据
			mMapView.getMap().setMyLocationData(locData);
			// NORMAL mode without direction, with null for the default position icon.
			mMapView.getMap().setMyLocationConfigeration(
					new MyLocationConfiguration(
							MyLocationConfiguration.LocationMode.NORMAL, false,
							null));
		}
	}

	/**
	 * Null until InitLocation; each new view creates a fresh client after stopping the old one.
	 */
	public LocationClient mLocationClient;
	public BDLocationListener myListener;

}
