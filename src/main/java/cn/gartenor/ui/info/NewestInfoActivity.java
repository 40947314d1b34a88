/*
 * Shows the newest news items in a pull-to-refresh list on a portrait screen without a title bar.
 * initList starts an asynchronous load through NetDataLoader with an InfoServiceImpl, and the
 * DataCallback installs either an InfoListAdapter or a no-data adapter. The first load shows a
 * centered LoadingUI that the callback removes, while a pull refresh ends with onRefreshComplete.
 * Tapping an item marks it read, stores that and opens InfoDetailActivity with request code 113;
 * the result of that screen reloads the list and redraws the adapter. The back button and the back
 * key both finish with RESULT_OK and the same slide animation.
 */
package cn.gartenor.ui.info;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.gartenor.BaseActivity;
import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.info.IndexServiceImpl;
import cn.gartenor.service.info.InfoServiceImpl;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.PullToRefreshListView;
import cn.norvevik.component.PullToRefreshListView.OnRefreshListener;

import java.util.List;

public class NewestInfoActivity extends BaseActivity {
    
    private PullToRefreshListView infoListView;
    private NetDataLoader netDataLoader;
    private LoadingUI LoadingUI;
    private RelativeLayout.LayoutParams pbLP;
    private RelativeLayout indexRecommendRelativelayout;
    private List<InfoBean> infoList;
    private ImageView back_Button;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.i("Activity",getClass().getCanonicalName());
    	
        super.onCreate(savedInstanceState);
        // Window features must be requested before the setContentView call below, otherwise
        // Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏显示
        
