/*
 * Stand-in for the Baidu map SDK (a renderer no registry serves): keeps the map status (centre, zoom, bounds from
 * centre, zoom and the view's size), tells the status listener when it changes (a change the app
 * makes itself is no gesture, so it does not start one), keeps the overlays
 * and shows each marker as a tappable child view of the MapView whose tap reaches the marker listener.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private LatLng target = new LatLng(39.9087, 116.3975);
	private float zoom = 12;
	private boolean trafficEnabled;
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Here the callback runs once the view next handles its queued messages, since nothing is
	 * loaded; the SDK calls it when the map has finished loading.
	 */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		view.post(new Runnable() {
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	/**
	 * The flag is only kept here and no traffic layer is drawn, unlike the SDK, where enabling it
	 * shows live traffic on the map.
	 */
	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public MapStatus getMapStatus() {
		int w = view.getWidth() > 0 ? view.getWidth() : 480;
		int h = view.getHeight() > 0 ? view.getHeight() : 800;
		return new MapStatus(target, zoom, w, h);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.bounds != null) {
			LatLngBounds b = update.bounds;
			target = b.getCenter();
			double span = Math.max(b.northeast.latitude - b.southwest.latitude, b.northeast.longitude - b.southwest.longitude);
			// the largest zoom at which the bounds fit in the view's shorter side, with a margin
			zoom = 18;
			while (zoom > 3 && MapStatus.degreesPerPixel(zoom) * 400 < span) zoom--;
		} else {
			target = update.target;
			if (update.zoom > 0) zoom = update.zoom;
		}
		if (statusListener != null) {
			statusListener.onMapStatusChange(getMapStatus());
			statusListener.onMapStatusChangeFinish(getMapStatus());
		}
	}

	/** This map draws no position mark: the position and how it is shown are taken and not kept. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public Overlay addOverlay(OverlayOptions options) {
		final Overlay overlay = options.create(this);
		overlay.map = this;
		overlays.add(overlay);
		if (overlay instanceof Marker) {
			ImageView iv = new ImageView(view.getContext());
			iv.setImageBitmap(((Marker) overlay).icon.bitmap);
			iv.setContentDescription("marker");
			iv.setTag(overlay);
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (markerListener != null) markerListener.onMarkerClick((Marker) overlay);
				}
			});
			view.addMarkerView(iv);
		}
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		view.removeMarkerView(overlay);
	}
}
