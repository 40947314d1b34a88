/*
 * Shows the signed-in member's saved favorites of one kind, picked by the "type" extra (1 store, 2
 * supply, 3 info, 4 wanted), in a pull-up paging list. onCreate builds the views, puts a loading
 * overlay over the window and sends the first request through the matching list service; its
 * callback fills the field list for that type and attaches an adapter over it. Pulling up at the
 * end asks for the next page, starting after the last loaded item's favorite id, and appends it to
 * the same list. A long press stores the row index, and choosing delete sends a removal request;
 * on success that element is dropped from the list. The type, the four lists and selectPosition
 * are shared by all these steps, so only the list matching type is ever filled.
 */
package cn.gartenor.ui.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberFavoBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemFavoInfoListServiceImpl;
import cn.gartenor.service.member.MemFavoStoreListServiceImpl;
import cn.gartenor.service.member.MemFavoSupplyListServiceImpl;
import cn.gartenor.service.member.MemFavoWantedListServiceImpl;
import cn.gartenor.service.member.MemberDelFavoServiceImpl;
import cn.gartenor.ui.info.InfoDetailActivity;
import cn.gartenor.ui.info.InfoListAdapter;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.ui.store.MySupplyListAdapter;
import cn.gartenor.ui.store.StoreDetailActivity;
import cn.gartenor.ui.store.StoreListAdapter;
import cn.gartenor.ui.supply.SupplyDetailActivity;
import cn.gartenor.ui.wanted.WantedDetailActivity;
import cn.gartenor.ui.wanted.WantedListAdapter;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Acts as its own listener for the return button and for row taps; long presses go to the separate
 * listener field.
 */
public class MemberFavoriteActivity extends BaseActivity implements OnClickListener,OnItemClickListener{
	
	private TextView favoTitle;
	private LoadingUI loadingUI;
	private FrameLayout rootView;
	private NetDataLoader netDataLoader;//网络请求
	private MemFavoStoreListServiceImpl favoStoreService;//收藏企业拉取数据
	private MemFavoSupplyListServiceImpl  favoSupplyService;
	private MemFavoInfoListServiceImpl  favoInfoService;
	private MemFavoWantedListServiceImpl favoWantedService;
	/**
	 * Reused request body: each list request replaces it with a fresh instance before handing it
	 * to a service.
	 */
	private ReqBodyMemFavoListBean reqBodyMemFavoListBean;
	
	private PullToRefreshListView favoriteListView;
	private List<StoreInfoBean> storelist;
	private List<SupplyBean> supplylist;
	private List<InfoBean> infolist;
	private List<WantedBean> wantedlist;
	private StoreListAdapter storeListAdapter;
	private MySupplyListAdapter supplyListAdapter;
	private InfoListAdapter infoListAdapter;
	
	private WantedListAdapter wantedListAdapter;

