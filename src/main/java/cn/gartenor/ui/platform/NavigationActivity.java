/*
 * Fills a read-only place page from Intent extras. An empty address and unusable coordinates get
 * fixed fallback texts. The phone row is hidden when no number was passed; otherwise a tap on it
 * hands the number to OperateUtil.ringUp.
 */
package cn.gartenor.ui.platform;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.util.OperateUtil;
import cn.evvera.R;

/**
 * 地点页：标题、地址、坐标（"纬度,经度"）和电话，点电话拨打。没有地图服务，不画地图。
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener {
	private String telephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.navigation);
		Intent intent = getIntent();
		telephone = intent.getStringExtra("telephone");
		((TextView) findViewById(R.id.top_text)).setText(intent.getStringExtra("title"));
		String address = intent.getStringExtra("address");
		((TextView) findViewById(R.id.navigation_address)).setText(TextUtils.isEmpty(address) ? "暂无地址" : address);
		((TextView) findViewById(R.id.navigation_latlng)).setText(latlngText(intent.getStringExtra("latlng")));
		TextView telView = (TextView) findViewById(R.id.navigation_telephone);
		if (TextUtils.isEmpty(telephone)) {
			telView.setVisibility(View.GONE);
		} else {
			telView.setText("电话：" + telephone);
			// The listener is attached only when a number exists, so onClick never dials an empty
			// one.
			telView.setOnClickListener(this);
		}
		findViewById(R.id.top_return_Button).setOnClickListener(this);
	}

	/** "lat,lng" 可能是 "null,null" 或 "0.0,0.0"，这时没有坐标 */
	private String latlngText(String latlng) {
		// Any failure, such as a null string, a single part or a non-number, falls through to the
		// fallback; e.g. "31.2, 121.5" gives "纬度 31.2，经度 121.5".
		try {
			String[] parts = latlng.split(",");
			double lat = Double.parseDouble(parts[0].trim());
			double lng = Double.parseDouble(parts[1].trim());
			// The pair counts as missing only when both values are 0, so 0.0,12.5 is still
			// displayed.
			if (lat != 0 || lng != 0) {
				return "纬度 " + lat + "，经度 " + lng;
			}
		} catch (Exception e) {
		}
		return "暂无坐标";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_telephone:
			OperateUtil.ringUp(telephone, this);
			break;
		case R.id.top_return_Button:
			finish();
			break;
		}
	}
}
