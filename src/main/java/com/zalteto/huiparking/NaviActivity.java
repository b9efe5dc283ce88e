/*
 * Shows a guidance screen with the route's start point read from the Intent, and closes when back
 * is pressed.
 */
package com.zalteto.huiparking;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;

/**
 * The guidance screen the navigation opens, started with the route's start in "route_plan_node".
 */
public class NaviActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi);
		// The Intent must carry extras with a BNRoutePlanNode under this key, or the screen fails
		// at start.
		BNRoutePlanNode node = (BNRoutePlanNode) getIntent().getExtras().getSerializable("route_plan_node");
		((TextView) findViewById(R.id.txtNaviStart)).setText(
				String.format("导航中，起点：%.5f, %.5f", node.getLatitude(), node.getLongitude()));
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
