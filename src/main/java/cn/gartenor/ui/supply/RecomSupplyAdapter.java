/*
 * Builds one list row per SupplyBean, showing a picture, a shortened name and description, the
 * price and the favorite count.
 */
package cn.gartenor.ui.supply;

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

/**
 * 供求列表
 */
public class RecomSupplyAdapter extends BaseAdapter {

	private Context mContext;
	List<SupplyBean> supplyList;
	
	LayoutInflater inflater;
	/**
	 * Keeps the caller's list itself, so additions the caller makes show after
	 * notifyDataSetChanged. A null list is replaced by an empty private one.
	 */
	public RecomSupplyAdapter(Context context, List<SupplyBean> supplyBean) {
		mContext = context;
		this.inflater=LayoutInflater.from(context);

		if (supplyBean!=null) {
			this.supplyList = supplyBean;
		} else {
			this.supplyList = new ArrayList<SupplyBean>();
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
		// A new row is inflated on every call; convertView is not reused.
		View rowView= inflater.inflate(R.layout.recom_product_list_item, null); 
		rowView.setBackgroundResource(R.drawable.list_item_selector);

		ImageView supplyPic=(ImageView) rowView.findViewById(R.id.supply_pic);
		final TextView supplyName=(TextView) rowView.findViewById(R.id.supply_name);
		supplyName.getPaint().setFakeBoldText(true);
		final TextView supplyPhone=(TextView) rowView.findViewById(R.id.supply_desc);
		TextView supplyPrice =(TextView)rowView.findViewById(R.id.supply_price);
		TextView supplyFavorite =(TextView)rowView.findViewById(R.id.supply_favorite);
		
		// getCount() returns supplyList.size(), so the offset is zero and the index is position
		// itself: position 3 reads item 3.
		SupplyBean  supplyBean=supplyList.get(position-(getCount()-supplyList.size()));
		// A row without a picture URL keeps the layout's default picture.
		if (supplyBean.getPicUrl()!=null && !supplyBean.getPicUrl().equals("")) {
			ImageLoaderUtil.instance.setImageDrawable(supplyBean.getPicPath(), supplyBean.getPicUrl(), supplyPic, true);
		}
			String productName=supplyBean.getName();
			String productDesc=supplyBean.getDesc();
			// A name longer than 8 characters keeps its first 8 plus "...", so a 10-character name
			// is shown as 11 characters.
			if (productName.length()>8) {
				productName=productName.substring(0, 8)+"...";
			} 
			supplyName.setText(productName);
			// A description longer than 14 characters is cut to 12 plus "...": 15 characters come
			// out as 15, and 14 characters stay whole.
			if (productDesc.length()>14) {
				productDesc=productDesc.substring(0, 12)+"...";
			} 
			//去掉换行符
			productDesc=productDesc.replaceAll("\n", "");
			supplyPhone.setText(productDesc);
		   supplyPhone.setTextSize(14);
			supplyPrice.setText(supplyBean.getPrice()+"   ");
			supplyFavorite.setText(supplyBean.getFavorite()+"");

		return rowView;
	}
	class Holder {
        TextView title;
    }


}
