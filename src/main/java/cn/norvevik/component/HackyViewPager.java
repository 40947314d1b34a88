/*
 * ViewPager whose touch handlers swallow exceptions thrown by the base class and report the event
 * as unhandled. Interception catches IllegalArgumentException and ArrayIndexOutOfBoundsException;
 * onTouchEvent catches only the latter. It also registers a page-change listener whose callbacks
 * do nothing.
 */
package cn.norvevik.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {


	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(listener);
	}
	
	public HackyViewPager(Context context) {
		super(context);
		setOnPageChangeListener(listener);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Starts false so a caught exception makes the pager decline to intercept, leaving the
		// event to its children.
		boolean result = false;
		try{
			result = super.onInterceptTouchEvent(ev);
		}
		catch(IllegalArgumentException | ArrayIndexOutOfBoundsException e){
		}
		return result;
	}
	
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.onTouchEvent(ev);
		} catch (ArrayIndexOutOfBoundsException e) {
			
		}
		
		return result;
	}
	

}
