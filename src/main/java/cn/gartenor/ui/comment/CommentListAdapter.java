/*
 * Builds one row per comment for a list, showing a shortened user name, the creation time and the
 * text. The list from the constructor is held by reference, so its size and order drive getCount,
 * getItem and getView, and getItemId is just the position.
 */
package cn.gartenor.ui.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.CommentBean;
import cn.evvera.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseAdapter{
	private List<CommentBean> commentBeans;
	private LayoutInflater inflater;
	/**
	 * Shared by every getView call: it starts as an empty bean and is replaced by the item at the
	 * given position whenever the list is non-empty.
	 */
	private CommentBean itemCommentBean;
	
	public CommentListAdapter(Context context,List<CommentBean> commentBeanlist) {
		commentBeans = commentBeanlist;
		itemCommentBean = new CommentBean();
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 获取评论列表项的数量
	 */
	@Override
	public int getCount() {
		return commentBeans.size();
	}

	@Override
	public Object getItem(int position) { 
		return commentBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 生成评论列表项的视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		rowView = inflater.inflate(R.layout.comment_list_item, null);

		TextView username = (TextView) rowView.findViewById(R.id.text_username);
		TextView time = (TextView) rowView.findViewById(R.id.text_time);
		TextView content = (TextView) rowView.findViewById(R.id.text_content);
		
		
		if (commentBeans != null && commentBeans.size()>0){
			itemCommentBean = commentBeans.get(position);
		} 

		String nameString = itemCommentBean.getUsername();
		// A name of 13 characters is cut to its first 10 followed by "...", while a name of
		// exactly 10 is shown as is.
		if (nameString.length()>10) {
			nameString = nameString.substring(0, 10) + "...";
		}
		
		username.setText(nameString);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// created holds seconds, so a value of 1700000000 becomes 1700000000000 ms for Date before
		// it is formatted.
		long dataString = itemCommentBean.getCreated();
		String date = sdf.format(new Date(dataString * 1000));
		
		time.setText(date);
		content.setText(itemCommentBean.getContent());
		
		return rowView;
	}
	

}
