/*
 * Gives subclasses an inflater and the start extras once super.onCreate has run, and makes each
 * activity its own click listener with an empty onClick to override.
 */
package com.zalteto.huiparking.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * An activity that handles its own clicks; baseSavedInstance holds the extras it was started with.
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	protected LayoutInflater inflater;
	protected Bundle baseSavedInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Falls back to an empty Bundle when the intent has no extras, so subclasses never need a
		// null check.
		baseSavedInstance = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
	}

	@Override
	public void onClick(View v) {
	}
}