	private int type;//当前类型 1 企业；2 产品；3 资讯；4 求购
	/**
	 * Index into the current data list of the row last long-pressed, already shifted by one from
	 * the adapter position; deleteFavo reads it and the delete callback removes that element.
	 */
	private int selectPosition;

	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_favorite);
		// Defaults to -1 when the extra is absent, and then initData matches no case and sends no
		// request.
		type = getIntent().getIntExtra("type", -1);
		netDataLoader = new NetDataLoader();
		 // Views are bound first because initData writes the title, and the overlay is added
		 // before the request so the callback has something to remove.
		 initView();
		 addLoading();
	     initData();
		
	}



	private void initView() {
		favoTitle=(TextView) findViewById(R.id.favoriteTitle);
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		favoriteListView=(PullToRefreshListView) findViewById(R.id.favoriteListView);
		// Styling is applied to the inner ListView that the pull-to-refresh wrapper holds, not to
		// the wrapper.
		ListView listview=favoriteListView.getRefreshableView();
		// A zero cache color hint, an empty BitmapDrawable selector and no divider leave rows
		// without the default background, press highlight and separator lines.
		listview.setCacheColorHint(0);
		listview.setSelector(new BitmapDrawable());
		listview.setDivider(null);
		// Only a pull from the bottom is enabled, so the empty pull-down handler is never reached
		// and pull-up drives paging.
		favoriteListView.setMode(Mode.PULL_FROM_END);
		favoriteListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				showMoreData();
				
			}
		});
	}
	
	
	
	/**
	 * Attaches a centered LoadingUI to the window's decor view so it covers the whole screen;
	 * removeloading detaches the same instance.
	 */
	private void addLoading(){
	   this.rootView = (FrameLayout) getWindow().getDecorView();
	   this.loadingUI = new LoadingUI(this, getResources().getString(R.string.loading_tip));
	   LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	   this.loadingUI.setLayoutParams(params);
	   rootView.addView(loadingUI);
	}
	/**
	 * Only the overlay held in the field is detached, and deleteFavo calls addLoading again, which
	 * replaces that field with a new overlay.
	 */
	private void removeloading(){
		rootView.removeView(loadingUI);
	}


	/**
	 * One shared listener, attached to the inner ListView by every setup method once its list has
	 * loaded.
	 */
	AdapterView.OnItemLongClickListener listener=new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v,
				int position, long id) {
			// Adapter positions run one ahead of the data list here, so a press at position 3
			// stores index 2; onItemClick uses the same shift.
			selectPosition=position-1;
			// A one-item menu, so the dialog's which is always 0 and is not inspected.
			String items[] = { "删除" };
			new AlertDialog.Builder(MemberFavoriteActivity.this)
					.setTitle("操作")
					.setItems(items,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									deleteFavo(type);
								}
							}).show();
			// Consumed, so the release does not also open the detail.
			return true;
		}
	};
	
	
	
	/**
	 * The type parameter carries the same value as the field, and the callback captures it as a
	 * final local.
	 */
	private void deleteFavo(final int type){
		addLoading();
		MemberDelFavoServiceImpl memberDelFavo=new MemberDelFavoServiceImpl(MemberFavoriteActivity.this);
		final ReqBodyMemberFavoBean reqBodyMemberFavoBean=new ReqBodyMemberFavoBean();
		// The key value is Encry.md5s applied to the site id joined with Constants.SECKEY, the
		// same derivation the list requests use.
		reqBodyMemberFavoBean.setKeyValue(Encry.md5s(Constants.SITE_ID+Constants.SECKEY));
		reqBodyMemberFavoBean.setSiteId(Constants.SITE_ID);
		reqBodyMemberFavoBean.setUserId(Constants.USER_ID);
		reqBodyMemberFavoBean.setInfoType(type);
		// Reads the id from whichever list matches type at the stored index; an unmatched type
		// leaves the info id unset.
		switch (type) {
		case 1:
			StoreInfoBean si=storelist.get(selectPosition);
			reqBodyMemberFavoBean.setInfoId(si.getId());
			break;
		case 2:
			SupplyBean sb=supplylist.get(selectPosition);
			reqBodyMemberFavoBean.setInfoId(sb.getId());
			break;
		case 3:
			InfoBean ib=infolist.get(selectPosition);
			reqBodyMemberFavoBean.setInfoId(ib.getId());
			break;
		case 4:
			WantedBean wb=wantedlist.get(selectPosition);
			reqBodyMemberFavoBean.setInfoId(wb.getId());
			break;
		default:
			break;
		}
		// An info id of 0 counts as nothing to delete, and then no request is sent and only a
		// toast is shown.
		if (reqBodyMemberFavoBean.getInfoId()!=0) {
			memberDelFavo.setReqBodyMemberFavoBean(reqBodyMemberFavoBean);
			DataCallback dataCallback = new DataCallback(){

				@Override
				public void dataLoaded(BaseService baseService) {
					MemberDelFavoServiceImpl MemberDelFavoService=(MemberDelFavoServiceImpl) baseService;
					RspBodyMemberFavoBean rspBodyMemberFavoBean = MemberDelFavoService.getRspBodyMemberFavoBean();
					if (rspBodyMemberFavoBean!=null) {
						// A ret of 1 means the server removed the favorite; any other value gives
						// the failure toast and the list is left untouched.
						if (rspBodyMemberFavoBean.getRet()==1) {
							switch (type) {
							case 1:
								// The local list is changed only after the server confirms, so a
								// failed request leaves the screen and the server in step.
								storelist.remove(selectPosition);
								// When the last row is gone, a no-data adapter replaces the list
								// adapter and row taps and long presses are switched off, so no
								// handler indexes into an empty list.
								if (storelist==null||storelist.size()<=0) {
									favoriteListView.setOnItemClickListener(null);
									favoriteListView.setLongClickable(false);
									ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(MemberFavoriteActivity.this, getResources().getString(R.string.nodata_search_word));
									favoriteListView.setAdapter(listNoDataAdapter);
								}else {
									// The adapter wraps the same list object that was just
									// changed, so a notify is enough to redraw.
									storeListAdapter.notifyDataSetChanged();
								}
								break;
							case 2:
								supplylist.remove(selectPosition);
								if (supplylist==null||supplylist.size()<=0) {
									favoriteListView.setOnItemClickListener(null);
									favoriteListView.setLongClickable(false);
									ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(MemberFavoriteActivity.this, getResources().getString(R.string.nodata_search_word));
									favoriteListView.setAdapter(listNoDataAdapter);
								}else {
									supplyListAdapter.notifyDataSetChanged();
								}
								break;
							case 3:
								infolist.remove(selectPosition);
								if (infolist==null||infolist.size()<=0) {
									favoriteListView.setOnItemClickListener(null);
									favoriteListView.setLongClickable(false);
									ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(MemberFavoriteActivity.this, getResources().getString(R.string.nodata_search_word));
									favoriteListView.setAdapter(listNoDataAdapter);
								}else {
									infoListAdapter.notifyDataSetChanged();
								}
								break;
							case 4:
								wantedlist.remove(selectPosition);
								if (wantedlist==null||wantedlist.size()<=0) {
									favoriteListView.setOnItemClickListener(null);
									favoriteListView.setLongClickable(false);
									ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(MemberFavoriteActivity.this, getResources().getString(R.string.nodata_search_word));
									favoriteListView.setAdapter(listNoDataAdapter);
								}else {
									wantedListAdapter.notifyDataSetChanged();
								}
								break;
							default:
								break;
							}

							Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
					// The overlay is removed after every reply.
					removeloading();
				}};
			// The delete request is sent with 0 as the third argument, as the first-page list
			// loads are, while paging sends 1.
			netDataLoader.loadData(memberDelFavo, dataCallback, 0);
			
		}else{
			Toast.makeText(this, "无法删除", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Picks the service, title and setup method by type; each case creates only its own service,
	 * so the other service fields stay null.
	 */
	private void initData() {
		switch (type) {
		case 1:// 收藏企业
			favoStoreService=new MemFavoStoreListServiceImpl(this);
			favoTitle.setText(R.string.store_collect);
			setupStorelist();
			break;
		case 2:// 收藏产品
			favoSupplyService=new MemFavoSupplyListServiceImpl(this);
			favoTitle.setText(R.string.product_collect);
			setupSupplylist();
			break;
		case 3:// 资讯收藏
			favoInfoService=new MemFavoInfoListServiceImpl(this);
			favoTitle.setText(R.string.info_collect);
			setupInfoList();
			break;
		case 4:// 求购收藏
			favoWantedService=new MemFavoWantedListServiceImpl(this);
			// The wanted view gets an empty title instead of a string resource.
			favoTitle.setText("");
			setupWantedList();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the first-page request for stores, with no favorite id cursor, and hands it to the
	 * service before loading.
	 */
	private void setupStorelist(){
		reqBodyMemFavoListBean = new ReqBodyMemFavoListBean();
		String keyValue = Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
		reqBodyMemFavoListBean.setKeyValue(keyValue);
		reqBodyMemFavoListBean.setSiteId(Constants.SITE_ID);
		reqBodyMemFavoListBean.setType(type);
		reqBodyMemFavoListBean.setUserId(Constants.USER_ID);
		favoStoreService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
		DataCallback dataCallback = new DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				MemFavoStoreListServiceImpl memFavoStoreListService=(MemFavoStoreListServiceImpl) baseService;
			    // The loaded list becomes the shared storelist, which the adapter, paging and
			    // delete all read and change in place.
			    storelist = memFavoStoreListService.getStoreInfoList(Constants.USER_ID,
						null);
			    // A null result shows the no-data text and disables paging, since showMoreData
			    // would otherwise read the size of a null list.
			    if (storelist==null) {
			    	favoriteListView.onRefreshComplete();
			    	removeloading();
					ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(MemberFavoriteActivity.this, getResources().getString(R.string.nodata_search_word));
					favoriteListView.setAdapter(listNoDataAdapter);
					favoriteListView.setMode(Mode.DISABLED);
				}else {
					storeListAdapter = new StoreListAdapter(MemberFavoriteActivity.this,
							storelist,false);
					favoriteListView.setAdapter(storeListAdapter);
					favoriteListView.setOnItemClickListener(MemberFavoriteActivity.this);
					// The long-press listener goes on the inner ListView, while the tap listener
					// is set through the wrapper.
					favoriteListView.getRefreshableView().setOnItemLongClickListener(listener);
					// The refresh indicator is stopped and the overlay removed on both the null
					// and the non-null branch.
					favoriteListView.onRefreshComplete();
					removeloading();
				}
			}
		};
		netDataLoader.loadData(favoStoreService, dataCallback, 0);
	}
	
	/**
	 * Same flow as setupStorelist, but for supply favorites through MySupplyListAdapter.
	 */
	private void setupSupplylist(){
		reqBodyMemFavoListBean = new ReqBodyMemFavoListBean();
		String keyValue = Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
		reqBodyMemFavoListBean.setKeyValue(keyValue);
		reqBodyMemFavoListBean.setSiteId(Constants.SITE_ID);
		reqBodyMemFavoListBean.setType(type);
		reqBodyMemFavoListBean.setUserId(Constants.USER_ID);
		favoSupplyService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
		DataCallback dataCallback = new DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				MemFavoSupplyListServiceImpl memFavoSupplyListService=(MemFavoSupplyListServiceImpl) baseService;
			    supplylist = memFavoSupplyListService.getSupplyList(Constants.USER_ID,
						null);
			    if (supplylist==null) {
			    	favoriteListView.onRefreshComplete();
			    	removeloading();
					ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(MemberFavoriteActivity.this, getResources().getString(R.string.nodata_search_word));
					favoriteListView.setAdapter(listNoDataAdapter);
					favoriteListView.setMode(Mode.DISABLED);
				}else {
					supplyListAdapter = new MySupplyListAdapter(MemberFavoriteActivity.this,
							supplylist);
					favoriteListView.setAdapter(supplyListAdapter);
					favoriteListView.setOnItemClickListener(MemberFavoriteActivity.this);
					favoriteListView.getRefreshableView().setOnItemLongClickListener(listener);
					favoriteListView.onRefreshComplete();
					removeloading();
				}
			}
		};
		netDataLoader.loadData(favoSupplyService, dataCallback, 0);
	}
	
	
	/**
	 * Same flow as setupStorelist, but for info favorites through InfoListAdapter.
	 */
	private void setupInfoList(){
		reqBodyMemFavoListBean = new ReqBodyMemFavoListBean();
		String keyValue = Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
		reqBodyMemFavoListBean.setKeyValue(keyValue);
		reqBodyMemFavoListBean.setSiteId(Constants.SITE_ID);
		reqBodyMemFavoListBean.setType(type);
		reqBodyMemFavoListBean.setUserId(Constants.USER_ID);
		favoInfoService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
		DataCallback dataCallback = new DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				MemFavoInfoListServiceImpl memFavoInfoListService=(MemFavoInfoListServiceImpl) baseService;
			    infolist = memFavoInfoListService.getInfoBeanList(Constants.USER_ID,
						null);
			    if (infolist==null) {
			    	favoriteListView.onRefreshComplete();
			    	removeloading();
					ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(MemberFavoriteActivity.this, getResources().getString(R.string.nodata_search_word));
					favoriteListView.setAdapter(listNoDataAdapter);
					favoriteListView.setMode(Mode.DISABLED);
				}else {
					infoListAdapter = new InfoListAdapter(MemberFavoriteActivity.this,
							infolist);
					favoriteListView.setAdapter(infoListAdapter);
					favoriteListView.setOnItemClickListener(MemberFavoriteActivity.this);
					favoriteListView.getRefreshableView().setOnItemLongClickListener(listener);
					favoriteListView.onRefreshComplete();
					removeloading();
				}
			}
		};
		netDataLoader.loadData(favoInfoService, dataCallback, 0);
	}
	
	/**
	 * Same flow as setupStorelist, but for wanted favorites through WantedListAdapter.
	 */
	private void setupWantedList(){
		reqBodyMemFavoListBean = new ReqBodyMemFavoListBean();
		String keyValue = Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
		reqBodyMemFavoListBean.setKeyValue(keyValue);
		reqBodyMemFavoListBean.setSiteId(Constants.SITE_ID);
		reqBodyMemFavoListBean.setType(type);
		reqBodyMemFavoListBean.setUserId(Constants.USER_ID);
		favoWantedService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
		DataCallback dataCallback = new DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				MemFavoWantedListServiceImpl memFavoWantedListService=(MemFavoWantedListServiceImpl) baseService;
			    wantedlist = memFavoWantedListService.getWantedList(Constants.USER_ID,
						null);
			    if (wantedlist==null) {
			    	favoriteListView.onRefreshComplete();
			    	removeloading();
					ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(MemberFavoriteActivity.this, getResources().getString(R.string.nodata_search_word));
					favoriteListView.setAdapter(listNoDataAdapter);
					favoriteListView.setMode(Mode.DISABLED);
				}else {
					wantedListAdapter = new WantedListAdapter(MemberFavoriteActivity.this,
							wantedlist);
					favoriteListView.setAdapter(wantedListAdapter);
					favoriteListView.setOnItemClickListener(MemberFavoriteActivity.this);
					favoriteListView.getRefreshableView().setOnItemLongClickListener(listener);
					favoriteListView.onRefreshComplete();
					removeloading();
				}
			}
		};
		netDataLoader.loadData(favoWantedService, dataCallback, 0);
	}
	
	/**
	 * Builds the next-page request for the current type, using the last loaded item's favorite id
	 * as the cursor.
	 */
	private void showMoreData() {
		reqBodyMemFavoListBean = new ReqBodyMemFavoListBean();
		String keyValue = Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
		reqBodyMemFavoListBean.setKeyValue(keyValue);
		reqBodyMemFavoListBean.setSiteId(Constants.SITE_ID);
		// Only paging requests set the version to -1; the first-page requests leave it unset.
		reqBodyMemFavoListBean.setVer(-1);
		reqBodyMemFavoListBean.setType(type);
		reqBodyMemFavoListBean.setUserId(Constants.USER_ID);
		int size;
		switch (type) {
		case 1:
			size=storelist.size();
			if (size>0) {
				// With 10 items loaded, the favorite id of element 9 is sent; with none loaded, no
				// cursor is set.
				reqBodyMemFavoListBean.setFavoriteId(storelist.get(size-1).getFavoId());
			}
			favoStoreService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
			DataCallback dataCallback = new DataCallback() {

				@Override
				public void dataLoaded(BaseService baseService) {
					favoriteListView.onRefreshComplete(); //获得数据后停止访问
					// The reply is read from the service field rather than the callback argument,
					// which is the same object passed to loadData.
					RspBodyStoreListBean	response = favoStoreService.getRspBodyStoreListBean();
					// An empty or missing page turns paging off and shows the no-more toast.
					if (response != null && response.getStoreInfoList().size() > 0) { //加载后有数据
						List<StoreInfoBean> morelist = response.getStoreInfoList();
						if (morelist != null && morelist.size() > 0) {
							// New items are appended to the same list the adapter holds, so
							// earlier rows keep their positions and selectPosition stays valid for
							// them.
							storelist.addAll(morelist);
						} 
						storeListAdapter.notifyDataSetChanged();
					}else {
						favoriteListView.setMode(Mode.DISABLED); //不能再上拉加载了
						Toast.makeText(MemberFavoriteActivity.this, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
					}
				}
			};
			// Paging passes 1 as the third argument, where the first-page loads pass 0.
			netDataLoader.loadData(favoStoreService, dataCallback, 1);
			break;
		// Same steps as the store case, using supplylist, the supply service and its reply.
		case 2:
			size=supplylist.size();
			if (size>0) {
				reqBodyMemFavoListBean.setFavoriteId(supplylist.get(size-1).getFavoId());
			}
			favoSupplyService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
			DataCallback dataCallback2 = new DataCallback() {

				@Override
				public void dataLoaded(BaseService baseService) {
					favoriteListView.onRefreshComplete(); //获得数据后停止访问
					RspBodySupplyBean	response = favoSupplyService.getRspBodySupplyBean();
					if (response != null && response.getSupplyInfos().size() > 0) { //加载后有数据
						List<SupplyBean> morelist = response.getSupplyInfos();
						if (morelist != null && morelist.size() > 0) {
							supplylist.addAll(morelist);
						} 
						supplyListAdapter.notifyDataSetChanged();
					}else {
						favoriteListView.setMode(Mode.DISABLED); //不能再上拉加载了
						Toast.makeText(MemberFavoriteActivity.this, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
					}
				}
			};
			netDataLoader.loadData(favoSupplyService, dataCallback2, 1);
			break;
		// Same steps as the store case, using infolist, the info service and its reply.
		case 3:
			size=infolist.size();
			if (size>0) {
				reqBodyMemFavoListBean.setFavoriteId(infolist.get(size-1).getFavoId());
			}
			favoInfoService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
			DataCallback dataCallback3 = new DataCallback() {

				@Override
				public void dataLoaded(BaseService baseService) {
					favoriteListView.onRefreshComplete(); //获得数据后停止访问
					RspBodyInfoBean	response = favoInfoService.getRspBodyInfoBean();
					if (response != null && response.getInfoList().size() > 0) { //加载后有数据
						List<InfoBean> morelist = response.getInfoList();
						if (morelist != null && morelist.size() > 0) {
							infolist.addAll(morelist);
						} 
						infoListAdapter.notifyDataSetChanged();
					}else {
						favoriteListView.setMode(Mode.DISABLED); //不能再上拉加载了
						Toast.makeText(MemberFavoriteActivity.this, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
					}
				}
			};
			netDataLoader.loadData(favoInfoService, dataCallback3, 1);
			break;
		// Same steps as the store case, using wantedlist, the wanted service and its reply.
		case 4:
			size=wantedlist.size();
			if (size>0) {
				reqBodyMemFavoListBean.setFavoriteId(wantedlist.get(size-1).getFavoId());
			}
			favoWantedService.setReqBodyMemFavoListBean(reqBodyMemFavoListBean);
			DataCallback dataCallback4 = new DataCallback() {

				@Override
				public void dataLoaded(BaseService baseService) {
					favoriteListView.onRefreshComplete(); //获得数据后停止访问
					RspBodyWantedBean	response = favoWantedService.getRspBodyWantedBean();
					if (response != null && response.getInfos().size() > 0) { //加载后有数据
						List<WantedBean> morelist = response.getInfos();
						if (morelist != null && morelist.size() > 0) {
							wantedlist.addAll(morelist);
						} 
						wantedListAdapter.notifyDataSetChanged();
					}else {
						favoriteListView.setMode(Mode.DISABLED); //不能再上拉加载了
						Toast.makeText(MemberFavoriteActivity.this, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
					}
				}
			};
			netDataLoader.loadData(favoWantedService, dataCallback4, 1);
			break;
		default:
			break;
		}
		
		
	
	}

	//点击返回监听
	@Override
	public void onClick(View v) {
		// Only the return button is registered with this listener, so any other id does nothing.
		switch (v.getId()) {
		case R.id.top_return_Button:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the detail screen for the tapped row, passing the bean under a key that depends on
	 * type.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			switch (type) {
			case 1:
				if (storelist!=null) {
					// Position is shifted by one to index the data list, so a tap at position 1
					// opens element 0.
					StoreInfoBean si=storelist.get(position-1);
					if (si!=null) {
						Intent intent = new Intent(getApplicationContext(), StoreDetailActivity.class);
						intent.putExtra("storeinfo", si);
						startActivity(intent);
					}
				}
				break;
			case 2:
				if (supplylist!=null) {
					SupplyBean sb=supplylist.get(position-1);
					if (sb!=null) {
						Intent intent = new Intent(getApplicationContext(),SupplyDetailActivity.class);
						intent.putExtra("supplyList", sb);
						// Supply and wanted details also get an isfroMember flag set to true,
						// which the store and info details do not get.
						intent.putExtra("isfroMember", true);
						startActivity(intent);
					}
				}
				break;
			case 3:
				if (infolist!=null) {
					InfoBean ib=infolist.get(position-1);
					if (ib!=null) {
						Intent intent = new Intent(getApplicationContext(),InfoDetailActivity.class);
						intent.putExtra("infoBean", ib);
						startActivity(intent);
					}
				}
				break;
			case 4:
				if (wantedlist!=null) {
					WantedBean wb=wantedlist.get(position-1);
					if (wb!=null) {
						Intent intent = new Intent(getApplicationContext(),WantedDetailActivity.class);
						intent.putExtra("wantedBean", wb);
						intent.putExtra("isfroMember", true);
						startActivity(intent);
					}
				}
				break;
			default:
				break;
			}
			// The slide transition is applied after the switch, whether or not a detail screen was
			// started.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

}
