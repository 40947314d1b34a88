package cn.gartenor.ui.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.evvera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds wanted posts to reusable rows showing a title, a description and a recommend badge. A null
 * list becomes empty, and getView reuses recycled rows through a ViewHolder kept under a keyed
 * tag. The plain tag carries the WantedBean.
 */
public class MyWantedListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	
	List<WantedBean> wantedBeans;
	
	public MyWantedListAdapter(Context context,List<WantedBean> wantedBeanlist ){
		
		inflater = LayoutInflater.from(context);
		if(wantedBeanlist != null){
			this.wantedBeans=wantedBeanlist;
		}else{
			this.wantedBeans=new ArrayList<WantedBean>();
		}
	}
	
	@Override
	public int getCount() {
		return wantedBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return wantedBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row finds its child views once and caches them in the holder; a recycled row gets
		// the holder back from the same tag key.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_wanted_list_item, null);
			convertView.setBackgroundResource(R.drawable.list_item_selector);//设置按下去的效果
            holder = new ViewHolder();
            holder.wanted_title = (TextView) convertView.findViewById(R.id.wanted_title);
            holder.wanted_desc = (TextView) convertView.findViewById(R.id.wanted_desc);
            holder.imageView=(ImageView)convertView.findViewById(R.id.recom_icon_item);
            	
            // 普通tag留给数据对象，holder存于带键的tag
            convertView.setTag(R.id.wanted_title, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.wanted_title);
        }
		WantedBean wantedBean=wantedBeans.get(position);

		String titleString=wantedBean.getTitle();
		String descString=wantedBean.getDesc();
		// The title is capped at 12 characters and the description at 16, each followed by "...";
		// a 20-character description shows 16 characters plus "...".
		if(titleString.length()>12){
			titleString=titleString.substring(0, 12)+"...";
		}
		if(descString.length()>16){
			descString=descString.substring(0, 16)+"...";
		}
		holder.wanted_title.setText(titleString);
		// Size, bold and padding are set on every bind, so a recycled row always gets the same
		// look.
		holder.wanted_title.setTextSize(19);
		holder.wanted_title.getPaint().setFakeBoldText(true);//设置字体为加粗
		holder.wanted_title.setPadding(10, 0, 0, 10);
		holder.wanted_desc.setText(descString);
		holder.wanted_desc.setTextSize(15);
		holder.wanted_desc.setPadding(10, 0, 0, 10);
		
		// The plain tag is replaced with the current bean each time, so it always matches the
		// row's position.
		convertView.setTag(wantedBean);
		
		//是否推荐，加推荐标签
		if(wantedBean.getRecommend()==1){
			holder.imageView.setVisibility(View.VISIBLE);
		}else{
			holder.imageView.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Caches the three child views so recycled rows skip findViewById.
	 */
	class ViewHolder{
        TextView wanted_title;
        TextView wanted_desc;
        ImageView imageView;
    }
}
