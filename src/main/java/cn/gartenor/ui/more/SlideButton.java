/*
 * Draws a pill-shaped switch and toggles it once per completed tap. Touches are consumed from DOWN
 * onward but acted on only at UP, through performClick, so taps and accessibility clicks share one
 * path.
 */
package cn.gartenor.ui.more;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关按钮：点一下切换开/关并通知OnChangedListener；setState只改显示，不通知。
 */
public class SlideButton extends View {
	private boolean nowChoose = false;
	private OnChangedListener changedListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SlideButton(Context context) {
		super(context);
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetOnChangedListener(OnChangedListener l) {
		changedListener = l;
	}

	public void setState(boolean checked) {
		nowChoose = checked;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 60 by 30 dp, e.g. 120 x 60 px at density 2.0, unless the parent's
		// spec limits it.
		setMeasuredDimension(resolveSize((int) (60 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight();
		float w = getWidth();
		// 开为绿色底，滑块在右；关为灰色底，滑块在左
		paint.setColor(nowChoose ? Color.rgb(0x4c, 0xd9, 0x64) : Color.LTGRAY);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob's radius is half the height less 2. With w 120 and h 60 its centre is at x 30
		// when off and x 90 when on, with radius 28.
		canvas.drawCircle(nowChoose ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only UP is checked, so a press that ends anywhere still toggles, while CANCEL does
		// nothing.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so OnChanged receives the value now drawn.
		nowChoose = !nowChoose;
		invalidate();
		if (changedListener != null) {
			changedListener.OnChanged(nowChoose);
		}
		return super.performClick();
	}
}
