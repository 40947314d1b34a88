/*
 * Shows past activities in the pull-to-refresh list of IndexListActivity, one row per HuoDongBean.
 * Rows reuse recycled views through a ViewHolderForHuodong stored in the view tag. The adapter
 * formats time spans the same way GalleryAdapter does, but the status text is fixed and the row
 * size is not set here. IndexListActivity replaces or appends to mList directly and then calls
 * notifyDataSetChanged.
 */
package cn.gartenor.ui.platform;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.HuoDongBean;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

import java.util.List;

/**
 * 类<code>ListViewAdapter</code>
 * 
 * @description 协会活动（往期）列表的适配器
 */
public class ListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List<HuoDongBean> mList;

	public ListViewAdapter(Activity activity, List<HuoDongBean> list) {
		mList = list;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// A null list shows no rows, and IndexListActivity adds a tip header in that case.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderForHuodong viewHolder = null;
		// Only newly inflated rows look up their child views. Recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_past_item, null);
			// 设置ViewHolder
			viewHolder = new ViewHolderForHuodong();
			viewHolder.title = (TextView) convertView.findViewById(R.id.at_title);
			viewHolder.organizer = (TextView) convertView.findViewById(R.id.at_organizer);
			viewHolder.address = (TextView) convertView.findViewById(R.id.at_address);
			viewHolder.time = (TextView) convertView.findViewById(R.id.at_time);
			viewHolder.interest_num = (TextView) convertView.findViewById(R.id.interesting_num);
			viewHolder.status = (TextView) convertView.findViewById(R.id.at_status);
			viewHolder.thumbImage = (ImageView) convertView.findViewById(R.id.at_thumb_image);

			// 向convertView设置viewHolder作为标签
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderForHuodong) convertView.getTag();
		}

		// The position is used directly as an index into mList, so mList must hold at least
		// getCount() items.
		HuoDongBean bean = mList.get(position);

		viewHolder.title.setText(bean.title);
		viewHolder.organizer.setText(bean.organizer);
		viewHolder.address.setText(bean.address);

		// The three time formats follow the same two AppUtil.compareTime checks as GalleryAdapter.
		// Only when both pass does the end time drop its date.
		boolean isCompareYear = AppUtil.compareTime(bean.begin_time,
				bean.end_time, 1);
		if (isCompareYear) {
			boolean isCompareDay = AppUtil.compareTime(bean.begin_time,
					bean.end_time, 6);
			if (isCompareDay) {
				String format = "MM/dd HH:mm";
				String ss = AppUtil.getDataString(bean.begin_time, format);
				String ee = AppUtil.getDataString(bean.end_time, "HH:mm");

				viewHolder.time.setText(ss + " 至 " + ee);
			} else {
				String format = "MM/dd HH:mm";
				String ss = AppUtil.getDataString(bean.begin_time, format);
				String ee = AppUtil.getDataString(bean.end_time, format);

				viewHolder.time.setText(ss + " 至 " + ee);
			}
		} else {
			String format = "yyyy/MM/dd HH:mm";
			String ss = AppUtil.getDataString(bean.begin_time, format);
			String ee = AppUtil.getDataString(bean.end_time, format);

			viewHolder.time.setText(ss + " 至 " + ee);
		}

		// Unlike the gallery, the status is fixed to "已结束" rather than computed from the current
		// time. A row without a picture gets the placeholder by resource id, so there is no shared
		// bitmap to recycle.
		viewHolder.interest_num.setText(bean.interests + "");

		// 往期活动的状态固定为已结束
		viewHolder.status.setText("已结束");

		// With no picture URL the layout's placeholder is shown.
		if (bean.pic != null && !bean.pic.equals(""))
			ImageLoaderUtil.instance.setImageDrawable("", bean.pic,
					viewHolder.thumbImage, true);
		else
			viewHolder.thumbImage.setImageResource(R.drawable.default_at_medium);

		return convertView;
	}

}
