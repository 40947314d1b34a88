/*
 * Shows a pull-to-refresh list of stores, with a search bar as a list header and a "more" footer
 * for paging. onCreate creates the request bean, the service and the loader before initView and
 * initListData wire up the list and run the first load. A loading overlay is placed on the window
 * while that load runs. refreshListData builds a new request and a new adapter over
 * storeLatestList. showMoreData reuses the same request bean with paging fields, appends results
 * to storeLatestList and has the existing adapter redraw.
 */
package cn.gartenor.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.requestBean.ReqBodyStoreListBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.store.StoreInfoServiceImpl;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.ui.search.SearchIndexActivity;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.PullToRefreshListView;

import java.util.List;

public class StoreLatestActivity extends BaseActivity {

    private PullToRefreshListView storeLatestListView;
    private ImageView backButton;
    
    private StoreInfoServiceImpl storeInfoServiceImpl;
    private ReqBodyStoreListBean reqBodyStoreListBean;
    /**
     * Holds the stores from the last refresh. The adapter keeps this same list, so items that
     * showMoreData appends show up after notifyDataSetChanged.
     */
    private List<StoreInfoBean> storeLatestList;
    
    private View footerView;
    private TextView footerMore;
    private LinearLayout footerLoading;
    
    private StoreListAdapter storeListadapter;
    private View searchView;
    
    //add loading
    private LoadingUI loadingUI;
    private NetDataLoader netDataLoader;
    private FrameLayout rootView;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("Activity", getClass().getCanonicalName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_latest);
        
        // These must exist before initView, because initListData calls refreshListData, which uses
        // both the service and the loader.
        reqBodyStoreListBean = new ReqBodyStoreListBean();
        storeInfoServiceImpl = new StoreInfoServiceImpl(this);
        netDataLoader = new NetDataLoader();
        
