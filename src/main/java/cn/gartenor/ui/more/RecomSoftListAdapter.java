/*
 * Binds RecomSoftBean items to recom_soft_list_item rows and opens a row's url when it is tapped.
 * getView reuses recycled rows through ViewHolder, loads the icon via ImageLoaderUtil, shortens
 * the texts, and stores the bean on the row under a keyed tag. onClick reads that tag back to
 * build a VIEW intent, so both methods must use the same tag key.
 */
package cn.gartenor.ui.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.dataaccess.bean.RecomSoftBean;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 话配器
 */
public class RecomSoftListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Used in onClick both to start the VIEW intent and to show the no-data toast.
	 */
	private Context mycontext;         //上下文
	private final LayoutInflater inflater;         //inflater
	/**
	 * The caller's list is held by reference, not copied, so items it appends appear after
	 * notifyDataSetChanged; a null list becomes an empty ArrayList.
	 */
	private List<RecomSoftBean> recomSoftBeans;    //数据
	
	public RecomSoftListAdapter(Context context,List<RecomSoftBean> recomSoftBeanlist) {
		this.mycontext = context;
		inflater = LayoutInflater.from(context);
		// 判断是否非空
		if(recomSoftBeanlist != null){
			this.recomSoftBeans = recomSoftBeanlist;
		}else{
			// 创建对象
			this.recomSoftBeans = new ArrayList<RecomSoftBean>();
		}
	}
	/**
	 * 配置Adapter的大小
	 */
	public int getCount() {
		return recomSoftBeans.size();
	}
	/**
	 * 规定Adapter中某一条目的数据
	 */
	public Object getItem(int position) {
		return recomSoftBeans.get(position);
	}
	
	/**
	 * 设置条目的id
  	 */
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}
	/**
	 * 产生列表项
	 */
	public View getView(int position,View convertView,ViewGroup parent) {
		ViewHolder holder;
		//优化listviewitem的处理
		if(convertView == null){
			convertView = inflater.inflate(R.layout.recom_soft_list_item,null);
			convertView.setBackgroundResource(R.drawable.list_item_selector);
			holder = new ViewHolder();
			holder.softicon = (ImageView) convertView.findViewById(R.id.list_item_head_image);
			holder.softname = (TextView) convertView.findViewById(R.id.recom_soft_name);
			holder.softdesc = (TextView) convertView.findViewById(R.id.recom_soft_desc);
			// The plain tag holds the ViewHolder, while the bean uses a keyed tag below, so
			// neither overwrites the other.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		RecomSoftBean recomSoftBean = recomSoftBeans.get(position);
		if(recomSoftBean != null ){
			// The icon is set only when both path and url exist; otherwise a recycled ImageView
			// keeps its previous image.
			if(recomSoftBean.getIconpath() != null && recomSoftBean.getIconurl() != null)
				ImageLoaderUtil.instance.setImageDrawable(recomSoftBean.getIconpath(),
						recomSoftBean.getIconurl(), holder.softicon, true);
			// Names longer than 10 characters show only their first 10, and descriptions are cut
			// the same way at 12. For example, a 14-character name shows characters 0 to 9.
			holder.softname.setText(recomSoftBean.getName().length() > 10 ? recomSoftBean.getName().substring(0,10)
					:recomSoftBean.getName());//相关软件名
			holder.softdesc.setText(recomSoftBean.getDesc().length() > 12 ? recomSoftBean.getDesc().substring(0,12)
					:recomSoftBean.getDesc());//相关软件简单介绍
		}
		convertView.setOnClickListener(this);
		//和软件数据建立关联关系
		convertView.setTag(R.layout.recom_soft_list_item, recomSoftBean);
		return convertView;
	}
	/**
	 * 监听
	 */
	public void onClick(View v) {
		//为列表项设置点击事件，打开url
		Intent intent = new Intent();  
		intent.setAction("android.intent.action.VIEW");
		// Rows whose bean tag is null show the toast instead of opening a url.
		if (v.getTag(R.layout.recom_soft_list_item) != null){ 
			RecomSoftBean recomSoftBean = (RecomSoftBean) v.getTag(R.layout.recom_soft_list_item);
			//建立联系
			Uri content_url = Uri.parse(recomSoftBean.getUrl());   
			intent.setData(content_url);   
			mycontext.startActivity(intent);
		}else{
			Toast.makeText(mycontext, "暂时没有数据", Toast.LENGTH_SHORT).show();
		}	
	}
	/**
	 * 内部类
	 * viewholder
	 */
	class ViewHolder {
		TextView softname;        //软件名
		TextView softdesc;        //软件简介
		ImageView softicon;       //软件icon
		ImageView loadimg;
	}
}
