/*
 * Binds each activity record to a recycled row view showing title, organizer, address, a time
 * range, the interest count, a status label and a thumbnail. The owning screen reads and modifies
 * the public mList directly, so getItem and getItemId are not used for lookups. Timestamps are
 * compared as seconds against the current clock.
 */
package cn.gartenor.ui.platform;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.HuoDongBean;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.ImageLoaderUtil;
import cn.evvera.R;

import java.util.Calendar;
import java.util.List;

public class MyAtListAdapter extends BaseAdapter{

	/**
	 * Holds the list reference it was given, so additions made by the caller show after
	 * notifyDataSetChanged.
	 */
	public  List<HuoDongBean> mList;
	private LayoutInflater inflater;

	public MyAtListAdapter(Activity activity,List<HuoDongBean> list){
		mList=list;
		inflater=activity.getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderForHuodong holder;
		// New rows cache their child views in a holder stored as the tag, and recycled rows reuse
		// it instead of searching again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_past_item, null);
			holder = new ViewHolderForHuodong();
			
			holder.title = (TextView) convertView.findViewById(R.id.at_title);
			holder.organizer = (TextView) convertView.findViewById(R.id.at_organizer);
			holder.address = (TextView) convertView.findViewById(R.id.at_address);
			holder.time = (TextView) convertView.findViewById(R.id.at_time);
			holder.interest_num = (TextView) convertView.findViewById(R.id.interesting_num);
			holder.status = (TextView) convertView.findViewById(R.id.at_status);
			holder.thumbImage = (ImageView) convertView.findViewById(R.id.at_thumb_image);
			holder.status.getPaint().setFakeBoldText(true);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderForHuodong) convertView.getTag();
		}
		HuoDongBean hd = mList.get(position);
		holder.title.setText(hd.title);
		holder.organizer.setText(hd.organizer);
		holder.address.setText(hd.address);
		//活动开始时间和结束时间在同一年显示月/日，跨年显示年/月/日
		boolean isSameYear=AppUtil.compareTime(hd.begin_time, hd.end_time, Calendar.YEAR);
		if(isSameYear){
			
			// Checked only within the same year, so the same calendar day in different years still
			// shows full dates, e.g. 03/05 09:00 to 17:00 on one day becomes "03/05 09:00 至
			// 17:00".
			boolean isSameDay=AppUtil.compareTime(hd.begin_time, hd.end_time, Calendar.DAY_OF_YEAR);
			if(isSameDay){
				String format="MM/dd HH:mm";
				String begin=AppUtil.getDataString(hd.begin_time, format);
				String end=AppUtil.getDataString(hd.end_time, "HH:mm");
				holder.time.setText(begin+" 至 "+end);
			}else{
				String format="MM/dd HH:mm";
				String begin=AppUtil.getDataString(hd.begin_time, format);
				String end=AppUtil.getDataString(hd.end_time, format);
				holder.time.setText(begin+" 至 "+end);
			}
		}else{
			String format="yyyy/MM/dd HH:mm";
			String begin=AppUtil.getDataString(hd.begin_time, format);
			String end=AppUtil.getDataString(hd.end_time, format);
			holder.time.setText(begin+" 至 "+end);
		}
		holder.interest_num.setText(hd.interests+"");
		//活动未开始时，判断是否还在报名期内
		int tempTime=(int)(System.currentTimeMillis()/1000);		
		// E.g. now 1000, reg_end 1500, begin 2000 gives "报名中..."; now 1600 gives "即将开始"; now
		// between begin and end gives "活动中...".
		if(tempTime<hd.begin_time){
			if(tempTime<hd.reg_end_time){
				holder.status.setText("报名中...");
			}else{
				holder.status.setText("即将开始");
			}
			
			//正在进行
		}else if(tempTime<hd.end_time){
			holder.status.setText("活动中...");
			//已结束
		}else{
			holder.status.setText("已结束");
		}
		//加载活动图片
		if (hd.pic!=null&&!hd.pic.equals("")) {
			ImageLoaderUtil.instance.setImageDrawable("", hd.pic,holder.thumbImage,true);
		} else {
			// Set explicitly so a recycled row does not keep the previous record's image.
			holder.thumbImage.setImageResource(R.drawable.default_at_medium);
		}
		return convertView;
	}
}