        try{
        	this.setContentView(R.layout.newest_info);
        	
        	netDataLoader = new NetDataLoader();
                
        	infoListView = (PullToRefreshListView)this.findViewById(R.id.recommend_listview);
        	indexRecommendRelativelayout = (RelativeLayout)this.findViewById(R.id.index_recommend_relativeLayout);
            this.back_Button = (ImageView)this.findViewById(R.id.top_return_Button);
            this.back_Button.setOnClickListener(onClickListener);

            this.infoListView.setOnItemClickListener(listItemClickListener);
            // A pull refresh reloads without the loading overlay.
            this.infoListView.setonRefreshListener(new OnRefreshListener(){
                public void onRefresh() {              	
                	initList(false,false);
                }
            });
            // The first load adds the LoadingUI overlay, which needs indexRecommendRelativelayout
            // to have been found already.
            initList(true,true);
        }catch(Exception ex){
        	Log.e("norvevik",ex.getMessage());
        }
    }
    
    /**
     * isFirstTime chooses how progress is shown and later cleared: the overlay view on the first
     * load, the list's refresh state afterwards. The callback runs later, so isFirstTime is
     * captured as final.
     */
    private void initList(final boolean isFirstTime,boolean needLoading){
    	if(isFirstTime){
    		LoadingUI = new LoadingUI(this,getResources().getString(R.string.loading_tip));
        	pbLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    		pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
    		indexRecommendRelativelayout.addView(LoadingUI,pbLP);
    	}else{
    		// On a pull refresh both flags are false, so neither branch of changeToRefreshUI runs,
    		// and the list's own refresh header stays until the callback calls onRefreshComplete.
    		changeToRefreshUI(this.infoListView,isFirstTime,needLoading);
    	}

    	final InfoServiceImpl infoServiceImpl = new InfoServiceImpl(this);
     	DataCallback dataCallback = new DataCallback(){
			@Override
			public void dataLoaded(BaseService baseService) {
				InfoServiceImpl infoServiceImpl = (InfoServiceImpl)baseService;
				try{
					// Type 0 and category 0 are requested for this screen; a null or empty result
					// switches the list to the no-data row.
					infoList = infoServiceImpl.getInfoBeanList(0,0);
					if(infoList==null || infoList.size()<1) {
						noDataNew(infoListView,false,true);
	             	}else {
	             		InfoListAdapter infoListAdapter = new InfoListAdapter(NewestInfoActivity.this,infoList);
	             		infoListView.setAdapter(infoListAdapter);
	             	}
	             	infoListView.setDividerHeight(1);
		             
	             	// Clears whichever progress indicator this load started.
	             	if(isFirstTime){
	             		indexRecommendRelativelayout.removeView(LoadingUI);
	             	}else{
	             		infoListView.onRefreshComplete();
	             	}
				}catch(Exception e){
					Log.e("norvevik",e.getMessage());
				}
			}
		};
		try{
        	netDataLoader.loadData(infoServiceImpl, dataCallback,0);
        }catch(Exception e){
        	FileLog.log("IndexActivity.refreshHotList"+e.getMessage());
        }
    }
    
    /**
	 * 无数据时显示提示
	 * @param pListView
	 * @param hasData 是否存在数据
	 * @param isFirstTime 是否是第一次执行
	 */
	private void noDataNew(PullToRefreshListView pListView,boolean hasData, boolean isFirstTime){
		// Only the first-time empty case swaps in the no-data adapter; with data, only the
		// selector and the divider change. Either way the refresh state ends.
		if(isFirstTime && !hasData) {
			ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(this,getResources().getString(R.string.no_content_now));
			pListView.setAdapter(listNoDataAdapter);
			pListView.setDividerHeight(0);
		}else if(hasData) {
			pListView.setSelector(R.drawable.list_item_selector);
			pListView.setDividerHeight(1);
		}
		pListView.onRefreshComplete();
	}
	/**
	 * 切换到刷新模式
	 * @param pListView
	 * @param isFirstTime 是否是第一次执行
	 * @param needLoading 是否显示加载
	 */
	private void changeToRefreshUI(PullToRefreshListView pListView, boolean isFirstTime,boolean needLoading){
		// needLoading shows the list's loading state; on a first pass, an adapter with an empty
		// tip keeps the list blank until data arrives.
		if(needLoading)
			pListView.onStartLoading();
		if(isFirstTime){
			ListNoDataAdapter listNoDataAdapter = new ListNoDataAdapter(this,"");
			pListView.setAdapter(listNoDataAdapter);
			pListView.setDividerHeight(0);
		}
	}
    
    private OnItemClickListener listItemClickListener = new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try{
				// Rows without an InfoBean tag, such as the no-data row, are ignored.
				if(view.getTag()==null || !(view.getTag() instanceof InfoBean)){
					return ;
				}
				InfoBean infoBean = (InfoBean) view.getTag();
				
				Intent intent = new Intent(NewestInfoActivity.this, InfoDetailActivity.class);
				intent.putExtra("infoBean", infoBean);
				// An unread item is marked read in memory, so the adapter dims it on redraw, and
				// in storage through IndexServiceImpl before the detail screen opens; read items
				// open it directly.
				if(!infoBean.isRead()&&infoBean instanceof InfoBean){
					infoBean.setRead(true);
					IndexServiceImpl indexServiceImpl = new IndexServiceImpl(NewestInfoActivity.this);
					indexServiceImpl.updateReadStatus(infoBean.getId(),infoBean.isRead());
					startActivityForResult(intent,113);
				}else{
					startActivityForResult(intent,113);
				}
				// Called right after starting the detail screen so that the slide animation
				// replaces the default transition.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}catch(Exception e){
				
			} 
		}
    };
    
    private OnClickListener onClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			// Gives the same result and animation as the back key in onKeyDown.
			case R.id.top_return_Button:
				setResult(RESULT_OK, null);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				break;
			}
		}
	};
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
		//资讯阅读状态
    	case 113:
			// The detail screen returns an Intent whose extras hold "type" and "catId".
			if (data == null) break; // 不许评论时详情页关闭，不带数据
			// Missing keys read as 0 from the Bundle.
			Bundle b = data.getExtras();
			int type = b.getInt("type");
			int catId = b.getInt("catId");
			updateReadStatus(type,catId);
			break;
    	}
    }
    
    /**
	 * 资讯阅读状态刷新
	 */
	private void updateReadStatus(int type,int catId){
		InfoServiceImpl infoServiceImpl = new InfoServiceImpl(this);
		try{
			infoList = infoServiceImpl.getInfoBeanList(type, catId);
			// The cast expects the list's adapter to be wrapped in a HeaderViewListAdapter, with
			// the InfoListAdapter inside it. While the no-data adapter is installed, the cast
			// throws and the exception is logged.
			HeaderViewListAdapter hla = (HeaderViewListAdapter)infoListView.getAdapter();
			InfoListAdapter hila = (InfoListAdapter)hla.getWrappedAdapter();
			hila.notifyDataSetChanged();
		}catch(Exception e){
			FileLog.log("NewestInfoActivity.refreshHot "+e.getMessage());
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with RESULT_OK and the slide-out animation. Other keys keep their
		// default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		setResult(RESULT_OK, null);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		
		return false;
	}
}
