/*
 * Adapts a list of StoreInfoBean records to ListView rows. getCount and getItem read straight from
 * the list given to the constructor, and getView inflates a store_list_item row, fills its icon,
 * name, phone and address, and tags the row with its bean so a click handler can get the record
 * back from the view.
 */
package cn.gartenor.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

import java.util.List;

public class StoreListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private Context mContext;
	/**
	 * Held by reference, not copied, so the caller's later changes show after
	 * notifyDataSetChanged. It must be non-null, since getCount calls size() on it.
	 */
	private List<StoreInfoBean> storeList;

	public StoreListAdapter(Context context, List<StoreInfoBean> list) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		storeList = list;
	}
	
	class ViewHolder {
		ImageView storeIcon;
		TextView storeName;
		TextView storePhone;
		TextView storeAddress;
		ImageView authIcon;
	}

	@Override
	public int getCount() {
		return storeList.size();
	}

	@Override
	public Object getItem(int position) {
		return storeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row, and the row's tag is set to the bean, not to the holder.
		View rowView = inflater.inflate(R.layout.store_list_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.storeIcon = (ImageView)rowView.findViewById(R.id.storeIcon);
		viewHolder.storeName = (TextView)rowView.findViewById(R.id.storeName);
		viewHolder.storePhone = (TextView)rowView.findViewById(R.id.storePhone);
		viewHolder.storeAddress = (TextView)rowView.findViewById(R.id.storeAddress);
		StoreInfoBean si = storeList.get(position);
		// A null or empty picture URL shows the store_default drawable as the background.
		// Otherwise the image loader fills the icon from the bean's local path and URL.
		if(si.getPicUrl() == null || si.getPicUrl().equals("")){
			viewHolder.storeIcon.setBackgroundResource(R.drawable.store_default);
		}else{
			ImageLoaderUtil.instance.setImageDrawable(si.getPicPath(), si.getPicUrl(), viewHolder.storeIcon, true);
		}
		viewHolder.storeName.setText(si.getTitle());
		viewHolder.storePhone.setText(si.getTel());
		viewHolder.storeAddress.setText(si.getAddr());
		rowView.setTag(si);
		return rowView;
	}
}
