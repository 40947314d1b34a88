/*
 * Calls the single ScrollViewListener after ScrollView has applied each scroll change, passing the
 * new and old offsets. Setting a listener replaces the previous one, and null stops the reports.
 */
package cn.norvevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to its ScrollViewListener.
 */
public class YLScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener = null;

	public YLScrollView(Context context) {
		super(context);
	}

	public YLScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.scrollViewListener(this, l, t, oldl, oldt);
		}
	}
}
