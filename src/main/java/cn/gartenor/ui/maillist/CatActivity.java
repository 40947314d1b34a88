/*
 * Loads the mail-list categories over the network and shows those whose parent id is 0 as the top
 * level. Tapping a category looks up its children in the full list held in allListCatBeans: if it
 * has any, they open in CatInfoActivity as a parcelable list; otherwise the category itself goes
 * to MailListCatActivity. getList is the one filter used for both levels, and it needs
 * allListCatBeans to be loaded first.
 */
package cn.gartenor.ui.maillist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.MaillistCatBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.maillist.MaillistCatServiceImpl;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.util.AnimCommon;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;
import cn.norvevik.component.PullPushReturnListView;

import java.util.ArrayList;
import java.util.List;

/** 
 *电子名片分类列表
* */
public class CatActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	
	/**
	 * Every category from the last load; getList filters it by parent id.
	 */
	private List<MaillistCatBean> allListCatBeans;
	/**
	 * Top-level rows in adapter order, indexed by position in onItemClick.
	 */
	private List<MaillistCatBean> maillistCatBeans;
	private PullPushReturnListView catListView;
	private LoadingUI loadingUI;
	private ListNoDataAdapter listNoDataAdapter;
	private NetDataLoader netDataLoader;
	private FrameLayout rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.cat_main);
		// 返回按钮点击事件
		findViewById(R.id.top_return_Button).setOnClickListener(this);
		catListView = (PullPushReturnListView) findViewById(R.id.cat_info_listview);
		netDataLoader = new NetDataLoader();
		Log.i("norvevik","进入 CatActivity");
		initMemberCatogeryList();
	}
	 
	/**添加加载页面**/
	private void addLoading() {
		rootView = (FrameLayout) getWindow().getDecorView();
		loadingUI = new LoadingUI(this, getResources().getString(R.string.loading_tip));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);
	}

	/**去除加载页面**/
	private void removeloading() {
		rootView.removeView(loadingUI);
	}

	private void initMemberCatogeryList() {
		// The overlay is shown before the request and removed in the callback.
		addLoading();
		Log.i("aaa","进入 initMemberCat");
		MaillistCatServiceImpl maillistCatServiceImpl = new MaillistCatServiceImpl(
				this);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					MaillistCatServiceImpl maillistCatServiceImpl = (MaillistCatServiceImpl) baseService;
					allListCatBeans = maillistCatServiceImpl.getMaillistCatList();
					// A null or empty result leaves the list view without an adapter; only the
					// overlay is removed.
					if (allListCatBeans != null && allListCatBeans.size() > 0) {
						// Parent id 0 selects the top level.
						maillistCatBeans = getList(0);
						if (maillistCatBeans.size() > 0) {
							CatListAdapter storeCatAdapter = new CatListAdapter(CatActivity.this,maillistCatBeans);
							catListView.setDividerHeight(0);
							catListView.setAdapter(storeCatAdapter);
							catListView.setOnItemClickListener(CatActivity.this);
						} else {
							// Reached only when categories exist but none is top-level; the
							// placeholder is set without an item listener.
							listNoDataAdapter = new ListNoDataAdapter(CatActivity.this,getResources().getString(R.string.no_content_now));
							catListView.setAdapter(listNoDataAdapter);
						}
					}
					removeloading();// 清除进度条
				} catch (Exception e) {
				}
			}
		};
		netDataLoader.loadData(maillistCatServiceImpl, dataCallback, 0);
	}
	 
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_return_Button:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
	}
	 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MaillistCatBean maillistCatBean = maillistCatBeans.get(position);
		Log.i("aaa","是 姓名  "+maillistCatBean.getName() +"  parentId  "+ maillistCatBean.getParent_id());
		if (maillistCatBean != null) {
			// Children are looked up by this category's id, e.g. a category with id 12 opens
			// CatInfoActivity when any loaded bean has parent id 12.
			ArrayList<MaillistCatBean> listCatBeans = getList(maillistCatBean.getId());
			if (listCatBeans.size() > 0) {
				Intent intent = new Intent(this, CatInfoActivity.class);
				intent.putParcelableArrayListExtra("listMailCatBeans",listCatBeans);
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			} else {
				Intent intent = new Intent(this, MailListCatActivity.class);
				intent.putExtra("storeCatBean", maillistCatBean);
				startActivity(intent);
				AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
			}
		}
	}
	 
	/**
	 * 获取列表
	 * @param parentId
	 * @return ArrayList<MaillistCatBean>
	 */
	private ArrayList<MaillistCatBean> getList(int parentId) {
		Log.i("aaa", "是d parentId " + parentId);
		ArrayList<MaillistCatBean> list = new ArrayList<MaillistCatBean>();
		// A linear scan that keeps the loaded order; the result is a fresh list, so callers can
		// hand it to an intent without touching allListCatBeans.
		for (MaillistCatBean bean : allListCatBeans) {
			Log.i("aaa", "是  bean的parent——id  " + bean.getParent_id() +"  bean"+bean.getName());
			if (bean.getParent_id() == parentId) {
				list.add(bean);
			}
		}
		return list;
	}
}
