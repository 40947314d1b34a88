// Stand-in for jasonfry's SwipeView (UI code, not served anywhere): a small working replacement. A
// horizontal scroll view over pages added with addView (each as wide as the view) in a child container;
// a drag of a quarter page or more snaps to the next/previous page, tells the OnPageChangedListener and
// moves the PageControl's dot.
package uk.co.jasonfry.android.tools.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SwipeView extends HorizontalScrollView {

	public interface OnPageChangedListener {
		public void onPageChanged(int oldPage, int newPage);
	}

	private LinearLayout container;
	private PageControl pageControl;
	private OnPageChangedListener listener;
	private int currentPage;

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		super.addView(container, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// 页面加到容器里
	@Override
	public void addView(View page) {
		container.addView(page, new LinearLayout.LayoutParams(getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
		if (pageControl != null)
			pageControl.setPageCount(getPageCount());
	}

	public LinearLayout getChildContainer() {
		return container;
	}

	public int getPageCount() {
		return container.getChildCount();
	}

	public void setPageControl(PageControl pc) {
		pageControl = pc;
		pc.setPageCount(getPageCount());
		pc.setCurrentPage(currentPage);
	}

	public void setOnPageChangedListener(OnPageChangedListener l) {
		listener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < container.getChildCount(); i++)
			container.getChildAt(i).getLayoutParams().width = w;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scrollTo(currentPage * w, 0);
	}

	// 不做自由滑动，抬手时按页对齐
	@Override
	public void fling(int velocityX) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		int w = getWidth();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && w > 0) {
			int dx = getScrollX() - currentPage * w;
			int page = currentPage;
			if (dx > w / 4)
				page++;
			else if (dx < -w / 4)
				page--;
			page = Math.max(0, Math.min(page, getPageCount() - 1));
			ObjectAnimator.ofInt(this, "scrollX", page * w).setDuration(200).start();
			if (page != currentPage) {
				int old = currentPage;
				currentPage = page;
				if (pageControl != null)
					pageControl.setCurrentPage(page);
				if (listener != null)
					listener.onPageChanged(old, page);
			}
		}
		return handled;
	}
}
