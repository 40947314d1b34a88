/*
 * A Gallery with only pass-through constructors, so it behaves exactly as Gallery does.
 */
package cn.norvevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页横向滑动的画廊（活动、推荐企业）。
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
