/*
 * Adapts a list of StoreInfoBean for a store list, returning the bean as the item and its position
 * as the id. Each getView inflates a new recommend_store_list_item row. It fills the icon, name,
 * phone and a one-line description cut to 16 characters, then tags the row with its bean.
 */
package cn.gartenor.ui.info;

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
	List<StoreInfoBean> storeList;
	Context mContext;
	
	public StoreListAdapter(Context context, List<StoreInfoBean> storeList) {

		inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.storeList = storeList;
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
		
		
		// The incoming convertView is replaced rather than reused, and the holder is rebuilt on
		// each call rather than stored, since the tag holds the bean.
		convertView = inflater.inflate(R.layout.recommend_store_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.storeIcon = (ImageView) convertView.findViewById(R.id.storeIcon);
		holder.storeName = (TextView) convertView.findViewById(R.id.storeName);
		holder.storePhone = (TextView) convertView.findViewById(R.id.storePhone);
		holder.aboutStore = (TextView) convertView.findViewById(R.id.aboutStore);
		holder.aboutStore.setLines(1);
		StoreInfoBean si = (StoreInfoBean) storeList.get(position);
		
		// Only a non-empty URL triggers loading; the picture path is passed along as it is.
		if( si.getPicUrl() != null && !si.getPicUrl().equals("")){
			ImageLoaderUtil.instance.setImageDrawable
		    	(si.getPicPath(),si.getPicUrl(),holder.storeIcon,true);
		}else{
			holder.storeIcon.setBackgroundResource(R.drawable.store_default);
		}
		holder.storeName.setText(si.getTitle());
		holder.storePhone.setText(si.getTel());
		String destStr = si.getDesc();
		// A description of 20 characters is shown as its first 16 plus "...", 19 in all; 16 or
		// fewer are shown whole.
		if(si.getDesc().length()>16)
			destStr = si.getDesc().substring(0, 16)+"...";
		holder.aboutStore.setText(destStr);
		convertView.setTag(si);
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView storeIcon;
		ImageView authIcon;
		TextView storeName;
		TextView storePhone;
		TextView aboutStore;
	}

}
