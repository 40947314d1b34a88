/*
 * Shows a list of recommended software loaded over the network, with a footer row that pages in
 * more entries. onCreate builds the list and its footer view, then calls refrishdata. refrishdata
 * puts a loading overlay on the window decor view and asks a NetDataLoader for the first page. Its
 * callback installs RecomSoftListAdapter, or a no-data adapter when nothing came back, and adds
 * the footer once more than 19 beans are held. Tapping the footer calls getMore with the last
 * bean's order, and its callback appends to the same list the adapter holds.
 */
package cn.gartenor.ui.more;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.RecomSoftBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.more.RecomSoftServiceImpl;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.PullPushReturnListView;

import java.util.List;

public class RecomSoftActicity extends BaseActivity implements View.OnClickListener{

	private PullPushReturnListView reconListView;              //李表
	private List<RecomSoftBean> recomSoftBeans;                //数据集合
	private RecomSoftListAdapter recomSoftListAdapter;         //话配器
	/**
	 * Set by addLoading; removeloading takes loadingUI back off this view.
	 */
	private FrameLayout rootView;                              //loading容器
    private LoadingUI loadingUI;                               //loading
    /**
     * Created in refrishdata and reused by getMore, so refrishdata must run first, as onCreate
     * ensures.
     */
    private NetDataLoader netDataLoader;                       //网络加载器	
    private ListNoDataAdapter listNoDataAdapter;               //无数据界面话配器
    //页脚布局
    private TextView footerMore;                               //更多按钮
    private LinearLayout footerLoading;                        //页脚加载
    /**
     * Inflated once in onCreate, matched by identity in the item click listener, and attached or
     * detached as the list footer.
     */
    private View footerView;                                   //页脚布局
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.recom_soft);
		reconListView = (PullPushReturnListView) findViewById(R.id.recom_soft_listView);
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		
		this.footerView = this.getLayoutInflater().inflate(R.layout.list_footer, null);
		this.footerMore = (TextView) footerView.findViewById(R.id.footer_more);
		this.footerLoading = (LinearLayout) footerView.findViewById(R.id.footer_loading);
		
		//点击监听
		reconListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Only the footer row reacts here; ordinary rows get their own click
						// listener in RecomSoftListAdapter.getView.
						if (view.equals(footerView)){
							if (recomSoftBeans != null && recomSoftBeans.size()>0 && recomSoftBeans != null){
								RecomSoftBean temp = recomSoftBeans.get(recomSoftBeans.size() - 1);
								// An order of 0 on the last bean is sent as 1. For example, a last
								// order of 0 gives getMore(1), and a last order of 40 gives
								// getMore(40).
								int order = temp.getOrder() == 0 ? 1 : temp.getOrder();
								getMore(order);
							}
						}
					}
		 });
		refrishdata();
	}
	
	/**
	 * 添加loading
	 */
    private void addLoading(){
		// The decor view is treated as a FrameLayout so the centred overlay sits above the whole
		// window content.
		rootView = (FrameLayout)getWindow().getDecorView();
		loadingUI = new LoadingUI(this,this.getResources().getString(R.string.loading_tip));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);	
		rootView.addView(loadingUI);
	}
    
    /**
	 * 移除loading
	 */
	private void removeloading(){
		rootView.removeView(loadingUI);
	}
	
    /**
	 * 请求更多
	 */
    private void getMore(int order){
    	// The row count is captured before the request because the callback runs later;
    	// setSelection(foot-1) then scrolls to the last position the list had before loading.
    	final int foot = reconListView.getCount();
		footerMore.setVisibility(View.VISIBLE);
		footerLoading.setVisibility(View.GONE);
		RecomSoftServiceImpl recomSoftServiceImpl = new RecomSoftServiceImpl(this,order);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback () {
			public void dataLoaded(BaseService baseService) {
				try{
					//得到服务
					RecomSoftServiceImpl recomSoftServiceImpl = (RecomSoftServiceImpl) baseService;
					List<RecomSoftBean> recomSoftBeanlist = recomSoftServiceImpl.getRecomSoftBeans();
					// The footer comes off before rows are appended and is only put back below, so
					// it stays at the end of the list.
					reconListView.removeFooterView(footerView);
					if (recomSoftBeanlist != null && recomSoftBeanlist.size()> 0 ){
						// This appends into the same list object the adapter was built with, so
						// notifyDataSetChanged is enough to show the new rows.
						recomSoftBeans.addAll(recomSoftBeanlist);
						reconListView.setSelection(foot-1);
						recomSoftListAdapter.notifyDataSetChanged();
					}else{
						// 没有更多了：已显示的行不动
						Toast.makeText(RecomSoftActicity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
					}
					// The footer is re-added only when none is attached and more than 19 beans are
					// held. For example, 25 beans keep paging available, while 15 leave it off.
					if (reconListView.getFooterViewsCount() < 1 &&
							recomSoftBeans.size() > 19) 
								reconListView.addFooterView(footerView);
					removeloading();
				}catch(Exception e){
					Log.e("norvevik", e.getMessage());
				}
			}
		};
		netDataLoader.loadData(recomSoftServiceImpl, dataCallback,1);
	}
		
    /**
	 * 刷新数据
	 */
	public void refrishdata(){
		// The overlay goes up before the request so it covers the list until the callback calls
		// removeloading.
		addLoading();
		netDataLoader = new NetDataLoader();
		RecomSoftServiceImpl recomSoftServiceImpl = new RecomSoftServiceImpl(this);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback(){
			public void dataLoaded(BaseService baseService) {
				try{
					//得到服务
					RecomSoftServiceImpl recomSoftServiceImpl = (RecomSoftServiceImpl) baseService;
					// This replaces the held list with the first page; the result may be null,
					// which the checks below handle.
					recomSoftBeans = recomSoftServiceImpl.getResult();
					if (recomSoftBeans != null && recomSoftBeans.size() > 0 ){
						recomSoftListAdapter = new RecomSoftListAdapter(RecomSoftActicity.this,recomSoftBeans);
						reconListView.setAdapter(recomSoftListAdapter);
					}else{
						// A null or empty result shows the no_content_now text through
						// ListNoDataAdapter instead of the software list.
						listNoDataAdapter = new ListNoDataAdapter(RecomSoftActicity.this,
								(RecomSoftActicity.this.getResources().getString(R.string.no_content_now)));
						reconListView.setAdapter(listNoDataAdapter);
					}
					// The null check matters here because a failed load can leave recomSoftBeans
					// null; the threshold of 19 matches getMore.
					if (reconListView.getFooterViewsCount() < 1 && recomSoftBeans != null &&
						recomSoftBeans.size() > 19)	reconListView.addFooterView(footerView);
					removeloading();
				}catch(Exception e){
					// The overlay is removed on failure too, so it does not stay over the screen.
					removeloading();
					Log.e("norvevik", e.getMessage());
				}
			}
		};
		netDataLoader.loadData(recomSoftServiceImpl,dataCallback,0);
	}
	
	
	/**
	 * 返回键监听
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back reports RESULT_OK, finishes with the slide animation and returns false, so the
		// event is not marked as consumed.
		setResult(Activity.RESULT_OK, null);
    	this.finish();
		overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		return false;
	}
	
	/**
	 * 左上角返回按监听
	 */
	public void onClick(View v) {
		switch(v.getId()){
			// The top return button finishes without setting a result, unlike Back.
			case R.id.top_return_Button:
				this.finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
				break;
		}
	}
}
