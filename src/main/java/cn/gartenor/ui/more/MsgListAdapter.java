/*
 * Adapts a list of MsgItemBean to a chat-style list. getView inflates a left-hand row for items
 * with source 0 and a right-hand row for any other source, filling only the message body. The list
 * is held by reference, so a caller that adds to it and then calls notifyDataSetChanged sees the
 * change.
 */
package cn.gartenor.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.MsgItemBean;
import cn.gartenor.util.Constants;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

import java.util.List;

public class MsgListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Stored as given by the constructor, not copied.
	 */
	private List<MsgItemBean> msgItemBeans;

	public MsgListAdapter(Context context, List<MsgItemBean> msgItemBeans) {
		inflater = LayoutInflater.from(context);
		this.msgItemBeans = msgItemBeans;
	}

	@Override
	public int getCount() {
		return msgItemBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return msgItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; the beans' own ids are not used.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused: a fresh row is inflated on every call, which keeps left and
		// right layouts from being mixed up.
		MsgItemBean msgItemBean = msgItemBeans.get(position);
		if (msgItemBean.getSource() == 0) {
			convertView = inflater.inflate(R.layout.reaction_msg_left, null);
			// 左侧为我们的头像
			ImageView headimageView = (ImageView) convertView
					.findViewById(R.id.msg_detail_left_headimg);
			headimageView.setImageResource(R.drawable.reaction_icon);

			// 日期
			TextView date = (TextView) convertView
					.findViewById(R.id.msg_detail_left_date);
			// 时间
			TextView time = (TextView) convertView
					.findViewById(R.id.msg_detail_left_time);
			// 内容
			TextView body = (TextView) convertView
					.findViewById(R.id.msg_detail_left_body);
			body.setText(msgItemBean.getContent());
		} else {
			convertView = inflater.inflate(R.layout.reaction_msg_right, null);
			// 右侧为用户

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.msg_detail_right_headimg);
			// The user's picture is loaded only when a URL is set; otherwise the layout's own
			// image stays.
			if (Constants.USER_URL != null && !Constants.USER_URL.equals(""))
				ImageLoaderUtil.instance.setImageDrawable(Constants.USER_IMAGE,
						Constants.USER_URL, imageView, true);

			// 日期
			TextView date = (TextView) convertView
					.findViewById(R.id.msg_detail_right_date);
			// 时间
			TextView time = (TextView) convertView
					.findViewById(R.id.msg_detail_right_time);
			// 内容
			TextView body = (TextView) convertView
					.findViewById(R.id.msg_detail_right_body);
			body.setText(msgItemBean.getContent());
		}

		return convertView;
	}

}
