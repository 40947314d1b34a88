/*
 * Builds a horizontal strip of category tabs from InfoCatBean entries and handles tab selection.
 * Given one to three categories, the strip always has three equal-width slots, padded with blank
 * placeholder views. The first tab created after construction is drawn selected, which is tracked
 * through the shared static Constants.INFOCATCOUNT. A tap restyles every view in menuList as
 * unselected, highlights the tapped tab and passes its InfoCatBean to IndexActivity.refreshstate.
 */
package cn.gartenor.ui.info;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gartenor.dataaccess.bean.InfoCatBean;
import cn.gartenor.util.Constants;
import cn.evvera.R;

import java.util.ArrayList;
import java.util.List;

public class InfoSlideMenuLayout {
	
	
	private IndexActivity activity;

	/**
	 * Holds every view added by getSlideMenuLinerLayout, placeholders included, across all calls;
	 * the click handler resets all of them.
	 */
	private ArrayList<TextView> menuList = null;
	
	public InfoSlideMenuLayout(IndexActivity activity){
		// Resets the shared counter so that the first tab built by this instance becomes the
		// selected one; building tabs again without a new instance leaves none selected.
		Constants.INFOCATCOUNT = 0;
		this.activity = activity;
		menuList = new ArrayList<TextView>();
	}
	
	public View getSlideMenuLinerLayout(List<InfoCatBean> menuTextViews,int layoutWidth){
		LinearLayout menuLinerLayout = new LinearLayout(activity);
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Each slot is (layoutWidth - 60) / 3 wide; for a layoutWidth of 480 that is 140 pixels.
		// Any category count other than 1, 2 or 3 adds no views and returns an empty strip.
		LinearLayout.LayoutParams menuParames = new LinearLayout.LayoutParams((int)(layoutWidth-40-20)/3, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuParames.gravity = Gravity.CENTER;
		if(menuTextViews.size()==1){
			for(int i=0;i<menuTextViews.size();i++){
				TextView tvMenu = new TextView(activity);
				tvMenu.setTag(menuTextViews.get(i));
				tvMenu.setText(menuTextViews.get(i).getName());
				tvMenu.setTextColor(activity.getResources().getColor(R.color.nav_top_text));
				tvMenu.setGravity(Gravity.CENTER);
				tvMenu.setOnClickListener(SlideMenuOnClickListener);
				Constants.INFOCATCOUNT++;
				if(Constants.INFOCATCOUNT == 1){
					tvMenu.setTextColor(activity.getResources().getColor(R.color.nav_top_text_selected));
					tvMenu.setBackgroundResource(R.drawable.nav_selected);
				}
				else
					tvMenu.setBackgroundResource(R.drawable.nav_bg);
				
				menuLinerLayout.addView(tvMenu,menuParames);
				menuList.add(tvMenu);
				
			}
			// Two empty placeholders tagged 8080 fill the remaining slots. They get no click
			// listener, so the click handler's InfoCatBean cast never sees them.
			for(int i=0;i<2;i++){
				TextView tvMenu = new TextView(activity);
				tvMenu.setTag(8080);
				tvMenu.setText("");
				tvMenu.setGravity(Gravity.CENTER);
				menuLinerLayout.addView(tvMenu,menuParames);
				menuList.add(tvMenu);
			}
		}
		else if(menuTextViews.size()==2){
			for(int i=0;i<menuTextViews.size();i++){
				TextView tvMenu = new TextView(activity);
				tvMenu.setTag(menuTextViews.get(i));
				tvMenu.setText(menuTextViews.get(i).getName());
				tvMenu.setTextColor(activity.getResources().getColor(R.color.nav_top_text));
				tvMenu.setGravity(Gravity.CENTER);
				tvMenu.setOnClickListener(SlideMenuOnClickListener);
				Constants.INFOCATCOUNT++;
				if(Constants.INFOCATCOUNT == 1){
					tvMenu.setTextColor(activity.getResources().getColor(R.color.nav_top_text_selected));
					tvMenu.setBackgroundResource(R.drawable.nav_selected);
				}
				else
					tvMenu.setBackgroundResource(R.drawable.nav_bg);
				
				menuLinerLayout.addView(tvMenu,menuParames);
				menuList.add(tvMenu);
			}
			// A single placeholder fills the third slot.
			TextView tvMenu = new TextView(activity);
			tvMenu.setTag(8080);
			tvMenu.setText("");
			tvMenu.setGravity(Gravity.CENTER);
			menuLinerLayout.addView(tvMenu,menuParames);
			menuList.add(tvMenu);
		}
		else if(menuTextViews.size()==3){
			for(int i=0;i<menuTextViews.size();i++){
				TextView tvMenu = new TextView(activity);
				tvMenu.setTag(menuTextViews.get(i));
				tvMenu.setText(menuTextViews.get(i).getName());
				tvMenu.setTextColor(activity.getResources().getColor(R.color.nav_top_text));
				tvMenu.setGravity(Gravity.CENTER);
				tvMenu.setOnClickListener(SlideMenuOnClickListener);
				Constants.INFOCATCOUNT++;
				if(Constants.INFOCATCOUNT == 1){
					tvMenu.setTextColor(activity.getResources().getColor(R.color.nav_top_text_selected));
					tvMenu.setBackgroundResource(R.drawable.nav_selected);
				}
				else
					tvMenu.setBackgroundResource(R.drawable.nav_bg);
				
				menuLinerLayout.addView(tvMenu,menuParames);
				menuList.add(tvMenu);
			}
		}
		
		return menuLinerLayout;
	}
	
	OnClickListener SlideMenuOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Only real tabs carry this listener, so the tag here is always an InfoCatBean.
			InfoCatBean menuTag = (InfoCatBean) (v.getTag());
			if(v.isClickable()){
				// Clears the selection styling from every view in menuList, placeholders included,
				// before marking the tapped tab, so only the tapped tab looks selected.
				for(int i=0;i<menuList.size();i++){
					menuList.get(i).setTextColor(activity.getResources().getColor(R.color.nav_top_text));
					menuList.get(i).setBackgroundResource(R.drawable.nav_bg);
				}
				((TextView) v).setTextColor(activity.getResources().getColor(R.color.nav_top_text_selected));
				v.setBackgroundResource(R.drawable.nav_selected);
				activity.refreshstate(menuTag);
			}else return ;
		}
	};
	
}
