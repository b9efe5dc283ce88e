/*
 * A fragment whose onCreateView returns null, so it supplies no view of its own when shown.
 */
package com.zalteto.huiparking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyFootprintFragment extends BaseFragment  {
	public static String TAG="myfootprint";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return null;
	}
}
