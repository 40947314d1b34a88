/*
 * Full-area loading panel: a vertical, centred column with a spinner above a white 14sp notice
 * text, on the loading background. The spinner uses a custom indeterminate drawable. onTouchEvent
 * returns true, so touches that reach the panel are consumed instead of passing to views behind
 * it.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evvera.R;

public class LoadingUI extends LinearLayout {
	private String noticeStr = "";
	TextView noticeTV;

	/**
	 * Adds no children and leaves noticeTV null, so setText, setTextColor and setVisiable need the
	 * two-argument constructor.
	 */
	public LoadingUI(Context context) {
		super(context);
	}

	public LoadingUI(Context context, String notice) {
		super(context); 
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundResource(R.drawable.loading); 
		this.noticeStr = notice;
		
		ProgressBar progerssBar = new ProgressBar(context); 
		// One WRAP_CONTENT params object is shared by the bar, the text and the panel itself.
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT); 
		progerssBar.setLayoutParams(lp);
		progerssBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progerssbar_bg));
		this.setLayoutParams(lp);
		
		addView(progerssBar);
		
		noticeTV = new TextView(context);
		noticeTV.setText(noticeStr);
		noticeTV.setTextColor(Color.WHITE);
		noticeTV.setTextSize(14);
		noticeTV.setLayoutParams(lp);
		
		addView(noticeTV);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.v("onTouchEvent", "onTouchEvent"); 
		return true;
	}
	
public void setText(String text){
		noticeTV.setText(text);
	}

	public void setTextColor(int color) {
		noticeTV.setTextColor(color);
	}

	public void setVisiable(int visibility) {
		noticeTV.setVisibility(visibility);
	}
}
