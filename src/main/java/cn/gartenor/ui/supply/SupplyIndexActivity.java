/*
 * Hosts a two-tab screen that switches between SupplyListActivity and WantedListActivity. A
 * RadioGroup of two custom-styled buttons selects the tab in place of the TabHost's own
 * indicators. onCreate creates the buttons before the tabs. In onCheckedChanged each button id
 * works both as its child index in the group and as the key for a tab tag. onKeyDown returns false
 * for every key without calling the base class, so the default handling of this activity is
 * skipped.
 */
package cn.gartenor.ui.supply;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;

import cn.gartenor.BaseTabActivity;
import cn.gartenor.ui.wanted.WantedListActivity;
import cn.gartenor.util.AppUtil;
import cn.evvera.R;

public class SupplyIndexActivity extends BaseTabActivity implements
		OnCheckedChangeListener {
	private TabHost tradeTabHost;
	private RadioGroup tradeRadioGroupGroup;
	/**
	 * These values are set as the button ids and also used as child indexes in getChildAt, which
	 * holds because the buttons are added in this order.
	 */
	private final int SUPPLYID = 0;
	private final int WANTEDID = 1;
	private final String SUPPLY = "supply";
	private final String WANTED = "wanted";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.trade_main);
		initab();
		// This sets tradeTabHost, which onCheckedChanged reads to switch tabs.
		initIntent();

	}

	// 初始化组件
	private void initab() {
		tradeRadioGroupGroup = (RadioGroup) findViewById(R.id.trade_radiogroup);
		tradeRadioGroupGroup.setOnCheckedChangeListener(this);
		// 自定义样式供需
		RadioButton rb1 = new RadioButton(this);
		setTabBtn(rb1);
		rb1.setId(SUPPLYID);
		rb1.setText(R.string.supply_text);
		rb1.setPadding(AppUtil.dip2px(this, 50), AppUtil.dip2px(this, 8), AppUtil.dip2px(this, 50),
				AppUtil.dip2px(this, 8));
		// The supply button starts with the selected look and no button is checked in code; the
		// TabHost shows the first added tab, which is supply.
		rb1.setBackgroundResource(R.drawable.trade_left_button_selected);
		tradeRadioGroupGroup.addView(rb1);
		// 自定义样式求购
		RadioButton rb2 = new RadioButton(this);
		setTabBtn(rb2);
		rb2.setId(WANTEDID);
		rb2.setPadding(AppUtil.dip2px(this, 50), AppUtil.dip2px(this, 8), AppUtil.dip2px(this, 50),
				AppUtil.dip2px(this, 8));
		rb2.setText(R.string.wanted_text);
		rb2.setBackgroundResource(R.drawable.trade_right_button);
		tradeRadioGroupGroup.addView(rb2);
	}

	// 初始化intent
	private void initIntent() {
		tradeTabHost = getTabHost();
		tradeTabHost.addTab(buildTabSpec(SUPPLY, SUPPLY, 0, new Intent(this,
				SupplyListActivity.class)));
		tradeTabHost.addTab(buildTabSpec(WANTED, WANTED, 0, new Intent(this,
				WantedListActivity.class)));
	}

	/**
	 * Both tabs use the same string as tag and label, and their indicators get no icon.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, String lable, int resIcon,
			Intent content) {
		return tradeTabHost.newTabSpec(tag).setIndicator(lable, null)
				.setContent(content);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The first switch restyles both buttons so that only the checked one looks selected. The
		// second shows the matching tab, and any other id changes nothing.
		RadioButton supply_rb = (RadioButton) group.getChildAt(SUPPLYID);
		RadioButton wanted_rb = (RadioButton) group.getChildAt(WANTEDID);
		switch (checkedId) {
		case SUPPLYID:
			supply_rb
					.setBackgroundResource(R.drawable.trade_left_button_selected);
			wanted_rb.setBackgroundResource(R.drawable.trade_right_button);
			break;
		case WANTEDID:
			supply_rb.setBackgroundResource(R.drawable.trade_left_button);
			wanted_rb
					.setBackgroundResource(R.drawable.trade_right_button_selected);
			break;
		}
		switch (checkedId) {
		case SUPPLYID:
			tradeTabHost.setCurrentTabByTag(SUPPLY);
			break;
		case WANTEDID:
			tradeTabHost.setCurrentTabByTag(WANTED);
			break;
		default:

			break;
		}
	}

	// 设置tab样式
	@SuppressWarnings("deprecation")
	private void setTabBtn(RadioButton rb) {
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(1, 1, 1, 1);
		rb.setGravity(Gravity.CENTER);
		// Replaces the radio circle, so only the background shows which button is chosen.
		rb.setButtonDrawable(R.drawable.none);
		rb.setLayoutParams(params);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super reports that no key was handled here.
		return false;
	}
}
