/*
 * Shows a pull-to-refresh list of recommended supply items fetched through RecomProServiceImpl and
 * NetDataLoader. onCreate builds the layout and a reusable footer, then initlistView starts the
 * first load with refreshlistView(0,0) and wires the handlers. A footer click pages further, any
 * other row opens SupplyDetailActivity, and a pull calls Refresh(0,0). supplyLists is the list the
 * adapter reads, so later pages and refreshes change it in place and then call
 * notifyDataSetChanged. The footer stays only while a load returns at least 20 items.
 */
package cn.gartenor.ui.supply;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyCatBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.supply.RecomProServiceImpl;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.PullToRefreshListView;
import cn.norvevik.component.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RecomProductActivity extends BaseActivity {
	List<SupplyCatBean> supplyCatBeans;
	List<SupplyBean> supplyLists;
	private int oldupdatetime;
	private RecomSupplyAdapter  recomSupplyAdapter ;
	private NetDataLoader netDataLoader;
	private PullToRefreshListView supplyListView;
	private ListNoDataAdapter listNoDataAdapter;
	private LoadingUI loadingUI;
	private FrameLayout supplyRoot;
	private View footerView;
	private TextView footerMore;
	private LinearLayout footerLoading;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	 // requestWindowFeature has to run before setContentView, or Android rejects the request.
    	 requestWindowFeature(Window.FEATURE_NO_TITLE);
    	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.recom_product_list);
		this.supplyRoot = (FrameLayout) this.findViewById(R.id.supplyRoot);
		supplyLists=new ArrayList<SupplyBean>();
		netDataLoader = new NetDataLoader();
		// Inflated once and kept, because onItemClick tells footer clicks apart by comparing the
		// clicked view with this object.
		footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
		this.footerMore = (TextView) this.footerView.findViewById(R.id.footer_more);
		this.footerLoading = (LinearLayout)this.footerView.findViewById(R.id.footer_loading);
		this.initlistView();
	}

	private void initlistView() {
		supplyListView = (PullToRefreshListView) this.findViewById(R.id.supplyListView);
		//加载数据
		refreshlistView(0,0);
		//点击事件
		supplyListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer is a list row, so its click arrives here. It asks for the next page
				// using the oldest shown item's catid and updatetime. A stored updatetime of 0 is sent
				// as 1, because 0 would make refreshlistView treat the request as a first load.
				if(view.equals(footerView)){
					if(supplyLists!=null&&supplyLists.size()>0){
						// The first page is listed oldest first and later pages newest first, so the
						// oldest item shown is the first or the last one.
						SupplyBean supplyBean=supplyLists.get(0);
						SupplyBean lastBean=supplyLists.get(supplyLists.size()-1);
						if(lastBean.getUpdatetime()<supplyBean.getUpdatetime()){
							supplyBean=lastBean;
						}
						int updatetime=1;
						if(supplyBean.getUpdatetime()!=0){
							updatetime=supplyBean.getUpdatetime();
						}
						refreshlistView(supplyBean.getCatid(),updatetime);
					}else{
						// Nothing is listed, so there is nothing to page from; the footer goes
						// away and the user is told there is no more.
						supplyListView.removeFooterView(footerView);
						Toast.makeText(RecomProductActivity.this, RecomProductActivity.this.getResources().getString(R.string.no_more),
								Toast.LENGTH_SHORT).show();
					}
				}else {
				Intent intent=new Intent(getApplicationContext(),SupplyDetailActivity.class);
				// The row position is shifted down by one before indexing supplyLists, so position
				// 1 opens the first item.
				SupplyBean supplyBean=supplyLists.get(position-1);
				// SupplyBean is passed as an intent extra, so it must be Serializable or
				// Parcelable.
				intent.putExtra("supplyList",supplyBean);
				intent.putExtra("isRecom",true);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		//添加加载更多
		supplyListView.addFooterView(footerView);
		supplyListView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				
				// A pull always reloads from the start, with catid 0 and updatetime 0, whatever
				// has been paged in so far.
				Refresh(0,0);
			}
		});
	}
	/**
	 * requpdatetime 0 means a first load: a centered LoadingUI overlay goes onto supplyRoot and
	 * the loader gets type 0. Any other value means a next page: the footer swaps its more text
	 * for its loading view and type 1 is passed. The callback tests requpdatetime again to choose
	 * between replacing and appending.
	 */
	private void refreshlistView(int reqCatid,final int requpdatetime){
		int type=0;
		// Row count before the request, header and footer included; once a page is appended the
		// list is positioned at this index, which is where the new rows begin.
		final int foot=supplyListView.getCount();
		if (requpdatetime==0) {
			loadingUI = new LoadingUI(this, this.getResources().getString(R.string.loading_tip));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		    loadingUI.setLayoutParams(params);
			supplyRoot.addView(loadingUI);			
		} else {
			footerLoading.setVisibility(View.VISIBLE);
			footerMore.setVisibility(View.GONE);
			type=1;
		}
		RecomProServiceImpl recomProServiceImpl=new RecomProServiceImpl(this,reqCatid,requpdatetime);
		DataCallback dataCallback=new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				try {
						RecomProServiceImpl recomProServiceImpl=(RecomProServiceImpl)baseService;
						if (requpdatetime==0) {
							supplyLists = recomProServiceImpl.getSupplyBeans();
							if (supplyLists != null&&supplyLists.size() != 0) {
								recomSupplyAdapter=new RecomSupplyAdapter(RecomProductActivity.this, supplyLists);
								oldupdatetime=supplyLists.get(0).getUpdatetime();
								supplyListView.setAdapter(recomSupplyAdapter);
							} else {
								listNoDataAdapter = new ListNoDataAdapter(RecomProductActivity.this, RecomProductActivity.this.getResources().getString(R.string.no_content_now));
								supplyListView.setAdapter(listNoDataAdapter);
								// An adapter is still created when nothing came back, so that
								// Refresh has one to notify and set later.
								recomSupplyAdapter=new RecomSupplyAdapter(RecomProductActivity.this, supplyLists);
							} 
							// The footer is kept only for a full page: 20 items keep it, 19 or
							// none remove it.
							if (supplyLists==null||supplyLists.size()<20) {
								supplyListView.removeFooterView(footerView);
							} 
							// Takes away the overlay added when this first load started.
							supplyRoot.removeView(loadingUI);
						} else {
							footerMore.setVisibility(View.VISIBLE);
							footerLoading.setVisibility(View.GONE);
							RspBodySupplyBean rspBodySupplyBean=recomProServiceImpl.getRspBodySupplyBean();
							// A missing body is swapped for an empty bean, so the next line does
							// not call a method on null.
							if (rspBodySupplyBean==null){
								rspBodySupplyBean = new RspBodySupplyBean();
							}
							List<SupplyBean> supplyBeans=rspBodySupplyBean.getSupplyInfos();
							if (supplyBeans!=null&&supplyBeans.size()>0) {
								// Appends to the list the adapter already holds, so
								// notifyDataSetChanged is enough to show the new rows.
								supplyLists.addAll(supplyBeans);	
								supplyListView.setSelection(foot);
								recomSupplyAdapter.notifyDataSetChanged();
								if (supplyLists.size()<20) {
									supplyListView.removeFooterView(footerView);
								} 
							} else {
								supplyListView.removeFooterView(footerView);
								Toast.makeText(RecomProductActivity.this,
										RecomProductActivity.this.getResources().getString(R.string.no_more),
										Toast.LENGTH_SHORT).show();
							}
						} 						
					} catch (Exception e) {
					}	
				  }
		     	};
			// type follows the branch chosen above: 0 for a first load, 1 for a next page.
			netDataLoader.loadData(recomProServiceImpl, dataCallback,type);
			
	}
	/**
	 * Reloads from the start for pull-to-refresh without showing an overlay. It keeps the same
	 * supplyLists object and clears and refills it, so the existing recomSupplyAdapter sees the
	 * new items.
	 */
	private void Refresh(int reqCatid ,int requpdatetime) {  
			RecomProServiceImpl recomProServiceImpl=new RecomProServiceImpl(this,reqCatid,requpdatetime);
			supplyCatBeans =new ArrayList<SupplyCatBean>();
			DataCallback dataCallback = new DataCallback() {
				@Override
				public void dataLoaded(
						cn.gartenor.service.BaseService baseService) {
					try {
						RecomProServiceImpl recomProServiceImpl=(RecomProServiceImpl)baseService;
						List<SupplyBean> supplyBeanlist=recomProServiceImpl.getSupplyBeans();
						// The pull header is reset before the result is examined, so it also
						// resets when the result is empty.
						supplyListView.onRefreshComplete();
						if (supplyBeanlist != null&&supplyBeanlist.size() > 0){
								supplyLists.clear();
								supplyLists.addAll(supplyBeanlist);
								recomSupplyAdapter.notifyDataSetChanged();
								// The footer comes back only if none is attached and at least 20
								// items arrived: 20 adds it, 19 does not.
								if(supplyListView.getFooterViewsCount() < 1){
									if(supplyBeanlist!=null && supplyBeanlist.size()>19)
										supplyListView.addFooterView(footerView);
								}
								// Setting the adapter again after addFooterView makes the footer
								// show; older Android versions accept footers only before
								// setAdapter.
								supplyListView.setAdapter(recomSupplyAdapter);
							
						} else {
							// An empty refresh replaces the list with a single no-data row, using
							// a different message from the first-load case.
							listNoDataAdapter = new ListNoDataAdapter(RecomProductActivity.this, RecomProductActivity.this.getResources().getString(R.string.nodata_search_word));
							supplyListView.setAdapter(listNoDataAdapter);
						}
						
					} catch (Exception e) {
						Log.e("norvevik", e.getMessage());					
					}
				}
			};
			netDataLoader.loadData(recomProServiceImpl, dataCallback,0);
		
	}
	
	//后退按钮
	public void back(View view) {
		// Takes a View, so it can serve as a layout click handler. It finishes without setting a
		// result, unlike the back key, and plays the reverse slide.
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	 /** 捕获返回键的方法*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
     // Back returns RESULT_OK. Other keys go to the default handling.
     if (keyCode == KeyEvent.KEYCODE_BACK) {  
         this.setResult(RESULT_OK, null);
         finish();
         overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
     }  
             // Returning true for back stops the framework from handling the key a second time
             // after finish.
             return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
     }
}
