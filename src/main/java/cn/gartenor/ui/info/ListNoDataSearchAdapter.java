/*
 * Supplies two rows for an empty search result screen. Row 0 is a search bar whose search area
 * opens SearchIndexActivity. Row 1 is a no-data tip built the same way as ListNoDataAdapter's row.
 * getCount fixes the list at these two positions, and any other position would get null.
 */
package cn.gartenor.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gartenor.ui.search.SearchIndexActivity;
import cn.gartenor.ui.store.StoreIndexActivity;
import cn.evvera.R;
import cn.norvevik.component.MyLinearLayout;

public class ListNoDataSearchAdapter extends BaseAdapter{

	private Activity activity;
	private String tipWord;

	
	// Counts the number of views to be inflated
	public int getCount() {
		return 2;
	}
	
	// Initialize the values to be inflated as views
	public ListNoDataSearchAdapter(Activity activity,String tipWord){
		this.activity = activity;
		this.tipWord = activity.getString(R.string.no_content_now);
	}
	
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Reassigned from the activity each time row 0 is requested.
	 */
	LayoutInflater inflater;
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout rowView = null;
		if (position == 0) {
			inflater = LayoutInflater.from(activity);
			// A store screen gets the store search bar layout, and any other hosting activity gets
			// the supply one. Both layouts need a LinearLayout root and a MyLinearLayout with id
			// search_relativelayout, or the casts fail.
			if(activity instanceof StoreIndexActivity){
				rowView = (LinearLayout) inflater.inflate(R.layout.search_bar_store, null);
			}else{
				rowView = (LinearLayout) inflater.inflate(R.layout.search_bar_supply, null);
			}	
		
			MyLinearLayout myLinearLayout = (MyLinearLayout)rowView.findViewById(R.id.search_relativelayout);
			
			myLinearLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(activity,SearchIndexActivity.class);
					// searchtype 0 is sent whichever bar layout was shown.
					intent.putExtra("searchtype",0);
					activity.startActivity(intent);
				}
				
		   });
			
	     }else if(position == 1){
	    	 
	    	rowView = new LinearLayout(activity);
			rowView.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			
			TextView tv0 = new TextView(activity);
			tv0.setTextSize(15);
			tv0.setText(" ");
			
			TextView tv1 = new TextView(activity);
			tv1.setTextSize(15);
			tv1.setText(tipWord);
			tv1.setTextColor(activity.getResources().getColor(R.color.not_data_tip));
			
			TextView tv2 = new TextView(activity);
			tv2.setTextSize(15);
			tv2.setText(" ");	
			rowView.addView(tv0, lp);
			rowView.addView(tv1, lp);
			rowView.addView(tv2, lp);
			
			// The empty listener makes the tip row clickable, so the row handles taps itself, with
			// no effect.
			rowView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
				
		    });
		}
		return rowView;
	}
	
}
