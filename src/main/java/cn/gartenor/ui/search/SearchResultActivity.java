/*
 * Runs a keyword search passed in by SearchIndexActivity and shows the results page by page:
 * searchType 1 lists stores through StoreListAdapter, and any other value lists contacts through
 * ContactListAdapter. searchAction fetches the first page with infoId 0 behind a loading overlay.
 * When a page has more than 19 rows a footer is attached; tapping it calls showMoreComment, which
 * asks for the rows after the last loaded item's id and appends them to the same list the adapter
 * holds. Row taps open the store detail or contact card screen from the bean in the row's tag.
 */
package cn.gartenor.ui.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.requestBean.ReqBodySearchBean;
import cn.gartenor.protocol.responseBean.RspBodySearchBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.search.SearchServiceImpl;
import cn.gartenor.ui.info.CardActivity;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.ui.store.StoreDetailActivity;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;
import cn.norvevik.component.PullToRefreshListView;
import cn.norvevik.component.TransparentLoadingUI;

import java.util.List;

/**
 * 搜索结果界面
 */

public class SearchResultActivity extends BaseActivity {
	/**
	 * Container that hosts the loading overlay while the first page loads.
	 */
	private RelativeLayout relativeLayout;
	private TransparentLoadingUI loadingUI;

	private String keyWords;
	private ImageView backBtn;
	private EditText searchEdit;
	private PullToRefreshListView resultListView;
	private int searchType;
	/**
	 * Only one of storeList and contactList is filled, according to searchType; the adapter shares
	 * the list object, so appending to it and notifying the adapter shows the new rows.
	 */
	private List<StoreInfoBean> storeList;
	private List<MailListBean> contactList;

	private StoreListAdapter storeListAdapter;
	private ContactListAdapter contactListAdapter;

	/**
	 * Footer row inflated once and reused: showMoreComment toggles the more-text and the loading
	 * indicator inside it.
	 */
	private LinearLayout list_footer;
	private LinearLayout list_footer_loading;
	private TextView list_footer_more;

	private NetDataLoader netDataLoader;
	private RelativeLayout.LayoutParams pbLP;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			setContentView(R.layout.search_result);

			backBtn = (ImageView) findViewById(R.id.top_return_Button);
			backBtn.setOnClickListener(this.onClickListener);

			Intent intentFrom = getIntent();
			this.searchType = intentFrom.getIntExtra("searchtype", 0);
			// A missing keyWords extra makes trim() throw; the catch below logs it and no search
			// is started.
			this.keyWords = intentFrom.getStringExtra("keyWords").trim();

			netDataLoader = new NetDataLoader();
			relativeLayout = (RelativeLayout) findViewById(R.id.search_result_relativelayout);
			resultListView = (PullToRefreshListView) findViewById(R.id.result_listview);
			resultListView.setOnItemClickListener(this.onItemClickListener);

			list_footer = (LinearLayout) this.getLayoutInflater().inflate(
					R.layout.list_footer, null);
			list_footer_more = (TextView) list_footer
					.findViewById(R.id.footer_more);
			list_footer_loading = (LinearLayout) list_footer
					.findViewById(R.id.footer_loading);

