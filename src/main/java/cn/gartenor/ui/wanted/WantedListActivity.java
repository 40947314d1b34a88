/*
 * Shows a pull-to-refresh list of wanted posts under a looping category bar. onCreate inflates the
 * paging footer, then initNavigate starts an asynchronous category load and initlistView starts
 * the first list load for category 0, both through the shared NetDataLoader. Tapping a category
 * replaces the list from its first page, tapping the footer appends the next page keyed by the
 * last post's update time, and pulling down reloads the current category through Refresh. The
 * fields wantedBeans, wantedCatBean and the adapters are shared state rewritten by these
 * callbacks, so later footer and item clicks read whatever list was loaded last.
 */
package cn.gartenor.ui.wanted;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedCatBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.supply.WantedCatSerivceImpl;
import cn.gartenor.service.supply.WantedInfoServiceImpl;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WantedListActivity extends BaseActivity {

	private List<WantedCatBean> wantedCatBeans;
	/**
	 * Categories shown by the bar: a built 全部 entry with catid 0 at index 0, followed by the
	 * loaded categories.
	 */
	private List<WantedCatBean> wantedCatTemp;
	/**
	 * Posts behind the list adapter; appended pages are added here, and item clicks and paging
	 * read from it.
	 */
	private List<WantedBean> wantedBeans;
	/**
	 * Selected category; it stays null until categories load, and while null the pull-down reload
	 * does nothing.
	 */
	private WantedCatBean wantedCatBean;
	private WantedListAdapter wantedAdapter;
	private PullToRefreshListView wantedListView;
	private Gallery wantedGallery;
	private WantedNavigateAdapter wantedNavigateAdapter;
	private ImageView galleryBtnLeft, galleryBtnRight;
	private LinearLayout wantedLinearlayout;
	private FrameLayout wantedRoot;
	private LoadingUI loadingUI;
	private TextView footerMore;
	private LinearLayout footerLoading;
	/**
	 * Paging footer, added only when a load returns more than 19 posts; clicking it requests the
	 * next page.
	 */
	private View footerView;
	private NetDataLoader netDataLoader; // 加载数据工具类
	private ListNoDataAdapter listNoDataAdapter; // 加载无数据适配器

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wanted_list);
		wantedRoot = (FrameLayout) findViewById(R.id.wantedRoot_frameLayout);
		wantedLinearlayout = (LinearLayout) findViewById(R.id.wanted_linearlayout);
		// 加载数据工具类
		netDataLoader = new NetDataLoader();
		// 加载翻页更多
		footerView = getLayoutInflater().inflate(
				R.layout.list_footer, null);
		footerMore = (TextView) footerView.findViewById(R.id.footer_more);
		footerLoading = (LinearLayout) footerView
				.findViewById(R.id.footer_loading);

		initNavigate();
		initlistView();

	}

	private void initNavigate() {
		galleryBtnLeft = (ImageView) findViewById(R.id.gallery_btn_left);
		galleryBtnLeft.setOnClickListener(onClickListener);
		galleryBtnRight = (ImageView) findViewById(R.id.gallery_btn_right);
		galleryBtnRight.setOnClickListener(onClickListener);
		wantedGallery = (Gallery) findViewById(R.id.gallery_wanted);
		wantedGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The old category's footer is dropped before loading a new one; the callback
				// re-adds it if the new first page has more than 19 posts.
				if (wantedListView.getFooterViewsCount() == 1) {
					wantedListView.removeFooterView(footerView);
				}
				WantedNavigateAdapter adapter = (WantedNavigateAdapter) parent
						.getAdapter();
				adapter.setSelectedTab(position);
				// The category comes from the clicked row's tag rather than from position, because
				// positions repeat the categories many times over.
				wantedCatBean = (WantedCatBean) view.getTag();
				refreshlistView(wantedCatBean.getCatid(), 0);
			}
		});

		// Categories arrive asynchronously, and the callback makes the 全部 entry the selected
		// category.
		refreshNavigate(true, true);

	}

	private void initlistView() {
		wantedListView = (PullToRefreshListView) findViewById(R.id.wantedListView);
		// refreshlistView reads wantedListView's row count at once, so the view is looked up
		// before this first load of category 0 (全部).
		refreshlistView(0, 0);
		wantedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {

				// The footer is a row of the list too, so comparing the view separates it from
				// post rows.
				if (view.equals(footerView)) {
					if (wantedBeans != null && wantedBeans.size() > 0) {
						WantedBean wantedBean = wantedBeans
								.get(wantedBeans.size() - 1);
						// 得到分页Updatetime
						int i;
						// The last post's updatetime is the paging key; 0 is replaced by 1 because
						// refreshlistView treats 0 as a fresh first-page load.
						i = wantedBean.getUpdatetime() == 0 ? 1 : wantedBean
								.getUpdatetime();
						// 刷新数据
						refreshlistView(wantedCatBean != null ? wantedCatBean
								.getCatid() : 0, i);
					}
				} else {
					Intent intent = new Intent(getApplicationContext(),
							WantedDetailActivity.class);

					// List positions are one ahead of wantedBeans indexes, so pos - 1 maps the
					// clicked row to its post.
					WantedBean wantedBean = (WantedBean) wantedBeans
							.get(pos - 1);

					intent.putExtra("wantedBean", wantedBean);

					startActivity(intent);
					AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);

				}

			}
		});

		wantedListView.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			public void onRefresh() {

				// Reloads the selected category from its first page.
				if (wantedCatBean != null) {
					Refresh(wantedCatBean.getCatid(), 0);

				}

			}

		});

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each arrow moves the gallery selection one item from its current position.
			switch (v.getId()) {
			case R.id.gallery_btn_left:
				int position = wantedGallery.getSelectedItemPosition();
				wantedGallery.setSelection(position + 1);
				break;
			case R.id.gallery_btn_right:
				int pos = wantedGallery.getSelectedItemPosition();
				wantedGallery.setSelection(pos - 1);
				break;
			}
		}
	};

	/**
	 * 填充分类导航栏
	 */
	private void refreshNavigate(boolean isFirstTime, boolean needLoading) {

		final WantedCatSerivceImpl wantedCatSerivceImpl = new WantedCatSerivceImpl(
				this);

		// 回调函数
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					wantedCatBeans = wantedCatSerivceImpl.getWantedCatBeans();
					if (wantedCatBeans != null && wantedCatBeans.size() > 0) {
						wantedCatTemp = new ArrayList<WantedCatBean>();
						wantedCatBean = new WantedCatBean();
						wantedCatBean.setCatid(0);
						wantedCatBean.setName("全部");
						// 排序首项加入“全部”，初始时选中
						wantedCatTemp.add(wantedCatBean);
						wantedCatTemp.addAll(wantedCatBeans);
						// Worked example: 4 loaded categories plus 全部 give 5 entries and 500
						// virtual items; half is 250, 250 / 5 = 50, so the start is 5 * 50 = 250,
						// which maps back to index 0 (全部) near the middle, letting the bar scroll
						// either way.
						int Times = 100;
						int shitTypes = wantedCatTemp.size() * Times;
						// 循环类型总数的一半
						int CatTypeLoopTotal = shitTypes / 2;
						// 换算成循环类型的整数倍
						int evenCatTypes = CatTypeLoopTotal
								/ wantedCatTemp.size();
						int startcatTypeslevel = wantedCatTemp.size()
								* evenCatTypes;
						wantedNavigateAdapter = new WantedNavigateAdapter(
								WantedListActivity.this, wantedCatTemp);
						wantedGallery.setAdapter(wantedNavigateAdapter);
						// The adapter highlight and the gallery selection use the same virtual
						// index, so the 全部 tab starts out selected.
						wantedNavigateAdapter
								.setSelectedTab(startcatTypeslevel);
						wantedGallery.setSelection(startcatTypeslevel);
					} else {
						Toast.makeText(WantedListActivity.this, "暂无数据",
								Toast.LENGTH_SHORT).show();

					}

				} catch (Exception e) {
					// Failures are only logged, and the bar stays unfilled.
					Log.e("demovendor", e.getMessage());
				}
			}
		};
		// 类型分类
		netDataLoader.loadData(wantedCatSerivceImpl, dataCallback, 0);
	}

	/**
	 * Loads one page of posts for catid. updatetime 0 replaces the list and shows a centred
	 * LoadingUI over the root; any other value appends a page and shows the footer's loading row
	 * instead.
	 */
	private void refreshlistView(final int catid, final int updatetime) {
		int type = 0;
		// Row count before this load, used after appending to scroll to the new rows.
		final int foot=wantedListView.getCount();
		if (updatetime == 0) {
			// The previous spinner is removed before a new one is added, so repeated first-page
			// loads leave one overlay.
			wantedRoot.removeView(loadingUI);
			loadingUI = new LoadingUI(this, getResources().getString(
					R.string.loading_tip));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			loadingUI.setLayoutParams(params);
			wantedRoot.addView(loadingUI);
		} else {
			footerLoading.setVisibility(View.VISIBLE);
			footerMore.setVisibility(View.GONE);
			// type goes to NetDataLoader: 0 for first pages, 1 for appended pages.
			type = 1;

		}

		final WantedInfoServiceImpl wantedInfoServiceImpl = new WantedInfoServiceImpl(
				this, catid, updatetime);

		// 回调函数
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					WantedInfoServiceImpl wantedInfoServiceImpl = (WantedInfoServiceImpl) baseService;

					if (updatetime == 0) {
						wantedBeans = ((WantedInfoServiceImpl) wantedInfoServiceImpl)
								.getWantedBeans(catid);
						if (wantedBeans == null || wantedBeans.size() == 0) {
							listNoDataAdapter = new ListNoDataAdapter(
									WantedListActivity.this,
									getResources().getString(
											R.string.no_content_now));
							wantedListView.setAdapter(listNoDataAdapter);
						} else {
							wantedAdapter = new WantedListAdapter(
									WantedListActivity.this, wantedBeans);
							wantedListView.setAdapter(wantedAdapter);
							// More than 19 posts means a full page, so more may exist; checking
							// the footer count keeps the footer from being added twice.
							if (wantedListView.getFooterViewsCount() < 1
									&& wantedBeans.size() > 19) {
								wantedListView.addFooterView(footerView);
							}
						}

						// The content is revealed and the spinner removed whether or not posts
						// came back.
						wantedLinearlayout.setVisibility(View.VISIBLE);
						wantedRoot.removeView(loadingUI);

					} else {
						footerMore.setVisibility(View.VISIBLE);
						footerLoading.setVisibility(View.GONE);
						RspBodyWantedBean rspBodyWantedBean;

						// Appended pages are read from the raw response body's infos rather than
						// through getWantedBeans.
						rspBodyWantedBean = wantedInfoServiceImpl
								.getRspBodyWantedBean();

						List<WantedBean> wantedBeanlist = rspBodyWantedBean
								.getInfos();

						if (wantedBeanlist != null && wantedBeanlist.size() > 0) {
							wantedBeans.addAll(wantedBeanlist);
							// foot+1 moves the selection just past the rows that existed before
							// this page, then the adapter redraws the grown list.
							wantedListView.setSelection(foot+1);
							wantedAdapter.notifyDataSetChanged();
						} else {
							// An empty page means there are no more posts, so the footer is
							// removed and cannot request again.
							wantedListView.removeFooterView(footerView);
							Toast.makeText(WantedListActivity.this,
									getResources().getString(R.string.no_more),
									Toast.LENGTH_SHORT).show();

						}

					}

				} catch (Exception e) {
					Log.e("demovendor", "list load failed", e);
					// A failed first-page load still clears the spinner and shows the content.
					if (updatetime == 0) {
						wantedLinearlayout.setVisibility(View.VISIBLE);
						wantedRoot.removeView(loadingUI);
					}
				}
			}
		};

		netDataLoader.loadData(wantedInfoServiceImpl, dataCallback, type);

	}

	/**
	 * Pull-down reload of one category from its first page, using the list's own refresh indicator
	 * instead of LoadingUI.
	 */
	private void Refresh(final int reqCatid, final int requpdatetime) {

		wantedListView.onStartLoading();

		final WantedInfoServiceImpl wantedInfoServiceImpl = new WantedInfoServiceImpl(
				this, reqCatid, requpdatetime);

		// 回调函数
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					WantedInfoServiceImpl wantedInfoServiceImpl = (WantedInfoServiceImpl) baseService;

					List<WantedBean> wantedBeanlist = wantedInfoServiceImpl
							.getWantedBeans(reqCatid);

					// The indicator is stopped before the result is checked, so it also stops when
					// nothing came back.
					wantedListView.onRefreshComplete();

					// 点击和翻页都用刷新后的数据；满 20 条才有翻页尾栏，同首次加载
					if (wantedBeanlist != null && wantedBeanlist.size() > 0) {
						// A null or empty result keeps the list already shown.
						wantedBeans = wantedBeanlist;
						wantedAdapter = new WantedListAdapter(
								WantedListActivity.this, wantedBeanlist);
						wantedListView.setAdapter(wantedAdapter);
						if (wantedListView.getFooterViewsCount() < 1
								&& wantedBeans.size() > 19) {
							wantedListView.addFooterView(footerView);
						}
					}

				} catch (Exception e) {
					Log.e("demovendor", e.getMessage());
				}
			}
		};

		netDataLoader.loadData(wantedInfoServiceImpl, dataCallback, 0);

	}

	/**
	 * Returning false reports every key as unhandled here, without passing it on to
	 * super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false;
	}

}
