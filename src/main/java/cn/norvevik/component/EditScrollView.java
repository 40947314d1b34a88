/*
 * ScrollView that leaves horizontal swipes to its children: it intercepts a touch stream only when
 * ScrollView's own check and a gesture detector both say yes. Because of the short-circuit, the
 * detector sees only events that ScrollView would already intercept. The canScroll flag is shared
 * by the interceptor and the detector. It latches false once a scroll turns horizontal and is
 * reset on ACTION_UP.
 */
package cn.norvevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class EditScrollView extends ScrollView {

	public EditScrollView(Context context) {
		super(context);
	}

	
	public EditScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	private boolean canScroll=true;
	View.OnTouchListener mGestureListener;

	private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());

	// Intercepts only when the gesture is a mostly vertical scroll.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction()==MotionEvent.ACTION_UP){
			canScroll=true;
		}
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, final float distanceY) {
			if(canScroll){
				if(Math.abs(distanceY)>=Math.abs(distanceX)){
					canScroll=true;
				}else{
					canScroll=false;
				}
			}
			return canScroll;
		}
	}

}
