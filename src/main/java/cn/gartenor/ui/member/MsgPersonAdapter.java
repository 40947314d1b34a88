/*
 * Binds a list of MsgPersonBean items to rows inflated from msg_person_item, reusing a recycled
 * row view when one is given. Each row shows an avatar chosen by message source, a bold name, a
 * formatted creation time, single-line content and an unread-count badge.
 */
package cn.gartenor.ui.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.MsgPersonBean;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

import java.util.List;

/**
 * 私信列表Adapter
 */
public class MsgPersonAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<MsgPersonBean> mList;
	
	public MsgPersonAdapter(Context cx, List<MsgPersonBean> cl){
		this.mContext = cx;
		this.mList = cl;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is returned as the id.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view;
		// The children are looked up again on every call, because no view holder is kept on the
		// row.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.msg_person_item, null);
		} else {
			view = convertView;
		}
		ImageView msgPersonIcon = (ImageView) view.findViewById(R.id.msg_person_icon);
		TextView msgPersonName = (TextView) view.findViewById(R.id.msg_person_name);
		TextView msgPersonCreatedTime = (TextView) view.findViewById(R.id.msg_person_createdtime);
		TextView msgPersonContent = (TextView) view.findViewById(R.id.msg_person_content);
		TextView msgPersonCount = (TextView) view.findViewById(R.id.msg_person_count);
		MsgPersonBean mp = mList.get(pos);
		
		//信息为系统反馈消息
		if(mp.getSource() == 0){
			msgPersonIcon.setImageResource(R.drawable.reaction_icon);
		} else {
			if (mp.getImgUrl() != null && !mp.getImgUrl().equals("")) {
				ImageLoaderUtil.instance.setImageDrawable(mp.getImgPath(), mp.getImgUrl(), msgPersonIcon, true);
			} else {
				msgPersonIcon.setImageResource(R.drawable.defaulte_head_icon);
			}
		}
		// The badge shows the count only when it is positive, so 3 becomes "3". Zero or a negative
		// count sets the badge to GONE, which must be done explicitly because a recycled row may
		// still show an earlier badge.
		if(mp.getNum() > 0){
			msgPersonCount.setText(mp.getNum() + "");
			msgPersonCount.setVisibility(View.VISIBLE);
		} else {
			msgPersonCount.setVisibility(View.GONE);
		}
		//设置成黑体
		msgPersonName.getPaint().setFakeBoldText(true);
		msgPersonName.setText(mp.getName());
		msgPersonCreatedTime.setText(AppUtil.getDataFormatString(mp.getCreated()));
		
		msgPersonContent.setSingleLine();
		msgPersonContent.setText(mp.getContent());
		return view;
	}
}