			searchAction(searchType, keyWords);
		} catch (Exception ex) {
			Log.e("norvevik", ex.getMessage());
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			try {
				if (searchType == 1) {
					// The footer is recognised by identity with the inflated view; its click pages
					// on from the id of the last store loaded so far.
					if (arg1.equals(list_footer)) {
						showMoreComment(searchType, keyWords, storeList.get(
								storeList.size() - 1).getId());
					} else {
						if (arg1.getTag() != null
								&& arg1.getTag() instanceof StoreInfoBean) {
							StoreInfoBean obj = (StoreInfoBean) arg1.getTag();
							Intent intent = new Intent(SearchResultActivity.this,
									StoreDetailActivity.class);
							// Only rows whose tag is a StoreInfoBean open the detail screen, which
							// receives the bean as the storeinfo extra.
							intent.putExtra("storeinfo", obj);
							startActivity(intent);
							overridePendingTransition(R.anim.push_right_in,
									R.anim.push_left_out);
						}
					}
				} else {
					if (arg1.equals(list_footer)) {
						// Same paging for contacts, keyed by the last loaded contact's id.
						showMoreComment(searchType, keyWords, contactList.get(
								contactList.size() - 1).getId());
					} else {
						if (arg1.getTag() != null
								&& arg1.getTag() instanceof MailListBean) {
							// ContactListAdapter tags each row with its MailListBean, which is
							// passed to CardActivity as mailListBean.
							MailListBean obj = (MailListBean) arg1.getTag();
							Intent intent = new Intent(SearchResultActivity.this,
									CardActivity.class);
							intent.putExtra("mailListBean", obj);
							startActivity(intent);
							overridePendingTransition(R.anim.push_right_in,
									R.anim.push_left_out);
						}
					}
				}
			} catch (Exception ex) {
				Log.e("norvevik", ex.getMessage());
			}
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_return_Button:
				SearchResultActivity.this.setResult(RESULT_OK, null);
				SearchResultActivity.this.finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				break;
			}
		}
	};

	private void searchAction(int search_type, String searchStr) {
		// 搜索类型，1：单位；3：名片
		// 搜素内容
		if (searchStr != null && !"".equals(searchStr)) {
			try {
				loadingUI = new TransparentLoadingUI(this, "搜索中...");
				// The overlay fills the container and covers the list until dataLoaded removes it.
				pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
				relativeLayout.addView(loadingUI, pbLP);

				final SearchServiceImpl uiService = new SearchServiceImpl(this);
				final ReqBodySearchBean reqBodysearchBean = new ReqBodySearchBean();
				// Final copy so the callback can still read the kind after this method returns.
				final int search_type2 = search_type;

				reqBodysearchBean.setType(search_type);
				reqBodysearchBean.setKeywords(searchStr);
				// infoId 0 asks for the first page; showMoreComment passes the last loaded item's
				// id instead.
				reqBodysearchBean.setInfoId(0);
				uiService.setReqBodySearchBean(reqBodysearchBean);

				NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
					public void dataLoaded(BaseService baseService) {
						SearchServiceImpl searchService = (SearchServiceImpl) baseService;
						RspBodySearchBean rspBean = searchService
								.getRspBodySearchBean();
						if (search_type2 == 1) {
							storeList = rspBean.getStoreList();
							if (storeList != null && storeList.size() >= 1) {
								storeListAdapter = new StoreListAdapter(
										SearchResultActivity.this, storeList);
								resultListView.setAdapter(storeListAdapter);

								// The footer is added at most once, and only when the first page
								// has 20 or more rows; e.g. 20 stores add it, 19 do not.
								if ((resultListView.getFooterViewsCount() < 1)
										&& (storeList.size() > 19)) {
									resultListView.addFooterView(list_footer);
								}
							} else {
								// An empty or null list swaps in the no-data adapter.
								noDataNew(resultListView, false, true);
							}
						} else {
							contactList = rspBean.getContactList();

							if (contactList != null && contactList.size() >= 1) {
								contactListAdapter = new ContactListAdapter(
										SearchResultActivity.this, contactList);
								resultListView.setAdapter(contactListAdapter);

								if ((resultListView.getFooterViewsCount() < 1)
										&& (contactList.size() > 19)) {
									resultListView.addFooterView(list_footer);
								}
							} else {
								noDataNew(resultListView, false, true);
							}
						}

						// Runs after either branch, so the overlay is removed whether rows were
						// found or not.
						relativeLayout.removeView(loadingUI);
					}
				};
				try {
					netDataLoader.loadData(uiService, dataCallback, 0);

					// hide keyboard
					AppUtil.hideSoftInput(SearchResultActivity.this, searchEdit);
				} catch (Exception e1) {
					// 加载失败时不做处理
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 未输入搜索内容时提示
			Toast.makeText(
					SearchResultActivity.this,
					SearchResultActivity.this.getResources().getString(
							R.string.pls_input_content), 1000).show();
		}
	}

	/**
	 * 无数据时显示提示
	 *
	 * @param listView
	 */
	private void noDataNew(ListView listView, boolean refresh,
			boolean isFirstTime) {
		// The only call here passes refresh false and isFirstTime true, which takes the first
		// branch; with both false nothing changes.
		if (isFirstTime && !refresh) {
			// 初次加载 && 非刷新时
			ListNoDataAdapter noDataAdapter = new ListNoDataAdapter(this,
					getResources().getString(R.string.no_search_data_now));
			listView.setAdapter(noDataAdapter);
			// Divider height 0 for the message row; the refresh branch sets it back to 1 and
			// restores the row selector.
			listView.setDividerHeight(0);
		} else if (refresh) {
			// 刷新时
			listView.setSelector(R.drawable.list_item_selector);
			listView.setDividerHeight(1);
		}
	}

	private void showMoreComment(final int search_type, final String searchStr,final int lastInfoId) {
		// 显示更多信息
		list_footer_more.setVisibility(View.GONE);
		list_footer_loading.setVisibility(View.VISIBLE);
		// Row count before the new page, including any header and footer views; after appending,
		// setSelection(foot) scrolls to that position.
		final int foot = resultListView.getCount();

		final SearchServiceImpl searchServiceImpl = new SearchServiceImpl(this);

		final ReqBodySearchBean reqBodysearchBean = new ReqBodySearchBean();

		reqBodysearchBean.setType(search_type);
		reqBodysearchBean.setKeywords(searchStr);
		reqBodysearchBean.setInfoId(lastInfoId);
		searchServiceImpl.setReqBodySearchBean(reqBodysearchBean);

		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			public void dataLoaded(BaseService baseService) {
				SearchServiceImpl searchService = (SearchServiceImpl) baseService;
				try {
					RspBodySearchBean rspBean = searchService
							.getRspBodySearchBean();
					if (search_type == 1) {
						if (rspBean == null
								|| rspBean.getStoreList() == null
								|| rspBean.getStoreList().size() <= 0) {
							// An empty or missing page ends paging: the footer is removed, so no
							// further taps can request more.
							resultListView.removeFooterView(list_footer);
							Toast.makeText(
									SearchResultActivity.this,
									getResources().getString(R.string.no_more),
									Toast.LENGTH_SHORT).show();
						} else {
							List<StoreInfoBean> infoList = rspBean
									.getStoreList();
							if (infoList != null && infoList.size() > 0) {
								// Appends to the list the adapter already holds, so
								// notifyDataSetChanged below is enough to show the new rows.
								storeList.addAll(infoList);
							}
							// Restores the footer's text so it can be tapped for the next page.
							list_footer_loading.setVisibility(View.GONE);
							list_footer_more.setVisibility(View.VISIBLE);
							resultListView.setSelection(foot);
							storeListAdapter.notifyDataSetChanged();
						}
					} else {
						if (rspBean == null
								|| rspBean.getContactList() == null
								|| rspBean.getContactList().size() <= 0) {
							resultListView.removeFooterView(list_footer);
							Toast.makeText(
									SearchResultActivity.this,
									getResources().getString(R.string.no_more),
									Toast.LENGTH_SHORT).show();
						} else {
							List<MailListBean> commentsList = rspBean.getContactList();
							if (commentsList != null && commentsList.size() > 0) {
								// Same append for contacts, growing the list shared with
								// contactListAdapter.
								contactList.addAll(commentsList);
							}

							list_footer_loading.setVisibility(View.GONE);
							list_footer_more.setVisibility(View.VISIBLE);
							resultListView.setSelection(foot);
							contactListAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					FileLog.log("CommentListActivity.showMoreComment "
							+ e.getMessage());
				}
			}
		};
		try {
			netDataLoader.loadData(searchServiceImpl, dataCallback, 1);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes this screen. Other keys keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Uses the same result and slide animation as the top return button.
		SearchResultActivity.this.setResult(RESULT_OK, null);
		SearchResultActivity.this.finish();
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
		return false;
	}
}
