/*
 * ListView with an elastic pull at its ends: a drag past the top or bottom moves the content by
 * half the drag, and on release it springs back. mLastDownY and mDistance hold the drag state
 * shared by onTouchEvent and run, and both at zero means idle. run reposts itself every 10 ms
 * until the offset crosses zero. setParameter optionally hides the soft keyboard on each
 * touch-down.
 */
package cn.norvevik.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import cn.gartenor.util.AppUtil;

public class PullPushReturnListView extends ListView implements Runnable
{
	private float mLastDownY = 0.0f;
	private int mDistance = 0;
	private int mStep = 10;
	private boolean mPositive = false; 
	private Activity context=null;
	private EditText editText=null;

	public PullPushReturnListView(Context context)
	{
		super(context);
		
	}
	
	public PullPushReturnListView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
	}

	public PullPushReturnListView(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
	}

	
	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public void setParameter(Context activity,EditText editext){
		this.context=(Activity) activity;
		this.editText=editext;
	
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{  if(context!=null&&editText!=null){
				AppUtil.hideSoftInput(context, editText);
				
				}
				
				// The down is recorded and consumed only when idle; during a spring-back it falls
				// through to the ListView instead.
				if (mLastDownY == 0 && mDistance == 0){
					mLastDownY = event.getY();
					return true;
				}
			
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{
					// At the end the drag heads for, or once pulled, the list follows half the drag
					// since the down.
					float dy = event.getY() - mLastDownY;
					if (!canScrollVertically(dy > 0 ? -1 : 1) || mDistance != 0)
					{
						mDistance = (int) (-dy / 2);
						scrollTo(0, mDistance);
						return true;
					}
					break;
			}

			case MotionEvent.ACTION_UP:
			{
					if (mDistance != 0)
					{
						// Example: mDistance -40 with steps 1, 2, 3 and so on goes -39, -37, -34,
						// -30, -25, -19, -12, -4, then 5. Crossing zero snaps it back to 0 after
						// nine frames.
						mStep = 1;
						mPositive = mDistance >= 0;
						post(this);
						return true;
					}
					
					mLastDownY = 0.0f;
					mDistance = 0;
				 
					break;
			}
		}

		return super.onTouchEvent(event);
	}
	
	@Override
	public void run()
	{
		mDistance += mDistance > 0 ? -mStep : mStep; 
		
		scrollTo(0, mDistance);
	
		if ((mPositive && mDistance <= 0)||(!mPositive && mDistance >= 0))
		{   
			scrollTo(0 , 0);
			mDistance = 0;
			mLastDownY = 0.0f;
		}
		else
		{
			mStep++;
			postDelayed(this, 10);
		}
	}
}
