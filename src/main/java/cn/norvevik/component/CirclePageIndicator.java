/*
 * Draws one dot per adapter page of a ViewPager and fills the dot of the current page.
 * setViewPager makes this view the pager's page-change listener, so selecting a page updates
 * mCurrentPage and redraws. All three callbacks are passed on to the listener set through
 * setOnPageChangeListener. The page count is read from the adapter on every measure and draw, so
 * notifyDataSetChanged only has to request a layout and a redraw.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final float radius;
	private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3dp in pixels; each dot takes a slot four radii wide, its diameter plus an
		// equal gap.
		radius = 3 * context.getResources().getDisplayMetrics().density;
		paintPage.setColor(Color.LTGRAY);
		paintFill.setColor(Color.WHITE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the count of slots plus horizontal padding; a 6px radius and 5 pages give 120px
		// before padding. Height is one slot plus vertical padding, and with no pager or adapter
		// there are zero dots.
		int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
		int w = (int) (count * 4 * radius + getPaddingLeft() + getPaddingRight());
		int h = (int) (4 * radius + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		// 圆点间距为直径的两倍，整体居中
		float left = (getWidth() - count * 4 * radius) / 2 + 2 * radius;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * 4 * radius, cy, radius, i == mCurrentPage ? paintFill : paintPage);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces any listener the pager had, which is why other listeners go through
		// setOnPageChangeListener.
		mViewPager.setOnPageChangeListener(this);
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// mViewPager is used directly, so a pager must have been set first.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The dot is updated before the forwarded listener runs.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
