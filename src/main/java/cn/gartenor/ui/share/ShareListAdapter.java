/*
 * Renders each ShareBaseBean as a menu row showing its title, and tags the row with the bean so
 * the activity's click listener can read it from the view. getItem returns null and getItemId
 * returns 0, so callers must use the tag instead of adapter lookups.
 */
package cn.gartenor.ui.share;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.ShareBaseBean;
import cn.evvera.R;

import java.util.List;

public class ShareListAdapter extends BaseAdapter {

	private List<ShareBaseBean> itemBeanList;

	private Activity activity;

	public ShareListAdapter(Activity activity, List<ShareBaseBean> itemBeanList) {
		super();
		this.itemBeanList = itemBeanList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return itemBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();
		View view;
		// The last position inflates a different layout from the others. With an empty list no
		// position is ever requested, because getCount returns 0.
		if (position == itemBeanList.size() - 1) {
			view = inflater
					.inflate(R.layout.alert_dialog_menu_list_layout, null);
		} else {
			view = inflater.inflate(
					R.layout.alert_dialog_menu_list_layout_cancel, null);
		}

		ShareBaseBean shareBaseBean = itemBeanList.get(position);
		TextView titleTv = (TextView) view.findViewById(R.id.popup_text);
		titleTv.setText(shareBaseBean.getTitle());
		view.setTag(shareBaseBean);
		return view;
	}

}
