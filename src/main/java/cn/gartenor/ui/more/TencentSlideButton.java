/*
 * Adds no behaviour to SlideButton; both constructors pass straight through, so it measures, draws
 * and toggles exactly like its parent.
 */
package cn.gartenor.ui.more;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 腾讯微博的开关，与SlideButton相同。
 */
public class TencentSlideButton extends SlideButton {

	public TencentSlideButton(Context context) {
		super(context);
	}

	public TencentSlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
