/*
 * Renders each category bean as one row that shows its name in fake-bold text. The count and the
 * items come directly from the list passed to the constructor, and item ids are the positions.
 */
package cn.gartenor.ui.maillist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.MaillistCatBean;
import cn.evvera.R;

import java.util.List;

public class CatListAdapter extends BaseAdapter{
	LayoutInflater inflater;
	List<MaillistCatBean> maillistCatBeans;
	public CatListAdapter(Context c,
			List<MaillistCatBean> maillistCatBeans) {
		inflater = LayoutInflater.from(c);
		this.maillistCatBeans=maillistCatBeans;
	}

	@Override
	public int getCount() {
		// The list must be non-null; CatInfoActivity only builds this adapter with a non-empty
		// list.
		return this.maillistCatBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return maillistCatBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused; each row gets the
		// list selector background.
		View rowView = inflater.inflate(R.layout.member_cat_list_item, null);
		rowView.setBackgroundResource(R.drawable.list_item_selector);
		TextView nameTextView = (TextView) rowView.findViewById(R.id.cat_name);
		MaillistCatBean maillistCatBean=maillistCatBeans.get(position);
		nameTextView.setText(maillistCatBean.getName());
		nameTextView.getPaint().setFakeBoldText(true);
		return rowView;
	}
}
