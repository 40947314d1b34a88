/*
 * Shows the user's own activities in a pull-up-to-load-more list backed by MyAtListAdapter.
 * initView triggers the first page with join_time 0; each later pull sends the last row's
 * join_time as a paging cursor and appends the rows it gets back. Opening a row's detail or the
 * index page uses REQUEST_UPDATE, and a RESULT_OK return reloads the first page into the existing
 * adapter. The adapter's mList is shared: the callbacks replace or extend it, and the click
 * handler reads from it.
 */
package cn.gartenor.ui.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.HuoDongBean;
import cn.gartenor.protocol.responseBean.platform.RspMyAtListBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.platform.MyAtListServiceImpl;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.evvera.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * "我的活动"列表
 */
public class MyAtListActivity extends BaseActivity  implements OnClickListener{

	private PullToRefreshListView lvMyAt;
	private MyAtListAdapter adapter;
	/**
	 * Shared by the row click and the empty-view button, so a RESULT_OK from either screen
	 * triggers a reload.
	 */
	private final int REQUEST_UPDATE=130;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list_of_member);
		
		initView();
	}

	private void initView() {
		findViewById(R.id.back_button_id).setOnClickListener(this);
		lvMyAt = (PullToRefreshListView) findViewById(R.id.my_at_list);
		lvMyAt.setOnItemClickListener(listener);
		ListView list=lvMyAt.getRefreshableView();
		list.setPadding(10, 0, 10, 0);
		list.setDivider(null);
		list.setDividerHeight(7);   
		list.setCacheColorHint(00000000);				 // 去除背景色
		list.setSelector(android.R.color.transparent); 	 // 去除选中项的背景色
		
		// Only the bottom pull is enabled, so onPullDownToRefresh is never reached and pulling up
		// pages in older rows.
		lvMyAt.setMode(Mode.PULL_FROM_END);
		lvMyAt.setOnRefreshListener(refreshListener);
		
		// The loading indicator is removed only in the first-load callback, so this relies on that
		// callback arriving.
		AppUtil.addLoading(this);
		getNetData(false);
	}
	
	/**
	 * 获取服务器数据，更新状态
	 * @param isRefresh:是否是完成操作后需要刷新数据
	 */
	private void getNetData(final boolean isRefresh){
		final MyAtListServiceImpl mals=new MyAtListServiceImpl(this);
		// A cursor of 0 asks for the first page; this method always restarts from the top, whether
		// loading initially or refreshing.
		mals.request.join_time=0;
		DataCallback callback=new DataCallback(){

			@Override
			public void dataLoaded(BaseService baseService) {
				AppUtil.removeLoading(MyAtListActivity.this);
				RspMyAtListBean response=mals.response;
				if(response!=null){
					// A refresh swaps the rows into the existing adapter instead of building a new
					// one, so the empty view is not added to the parent a second time.
					if(isRefresh){
						adapter.mList=response.infos;
						adapter.notifyDataSetChanged();
						// Re-enables paging, which getMoreData turns off once a page comes back
						// empty.
						lvMyAt.setMode(Mode.PULL_FROM_END);
					}else{
						adapter=new MyAtListAdapter(MyAtListActivity.this, response.infos);
						lvMyAt.setAdapter(adapter);
						//绑定EmptyView
						View tipView=getTipView(getString(R.string.no_my_at_tip));
						((ViewGroup)lvMyAt.getParent()).addView(tipView);
						lvMyAt.setEmptyView(tipView);
					}
				}
			}
		};
		new NetDataLoader().loadData(mals, callback, 0);
	}
	
	/**
	 * 上拉添加更多数据
	 */
	private void getMoreData(){
		List<HuoDongBean> list=adapter==null ? null : adapter.mList;
		// With no rows (or before the first load) there is no join_time to page from: the pull ends at once.
		if(list==null || list.size()==0) {
			lvMyAt.onRefreshComplete();
			return;
		}
		
		final MyAtListServiceImpl mals=new MyAtListServiceImpl(this);
		// The newest-loaded row's join_time is the cursor, e.g. rows ending with join_time 1500
		// request the page after 1500.
		mals.request.join_time=list.get(list.size()-1).join_time;
		DataCallback callback=new DataCallback(){

			@Override
			public void dataLoaded(BaseService baseService) {
				// Called before anything else in the callback so the footer spinner stops even
				// when nothing is appended.
				lvMyAt.onRefreshComplete();
				RspMyAtListBean response=mals.response;
				if(response!=null){
					if(response.infos==null||response.infos.size()==0){
						// An empty page means the end of the list is reached, so further pulls are
						// switched off until getNetData resets the mode.
						lvMyAt.setMode(Mode.DISABLED);
						return;
					}
					adapter.mList.addAll(response.infos);
					adapter.notifyDataSetChanged();
				}else{//没有获取更多数据
					lvMyAt.setMode(Mode.DISABLED);
				}
			}
		};
		new NetDataLoader().loadData(mals, callback, 1);
	}

	//是否需要刷新的回调方法
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//根据返回的结果码判断使用刷新
		if(resultCode==RESULT_OK){
			// Other request codes and any non-OK result leave the list as it is.
			switch(requestCode){
			case REQUEST_UPDATE:
				getNetData(true);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 列表点击监听事件
	 */
	OnItemClickListener listener=new OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent=new Intent(MyAtListActivity.this,AtDetailActivity.class);
			//获取被点击的item
			HuoDongBean data=adapter.mList.get(position-1);
			intent.putExtra("at_data", data);
			startActivityForResult(intent, REQUEST_UPDATE);
		}
	};
	
	
	/**
	 * 当没有数据时显示的提示视图
	 * @param tipText：提示语
	 */
	private View getTipView(String tipText) {
		View view=getLayoutInflater().inflate(R.layout.nomsg_layout, null);
		TextView tipView=((TextView) view.findViewById(R.id.tip_view));
		tipView.setText(tipText);
		TextView operation=((TextView) view.findViewById(R.id.tip_button));
		operation.setBackgroundResource(R.drawable.button_green);
		operation.setText(getString(R.string.look_recent_at));
		operation.setVisibility(View.VISIBLE);
		//为空白页面添加点击事件，跳转到索引页
		operation.setOnClickListener(this);
		return view;
	}
	
	//刷新监听器
	OnRefreshListener2<ListView> refreshListener=new OnRefreshListener2<ListView>(){

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			//下拉刷新不监听
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getMoreData();
		}
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button_id:
			finish();
			break;
		//跳转到索引页
		case R.id.tip_button :
			Intent intent=new Intent(this, IndexListActivity.class);
			startActivityForResult(intent, REQUEST_UPDATE);
			break;	
		}
	}
	
}
