/*
 * Builds one page of the store's horizontal category menu as a row of three equal-width text
 * cells, and keeps the highlight on whichever cell was tapped. The owning activity creates one
 * instance and calls getSlideMenuLinerLayout once for each group of up to three names. Every cell
 * built by that instance goes into one shared list, so a tap on any page clears the highlight on
 * the other pages too. A tap hands the cell's tag to the activity's refreshstate.
 */
package cn.gartenor.ui.store;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gartenor.util.Constants;
import cn.evvera.R;

import java.util.ArrayList;
import java.util.List;

public class SlideMenuLayout {
	/**
	 * Every cell this instance has built, across all pages and including the blank fillers; the
	 * click listener walks this list to reset the other cells.
	 */
	private ArrayList<TextView> menuList = null;
	private TextView textView = null;
	private StoreIndexActivity activity;

	public SlideMenuLayout(StoreIndexActivity activity) {
		// Resetting the shared static counter here makes the first named cell of this menu the
		// selected one, even if an earlier menu left the counter raised.
		Constants.STORECATCOUNT = 0;
		this.activity = activity;
		menuList = new ArrayList<TextView>();
	}

	public View getSlideMenuLinerLayout(List<String> menuTextViews, int layoutWidth){
		LinearLayout menuLinerLayout = new  LinearLayout(activity);
		menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Each cell gets a third of the given width less 60 pixels, so on a 720-pixel screen each
		// cell is (720-60)/3 = 220 pixels wide.
		LinearLayout.LayoutParams menuParames = new LinearLayout.LayoutParams((layoutWidth-60)/3, LinearLayout.LayoutParams.WRAP_CONTENT);
		menuParames.gravity = Gravity.CENTER;
		
		// A page with one or two names is padded with blank cells so it still holds three equal
		// cells; a list of any other size, including an empty one or more than three names, yields
		// an empty row.
		if(menuTextViews.size()==1){
			
			for(int i=0; i<menuTextViews.size(); i++) {
				TextView tvMenu = new TextView(activity);
				tvMenu.setTag(menuTextViews.get(i));
				tvMenu.setText(menuTextViews.get(i));
				tvMenu.setTextColor(activity.getResources().getColor(
						R.color.nav_top_text));
				tvMenu.setGravity(Gravity.CENTER);
				tvMenu.setOnClickListener(SlideMenuOnClickListener);
				Constants.STORECATCOUNT++;
				// The counter rises once per named cell over the life of this instance, so it
				// equals 1 only for the first cell of the first page built.
				if (Constants.STORECATCOUNT == 1) {
					tvMenu.setBackgroundResource(R.drawable.nav_selected);
					tvMenu.setTextColor(activity.getResources().getColor(
							R.color.nav_top_text_selected));
				} else {
					tvMenu.setBackgroundResource(R.drawable.nav_bg);
					tvMenu.setTextColor(activity.getResources().getColor(
							R.color.nav_top_text));
				}
				menuLinerLayout.addView(tvMenu, menuParames);
				menuList.add(tvMenu);
			}
			
			for(int i=0; i<2; i++){
				TextView tvMenu = new TextView(activity);
				// Filler cells get a fixed tag instead of a name and no click listener, so they
				// never reach refreshstate; they still sit in menuList and are reset along with
				// the named cells.
				tvMenu.setTag(8080);
				tvMenu.setText("");
				tvMenu.setGravity(Gravity.CENTER);
				menuLinerLayout.addView(tvMenu, menuParames);
				menuList.add(tvMenu);
			}
			
		}else if(menuTextViews.size()==2){
			for(int i=0; i<menuTextViews.size(); i++) {
				TextView tvMenu = new TextView(activity);
				tvMenu.setTag(menuTextViews.get(i));
				tvMenu.setText(menuTextViews.get(i));
				tvMenu.setTextColor(activity.getResources().getColor(
						R.color.nav_top_text));
				tvMenu.setGravity(Gravity.CENTER);
				tvMenu.setOnClickListener(SlideMenuOnClickListener);
				Constants.STORECATCOUNT++;
				if (Constants.STORECATCOUNT == 1) {
					tvMenu.setBackgroundResource(R.drawable.nav_selected);
					tvMenu.setTextColor(activity.getResources().getColor(
							R.color.nav_top_text_selected));
				} else {
					tvMenu.setBackgroundResource(R.drawable.nav_bg);
					tvMenu.setTextColor(activity.getResources().getColor(
							R.color.nav_top_text));
				}
				menuLinerLayout.addView(tvMenu, menuParames);
				menuList.add(tvMenu);
			}
			
			TextView tvMenu = new TextView(activity);
			tvMenu.setTag(8080);
			tvMenu.setText("");
			tvMenu.setGravity(Gravity.CENTER);
			menuLinerLayout.addView(tvMenu, menuParames);
			menuList.add(tvMenu);

		}else if(menuTextViews.size()==3){
			for(int i=0; i<menuTextViews.size(); i++) {
				TextView tvMenu = new TextView(activity);
				tvMenu.setTag(menuTextViews.get(i));
				tvMenu.setText(menuTextViews.get(i));
				tvMenu.setTextColor(activity.getResources().getColor(
						R.color.nav_top_text));
				tvMenu.setGravity(Gravity.CENTER);
				tvMenu.setOnClickListener(SlideMenuOnClickListener);
				Constants.STORECATCOUNT++;
				if (Constants.STORECATCOUNT == 1) {
					tvMenu.setBackgroundResource(R.drawable.nav_selected);
					tvMenu.setTextColor(activity.getResources().getColor(
							R.color.nav_top_text_selected));
				} else {
					tvMenu.setBackgroundResource(R.drawable.nav_bg);
					tvMenu.setTextColor(activity.getResources().getColor(
							R.color.nav_top_text));
				}
				menuLinerLayout.addView(tvMenu, menuParames);
				menuList.add(tvMenu);
			}
		}
		
		return menuLinerLayout;
		
		
	}

	View.OnClickListener SlideMenuOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String menuTag = v.getTag().toString();
			if (!v.isClickable()) {
				return;
			}
			textView = (TextView) v;
			textView.setBackgroundResource(R.drawable.nav_selected);
			textView.setTextColor(activity.getResources().getColor(
					R.color.nav_top_text_selected));
			// Cells are matched by their tag text, so two cells with the same name both stay
			// highlighted; every other cell goes back to the plain background and text colour.
			for (int i = 0; i < menuList.size(); i++) {
				if (!menuTag.equals(menuList.get(i).getTag().toString())) {
					menuList.get(i).setBackgroundResource(R.drawable.nav_bg);
					menuList.get(i).setTextColor(activity.getResources().getColor(
							R.color.nav_top_text));
				}
			}
			
			// The tag passed on is the category name shown on the cell.
			activity.refreshstate(menuTag);
		}

	};

}
