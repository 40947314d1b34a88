/*
 * A LinearLayout that intercepts every touch from the first down, so its children never receive
 * events and the layout's own click handling takes the whole gesture.
 */
package cn.norvevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 整块当作一个按钮：拦截所有触摸，里面的输入框和图标不会单独响应。
 */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
}
