/*
 * Base of MainActivity's screens: onAttach stores the host, the application and an inflater in
 * public fields for subclasses to use from onCreateView on. Back closes the screen through the
 * host.
 */
package com.zalteto.huiparking;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;

/**
 * A screen of MainActivity. The host, the application and an inflater are set when the fragment is
 * attached, before onCreateView.
 */
public class BaseFragment extends Fragment {
	public MainActivity m_a;
	public AppEx m_app;
	public Activity mActivity;
	public Context mContext;
	public LayoutInflater inflater;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is hosted by anything but a
		// MainActivity.
		m_a = (MainActivity) activity;
		mActivity = activity;
		mContext = activity;
		m_app = (AppEx) activity.getApplication();
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Closes this screen by popping the back stack, as MainActivity.PopFragment does.
	 */
	public void Back() {
		m_a.PopFragment();
	}
}
