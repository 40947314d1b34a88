/*
 * Renders contact search results for SearchResultActivity's result list, one MailListBean per row
 * with avatar, name, post, company and city.
 */
package cn.gartenor.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {
	private List<MailListBean> contactList;

	private LayoutInflater inflater;

	public ContactListAdapter(Context context, List<MailListBean> dataList) {
		inflater = LayoutInflater.from(context);

		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (dataList != null) {
			this.contactList = dataList;
		} else {
			this.contactList = new ArrayList<MailListBean>();
		}
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's child views only for the duration of one getView call; it is not stored on
	 * the row.
	 */
	private class ViewHolder {
		ImageView icon;
		TextView name;
		TextView post;
		TextView company;
		TextView city;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.contact_search_item, null);
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView) v.findViewById(R.id.contact_icon);
		holder.name = (TextView) v.findViewById(R.id.contact_name);
		holder.post = (TextView) v.findViewById(R.id.contact_post);
		holder.company = (TextView) v.findViewById(R.id.contact_company);
		holder.city = (TextView) v.findViewById(R.id.contact_city);

		MailListBean c = this.contactList.get(position);
		// The row's tag is the bean itself, which SearchResultActivity reads on click to open the
		// contact's card.
		v.setTag(c);

		// The avatar is loaded only for a non-empty image URL; otherwise the freshly inflated icon
		// keeps whatever the layout sets.
		if (c.getImgurl() != null && !c.getImgurl().equals("")) {
			ImageLoaderUtil.instance.setImageDrawable(c.getImgpath(),
					c.getImgurl(), holder.icon, true);
		}
		holder.name.getPaint().setFakeBoldText(true);
		holder.name.setText(c.getUsername());
		holder.post.setText(c.getPost());
		holder.company.setText(c.getCompanyname());
		holder.city.setText(c.getCity());

		return v;
	}
}
