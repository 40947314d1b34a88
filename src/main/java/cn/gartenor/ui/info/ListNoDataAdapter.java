/*
 * Supplies a single placeholder row for lists with no data. The row is a vertical layout holding a
 * blank line, the tip text in the no-data color and another blank line, each centered. The row is
 * built fresh on every getView call.
 */
package cn.gartenor.ui.info;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvera.R;

public class ListNoDataAdapter extends BaseAdapter implements OnClickListener{

	private Activity activity;
	private String tipWord;
	
	// Counts the number of views to be inflated
	public int getCount() {
		return 1;
	}
	
	// Initialize the values to be inflated as views
	public ListNoDataAdapter(Activity activity,String tipWord){
		this.activity = activity;
		this.tipWord = tipWord;
	}
	
	/**
	 * There is no backing data; the row's content comes only from tipWord.
	 */
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Registered on all three text views. It does nothing, but registering it makes those text
	 * views clickable, so taps on them end in this empty handler.
	 */
	public void onClick(View v) {
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout rowView = new LinearLayout(activity);
		rowView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.gravity = Gravity.CENTER;
		
		TextView tv0 = new TextView(activity);
		tv0.setTextSize(15);
		tv0.setText(" ");
		tv0.setOnClickListener(this);
		TextView tv1 = new TextView(activity);
		tv1.setTextSize(15);
		tv1.setText(tipWord);
		tv1.setTextColor(activity.getResources().getColor(R.color.not_data_tip));
		
		tv1.setOnClickListener(this);
		
		TextView tv2 = new TextView(activity);
		tv2.setTextSize(15);
		tv2.setText(" ");
		tv2.setOnClickListener(this);
		
		rowView.addView(tv0, lp);
		rowView.addView(tv1, lp);
		rowView.addView(tv2, lp);
		 
		// 触摸事件不消费，继续传递
		rowView.setOnTouchListener(new View.OnTouchListener() {              
			public boolean onTouch(View v, MotionEvent event) {               
				return false;               
			}           
		});
		return rowView;
	}

}