        initView();
    }
    
  //加载中
    @SuppressWarnings("deprecation")
    private void addLoading(){
        // The decor view is cast to FrameLayout so the loading view can be centred over the whole
        // window. The refresh callback removes it through rootView, so this must run before that
        // callback.
        rootView = (FrameLayout)getWindow().getDecorView();
        loadingUI = new LoadingUI(this,this.getResources().getString(R.string.loading_tip));       
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        loadingUI.setLayoutParams(params);
        rootView.addView(loadingUI);
    }
    
    private void initView(){
        
        // Inflated with no parent and used as a list header. The item click listener compares
        // clicked views against this instance.
        searchView = getLayoutInflater().inflate(R.layout.search_bar_store, null);
        
        backButton = (ImageView)findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                StoreLatestActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
        
        //初始化footview
        footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
        // showMoreData toggles these two views. The footer is only attached after a refresh
        // returns at least one store.
        footerMore = (TextView)footerView.findViewById(R.id.footer_more);
        footerLoading = (LinearLayout)footerView.findViewById(R.id.footer_loading);
        
        initListData();
    }
    
    private void initListData(){
        storeLatestListView = (PullToRefreshListView)findViewById(R.id.storeLatestListView);
        // The header is added here, before the first setAdapter call in the refresh callback.
        storeLatestListView.addHeaderView(searchView);
        storeLatestListView.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListData();
            }
        });
        
        // Called before the first refresh so rootView and loadingUI are set when its callback
        // runs.
        addLoading();
        
        refreshListData();
        
        storeLatestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer clicks are told apart by identity with the inflated views. Any
                // other row is a store.
                if(view.equals(searchView)){
                    Intent intent = new Intent(getApplicationContext(),SearchIndexActivity.class);
                    intent.putExtra("searchtype", 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }else if(view.equals(footerView)){ 
                    showMoreData();
                }else if(storeListadapter != null){
                    Intent intent = new Intent(getApplicationContext(),StoreDetailActivity.class);
                    // The click position is two ahead of the adapter index (pull header, search bar).
                    // For example, position 2 opens adapter item 0.
                    StoreInfoBean storeInfoBean = (StoreInfoBean)storeListadapter.getItem(position-2);
                    intent.putExtra("storeinfo", storeInfoBean);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
            
        });        
    }
    
    private void refreshListData(){
        reqBodyStoreListBean = new ReqBodyStoreListBean();
        // Digest from Encry.md5s over the site id string followed by Constants.SECKEY.
        // showMoreData computes the same value.
        String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID)+Constants.SECKEY);
        reqBodyStoreListBean.setKeyValue(keyvalue);
        reqBodyStoreListBean.setSiteId(Constants.SITE_ID);
        reqBodyStoreListBean.setCatsId(0);
        
        // The service reads the shared request bean. Each refresh starts a fresh one, so fields set
        // by showMoreData, such as ver and update time, do not carry over.
        storeInfoServiceImpl.setReqBodyStoreListBean(reqBodyStoreListBean);
        
        NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
            @Override
            public void dataLoaded(BaseService baseService) {
                try {
                    StoreInfoServiceImpl storeInfoService = (StoreInfoServiceImpl)baseService;
                    storeLatestList = storeInfoService.getStoreInfoList(0);
                    // A null or empty result takes the no-data branch.
                    if(storeLatestList != null && storeLatestList.size() != 0)
                    {
                        // isNeed is false because the search bar is already a ListView header, so
                        // the adapter adds no row of its own.
                        storeListadapter = new StoreListAdapter(StoreLatestActivity.this, storeLatestList,false);
                        storeLatestListView.setAdapter(storeListadapter);
                        // The count check keeps repeated refreshes from adding the footer more
                        // than once.
                        if (storeLatestListView.getFooterViewsCount() < 1)
                            storeLatestListView.addFooterView(footerView);
                        storeLatestListView.onRefreshComplete();
                        
                        rootView.removeView(loadingUI);
                        // The overlay is removed after the first load that returns data and is not
                        // recreated.
                        loadingUI = null;
                    }else{
                        // With no stores the footer is dropped so "more" cannot be tapped, and a
                        // single message row replaces the list.
                        storeLatestListView.removeFooterView(footerView);
                        noDataNew(storeLatestListView, false, true);
                        rootView.removeView(loadingUI);
                    }
                } catch (Exception e) {
                    // On any exception only the overlay is removed. The list and its refresh state
                    // are left as they were.
                    rootView.removeView(loadingUI);
                }
            }
        };
        netDataLoader.loadData(storeInfoServiceImpl, dataCallback, 0);
        
    }
    
  //no-data
    private void noDataNew(PullToRefreshListView pListView,boolean hasData,
            boolean isFirstTime) {
        // Only caller passes hasData false and isFirstTime true, so only this first branch runs
        // here.
        if (isFirstTime && !hasData) {
            ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(
                    this, getResources().getString(R.string.no_content_now));
            pListView.setAdapter(listNoDataAdapter);
            // Zero divider height so the single message row shows no divider line.
            pListView.setDividerHeight(0);
        } else if (hasData) {
            pListView.setSelector(R.drawable.list_item_selector);
            pListView.setDividerHeight(1);
        }
        pListView.onRefreshComplete();
    }

    private void showMoreData(){
        // Swaps the "more" label for the progress view until the callback restores it.
        footerMore.setVisibility(View.GONE);
        footerLoading.setVisibility(View.VISIBLE);
        // Count before appending, including the two headers and the footer. For example, 2
        // headers, 10 stores and the footer give 13. After 5 more stores, position 13 is adapter
        // item 11, one of the new rows.
        final int footPosition = storeLatestListView.getCount(); 
        String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID)+Constants.SECKEY);
        
        reqBodyStoreListBean.setKeyValue(keyvalue);
        reqBodyStoreListBean.setSiteId(Constants.SITE_ID);
        // The bean kept from the last refresh is changed in place. Only this path sets ver and
        // update time, and the next refresh drops them.
        reqBodyStoreListBean.setVer(-1);
        reqBodyStoreListBean.setCatsId(0);
        // Reads the update time of the last loaded store. storeLatestList is non-empty here,
        // because the footer only exists after a load that returned data.
        reqBodyStoreListBean.setUpdateTime(storeLatestList.get(storeLatestList.size()-1).getUpdatetime());
        storeInfoServiceImpl.setReqBodyStoreListBean(reqBodyStoreListBean);
        
        NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

            @Override
            public void dataLoaded(BaseService baseService) {
                // The response is read from the activity's service field, not from the callback
                // argument.
                RspBodyStoreListBean response = storeInfoServiceImpl.getRspBodyStoreListBean();
                if(response != null && response.getStoreInfoList().size()>0)
                {
                    final List<StoreInfoBean> moreList = response.getStoreInfoList();
                    if(moreList != null &&moreList.size()>0)
                            storeLatestList.addAll(moreList);
                    footerMore.setVisibility(View.VISIBLE);
                    footerLoading.setVisibility(View.GONE);
                    storeLatestListView.setSelection(footPosition);
                    storeListadapter.notifyDataSetChanged();
                }else{
                    footerMore.setVisibility(View.VISIBLE);
                    footerLoading.setVisibility(View.GONE);
                    // An empty or null response removes the footer, so no further pages can be
                    // requested until a refresh adds it back.
                    storeLatestListView.removeFooterView(footerView);
                    Toast.makeText(StoreLatestActivity.this, getResources().getString(R.string.no_more),
                            Toast.LENGTH_SHORT).show(); 
                }
            }
        };
        netDataLoader.loadData(storeInfoServiceImpl, dataCallback, 1);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key sets RESULT_OK with no data before finishing with the reverse slide
            // animation.
            setResult(RESULT_OK,null);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
        // Returns false for every key, so no key event is reported as consumed here.
        return false;
    }
    
}
