/*
 * Shows the categories handed in through the starting Intent's "listMailCatBeans" extra, or a
 * single no-content row when that extra is missing or empty. onCreate sets up the window and
 * layout, wires the return button, then calls initMemberCatogeryList. That method shows a loading
 * overlay, picks an adapter and removes the overlay in the same synchronous call. Tapping a
 * category opens MailListCatActivity with the chosen bean; the return button finishes with a
 * slide-out animation.
 */
package cn.gartenor.ui.maillist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.MaillistCatBean;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.util.AnimCommon;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.PullPushReturnListView;

import java.util.List;

/**
 * 分类信息列表
 */
public class CatInfoActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PullPushReturnListView catListView;
	/**
	 * Set once in initMemberCatogeryList; onItemClick indexes it by row position, so it must hold
	 * the same beans in the same order as the adapter.
	 */
	private List<MaillistCatBean> maillistCatBeans;

	private FrameLayout rootView;
	private LoadingUI loadingUI;
	private ListNoDataAdapter listNoDataAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.cat_main);
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		catListView = (PullPushReturnListView) findViewById(R.id.cat_info_listview);
		initMemberCatogeryList();
	}

	/**
	 * Centres a LoadingUI over the window's decor view. Each call replaces the loadingUI
	 * reference, so every call must be paired with removeloading before the next one.
	 */
	private void addLoading() {
		rootView = (FrameLayout) getWindow().getDecorView();
		loadingUI = new LoadingUI(this, getResources().getString(
				R.string.loading_tip));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);

		rootView.addView(loadingUI);
	}

	private void removeloading() {
		rootView.removeView(loadingUI);
	}

	// 分类加载
	private void initMemberCatogeryList() {
		addLoading();
		maillistCatBeans = getIntent().getParcelableArrayListExtra(
				"listMailCatBeans");
		Log.i("aaa", "是   过来了  "
				+ (maillistCatBeans != null ? maillistCatBeans.size() : 0));
		// The item click listener is only attached when there is data, so onItemClick never runs
		// against the no-data row.
		if (maillistCatBeans != null && maillistCatBeans.size() != 0) {
			CatListAdapter storeCatAdapter = new CatListAdapter(this,
					maillistCatBeans);
			catListView.setDividerHeight(0);
			catListView.setAdapter(storeCatAdapter);
			catListView.setOnItemClickListener(this);
		} else {
			listNoDataAdapter = new ListNoDataAdapter(this, getResources()
					.getString(R.string.no_content_now));
			catListView.setAdapter(listNoDataAdapter);
		}
		// Everything between addLoading and here runs synchronously, so the overlay is added and
		// removed within one call.
		removeloading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_return_Button:
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 联系人列表页面
		Intent intent = new Intent(this, MailListCatActivity.class);
		MaillistCatBean maillistCatBean = maillistCatBeans.get(position);
		if (maillistCatBean != null) {
			intent.putExtra("storeCatBean", maillistCatBean);
			startActivity(intent);
			AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
		}
	}
}
