/*
 * Adapts SupplyBean records to ListView rows showing a picture, a bold name, a shortened
 * description, a price and a favorite count. The constructor replaces a null list with an empty
 * one, so getCount returns 0 instead of failing. getView builds each row from supply_list_item and
 * tags it with its bean for click handlers.
 */
package cn.gartenor.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

import java.util.ArrayList;
import java.util.List;

public class SupplyListAdapter extends BaseAdapter {
	List<SupplyBean> supplyList;
	LayoutInflater inflater;
	private Context mContext;
	
	class Holder {
		TextView title;
	}

	public SupplyListAdapter(Context context, List<SupplyBean> dataList) {	     
		mContext = context;
		inflater = LayoutInflater.from(context);
		if (dataList != null) {
			supplyList = dataList;
		} else {
			supplyList = new ArrayList<SupplyBean>();
		}
	}

	@Override
	public int getCount() {
		return supplyList.size();
	}

	@Override
	public Object getItem(int position) {
		return supplyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = inflater.inflate(R.layout.supply_list_item, null);
		ImageView supplyPic = (ImageView) rowView.findViewById(R.id.supply_pic);
		TextView supplyName = (TextView) rowView.findViewById(R.id.supply_name);
	    supplyName.getPaint().setFakeBoldText(true);
		TextView supplyPhone = (TextView) rowView
				.findViewById(R.id.supply_desc);
		TextView supplyPrice = (TextView) rowView
				.findViewById(R.id.supply_price);
		TextView supplyFavorite = (TextView) rowView
				.findViewById(R.id.supply_favorite);
		SupplyBean sb = supplyList.get(position);
		// With no picture URL the image view keeps whatever the layout gives it. Unlike the store
		// list, no default drawable is set here.
		if (sb.getPicUrl() != null && !sb.getPicUrl().equals("")) {
			ImageLoaderUtil.instance.setImageDrawable(sb.getPicPath(),
					sb.getPicUrl(), supplyPic, true);
		}
		String productName = sb.getName();
		String productDesc = sb.getDesc();
		// Names longer than 8 characters are cut to 8 plus an ellipsis, so a 10-character name
		// shows its first 8 then "...". getName() and getDesc() are dereferenced directly, so
		// neither may return null.
		if (productName.length() > 8) {
			productName = productName.substring(0, 8) + "...";
		}
		supplyName.setText(productName);
		// Descriptions over 14 characters keep only 12 before the ellipsis. A 20-character text
		// becomes 12 + 3 = 15 characters, while one of 13 or 14 characters stays whole.
		if (productDesc.length() > 14) {
			productDesc = productDesc.substring(0, 12) + "...";
		}
		supplyPhone.setText(productDesc);
		
		supplyPhone.setTextSize(14);
		// Appending a string makes setText receive text. A bare int would be taken as a string
		// resource id.
		supplyPrice.setText(sb.getPrice() + "   ");
		supplyFavorite.setText(sb.getFavorite() + "");

		rowView.setTag(sb);
		return rowView;
	}
}
