/*
 * Shows a list of newest wanted entries fetched through NetDataLoader. The first load covers the
 * screen with a loading overlay, a footer row fetches further pages, and pull-to-refresh replaces
 * the data. A page request is keyed by the last loaded bean's catid and updatetime, and an
 * updatetime of 0 means a fresh first page. The activity's wantedBeans list is the same list
 * object handed to NewestWantedAdapter, so appending to it and calling notifyDataSetChanged grows
 * the visible list. Tapping a bean row opens WantedDetailActivity with that bean.
 */
package cn.gartenor.ui.wanted;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.supply.NewestWantedServiceImpl;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.PullToRefreshListView;

import java.util.List;

public class NewestWantedActivity extends BaseActivity {

	private PullToRefreshListView wantedListView;
	/**
	 * Beans currently shown: a first load or refresh replaces them, a page load appends to them,
	 * and row clicks index into them.
	 */
	private List<WantedBean> wantedBeans;
	private NetDataLoader netDataLoader;
	private NewestWantedAdapter newestWantedAdapter;

	// 显示进度条Layout
	private FrameLayout wantedRoot;
	/**
	 * Overlay added to wantedRoot for a first load and removed when its callback finishes,
	 * including after an exception.
	 */
	private LoadingUI loadingUI;

	// 最新求购Layout
	private RelativeLayout wantedLinearlayout;

	/**
	 * Footer row holding a more label and a loading indicator; it is added only after a load of 20
	 * or more beans and removed when a page comes back empty.
	 */
	private View footerView;
	private TextView footerMore;
	private LinearLayout footerLoading;

	private ListNoDataAdapter listNoDataAdapter;

	@Override
	public void onCreate(Bundle bundle) {
		Log.i("Activity", getClass().getCanonicalName());

		super.onCreate(bundle);

		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.newest_wanted_list);

		wantedRoot = (FrameLayout) findViewById(R.id.wantedRoot_frameLayout);
		wantedLinearlayout = (RelativeLayout) findViewById(R.id.wanted_layout);

