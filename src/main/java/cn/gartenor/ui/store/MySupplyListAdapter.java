/*
 * Binds a list of supply items to rows showing picture, name, description, price, favorite count
 * and a recommend badge. A null list becomes empty, and getView builds each row from one
 * SupplyBean by position. Free items, price 0, get a two-line description and no price or favorite
 * fields.
 */
package cn.gartenor.ui.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.util.FormatUtil;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

import java.util.ArrayList;
import java.util.List;

public class MySupplyListAdapter  extends BaseAdapter{
	
	LayoutInflater inflater;
	
	List<SupplyBean> supplyList;
	
	public MySupplyListAdapter(Context context,List<SupplyBean> dataList){
		inflater = LayoutInflater.from(context);
		// Keeps the caller's list rather than a copy, so later changes to it show up after
		// notifyDataSetChanged.
		if(dataList != null){
			supplyList = dataList;
		}else{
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
			
		// Each call inflates a new row and ignores convertView, so no state carries over between
		// rows.
		View rowView  = inflater.inflate(R.layout.my_supply_list_item, null);
		rowView.setBackgroundResource(R.drawable.list_item_selector);
		ImageView supplyPic= (ImageView)rowView.findViewById(R.id.supply_pic);
		TextView supplyName = (TextView)rowView.findViewById(R.id.supply_name);
		supplyName.getPaint().setFakeBoldText(true);//设置字体为加粗
		TextView supplyDesc = (TextView)rowView.findViewById(R.id.supply_desc);
		TextView supplyPrice = (TextView)rowView.findViewById(R.id.supply_price);
		TextView supplyFavorite = (TextView)rowView.findViewById(R.id.supply_favorite);
		
		ImageView imageView = (ImageView)rowView.findViewById(R.id.recom_icon_item);

		SupplyBean supplyBean =supplyList.get(position);
		// The picture is requested only for a non-empty URL; otherwise the layout's default image
		// stays.
		if(supplyBean.getPicUrl() != null && !supplyBean.getPicUrl().equals("")){
			ImageLoaderUtil.instance.setImageDrawable(supplyBean.getPicPath(), supplyBean.getPicUrl(), supplyPic, true);
		}
		String productName=supplyBean.getName();
		String productDesc=supplyBean.getDesc();
		// Names longer than 8 characters are cut to 8 and get "..." added; a 10-character name
		// becomes 8 characters plus "...".
		if(productName.length()>8){
			productName=productName.substring(0, 8)+"...";
		}
		supplyName.setText(productName);
		if(supplyBean.getPrice() == 0){//价格为零，说明为免费
			supplyDesc.setMaxLines(2);//折多两行
			supplyDesc.setText(productDesc);
			supplyPrice.setVisibility(View.GONE);
			supplyFavorite.setVisibility(View.GONE);
		}else{
			supplyDesc.setSingleLine();//设置成一行
			supplyDesc.setText(productDesc);
			// Formatting is delegated to FormatUtil.formatPrice; the empty-string prefix turns the
			// result into text.
			supplyPrice.setText(""+FormatUtil.formatPrice(supplyBean.getPrice()));
			supplyFavorite.setText(supplyBean.getFavorite()+"");
		}
		
		// The bean is stored as the row tag for use by item-click handlers.
		rowView.setTag(supplyBean);
		
		//是否推荐，加推荐标签
		if(supplyBean.getRecommend()==1){
			imageView.setVisibility(View.VISIBLE);
		}else{
			imageView.setVisibility(View.GONE);
		}
		return rowView;
	}
}
