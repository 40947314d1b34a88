/*
 * Shows a home screen with two panes: a recommended feed with adverts and contacts, and a
 * pull-to-refresh list for one category. Both panes are filled by asynchronous NetDataLoader
 * callbacks. A ViewPager of category buttons, built from the home response, switches between the
 * panes through refreshstate. The fields catId, infoList and infoListAdapter are shared state: the
 * category loader sets them, the pull-up pager reads them to page from the last loaded item, and
 * the detail-screen result handler reloads infoList. refreshstate depends on the category list
 * that the first home load builds.
 */
package cn.gartenor.ui.info;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.AdvBean;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.InfoCatBean;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.protocol.requestBean.ReqBodyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyInfoBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.info.IndexServiceImpl;
import cn.gartenor.service.info.InfoServiceImpl;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles only the two pager arrow clicks itself; the login icon uses the separate onClickListener
 * field.
 */
public class IndexActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Category pane list: pull-down reloads catId, pull-up appends older items through
	 * showMoreInfo.
	 */
	private PullToRefreshListView infoCatListView;
	
	private ViewPager infoCat;
	
	private RelativeLayout infoCatRelativeLayout;

	/**
	 * Last loaded items. The home load, the category load and updateReadStatus all overwrite it,
	 * and showMoreInfo reads its last element as the paging cursor.
	 */
	private List<InfoBean> infoList;
	
	private List<InfoBean> infoListTemp;
	
	private List<AdvBean> advTopList;

	private List<AdvBean> advFootList;
	
	/**
	 * One page view per group of up to three categories; its size drives the arrow visibility in
	 * onPageSelected.
	 */
	private ArrayList<View> menuViews = null;

	private List<MailListBean> contactList; 
	
	private InfoListAdapter infoListAdapter;
	
	/**
	 * Category shown in the category pane and reused by both pull handlers; 0 is the home
	 * pseudo-category.
	 */
	private int catId;
	
	private NetDataLoader netDataLoader;
	
	private PullToRefreshListView infoIndexListView;
	
	private RelativeLayout indexRecommendRelativelayout;
	
	private RelativeLayout infoCatListRelativeLayout;
	
	/**
	 * One loading indicator shared by both panes; each first-time load detaches it from its pane
	 * before creating a new one.
	 */
	private LoadingUI LoadingUI;
	
	private ImageView topLogin;
	
	private String lastRefreshTime;
	
	private String format;
	
	private RelativeLayout.LayoutParams pbLP;
	
	private ImageView imagePrevious, imageNext;
	
	/**
	 * Page the arrows step from; onPageSelected resynchronises it after every page change,
	 * including swipes.
	 */
	private int pagerIndex;
	private List<InfoCatBean> infoCatList;
	/**
	 * Server categories prefixed with the home entry of id 0; refreshstate searches it to pick a
	 * pane.
	 */
	private List<InfoCatBean> infoCatListTemp;
	
	private RelativeLayout topheight;//顶部栏根据不同机器自定义高度
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
		lastRefreshTime = getString(R.string.pull_to_refresh_last_time); // 最后更新时间
		format = getString(R.string.pull_to_refresh_last_time_format); // 日期格式
		menuViews = new ArrayList<View>();
		setContentView(R.layout.index);
		topheight = (RelativeLayout) findViewById(R.id.info_top_bar);//高度控制
		// Unspecified measure specs let the bar report its natural height before layout, which is
		// then published in the static Constants.TOPBARHIGHT for other screens.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		topheight.measure(w, h);
		Constants.TOPBARHIGHT =  topheight.getMeasuredHeight();
		netDataLoader = new NetDataLoader();
		initView();
	}

	@Override
	protected void onResume() {
		// Refreshes the login icon on every return to the screen, so a login done elsewhere shows
		// up at once.
		freshlogo();
		
		super.onResume();
	}
	private void initView() {

		topLogin = (ImageView) findViewById(R.id.top_login_ImageView);
		topLogin.setOnClickListener(onClickListener);
		
		imagePrevious = (ImageView) findViewById(R.id.gallery_btn_left);
		imagePrevious.setOnClickListener(this);
		imageNext = (ImageView) findViewById(R.id.gallery_btn_right);
		imageNext.setOnClickListener(this);
		infoCat = (ViewPager) findViewById(R.id.info_cat);
		
		infoCat.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {

				// Index of the last page. With 3 pages pageCount is 2: on page 0 only "next"
				// shows, on page 1 both show, on page 2 only "previous" shows.
				int pageCount = menuViews.size() - 1;
				pagerIndex = arg0;

				if (arg0 >= 0 && arg0 < pageCount) {
					imageNext.setVisibility(View.VISIBLE);
				} else {
					imageNext.setVisibility(View.INVISIBLE);
				}
				if (arg0 > 0 && arg0 <= pageCount) {
					imagePrevious.setVisibility(View.VISIBLE);
				} else {
					imagePrevious.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		infoCatRelativeLayout = (RelativeLayout) findViewById(R.id.info_cat_relativeLayout);
		
		indexRecommendRelativelayout = (RelativeLayout) findViewById(R.id.index_recommend_relativelayout);

		infoCatListRelativeLayout = (RelativeLayout) findViewById(R.id.infocat_list_relativeLayout);

		// 栏目列表初始化
		infoCatListView = (PullToRefreshListView) findViewById(R.id.infocat_listview);
		infoCatListView.getRefreshableView().setDividerHeight(0);
		infoCatListView.setOnItemClickListener(listItemClickListener);

		infoCatListView.setMode(Mode.BOTH);
		infoCatListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// A pull-down always reloads the category without the loading overlay and
						// with the "new data" toast enabled.
						refreshCatInfoList(catId,false,false);

						// The time is passed in seconds, as getDataString expects, and formatted
						// with the pattern read in onCreate.
						String label = AppUtil.getDataString(
								System.currentTimeMillis() / 1000, format);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy(true, false)
								.setLastUpdatedLabel(lastRefreshTime + label);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						
						// Pull-up is only reachable while the mode is BOTH, which
						// refreshCatInfoList sets only when the category has items.
						showMoreInfo(catId);

					}

				});
		// Update the LastUpdatedLabel
		String label = AppUtil.getDataString(System.currentTimeMillis() / 1000,
				format);
		// Sets the initial "last updated" label before any pull happens; the index list below
		// reuses the same label string.
		infoCatListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				lastRefreshTime + label);
		

		// 首页
		infoIndexListView = (PullToRefreshListView) findViewById(R.id.recommend_listview);

		infoIndexListView.getRefreshableView().setDividerHeight(0);

		infoIndexListView.setOnItemClickListener(listItemClickListener);

		// The home feed only refreshes from the top; it has no paging.
		infoIndexListView.setMode(Mode.PULL_FROM_START);
		infoIndexListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				refreshIndexList(false,false);

				String label = AppUtil.getDataString(
						System.currentTimeMillis() / 1000, format);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel(lastRefreshTime + label);
			}

		});
		// Update the LastUpdatedLabel
		infoIndexListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel(lastRefreshTime + label);
		

		// The first load shows the loading overlay and, once it succeeds, reveals the category
		// pager.
		refreshIndexList(true,true);
	}
	/**
	 * Chooses the icon from the static Constants.USER_ID, where a non-zero id means a logged-in
	 * user.
	 */
	public void freshlogo(){
		if(Constants.USER_ID!=0){
			topLogin.setBackgroundResource(R.drawable.top_logined);
		}else{
			topLogin.setBackgroundResource(R.drawable.top_logined_pressed);
		}
	}
	@SuppressWarnings("unused")
	private void refreshIndexList(final boolean isFirstTime, boolean needLoading) {
		// Switching to the home pane always hides the category pane, whatever the outcome of the
		// request.
		indexRecommendRelativelayout.setVisibility(View.VISIBLE);
		infoCatListRelativeLayout.setVisibility(View.GONE);
		
		if (isFirstTime) {

			// Removes any indicator left by an earlier load so repeated first-time loads never
			// stack overlays.
			indexRecommendRelativelayout.removeView(LoadingUI);

			// initialize loading UI
			LoadingUI = new LoadingUI(this, getResources().getString(
					R.string.loading_tip));
			
			// Center the View
			pbLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);

			indexRecommendRelativelayout.addView(LoadingUI, pbLP);
		}
		
		
		IndexServiceImpl indexServiceImpl = new IndexServiceImpl(this);

		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				// Any exception in this callback is printed and the remaining steps are skipped,
				// including removing the overlay and re-enabling the store button.
				IndexServiceImpl indexServiceimpl = (IndexServiceImpl) baseService;
				try {
					
					infoCatList= indexServiceimpl.getCatList();
					advTopList = indexServiceimpl.getTopList();
					advFootList =indexServiceimpl.getFootList();
					// Home items are read with type 1 and category 0.
					infoList = indexServiceimpl.getInfoBeanList(1,0);
					contactList = indexServiceimpl.getContactList();
					
					
					
					// Wraps the items in two leading and two trailing rows that all share one
					// empty InfoBean; with 5 items the adapter gets 9 rows.
					infoListTemp=new ArrayList<InfoBean>();
					InfoBean infoBeanTemp=new InfoBean();
					infoListTemp.add(infoBeanTemp);
					infoListTemp.add(infoBeanTemp);
					
					infoListTemp.addAll(infoList);
					
					infoListTemp.add(infoBeanTemp);
					infoListTemp.add(infoBeanTemp);
					//首页数据
					IndexListAdapter indexListAdapter=new IndexListAdapter(IndexActivity.this, infoListTemp, advTopList, contactList, advFootList);
					infoIndexListView.setAdapter(indexListAdapter);
					
					infoCatListTemp=new ArrayList<InfoCatBean>();
					// Synthetic home category: id 0 is the value refreshstate treats as "show
					// home", and sort order -1 keeps it in front.
					InfoCatBean infoCatFirst = new InfoCatBean();
					infoCatFirst.setId(0);
					infoCatFirst.setName(getResources().getString(R.string.firstCat));
					infoCatFirst.setSort_order(-1);
					infoCatListTemp.add(infoCatFirst);
					
					if(infoCatList!=null){
						infoCatListTemp.addAll(infoCatList);
						InfoSlideMenuLayout menu = new InfoSlideMenuLayout(IndexActivity.this);
						
						List<InfoCatBean> menuAll = new ArrayList<InfoCatBean>();
						View view1;
						
						// The next arrow appears only when there are more categories than fit on
						// one page of three.
						if (infoCatListTemp.size() > 3) {
							imageNext.setVisibility(View.VISIBLE);
						}
						
						// Clears the page views so a refresh rebuilds the pager and does not
						// append duplicates.
						menuViews.clear();
						
						for (int i = 0; i < infoCatListTemp.size(); i++) {
							InfoCatBean cat = infoCatListTemp.get(i);
							menuAll.add(cat);
							// Closes a page after every third category or at the last one. With 7
							// entries, pages end at i=2, i=5 and i=6, giving sizes 3, 3 and 1.
							if (((i + 1) % 3 == 0 || i == infoCatListTemp.size() - 1)
									&& menuAll.size() > 0) {
								view1 = menu.getSlideMenuLinerLayout(menuAll, Constants.SCREEN_WIDTH);
								menuViews.add(view1);
								menuAll = new ArrayList<InfoCatBean>();
							}
						}
						infoCat.setAdapter(new InfonSlideMenuAdapter(menuViews));
					}
					
					if (isFirstTime) {
						infoCatRelativeLayout.setVisibility(View.VISIBLE);
						indexRecommendRelativelayout.removeView(LoadingUI);
					} else {
						infoIndexListView.onRefreshComplete();
					}
					String tip = getResources().getString(R.string.has_new_data);

					// The toast depends on the service reporting new data, and never shows on the
					// first load.
					if (!isFirstTime && indexServiceimpl.isRefresh()) { // 首次加载不提示
						Toast.makeText(IndexActivity.this, tip,
								Toast.LENGTH_SHORT).show();
					}
					//按钮可点击
					Constants.storeButton.setClickable(true);
					
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		};

		try {
			// Request failures are only logged; the callback then never runs and the pull
			// indicator is not completed here.
			netDataLoader.loadData(indexServiceImpl, dataCallback, 0);
		} catch (Exception e) {
			FileLog.log("IndexActivity.refreshHotList" + e.getMessage());
		}
	}
	/**
	 * 
	 * @param catId 当前栏目
	 */
	@SuppressWarnings("unused")
	private void refreshCatInfoList(final int catId, final boolean isFirstTime,
			boolean needLoading) {

		// Mirror of refreshIndexList: shows the category pane and hides the home pane before the
		// request.
		indexRecommendRelativelayout.setVisibility(View.GONE);

		infoCatListRelativeLayout.setVisibility(View.VISIBLE);

		if (isFirstTime) { // 首次加载时显示加载界面
			infoCatListRelativeLayout.removeView(LoadingUI);

			// initialize loading UI
			LoadingUI = new LoadingUI(this, getResources().getString(
					R.string.loading_tip));
			// Center the View
			pbLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);

			infoCatListRelativeLayout.addView(LoadingUI, pbLP);
		}

		InfoServiceImpl infoServiceImpl = new InfoServiceImpl(this);

		// Gets the service's request body, sets the category on it and writes it back before
		// loading.
		ReqBodyInfoBean reqBodyInfoBean = infoServiceImpl.getReqBodyInfoBean();

		reqBodyInfoBean.setCatId(catId); 

		infoServiceImpl.setReqBodyInfoBean(reqBodyInfoBean);

		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				InfoServiceImpl infoServiceImpl = (InfoServiceImpl) baseService;
				try {
					// Reads items of type 0 for this category into the shared infoList, which
					// showMoreInfo later pages from.
					infoList = infoServiceImpl.getInfoBeanList(0,catId);

					// A null or empty result shows a "no content" adapter in place of entries, pulled from the start only.
					if (infoList == null || infoList.size() < 1) {
						
						ListNoDataAdapter adapterNodata = new ListNoDataAdapter(
								getParent(), getString(R.string.no_content_now));
						infoCatListView.setAdapter(adapterNodata);
						infoCatListView.setMode(Mode.PULL_FROM_START);
						
					} else {
						// A new adapter replaces the old one, so items appended by earlier
						// pull-ups are dropped on each reload.
						infoListAdapter = new InfoListAdapter(IndexActivity.this, infoList);

						infoCatListView.setAdapter(infoListAdapter);
						infoCatListView.setMode(Mode.BOTH);
						
					}

					// First loads remove the overlay; pull-down reloads finish the pull indicator
					// instead.
					if (isFirstTime) {
						infoCatListRelativeLayout.removeView(LoadingUI);
					} else {
						infoCatListView.onRefreshComplete();
					}
					String tip = getResources().getString(R.string.has_new_data);

					if (!isFirstTime && infoServiceImpl.isRefresh()) { // 首次加载不提示
						Toast.makeText(IndexActivity.this, tip,
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		};
		try {
			netDataLoader.loadData(infoServiceImpl, dataCallback, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 商机更多时
	 */
	private void showMoreInfo(final int catId) {

		// Requests the page of items older than the last one loaded, signed with a key computed
		// from the site id and a secret constant.
		InfoServiceImpl infoServiceImpl = new InfoServiceImpl(this);

		ReqBodyInfoBean reqBodyInfoBean = infoServiceImpl.getReqBodyInfoBean();
		String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);

		reqBodyInfoBean.setKeyValue(keyvalue);

		reqBodyInfoBean.setCatId(catId);

		reqBodyInfoBean.setSiteId(Constants.SITE_ID);

		long time;
		// Cursor is the creation time of the last element of infoList, so infoList must be
		// non-empty when this runs.
		time = infoList.get(infoList.size() - 1).getCreated();

		reqBodyInfoBean.setUpdateTime(time);

		reqBodyInfoBean.setVerInfo(-1);

		infoServiceImpl.setReqBodyInfoBean(reqBodyInfoBean);

		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				// Completes the pull indicator before parsing, so it stops even if reading the
				// response throws.
				infoCatListView.onRefreshComplete();
				InfoServiceImpl infoServiceImpl = (InfoServiceImpl) baseService;
				try {

					RspBodyInfoBean rspBodyInfoBean = infoServiceImpl
							.getRspBodyInfoBean();
					if (rspBodyInfoBean != null
							&& rspBodyInfoBean.getInfoList() != null
							&& rspBodyInfoBean.getInfoList().size() > 0) {
						List<InfoBean> list = rspBodyInfoBean.getInfoList();
						if (list != null && list.size() > 0) {
							// Appends to the adapter created by the last category load;
							// notifyDataSetChanged then redraws the list.
							infoListAdapter.addAll(list);
						}
						infoListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(IndexActivity.this,
								getResources().getString(R.string.no_more),
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		try {
			// Uses a third argument of 1 here, while the full reloads pass 0.
			netDataLoader.loadData(infoServiceImpl, dataCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so this activity handles no keys itself and skips
		// the base class key handling.
		return false;
	}

	
	private OnItemClickListener listItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				// Only rows tagged with an InfoBean open details; any other row is ignored.
				if (view.getTag() == null || !(view.getTag() instanceof InfoBean))
					return;
				InfoBean infoBean = (InfoBean) view.getTag();

				Intent intent = new Intent(IndexActivity.this, InfoDetailActivity.class);
				Bundle bundle = new Bundle();
				// type and catId ride in the bundle so the detail screen can return them for
				// updateReadStatus.
				bundle.putInt("type", infoBean.getType()); 
				bundle.putInt("catId", infoBean.getCatId());
				intent.putExtras(bundle);
				intent.putExtra("infoBean", infoBean);

				// An unread item is marked read in memory and through the service before the
				// detail screen opens; both branches then start it with request code 113.
				if (!infoBean.isRead() && infoBean instanceof InfoBean) { // 未查看，需更新
					infoBean.setRead(true);
					IndexServiceImpl indexServiceImpl = new IndexServiceImpl(IndexActivity.this);
					indexServiceImpl.updateReadStatus(infoBean.getId(),
							infoBean.isRead());
					startActivityForResult(intent, 113);
				} else {
					startActivityForResult(intent, 113);
				}
				// Sets the transition animation right after the detail screen is launched.
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
		
	/**
	 * 结果跳转函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle b;
		switch (requestCode) {
		case 113: // 商机详情
			// Without result data the read state is left unchanged.
			if (data == null) break; // 不许评论时详情页关闭，不带数据
			b = data.getExtras();
			int type = b.getInt("type");
			int catId = b.getInt("catId");
			updateReadStatus(type, catId);
			break;
		}
		
	}
	
	/**
	 * Reloads the items for the given type and category, then redraws the matching list: type 1 is
	 * the home list and any other type is the category list.
	 */
	private void updateReadStatus(int type, int catId) {

		InfoServiceImpl infoServiceImpl = new InfoServiceImpl(this);
		
		try {
			
			if (type == 1) {
				infoList = infoServiceImpl.getInfoBeanList(type, catId);
				// PullToRefreshListView's inner ListView wraps the adapter in a
				// HeaderViewListAdapter, so the real adapter comes from getWrappedAdapter.
				HeaderViewListAdapter hla = (HeaderViewListAdapter) infoIndexListView.getRefreshableView().getAdapter();
				IndexListAdapter hila = (IndexListAdapter) hla.getWrappedAdapter();
				// Clears the home adapter's stored layout before the redraw; cast or lookup
				// failures fall into the catch and are only logged.
				hila.setRelativeLayout(null);
				hila.notifyDataSetChanged();
			} else {
				infoList = infoServiceImpl.getInfoBeanList(type, catId);
				HeaderViewListAdapter hla = (HeaderViewListAdapter) infoCatListView.getRefreshableView().getAdapter();
				InfoListAdapter hila = (InfoListAdapter) hla.getWrappedAdapter();
				hila.notifyDataSetChanged();
			}
		} catch (Exception e) {
		   FileLog.log("HotIndexActivity.refreshHot " + e.getMessage());
		}
	}
	
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.gallery_btn_left:
			// Moves the pager by one page; the arrows are hidden at both ends, so the index stays
			// within the page range.
			pagerIndex--;
			infoCat.setCurrentItem(pagerIndex);
			break;
		case R.id.gallery_btn_right:
			pagerIndex++;
			infoCat.setCurrentItem(pagerIndex);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Handles only the login icon and opens the member login screen with the shared slide
	 * animation.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_login_ImageView:
				Intent intent = new Intent(IndexActivity.this,
						MemberLoginActivity.class);
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 点击切换
	 */
	public void refreshstate(InfoCatBean cat) {
		
		// Requires infoCatListTemp, which only the home load's callback builds; a category id not
		// in that list does nothing.
		for (int i = 0; i < infoCatListTemp.size(); i++) {
			int catId =  cat.getId();
			if (infoCatListTemp.get(i).getId()==catId) {
				if (catId == 0) {
					// The home entry resets catId to 0 and reloads the home pane with the overlay.
					this.catId = 0;
					refreshIndexList(true,false);
				} else {
					
					// Stores the category before loading, so later pull-down and pull-up calls use
					// it.
					this.catId = catId;
					
					refreshCatInfoList(catId, true, false);
				}
				break;
			}
		}
		
	}
	
}
