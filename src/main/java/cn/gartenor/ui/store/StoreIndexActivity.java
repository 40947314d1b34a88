/*
 * Shows the store screen: a paged category menu across the top and a pull-to-refresh list of
 * stores below it. onCreate starts the category load and then wires the pager, the arrows and the
 * list. When the categories arrive, an entry for all stores with id 0 is put first, the names are
 * split into pages of three through one SlideMenuLayout, and the first store list is loaded for
 * category 0. A tap on a category calls back into refreshstate, which sets storeCat and reloads;
 * pulling down reloads the current category, and pulling up appends more rows keyed on the last
 * row's update time.
 */
package cn.gartenor.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.requestBean.ReqBodyStoreListBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.store.StoreCatServiceImpl;
import cn.gartenor.service.store.StoreInfoServiceImpl;
import cn.gartenor.ui.info.ListNoDataSearchAdapter;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

public class StoreIndexActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout storeCatRelativeLayout;
	private List<StoreCatBean> storeCatList;
	/**
	 * The category whose stores are listed; it stays null until the category load sets it to the
	 * first entry, and readers fall back to id 0 while it is null.
	 */
	private StoreCatBean storeCat = null;
	private List<StoreInfoBean> storeList;
	private NetDataLoader netDataLoader;
	private PullToRefreshListView storeListView;
	private StoreListAdapter storeListadapter;
	private StoreInfoServiceImpl storeInfoServiceImpl;
	private ReqBodyStoreListBean reqBodyStoreListBean;
	private String lastRefreshTime;
	private String format;
	private FrameLayout rootView;
	private LoadingUI loadingUI;
	/**
	 * One row view per menu page, filled by the category callback and shown through
	 * slideMenuAdapter.
	 */
	private ArrayList<View> menuViews = null;
	private ImageView imagePrevious = null;
	private ImageView imageNext = null;
	private ViewPager viewPager = null;
	private SlideMenuAdapter slideMenuAdapter;
	/**
	 * The page the arrow buttons step from; onPageSelected overwrites it with the page actually
	 * shown.
	 */
	private int pagerIndex = 0;
	/**
	 * The entry for all stores followed by the server's categories, in menu order; refreshstate
	 * looks tapped names up here.
	 */
	private List<StoreCatBean> storeCatListTemp;
	private int screenWidth;
	int selectPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		lastRefreshTime = this.getString(R.string.pull_to_refresh_last_time);
		format = this
				.getString(R.string.pull_to_refresh_last_time_format);
		setContentView(R.layout.store_index);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		this.netDataLoader = new NetDataLoader();
		menuViews = new ArrayList<View>();
		// The category callback ends in refreshListData, which calls
		// slideMenuAdapter.notifyDataSetChanged, so the adapter created below must exist by the
		// time that callback runs.
		this.initStoreCatogeryList();
		imagePrevious = (ImageView) this.findViewById(R.id.gallery_btn_left);
		imageNext = (ImageView) this.findViewById(R.id.gallery_btn_right);
		imagePrevious.setOnClickListener(this);
		imageNext.setOnClickListener(this);
		// The next arrow is shown here only if pages already exist; the category callback also
		// shows it once there are more than three entries.
		if(menuViews.size()>1){
			imageNext.setVisibility(View.VISIBLE);
		}
		
		viewPager = (ViewPager) findViewById(R.id.slideMenu);
		slideMenuAdapter = new SlideMenuAdapter(menuViews);
		viewPager.setAdapter(slideMenuAdapter);
		
		this.initView();
		this.initListener();

	}

	private void addLoading() {
		if (this.rootView == null) {
			rootView = (FrameLayout) getWindow().getDecorView();
		}
		if (this.loadingUI == null) {
			this.loadingUI = new LoadingUI(this, getResources().getString(
					R.string.loading_tip));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			this.loadingUI.setLayoutParams(params);
		}
		// Removing first keeps the overlay from being added twice, since a view that already has a
		// parent can't be added again; a repeat call just puts it back on top.
		rootView.removeView(this.loadingUI);
		rootView.addView(this.loadingUI);
	}

	private void initView() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// pageCount is the last page index: with three pages it is 2, so page 0 shows only
				// the next arrow, page 1 shows both arrows, and page 2 shows only the previous
				// arrow.
				int pageCount = menuViews.size() - 1;
				pagerIndex = arg0;
				if (0 <= arg0 && arg0 < pageCount) {
					imageNext.setVisibility(View.VISIBLE);
				} else {
					imageNext.setVisibility(View.INVISIBLE);
				}
				if (0 < arg0 && arg0 <= pageCount) {
					imagePrevious.setVisibility(View.VISIBLE);
				} else {
					imagePrevious.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		
	
		this.storeCatRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.store_cat_relativeLayout);
		this.storeListView = (PullToRefreshListView) this
				.findViewById(R.id.storeListView);
		this.storeListView.getRefreshableView().setDividerHeight(0);

	}

	private void initListener() {
		this.storeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						Intent intent = new Intent(getApplicationContext(),
								StoreDetailActivity.class);
						StoreInfoBean storeInfoBean = (StoreInfoBean) storeListadapter
								.getItem(position - 2);						
						intent.putExtra("storeinfo", storeInfoBean);
						StoreIndexActivity.this.startActivity(intent);
						AnimCommon.set(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				});
		// Both pull directions start out enabled, and the last-updated label is set once here and
		// again on each pull-down.
		this.storeListView.setMode(PullToRefreshBase.Mode.BOTH);
		this.storeListView.setOnRefreshListener(listener);
		String label = AppUtil.getDataString(
				System.currentTimeMillis() / 1000, format);
		this.storeListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel(lastRefreshTime + label);
	}

	private void initStoreCatogeryList() {
		this.addLoading();
		final StoreCatServiceImpl storeCatServiceImpl = new StoreCatServiceImpl(
				this);
		final NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					StoreCatServiceImpl storeCatService = (StoreCatServiceImpl) baseService;
					storeCatList = storeCatService.getStoreCatList();
					// The menu bar stays hidden when no categories come back, though the entry for
					// all stores is still built below.
					if (storeCatList.size() > 0) {
						storeCatRelativeLayout.setVisibility(View.VISIBLE);
					}

					// 添加全部分类
					storeCatListTemp = new ArrayList<StoreCatBean>();

					StoreCatBean storeCatBean = new StoreCatBean();
					storeCatBean.setName(getResources().getString(
							R.string.store_all));
					storeCatBean.setId(0);
					storeCatBean.setOrder(0);
					storeCatListTemp.add(storeCatBean);
					storeCatListTemp.addAll(storeCatList);
					storeCat = storeCatListTemp.get(0);
					
					SlideMenuLayout menu = new SlideMenuLayout(
							StoreIndexActivity.this);
					List<String> menuAll = new ArrayList<String>();
					
					// More than three entries means at least two pages, so the next arrow is
					// needed.
					if(storeCatListTemp.size()>3){
						imageNext.setVisibility(View.VISIBLE);
					}
					
					for (int i = 0; i < storeCatListTemp.size(); i++) {
						String nameString = storeCatListTemp.get(i).getName();
						menuAll.add(nameString);
						// A page is closed after every third name or at the last name. With six
						// entries the pages hold entries 0 to 2 and 3 to 5; with four entries the
						// last page holds one name and gets two blank cells.
						if((i+1)%3==0 || i==storeCatListTemp.size()-1){
							if (menuAll.size() > 0) {
								menuViews.add(menu.getSlideMenuLinerLayout(menuAll,screenWidth));								
								menuAll = new ArrayList<String>();
							}	
						}
					}
				} catch (Exception e) {
				}
				// This runs even when building the menu threw, so the first store list is still
				// requested.
				refreshListData(true);
			}
		};
		this.netDataLoader
				.loadData(storeCatServiceImpl, dataCallback, 0);
	}

	private void refreshListData(final boolean isFirstTime) {
		slideMenuAdapter.notifyDataSetChanged();
		this.storeInfoServiceImpl = new StoreInfoServiceImpl(this);
		this.reqBodyStoreListBean = this.storeInfoServiceImpl
				.getReqBodyStoreListBean();
		// The key value is Encry.md5s of the site id followed by the secret constant, recomputed
		// for each request.
		String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);
		reqBodyStoreListBean.setKeyValue(keyvalue);
		reqBodyStoreListBean.setSiteId(Constants.SITE_ID);
		// The first load always asks for category 0, the entry for all stores; later loads use the
		// selected category.
		if (isFirstTime) {
			reqBodyStoreListBean.setCatsId(0);
		} else {
			if (storeCat != null) {
				this.reqBodyStoreListBean.setCatsId(storeCat.getId());
			} else {
				this.reqBodyStoreListBean.setCatsId(0);
			}
			
		}
		// Update time is 0 for a reload, whereas showMoreData sets it to the last row's update
		// time to fetch the next page.
		reqBodyStoreListBean.setUpdateTime(0);
		final NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				StoreInfoServiceImpl storeInfoService = (StoreInfoServiceImpl) baseService;
				if (isFirstTime) {
					storeList = storeInfoService.getStoreInfoList(0);
				} else {
					// storeCat is null until the category load has set it, so 0 is used then.
					storeList = storeInfoService
							.getStoreInfoList(storeCat != null ? storeCat.getId() : 0);
				}

				// The refresh spinner and the loading overlay are cleared before either outcome,
				// so neither stays on screen after an empty result.
				storeListView.onRefreshComplete();
				rootView.removeView(loadingUI);
				// With no rows, a placeholder adapter is shown and pull up is turned off, so
				// showMoreData is not triggered on an empty list; a list with rows pulls both ways.
				if (storeList == null || storeList.size() == 0) {
					ListNoDataSearchAdapter listNoDataSearchAdapter = new ListNoDataSearchAdapter(
							StoreIndexActivity.this, "");
					storeListView.setAdapter(listNoDataSearchAdapter);
					storeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					return;
				}
				// Each reload gets a new adapter, and showMoreData later appends to this same
				// storeList before notifying that adapter.
				storeListadapter = new StoreListAdapter(StoreIndexActivity.this,storeList, true);
				storeListView.setAdapter(storeListadapter);
				storeListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		};
		this.netDataLoader
				.loadData(this.storeInfoServiceImpl, dataCallback, 0);
	}

	PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {

			// Pull-down reloads the selected category from the start and stamps the label with the
			// current time in seconds.
			refreshListData(false);
			String label = AppUtil.getDataString(
					System.currentTimeMillis() / 1000, format);
			refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					lastRefreshTime + label);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			showMoreData();
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is reported as not handled and the superclass never sees it, so the default
			// back handling does not run for this screen.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showMoreData() {
		// 当数据列表长度不为零时才可以加载更多
		if (storeList == null || storeList.size() == 0) {
			return;
		}
		// The request bean from the latest refreshListData is reused; it exists by now because
		// storeList only holds rows after a reload has finished.
		String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);
		reqBodyStoreListBean.setKeyValue(keyvalue);
		reqBodyStoreListBean.setSiteId(Constants.SITE_ID);
		reqBodyStoreListBean.setVer(-1);
		reqBodyStoreListBean.setCatsId(storeCat != null ? storeCat.getId() : 0);
		// The next page is keyed on the update time of the last row now held, so repeated pulls
		// walk further down the list.
		reqBodyStoreListBean.setUpdateTime(storeList.get(storeList.size() - 1)
				.getUpdatetime());
		final NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				storeListView.onRefreshComplete();
				// The reply is read from the service's response bean rather than from the callback
				// argument; new rows are appended to storeList, which the current adapter shows.
				RspBodyStoreListBean response = storeInfoServiceImpl
						.getRspBodyStoreListBean();
				if (response != null && response.getStoreInfoList().size() > 0) {
					List<StoreInfoBean> moreList = response
							.getStoreInfoList();
					if (moreList != null && moreList.size() > 0) {
						storeList.addAll(moreList);
					}
					storeListadapter.notifyDataSetChanged();
				} else {
					// A missing or empty reply only shows a short toast and leaves the list
					// unchanged.
					Toast.makeText(
							StoreIndexActivity.this,
							getResources().getString(R.string.no_more),
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		this.netDataLoader
				.loadData(this.storeInfoServiceImpl, dataCallback, 1);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_btn_left:
			// pagerIndex could step past either end, but the arrows are hidden on the first and
			// last pages, ViewPager clamps the requested page, and onPageSelected resets
			// pagerIndex to the page shown.
			pagerIndex--;
			viewPager.setCurrentItem(pagerIndex);
			break;
		case R.id.gallery_btn_right:
			pagerIndex++;
			viewPager.setCurrentItem(pagerIndex);
			break;

		}

	}

	public void refreshstate(String catName) {
		// The entry whose name matches the tapped cell's tag becomes storeCat; if several match,
		// the last one wins, and if none match, storeCat keeps its previous value.
		for(int i=0; i<storeCatListTemp.size(); i++){
			if (storeCatListTemp.get(i).getName()==catName) {
				storeCat = storeCatListTemp.get(i);
			}
		}
		// The overlay goes up before the reload, and the load callback takes it down again.
		addLoading();
		refreshListData(false);
	}

}
