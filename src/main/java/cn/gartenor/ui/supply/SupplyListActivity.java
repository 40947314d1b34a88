/*
 * Shows the supply list for one category at a time, with a scrolling category bar above it. A
 * category click, the footer and pull-to-refresh all call refreshlistView or Refresh with the
 * selected category's catid, and the footer also passes a paging cursor. Each of these starts an
 * async load through netDataLoader, whose callback later rebuilds or extends supplyBeans on the
 * main thread. The fields supplyBeans, supplyAdapter, supplyCatBean and footerView are shared by
 * every callback and describe the list as it is now.
 */
package cn.gartenor.ui.supply;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyCatBean;
import cn.gartenor.dataaccess.bean.WantedCatBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.supply.SupplyCatServiceImpl;
import cn.gartenor.service.supply.SupplyInfoServiceImpl;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.ui.search.SupplyListAdapter;
import cn.gartenor.ui.wanted.WantedNavigateAdapter;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应列表（WantedListActivity 的供应版）：循环的分类导航，翻页尾栏，下拉刷新当前分类。
 */
public class SupplyListActivity extends BaseActivity {

	/**
	 * Rows now on screen: replaced on a first-page load or refresh and appended to when paging;
	 * row i is list position i + 1 because of the pull-down header.
	 */
	private List<SupplyBean> supplyBeans;
	/**
	 * Selected category; null until the category bar loads. Catid 0 means all, and callers fall
	 * back to 0 while it is null.
	 */
	private WantedCatBean supplyCatBean;
	private SupplyListAdapter supplyAdapter;
	private PullToRefreshListView supplyListView;
	private Gallery supplyGallery;
	private LinearLayout supplyLinearlayout;
	private FrameLayout supplyRoot;
	private LoadingUI loadingUI;
	private TextView footerMore;
	private LinearLayout footerLoading;
	/**
	 * Inflated once and reused: it is added when a loaded page holds at least 20 rows, and removed
	 * on a category change or when a page comes back empty.
	 */
	private View footerView;
	private NetDataLoader netDataLoader; // 加载数据工具类

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supply_list);
		supplyRoot = (FrameLayout) findViewById(R.id.supplyRoot_frameLayout);
		supplyLinearlayout = (LinearLayout) findViewById(R.id.supply_linearlayout);
		netDataLoader = new NetDataLoader();
		// 加载翻页更多
		footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
		footerMore = (TextView) footerView.findViewById(R.id.footer_more);
		footerLoading = (LinearLayout) footerView.findViewById(R.id.footer_loading);

		// initlistView assigns supplyListView, which the gallery click listener set up here
		// dereferences; clicks can only arrive after onCreate returns.
		initNavigate();
		initlistView();
	}

	private void initNavigate() {
		findViewById(R.id.gallery_btn_left).setOnClickListener(onClickListener);
		findViewById(R.id.gallery_btn_right).setOnClickListener(onClickListener);
		supplyGallery = (Gallery) findViewById(R.id.gallery_supply);
		supplyGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Drops the paging footer so the new category starts without it; its first-page
				// load adds it back if 20 or more rows arrive.
				if (supplyListView.getFooterViewsCount() == 1) {
					supplyListView.removeFooterView(footerView);
				}
				((WantedNavigateAdapter) parent.getAdapter()).setSelectedTab(position);
				// The clicked category is kept from the view's tag so that later paging and pull
				// refresh ask for the same catid.
				supplyCatBean = (WantedCatBean) view.getTag();
				refreshlistView(supplyCatBean.getCatid(), 0);
			}
		});
		refreshNavigate();
	}

	private void initlistView() {
		supplyListView = (PullToRefreshListView) findViewById(R.id.supplyListView);
		// The first page of all categories (catid 0) loads while the category bar is still
		// loading.
		refreshlistView(0, 0);
		supplyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
				if (view.equals(footerView)) {
					if (supplyBeans != null && supplyBeans.size() > 0) {
						SupplyBean supplyBean = supplyBeans.get(supplyBeans.size() - 1);
						// 最后一条的时间为翻页位置，0 会被当作首页，所以发 1
						int i = supplyBean.getUpdatetime() == 0 ? 1 : supplyBean.getUpdatetime();
						refreshlistView(supplyCatBean == null ? 0 : supplyCatBean.getCatid(), i);
					}
				} else {
					// 列表第 0 行是下拉表头
					Intent intent = new Intent(getApplicationContext(), SupplyDetailActivity.class);
					intent.putExtra("supplyList", supplyBeans.get(pos - 1));
					startActivity(intent);
					AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		supplyListView.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Before the category bar loads, supplyCatBean is null and the refresh asks for
				// catid 0.
				Refresh(supplyCatBean == null ? 0 : supplyCatBean.getCatid());
			}
		});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only moves the gallery selection by one; the list is not reloaded here, since
			// reloading happens only on an item click.
			int position = supplyGallery.getSelectedItemPosition();
			switch (v.getId()) {
			case R.id.gallery_btn_left:
				supplyGallery.setSelection(position + 1);
				break;
			case R.id.gallery_btn_right:
				supplyGallery.setSelection(position - 1);
				break;
			}
		}
	};

	/**
	 * 填充分类导航栏（沿用求购的导航适配器，分类转成 WantedCatBean）
	 */
	private void refreshNavigate() {
		final SupplyCatServiceImpl supplyCatServiceImpl = new SupplyCatServiceImpl(this);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					List<SupplyCatBean> supplyCatBeans = supplyCatServiceImpl.getSupplyCatBeans();
					if (supplyCatBeans != null && supplyCatBeans.size() > 0) {
						List<WantedCatBean> catTemp = new ArrayList<WantedCatBean>();
						// The "all" entry also becomes supplyCatBean, so paging and refresh after
						// the bar loads use catid 0 until another category is clicked.
						supplyCatBean = new WantedCatBean();
						supplyCatBean.setCatid(0);
						supplyCatBean.setName("全部");
						// 排序首项加入“全部”，初始时选中
						catTemp.add(supplyCatBean);
						for (SupplyCatBean cat : supplyCatBeans) {
							WantedCatBean bean = new WantedCatBean();
							bean.setCatid(cat.getCatid());
							bean.setName(cat.getName());
							catTemp.add(bean);
						}
						// 适配器报 size * 100 项，从中间的“全部”开始，两边都能滑
						int start = catTemp.size() * 50;
						WantedNavigateAdapter navigateAdapter = new WantedNavigateAdapter(SupplyListActivity.this, catTemp);
						supplyGallery.setAdapter(navigateAdapter);
						navigateAdapter.setSelectedTab(start);
						supplyGallery.setSelection(start);
					} else {
						// With no categories the gallery gets no adapter, but the list itself
						// still loads independently.
						Toast.makeText(SupplyListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("demovendor", "" + e.getMessage());
				}
			}
		};
		netDataLoader.loadData(supplyCatServiceImpl, dataCallback, 0);
	}

	private void refreshlistView(final int catid, final int updatetime) {
		int type = 0;
		// Row count, including the header and footer, taken before the request; after an append,
		// selection moves to foot + 1, the area where new rows begin.
		final int foot = supplyListView.getCount();
		// A zero cursor means a first page: a fresh centered overlay replaces the previous one,
		// removed first so overlays never stack. Otherwise the footer switches to its spinner, and
		// type 1 makes the loader call getMoreData instead of updateData.
		if (updatetime == 0) {
			supplyRoot.removeView(loadingUI);
			loadingUI = new LoadingUI(this, getResources().getString(R.string.loading_tip));
			loadingUI.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			supplyRoot.addView(loadingUI);
		} else {
			footerLoading.setVisibility(View.VISIBLE);
			footerMore.setVisibility(View.GONE);
			type = 1;
		}

		SupplyInfoServiceImpl supplyInfoServiceImpl = new SupplyInfoServiceImpl(this, catid, updatetime);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					SupplyInfoServiceImpl supplyInfoServiceImpl = (SupplyInfoServiceImpl) baseService;
					if (updatetime == 0) {
						// A first page replaces the list and adapter outright, so pages appended
						// earlier are dropped.
						supplyBeans = supplyInfoServiceImpl.getSupplyBeans(catid);
						if (supplyBeans == null || supplyBeans.size() == 0) {
							supplyListView.setAdapter(new ListNoDataAdapter(SupplyListActivity.this,
									getResources().getString(R.string.no_content_now)));
						} else {
							supplyAdapter = new SupplyListAdapter(SupplyListActivity.this, supplyBeans);
							supplyListView.setAdapter(supplyAdapter);
							// 满 20 条才可翻页
							if (supplyListView.getFooterViewsCount() < 1 && supplyBeans.size() > 19) {
								supplyListView.addFooterView(footerView);
							}
						}
						// The content is revealed and the overlay removed whether the page was
						// empty or not.
						supplyLinearlayout.setVisibility(View.VISIBLE);
						supplyRoot.removeView(loadingUI);
					} else {
						footerMore.setVisibility(View.VISIBLE);
						footerLoading.setVisibility(View.GONE);
						// Paged rows are read from the response body, not from getSupplyBeans, and
						// a missing body counts as no more rows.
						List<SupplyBean> list = supplyInfoServiceImpl.getRspBodySupplyBean() == null ? null
								: supplyInfoServiceImpl.getRspBodySupplyBean().getSupplyInfos();
						if (list != null && list.size() > 0) {
							// New rows go into the same list the adapter holds, so notifying it is
							// enough to show them.
							supplyBeans.addAll(list);
							supplyListView.setSelection(foot + 1);
							supplyAdapter.notifyDataSetChanged();
						} else {
							// 没有更多
							supplyListView.removeFooterView(footerView);
							Toast.makeText(SupplyListActivity.this, getResources().getString(R.string.no_more),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					Log.e("demovendor", "" + e.getMessage());
					// On a first-page error the overlay is still removed, so the screen is not
					// left under the spinner.
					if (updatetime == 0) {
						supplyLinearlayout.setVisibility(View.VISIBLE);
						supplyRoot.removeView(loadingUI);
					}
				}
			}
		};
		netDataLoader.loadData(supplyInfoServiceImpl, dataCallback, type);
	}

	/**
	 * Pull-to-refresh reload of the first page of reqCatid, shown with the list header's progress
	 * instead of the overlay.
	 */
	private void Refresh(final int reqCatid) {
		supplyListView.onStartLoading();
		SupplyInfoServiceImpl supplyInfoServiceImpl = new SupplyInfoServiceImpl(this, reqCatid, 0);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					List<SupplyBean> list = ((SupplyInfoServiceImpl) baseService).getSupplyBeans(reqCatid);
					supplyListView.onRefreshComplete();
					// A null or empty result keeps the current rows and adapter.
					if (list != null && list.size() > 0) {
						supplyBeans = list;
						supplyAdapter = new SupplyListAdapter(SupplyListActivity.this, supplyBeans);
						supplyListView.setAdapter(supplyAdapter);
						if (supplyListView.getFooterViewsCount() < 1 && supplyBeans.size() > 19) {
							supplyListView.addFooterView(footerView);
						}
					}
				} catch (Exception e) {
					Log.e("demovendor", "" + e.getMessage());
				}
			}
		};
		netDataLoader.loadData(supplyInfoServiceImpl, dataCallback, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 作为供求页的标签内容，按键交给上层处理
		return false;
	}
}
