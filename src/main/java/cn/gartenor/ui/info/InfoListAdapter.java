/*
 * Supplies rows for a list of news items. Each getView call inflates info_list_item and fills the
 * title, a two-line description, a badge icon and an optional head image from the InfoBean at that
 * position. It then tags the row with that bean so item click handlers can read it back. The
 * adapter holds the caller's list by reference, so addAll and clear change that same list object,
 * and callers must call notifyDataSetChanged themselves afterwards.
 */
package cn.gartenor.ui.info;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

import java.util.List;

public class InfoListAdapter extends BaseAdapter {

	private List<InfoBean> itemBeanList;
	private Activity activity;
	
	

	/**
	 * Appends into the held list when there is one; otherwise it adopts the given list object
	 * itself, so later addAll calls grow the caller's list.
	 */
	public  void addAll(List<InfoBean> list) {
		if(itemBeanList!=null){
			itemBeanList.addAll(list);
		}else{
			itemBeanList = list;
		}
	}

	public List<InfoBean> getAll(){
		return this.itemBeanList;
	}
	

	public void clear() {
		if(itemBeanList!=null){
			itemBeanList.clear();
		}
	}
	

	
	public void setItemBeanList(List<InfoBean> itemBeanList) {
		this.itemBeanList = itemBeanList;
	}

	/**
	 * Requires a non-null list; the count is simply its size.
	 */
	public int getCount() {
		return this.itemBeanList.size();
	}
	/**
	 * Returns null for every position; the row view's tag carries the bean instead.
	 */
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
	
	public InfoListAdapter(Activity activity,List<InfoBean> itemBeanList){
		this.itemBeanList = itemBeanList;
		this.activity = activity;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
			if (null == rowView) {
				LayoutInflater inflater = activity.getLayoutInflater();
				try {
					rowView = inflater.inflate(R.layout.info_list_item, null);
				} catch (Exception e) {
					Log.e("norvevik",e.getMessage());
				}
			}
		try{
			
			rowView.setBackgroundResource(R.drawable.list_item_selector);
			FrameLayout ll = (FrameLayout) rowView.findViewById(R.id.list_item_head_layout);
			TextView titleTv = (TextView) rowView.findViewById(R.id.recommend_list_item_title_textview);
			titleTv.getPaint().setFakeBoldText(true);
			TextView descTv = (TextView) rowView.findViewById(R.id.recommend_list_item_desc_textview);
			ImageView pushIconIv = (ImageView) rowView.findViewById(R.id.push_icon);
			ImageView headIv = (ImageView) rowView.findViewById(R.id.list_item_head_image);
			
			descTv.setLines(2);
			InfoBean infoBean = itemBeanList.get(position);

			
			// Badge rule: recommended items show the badge and others hide it, while a first-news
			// item always shows it with the hot icon.
			pushIconIv.setVisibility(View.VISIBLE);
			if(!infoBean.isRecommend()){
				pushIconIv.setVisibility(View.GONE);
			}
			//判断是否是最新资讯的消息
			if(infoBean.isFirstNews()){
				pushIconIv.setVisibility(View.VISIBLE);
				pushIconIv.setImageResource(R.drawable.is_hot);
			}
			// Read items get dimmed title and description colors.
			if(infoBean.isRead()){
				titleTv.setTextColor(activity.getResources().getColor(R.color.info_list_item_has_read_title));
				descTv.setTextColor(activity.getResources().getColor(R.color.info_list_item_has_read_desc));
			}
			if(infoBean.getPic1Url()!=null && !infoBean.getPic1Url().equals("")) {
				ll.setVisibility(View.VISIBLE);
				
				ImageLoaderUtil.instance.setImageDrawable(infoBean.getPic2Path(),infoBean.getPic2Url(),headIv,true);
					
				rowView.setTag(R.id.list_item_head_image, headIv);
			}
			// The width left for text is the screen width minus the head image width minus 62, and
			// twice that for the two-line description. Two characters are held back for the
			// ellipsis. Example: if getWordCount gives 20, the title limit is 18, and a
			// 25-character title becomes its first 18 characters plus "...".
			int titleWordCount = AppUtil.getWordCount(Constants.SCREEN_WIDTH - headIv.getDrawable().getIntrinsicWidth() - 62,titleTv.getTextSize())-2;
			int descWordCount = AppUtil.getWordCount((Constants.SCREEN_WIDTH - headIv.getDrawable().getIntrinsicWidth() - 62)*2,descTv.getTextSize())-2;
			
			String titleStr = infoBean.getTitle();
			String descStr = infoBean.getContent();
			if(infoBean.getTitle().length() > titleWordCount){
				titleStr =  infoBean.getTitle().substring(0, titleWordCount) + "...";
			}
			if(infoBean.getContent().length() > descWordCount){
				descStr =  infoBean.getContent().substring(0, descWordCount) + "...";
			}

			titleTv.setText(titleStr);
			descTv.setText(descStr);
			// NewestInfoActivity's item click reads this default tag; the head image is stored
			// under its own id key, so it does not displace the bean.
			rowView.setTag(infoBean);
		}catch(Exception e){
			// Any failure here, for example a null drawable or a null title, is logged, and the
			// row is returned as far as it was filled.
			FileLog.log("HotInfoListAdapter.getView " + e.getMessage());
		}
		return rowView;
	}

}