		netDataLoader = new NetDataLoader();
		initlistView();
	}

	/***************************************************************************
	 * 初始化Listview数据，显示并且绑定相应的事件
	 */
	private void initlistView() {
		wantedListView = (PullToRefreshListView) findViewById(R.id.wantedListView);

		// Inflated without a parent; it is attached to the list only once a load returns at least
		// 20 beans.
		footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
		footerMore = (TextView) footerView.findViewById(R.id.footer_more);
		footerLoading = (LinearLayout) footerView
				.findViewById(R.id.footer_loading);
		// 加载数据
		refreshlistView(0, 0);

		wantedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {

				// Stands in for a zero updatetime, since refreshlistView treats 0 as a first load
				// and would replace the list instead of fetching the next page.
				int fallbackTime = 1;
				if (view.equals(footerView)) {
					if ((wantedBeans != null)
							&& (wantedBeans.size() > 0)) {
						WantedBean lastBean = wantedBeans.get(wantedBeans
								.size() - 1);
						// 更新时间为0的话用1取代
						int lastUpdatetime = (lastBean.getUpdatetime() != 0) ? lastBean
								.getUpdatetime() : fallbackTime;
						// The notification here only redraws the current rows; new beans appear
						// when the callback appends them and notifies again.
						refreshlistView(lastBean.getCatid(), lastUpdatetime);
						newestWantedAdapter.notifyDataSetChanged();
					} else {
						// 如果没有数据了，要移除掉按钮的View
						wantedListView.removeFooterView(footerView);
						// A duration of 0 equals Toast.LENGTH_SHORT.
						Toast.makeText(
								NewestWantedActivity.this,
								getResources().getString(R.string.no_more), 0)
								.show();
					}
				} else {

					 // Subtracts one from the list position, so position 1 reads wantedBeans index
					 // 0; the row before it is not a bean.
					 Intent i = new
					 Intent(getApplicationContext(),WantedDetailActivity.class);
					 WantedBean wantedBean = (WantedBean)
					 wantedBeans.get(position-1);
					 i.putExtra("wantedBean", wantedBean);
					 i.putExtra("isNewest", true);
					 startActivity(i);
					 overridePendingTransition(R.anim.push_right_in,
					 R.anim.push_left_out);
				}

			}
		});
		// 设置下拉刷新
		wantedListView
				.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Pull-to-refresh always asks for the first page and goes through Refresh,
						// which leaves the list visible instead of showing the overlay.
						Refresh(0, 0);
					}
				});
	}
	
	/***************************************************************************
	 * LISTVIEW加载数据
	 * 
	 * @param catid
	 * @param updatetime
	 */
	private void refreshlistView(int catid, int updatetime) {
		// 用来判断加载的是正常加载还是翻页的加载
		int type = 0;
		// Row count before the load, header and footer included; after a page is appended,
		// setSelection(foot) scrolls toward the first new row.
		final int foot = wantedListView.getCount();
		// An updatetime of zero means a first load, which shows a centered overlay and calls the
		// loader with type 0; otherwise the footer switches to its loading state and type 1 is
		// used.
		if (updatetime == 0) {
			loadingUI = new LoadingUI(NewestWantedActivity.this, getResources()
					.getString(R.string.loading_tip));
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER);
			loadingUI.setLayoutParams(lp);
			wantedRoot.addView(loadingUI);
		} else {
			footerLoading.setVisibility(View.VISIBLE);
			footerMore.setVisibility(View.GONE);
			type = 1;
		}
		final NewestWantedServiceImpl newestWantedServiceImpl = new NewestWantedServiceImpl(
				NewestWantedActivity.this, updatetime);
		// Copied into a final local so the anonymous callback can tell which kind of load it is
		// answering.
		final int Updatetime = updatetime;
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService service) {
				try {
					NewestWantedServiceImpl newestWantedServiceImpl = (NewestWantedServiceImpl) service;
					if (Updatetime == 0) {

						wantedBeans = newestWantedServiceImpl.getWantedBeans();

						if ((wantedBeans != null)
								&& (wantedBeans.size() != 0)) {
							newestWantedAdapter = new NewestWantedAdapter(
									NewestWantedActivity.this, wantedBeans);
							wantedListView.setAdapter(newestWantedAdapter);
							// The footer is offered only when the first page has at least 20 beans
							// (more than 19), and never twice.
							if ((wantedListView.getFooterViewsCount() < 1)
									&& (wantedBeans.size() > 19)) {
								wantedListView.addFooterView(footerView);
							}
						} else {
							listNoDataAdapter = new ListNoDataAdapter(
									NewestWantedActivity.this,
									getResources().getString(
											R.string.no_content_now));
							wantedListView.setAdapter(listNoDataAdapter);
						}
						// 关闭Loading进度条
						wantedLinearlayout.setVisibility(View.VISIBLE);
						// Reveals the list layout and drops the overlay added before the request.
						wantedRoot.removeView(loadingUI);
					} else {
						// The footer returns to its more label before the result is checked, so it
						// is reset on both the data path and the empty path.
						footerMore.setVisibility(View.VISIBLE);
						footerLoading.setVisibility(View.GONE);
						RspBodyWantedBean rspBodyWantedBean = newestWantedServiceImpl
								.getRspBodyWantedBean();
						// 存放最新求购Bean的泛型链表
						List<WantedBean> wantedBeanlist = rspBodyWantedBean
								.getInfos();
						// An empty page means there is no more data, so the footer is removed and
						// cannot be tapped again.
						if ((wantedBeanlist != null)
								&& (wantedBeanlist.size() > 0)) {

							// Appends into the same list the adapter already holds, so
							// notifyDataSetChanged is enough to show the new rows.
							wantedBeans.addAll(wantedBeanlist);
							wantedListView.setSelection(foot);
							newestWantedAdapter.notifyDataSetChanged();
						} else {
							// 如果没有数据了，要移除掉按钮的View
							wantedListView.removeFooterView(footerView);
							Toast.makeText(
									NewestWantedActivity.this,
									getResources().getString(R.string.no_more),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					Log.e("norvevik", String.valueOf(e.getMessage()), e);
					// Only the first-load path has an overlay to remove after a failure.
					if (Updatetime == 0) {
						wantedLinearlayout.setVisibility(View.VISIBLE);
						wantedRoot.removeView(loadingUI);
					}
				}
			}
		};
		netDataLoader.loadData(newestWantedServiceImpl, dataCallback, type);
	}

	/***************************************************************************
	 * 刷新LISTVIEW
	 * 
	 * @param reqCatid
	 * @param requpdatetime
	 */
	private void Refresh(int reqCatid, int requpdatetime) {
		// Uses requpdatetime as the first-page marker, and the pull listener passes 0; unlike
		// refreshlistView, this touches neither the overlay nor the footer's loading state.
		final NewestWantedServiceImpl newestWantedServiceImpl = new NewestWantedServiceImpl(
				NewestWantedActivity.this, requpdatetime);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService service) {
				try {
					NewestWantedServiceImpl newestWantedServiceImpl = (NewestWantedServiceImpl) service;
					List<WantedBean> wantedBeanlist = newestWantedServiceImpl
							.getWantedBeans();
					// Completes the pull gesture before the result is checked, so the header
					// resets whether or not data came back.
					wantedListView.onRefreshComplete();
					if ((wantedBeanlist != null)
							&& (wantedBeanlist.size() > 0)) {
						// 点击和翻页都使用当前显示的数据
						wantedBeans = wantedBeanlist;
						newestWantedAdapter = new NewestWantedAdapter(
								NewestWantedActivity.this, wantedBeanlist);
						wantedListView.setAdapter(newestWantedAdapter);
						// Same footer rule as a first load: add it at 20 or more beans, and only
						// if it is not already attached.
						if ((wantedListView.getFooterViewsCount() < 1)
								&& (wantedBeanlist.size() > 19)) {
							wantedListView.addFooterView(footerView);
						}

					} else {
						// An empty refresh shows no_data_tip, whereas an empty first load shows
						// no_content_now.
						listNoDataAdapter = new ListNoDataAdapter(
								NewestWantedActivity.this, getResources()
										.getString(R.string.no_data_tip));
						wantedListView.setAdapter(listNoDataAdapter);
					}
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}

			}
		};
		netDataLoader.loadData(newestWantedServiceImpl, dataCallback, 0);
	}

	/***************************************************************************
	 * 返回上一页的事件
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
		// Uses the mirror of the animation pair that opens the detail screen.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/***************************************************************************
	 * 返回按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sets RESULT_OK with no data intent, while back(View) finishes without setting a
			// result; returning true keeps the default handler from finishing again.
			setResult(RESULT_OK, null);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
		// Other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
