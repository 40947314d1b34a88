/*
 * Backs the category gallery as a looping strip: getCount reports 100 copies of the category list,
 * and getView maps each position back with modulo. setSelectedTab stores the one virtual position
 * to highlight and redraws only when it changes. Each inflated row's tag is its WantedCatBean,
 * which the activity reads when a row is clicked.
 */
package cn.gartenor.ui.wanted;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.WantedCatBean;
import cn.evvera.R;

import java.util.List;

public class WantedNavigateAdapter extends BaseAdapter {
	
	List<WantedCatBean> wantedCatBeans;

    Holder holder;

	LayoutInflater inflater;

	private WantedCatBean wantedCatBean;
	
	private Context mContext;
	
	private int mSelectedTab;


	public WantedNavigateAdapter(Context c, List<WantedCatBean> wantedCatBeanlist) {
		wantedCatBeans = wantedCatBeanlist;
		this.mContext = c;
	}

	@Override
	public int getCount() {
		// Example: 5 categories give 500 positions, and position 257 shows category 257 % 5 = 2.
		return wantedCatBeans.size() * 100;
	}

	@Override
	public Object getItem(int position) {
		return wantedCatBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectedTab(int tab){
		if(tab!=this.mSelectedTab){
			this.mSelectedTab = tab;
			// Redraws the rows so the highlight follows the new tab.
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(mContext);
		wantedCatBean = wantedCatBeans.get(position % wantedCatBeans.size());
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.navigatebar_row, null);
			holder = new Holder();
			holder.title = (TextView)convertView.findViewById(R.id.bar_title);
			convertView.setTag(wantedCatBean);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.title.setText(wantedCatBean.getName());
		// Only the row at the stored virtual position gets the selected background.
		if(position==this.mSelectedTab){ 
			holder.title.setBackgroundResource(R.drawable.nav_selected); 
	  } 

		return convertView;
	}
}
