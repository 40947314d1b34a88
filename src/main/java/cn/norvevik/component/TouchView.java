/*
 * A PhotoView that passes single taps to a View.OnClickListener and can zoom back to its smallest
 * scale. Each call to setOnClickListening replaces the tap listener, and a null listener makes
 * taps do nothing.
 */
package cn.norvevik.component;

import android.content.Context;
import android.view.View;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 可双指缩放、拖动的大图（由PhotoView实现），单击交给点击监听。
 */
public class TouchView extends PhotoView {

	public TouchView(Context context, int maxW, int maxH, View.OnClickListener onClickListener) {
		super(context);
		setOnClickListening(onClickListener);
	}

	public void setOnClickListening(final View.OnClickListener onClickListener) {
		setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				if (onClickListener != null) {
					onClickListener.onClick(view);
				}
			}
		});
	}

	/** 缩回最小比例，整图可见 */
	public void setMin() {
		setScale(getMinimumScale());
	}
}
