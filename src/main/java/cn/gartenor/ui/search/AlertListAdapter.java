/*
 * Backs a list of saved search keywords: each row shows an AlertBean's keywords, and tapping the
 * row's ClickIconLayout deletes that keyword from the shown list and, through
 * SearchServiceImpl.delKeyword, from local storage before the list is redrawn. getView records
 * each bean's row index in the bean, and the delete handler uses that index to find the entry to
 * remove, so the two must stay in step.
 */
package cn.gartenor.ui.search;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.AlertBean;
import cn.gartenor.service.search.SearchServiceImpl;
import cn.evvera.R;
import cn.norvevik.component.MyLinearLayout;

import java.util.List;

public class AlertListAdapter extends BaseAdapter {
	private Activity activity;
	private List<AlertBean> alertList;

	@Override
	public int getCount() {
		return alertList.size();
	}

	public AlertListAdapter(Activity activity, List<AlertBean> alertList) {
		this.activity = activity;
		this.alertList = alertList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemLayout = null;

		// 每次都重新生成列表项
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		try {
			itemLayout = layoutInflater.inflate(
					R.layout.alert_list_item, null);

		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		try {
			TextView titleTv = (TextView) itemLayout
					.findViewById(R.id.keyword_title_textview);
			MyLinearLayout myLinearLayout = (MyLinearLayout) itemLayout
					.findViewById(R.id.ClickIconLayout);
			myLinearLayout.setOnClickListener(this.onClickListener);
			AlertBean alertBean = alertList.get(position);
			// Stores the index so the delete handler can call remove(int) on alertList; e.g. the
			// third row drawn gets position 2, and a delete on it removes index 2.
			alertBean.setPosition(position);
			titleTv.setText(alertBean.getKeywords());
			myLinearLayout.setTag(alertBean);
			// Both the delete area and the whole row carry the bean: the former for the delete
			// handler, the latter for SearchIndexActivity's row click.
			itemLayout.setTag(alertBean);
		} catch (Exception ex) {
			FileLog.log("AlertListAdapter.getView " + ex.getMessage());
		}
		return itemLayout;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ClickIconLayout:
				// 删除提醒
				AlertBean alertBean = (AlertBean) v.getTag();
				if (alertBean != null) {
					// 移除该项显示
					alertList.remove(alertBean.getPosition());
					// 移除该项本地保存
					SearchServiceImpl uiService = new SearchServiceImpl(
							activity);
					uiService.delKeyword(alertBean.getKeywords());
					AlertListAdapter.this.notifyDataSetChanged();
				} else {
					// 错误提示
					Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	@Override
	public Object getItem(int position) {
		return alertList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
