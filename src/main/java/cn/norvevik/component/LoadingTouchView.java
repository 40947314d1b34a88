/*
 * Shows a bitmap in a TouchView beneath a full-size overlay holding a centred ProgressBar. The
 * overlay sits at child index 1 and returns true from dispatchTouchEvent, so while attached it
 * takes every touch that reaches it before the TouchView below. The TouchView gets id 1 and
 * receives the click listener both in its constructor and through setOnClickListening.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class LoadingTouchView extends LoadingView  {
	private TouchView tv;

	public LoadingTouchView(Context context,Bitmap bitmap,int w,int h,View.OnClickListener onClickListener) {
		super(context); 
		this.mContext=context;
		tv=new TouchView(context,w,h,onClickListener);
		tv.setId(1);
		tv.setOnClickListening(onClickListener); 

		initUI(bitmap);
	}
	
	@Override
	public ImageView getIV(){
		 return tv;
	}
	 
	public TouchView getTv() {
		return tv;
	}

 
	@Override
	protected void initUI(Bitmap bitmap) {
		 
		try {
			FrameLayout fl=new FrameLayout(mContext){
				@Override
				public boolean dispatchTouchEvent(MotionEvent ev) { 

					return true;
				}
			};
			FrameLayout.LayoutParams lpf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			lpf.gravity = Gravity.CENTER;
			fl.setLayoutParams(lpf);
			
			// getPB is not overridden, so this bar is reachable only through the view tree, not
			// through getPB.
			ProgressBar pb = new ProgressBar(mContext);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			pb.setLayoutParams(lp);
			
			tv.setImageBitmap(bitmap);
			tv.setAdjustViewBounds(true);
			
			addView(tv,0);
		 
			
			fl.addView(pb);
			addView(fl,1);
			
		}catch(Exception e) { 
			
		}
	
	}

	@Override
	protected void initUI(Drawable drawable) { 
		
	}

	
}
