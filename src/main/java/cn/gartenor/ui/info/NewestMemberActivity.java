/*
 * Shows a pull-to-refresh list of members that NewestMemberServiceImpl fetches through
 * NetDataLoader. onCreate shows a loading indicator and starts the first load, and every pull from
 * the top runs initList again. When data arrives, the callback swaps in a member adapter, or a
 * no-data adapter if nothing came back, and ends the refresh animation. The list kept by the
 * callback is what item clicks read when they open CardActivity. The back key and the return
 * button both finish with the same slide transition.
 */
package cn.gartenor.ui.info;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.info.NewestMemberServiceImpl;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.evvera.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class NewestMemberActivity extends BaseActivity implements OnClickListener {
	
	private PullToRefreshListView memberListView;
	private ImageView back_Button;
	private NetDataLoader netDataLoader;
	/**
	 * Assigned only in the load callback, so it stays null until the first response arrives; the
	 * item click listener checks for that.
	 */
	private List<MailListBean> mailListBeans;
	
	/**
	 * Localized prefix for the "last updated" label; the formatted time is appended to it.
	 */
	private String lastRefreshTime;
	private String format;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Activity",this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, since window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		lastRefreshTime = getString(R.string.pull_to_refresh_last_time);
		format = getString(R.string.pull_to_refresh_last_time_format);
		try {
			setContentView(R.layout.newest_member);
			netDataLoader = new NetDataLoader();
			memberListView = (PullToRefreshListView)findViewById(R.id.recommend_listview);
			memberListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.line_image));
			back_Button = (ImageView)findViewById(R.id.top_return_Button);
			back_Button.setOnClickListener(this);
			memberListView.setOnItemClickListener(listItemClickListener);
			memberListView.setMode(Mode.PULL_FROM_START);
			memberListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					initList();
					// Current time is passed in seconds (milliseconds divided by 1000), together
					// with the format string read in onCreate.
					String label = AppUtil.getDataString(System.currentTimeMillis()/1000, format); 
					refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lastRefreshTime+label);
				}
			});
			String label = AppUtil.getDataString(System.currentTimeMillis()/1000,format); 
			memberListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lastRefreshTime+label);
			// The indicator is removed inside the load callback, so it stays until the first
			// response is handled.
			AppUtil.addLoading(this);
			initList();
		}catch (Exception e) {}
	}
	
	private void initList(){
		NewestMemberServiceImpl childrenService = 
			new NewestMemberServiceImpl(NewestMemberActivity.this);
		
		DataCallback callback = new DataCallback(){
			@Override
			public void dataLoaded(BaseService bservice) {
				NewestMemberServiceImpl rms = (NewestMemberServiceImpl)bservice;
				try {
					AppUtil.removeLoading(NewestMemberActivity.this);
					mailListBeans = rms.getNewestMemberList();
					// Both a null list and an empty list fall through to the placeholder adapter
					// showing the "no content" string.
					if (mailListBeans != null && mailListBeans.size() != 0) {
						NewestMemberListAdapter myAdapter= 
							new NewestMemberListAdapter(NewestMemberActivity.this,mailListBeans);
						memberListView.setAdapter(myAdapter);
					}
					else {
						ListNoDataAdapter noDaoty = 
							new ListNoDataAdapter(NewestMemberActivity.this,getResources().getString(R.string.no_content_now));
						memberListView.setAdapter(noDaoty);
					}
					// Called after the first load as well as after pulls, so the header spinner
					// stops in both cases.
					memberListView.onRefreshComplete();
				}catch (Exception e) { }
			}
		};
		try {
			netDataLoader.loadData(childrenService, callback, 0);
		}catch (Exception e) {}
	} 
	
	private OnItemClickListener listItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if(mailListBeans != null && mailListBeans.size() != 0){
				// The pull-to-refresh list puts its header row before the data, so clicked
				// position 1 maps to list index 0.
				MailListBean mailListBean = mailListBeans.get(position-1);
				Intent intent = new Intent(NewestMemberActivity.this,CardActivity.class);
				intent.putExtra("mailListBean", mailListBean);
				startActivity(intent);
			}
		}
	}; 
	
	/**
	 * The back key is handled by finishing with the custom animation and returns false; every
	 * other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean result = false;  
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			finish(); 
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out); 
			//覆盖activity间的切换效果
		}else{  
			result = super.onKeyDown(keyCode, event);  
		}  
		return result;	  
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_return_Button: {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out); //覆盖activity间的切换效果
				break;
			}
			default:
				break;
		}
	}
}
