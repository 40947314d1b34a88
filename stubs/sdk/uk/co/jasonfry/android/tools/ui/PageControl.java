// Stand-in for jasonfry's PageControl (UI code, not served anywhere): a small working replacement, a row
// of dots, one per page, the current one lit.
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageControl extends View {
	private int pageCount;
	private int currentPage;
	private float dot; // 圆点直径
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		dot = 6 * context.getResources().getDisplayMetrics().density;
	}

	public void setPageCount(int count) {
		pageCount = count;
		requestLayout();
		invalidate();
	}

	public void setCurrentPage(int page) {
		currentPage = page;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize((int) (pageCount * dot * 2), widthMeasureSpec),
				resolveSize((int) (dot * 2), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = (getWidth() - pageCount * dot * 2) / 2 + dot;
		for (int i = 0; i < pageCount; i++) {
			paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * dot * 2, getHeight() / 2f, dot / 2, paint);
		}
	}
}
