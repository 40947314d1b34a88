/*
 * Binds a list of WantedBean objects to rows that show a bold title, a shortened description and
 * the creation date. It keeps the caller's list reference rather than a copy, so the caller can
 * append to that list and call notifyDataSetChanged to show more rows. A null list becomes an
 * empty one.
 */
package cn.gartenor.ui.wanted;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.evvera.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewestWantedAdapter extends BaseAdapter {

	LayoutInflater inflater;
	List<WantedBean> wantedBeans;

	/***************************************************************************
	 * 有参构造器
	 * 
	 * @param context
	 * @param wantedBeanlist
	 */
	public NewestWantedAdapter(Context context, List<WantedBean> wantedBeanlist) {
		inflater = LayoutInflater.from(context);
		if (wantedBeanlist != null) {
			wantedBeans = wantedBeanlist;
		} else {
			wantedBeans = new ArrayList<WantedBean>();
		}
	}

	/***************************************************************************
	 * 统计listview总条数
	 */
	@Override
	public int getCount() {
		return wantedBeans.size();
	}

	/***************************************************************************
	 * 根据位置返回该位置的对象
	 */
	@Override
	public Object getItem(int position) {
		return wantedBeans.get(position);
	}

	/***************************************************************************
	 * 根据位置返回该位置id
	 */
	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever rows shift.
		return position;
	}

	/***************************************************************************
	 * 重载getView()函数
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WantedBean wantedBean = wantedBeans.get(position);
		if ((wantedBean != null) && !wantedBean.equals("")) {
			// Inflates a new row on every call without reusing convertView; when the bean is null,
			// the incoming convertView is returned as it was passed.
			convertView = inflater.inflate(R.layout.newest_wanted_list_item,
					null);
			convertView.setBackgroundResource(R.drawable.list_item_selector);

			TextView newestTitle = (TextView) convertView
					.findViewById(R.id.newest_title);
			newestTitle.getPaint().setFakeBoldText(true);
			TextView newestDesc = (TextView) convertView
					.findViewById(R.id.newest_desc);
			TextView newestUpdatetime = (TextView) convertView
					.findViewById(R.id.newest_updatetime);
			// 格式化输出的图文,标题和内容
			String titleString = wantedBean.getTitle();
			// A title longer than 10 characters keeps its first 10 plus an ellipsis, so 12
			// characters become 13; descriptions follow the same rule at 17.
			if (wantedBean.getTitle().length() > 10) {
				titleString = (titleString.subSequence(0, 10)) + "...";
			}
			String descString = wantedBean.getDesc();
			if (wantedBean.getDesc().length() > 17) {
				descString = (descString.subSequence(0, 17)) + "...";
			}
			// 格式化输出的时间。
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
			// The created value is read as seconds since the epoch and scaled to milliseconds; the
			// pattern keeps a trailing space and uses the device's default time zone.
			String date = sdf.format(new Date(wantedBean.getCreated() * 1000));
			newestTitle.setText(titleString);
			newestDesc.setText(descString);
			newestUpdatetime.setText(date);
		}
		return convertView;
	}
}
