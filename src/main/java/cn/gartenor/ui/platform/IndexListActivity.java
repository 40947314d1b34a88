/*
 * Shows a two-tab list of activities: recent ones in a MyGallery and past ones in a
 * pull-up-to-load list. Only the recent tab loads in onCreate; the past tab loads the first time
 * it is selected. getNetData fills or refreshes whichever tab is current when it is called.
 * getMoreData appends further past items, paging by the last loaded item's end_time. Clicking an
 * item opens AtDetailActivity for a result, and a RESULT_OK reply reloads the current tab. An "id"
 * extra in the starting Intent makes the activity jump straight to that activity's detail once
 * recent data arrives.
 */
package cn.gartenor.ui.platform;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.HuoDongBean;
import cn.gartenor.protocol.responseBean.platform.RspAtListBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.platform.AtListServiceImpl;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;
import cn.norvevik.component.MyGallery;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 类<code>IndexListActivity</code>
 * 
 * @description 协会活动列表显示主页
 */
public class IndexListActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * This request code ties onActivityResult back to the detail screen opened by the click
	 * listener.
	 */
	private final int REQUEST_UPDATE = 120;

	/**
	 * These values become the radio buttons' ids, so checkedId in onCheckedChanged is 0 or 1.
	 * Adding one gives the request type: 1 for recent, 2 for past.
	 */
	private final int recent_id = 0;
	private final int past_id = 1;

	private RadioGroup radioTabs;
	private MyGallery recentAts;
	private PullToRefreshListView pastAts;
	/**
	 * Stays null until the first recent-list reply arrives, which is why onDestroy checks it
	 * before recycling the bitmap.
	 */
	private GalleryAdapter adapterRecent;
	/**
	 * Stays null until the past tab first loads, and getMoreData checks for that.
	 */
	private ListViewAdapter adapterPast;

	// 数据加载代理对象，它集合了向服务器获取对应的数据内容以及向服务请求更多数据内容的服务对象
	private AtListServiceImpl als;

	private ProgressDialog dialog;

	// 标识需要跳转到的活动详情
	private int id;

	// 该标识字段用来区分当前请求的是近期（VALUE=1）活动信息还是往期（VALUE=2）活动信息
	private int type = 1;

	// 往期活动信息是否还需要加载数据。默认为true
	private boolean needLoad = true;

	// 近期和往期协会活动的列表项点击的处理事件监听器
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(getApplicationContext(),
					AtDetailActivity.class);
			HuoDongBean data;
			// Both lists share this listener, and the parent id tells them apart. The past list's
			// clicks come from its inner ListView, whose id initView sets to R.id.footer_more.
			switch (parent.getId()) {
			case R.id.recent_ats:
				data = adapterRecent.mList.get(position);
				intent.putExtra("at_data", data);
				break;
			case R.id.footer_more:
				// The ListView position is shifted down by one to index mList, which assumes one
				// header view sits before the items.
				data = adapterPast.mList.get(position - 1);
				intent.putExtra("at_data", data);
				break;
			default:
				break;
			}
			startActivityForResult(intent, REQUEST_UPDATE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list);
		initView();
	}

	private void initView() {
		// 返回按钮的点击事件监听者
		findViewById(R.id.back_button_id).setOnClickListener(this);

		// 近期和往期切换的Tabs
		radioTabs = (RadioGroup) findViewById(R.id.radio_tabs);
		// Renumbering the two RadioButtons makes their ids match recent_id and past_id.
		RadioButton rb = (RadioButton) radioTabs.getChildAt(recent_id);
		rb.setId(recent_id);
		rb = (RadioButton) radioTabs.getChildAt(past_id);
		rb.setId(past_id);
		radioTabs.setOnCheckedChangeListener(this);

		// 初始化显示近期活动的MyGallery控件并为其列表子项设置点击监听
		recentAts = (MyGallery) findViewById(R.id.recent_ats);
		recentAts.setOnItemClickListener(listener);

		pastAts = (PullToRefreshListView) findViewById(R.id.past_ats);
		pastAts.setOnItemClickListener(listener);
		ListView lv = pastAts.getRefreshableView();
		// This id is what the click listener switches on for the past list.
		lv.setId(R.id.footer_more);
		lv.setPadding(10, 0, 10, 0);
		// setDivider(null) resets the divider height, so the 7-pixel height is set afterwards and
		// leaves a gap between rows.
		lv.setDivider(null);
		lv.setDividerHeight(7);
		lv.setCacheColorHint(0);
		lv.setSelector(android.R.color.transparent);

		// from bottom to refresh
		pastAts.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 只允许底部刷新
		// Only pulling from the end is enabled, so onPullDownToRefresh is left empty and pull-up
		// pages in more past items.
		pastAts.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getMoreData();
			}
		});

		// 初始化数据加载代理对象
		als = new AtListServiceImpl(this);

		// 获取要跳转到的活动详情的协会活动信息id标识
		id = getIntent().getIntExtra("id", 0);
		// When a target id is given, a blocking dialog replaces the usual loading indicator. The
		// recent-list callback dismisses it.
		if (id > 0) {
			dialog = new ProgressDialog(this);
			dialog.setMessage("正在跳转...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else
			AppUtil.addLoading(this);
		// type is still 1 here, so the first load is always the recent list.
		getNetData(false);
	}

	private void getNetData(final boolean isRefresh) {
		// Each request has its own service and type, so its callback handles its own tab whatever the order of replies.
		final int type = this.type;
		// Reading the type field into a final local and using a separate service keeps each
		// callback on the tab that was current when the request was made.
		final AtListServiceImpl als = new AtListServiceImpl(this);
		als.request.type = type;
		als.request.info_id = 0;
		als.request.end_time = 0;
		if (type == 2) {
			// 往期活动以已有列表第一项的结束时间作为请求参数
			List<HuoDongBean> tempList = als.getAtList(type);
			// When the service has no past list yet, end_time stays at the 0 set above.
			if (tempList != null)
				als.request.end_time = tempList.get(0).end_time;

		}

		NetDataLoader.DataCallback dc = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService bs) {
				// The loading indicator is removed whether or not the reply holds data.
				AppUtil.removeLoading(IndexListActivity.this);

				List<HuoDongBean> list = als.getAtList(type);
				switch (type) {
				case 1:
					// A refresh swaps the list into the existing adapter. A first load creates the
					// adapter instead.
					if (isRefresh) {
						adapterRecent.mList = list;
						adapterRecent.notifyDataSetChanged();
					} else {
						// A null list makes the gallery show only the tip row, so its click
						// listener is removed.
						if (list == null)
							recentAts.setOnItemClickListener(null);
						adapterRecent = new GalleryAdapter(
								IndexListActivity.this, list);
						recentAts.setAdapter(adapterRecent);

						// 如果id>0，则需要跳转到对应的活动详情；近期活动中找不到时切换到往期
						if (id > 0) {
							// The target is searched only in the recent list. If it is not found
							// there, checking the past tab triggers onCheckedChanged, which
							// switches the view and loads past data once.
							dialog.dismiss();

							if (list != null) {
								for (HuoDongBean bean : list) {
									if (bean.id == id) {
										Intent intent = new Intent(
												getApplicationContext(),
												AtDetailActivity.class);
										intent.putExtra("at_data", bean);
										startActivity(intent);
										return;
									}
								}
							}
							radioTabs.check(past_id);
						}
					}
					break;
				case 2:
					if (isRefresh) {
						// A refresh with an empty reply keeps the old rows. A non-empty one also
						// re-enables pulling, which getMoreData turns off when the server has no
						// more items.
						if (list != null && list.size() > 0) {
							adapterPast.mList = list;
							adapterPast.notifyDataSetChanged();
							pastAts.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						}
					} else {
						// With no data, the tip is added as a header of the inner ListView and
						// item clicks are removed. The adapter is still set, with zero rows for a
						// null list.
						View noView = getTipView(getString(R.string.no_data_tip));
						if (list == null || list.size() == 0) {
							((ListView) pastAts.getRefreshableView())
									.addHeaderView(noView);
							pastAts.setOnItemClickListener(null);
						}
						adapterPast = new ListViewAdapter(
								IndexListActivity.this, list);
						pastAts.setAdapter(adapterPast);
					}

					break;
				}
			}
		};

		new NetDataLoader().loadData(als, dc, 0);
	}

	/**
	 * 加载更多往期活动信息。该函数将查询已经加载的每个往期活动列表中最后一项的活动结束时间，并利用该结束时间向后台加载更多数据
	 * */
	private void getMoreData() {
		// Always requests type 2, the past list, whatever tab is current. This method uses the
		// shared als field rather than a per-request service.
		als.request.type = past_id + 1;
		als.request.info_id = 0;

		List<HuoDongBean> tempList = adapterPast == null ? null : adapterPast.mList;
		// With nothing loaded there is no end time to page from, so no request is sent and the pull ends.
		if (tempList == null || tempList.size() == 0) {
			pastAts.onRefreshComplete();
			return;
		}
		// 以已加载列表最后一项的结束时间请求更多数据
		als.request.end_time = tempList.get(tempList.size() - 1).end_time;

		NetDataLoader.DataCallback dc = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService bs) {
				// The pull indicator is reset first so that it stops spinning even when the
				// response is null.
				pastAts.onRefreshComplete();

				RspAtListBean response = als.response;

				if (response != null) {
					// An empty page disables further pulling. Only a refresh in getNetData turns
					// it back on.
					if (response.infos == null || response.infos.size() == 0) {
						pastAts.setMode(PullToRefreshBase.Mode.DISABLED);
					} else {
						// New items are appended to the adapter's own list, so mList must be a
						// modifiable list.
						adapterPast.mList.addAll(response.infos);
						adapterPast.notifyDataSetChanged();
					}
				}
			}
		};

		new NetDataLoader().loadData(als, dc, 1);
	}

	private View getTipView(String tip) {
		View rootView = getLayoutInflater().inflate(R.layout.nomsg_layout,
				null);
		TextView tipView = (TextView) rootView.findViewById(R.id.tip_view);
		tipView.setText(tip);

		return rootView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the detail screen reports a change, the current tab is refreshed, and RESULT_OK is
		// passed on to this activity's caller.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_UPDATE:
				getNetData(true);
				setResult(RESULT_OK);
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button_id:
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton tvTab;
		// Indexed by child position: entry 0 is the recent tab and entry 1 is the past tab.
		int[] resIds = {
				R.drawable.recent_at_normal,
				R.drawable.past_at_normal };
		// Every tab is first reset to its normal look, then only the checked one is highlighted
		// below.
		for (int i = 0; i < group.getChildCount(); ++i) {
			tvTab = (RadioButton) group.getChildAt(i);
			tvTab.setTextColor(getResources().getColor(R.color.white));
			tvTab.setBackgroundDrawable(null);
			tvTab.setCompoundDrawablesWithIntrinsicBounds(0, resIds[i], 0, 0);
		}
		switch (checkedId) {
		case recent_id:
			type = 1;
			tvTab = (RadioButton) group.getChildAt(recent_id);
			tvTab.setTextColor(getResources().getColor(R.color.brown));
			tvTab.setBackgroundResource(R.drawable.at_tab_selected);
			tvTab.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.recent_at_selected, 0, 0);
			recentAts.setVisibility(View.VISIBLE);
			pastAts.setVisibility(View.GONE);
			// The inner ListView is hidden and shown together with its pull-to-refresh wrapper.
			pastAts.getRefreshableView().setVisibility(View.GONE);
			break;
		case past_id:
			type = 2;
			tvTab = (RadioButton) group.getChildAt(past_id);
			tvTab.setTextColor(getResources().getColor(R.color.brown));
			tvTab.setBackgroundResource(R.drawable.at_tab_selected);
			tvTab.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.past_at_selected, 0, 0);
			recentAts.setVisibility(View.GONE);
			pastAts.setVisibility(View.VISIBLE);
			pastAts.getRefreshableView().setVisibility(View.VISIBLE);

			// needLoad makes the first selection of the past tab load its data once. Later
			// switches rely on refreshes and paging.
			if (needLoad) {
				AppUtil.addLoading(IndexListActivity.this);
				getNetData(false);
				needLoad = false;
			}
			break;
		}
	}

	/**
	 * Frees the gallery's shared placeholder bitmap. Nulling the field lets the null check skip it
	 * if this runs again.
	 */
	protected void onDestroy() {
		if (adapterRecent != null && adapterRecent.bm != null
				&& !adapterRecent.bm.isRecycled()) {
			adapterRecent.bm.recycle();
			adapterRecent.bm = null;
		}

		super.onDestroy();
	}

}
