/*
 * Shows the features page of About us, with a back control that pops the screen.
 */
package com.zalteto.huiparking.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalteto.huiparking.BaseFragment;
import com.zalteto.huiparking.R;

/**
 * The features page of About us.
 */
public class AboutUsFeaturesFragment extends BaseFragment {

	public static String TAG = "aboutusfeatures";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated anew on each onCreateView, so nothing from an earlier view is kept.
		View view = inflater.inflate(R.layout.fragment_aboutus_features, container, false);
		view.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Back();
			}
		});
		return view;
	}
}
