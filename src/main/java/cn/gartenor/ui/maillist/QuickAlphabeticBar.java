/*
 * Draws 27 index symbols in equal vertical slots and turns touches on them into ListView jumps.
 * The caller wires it up with setListView and setAlphaIndexer, and may call init once to create
 * the centred overlay. Without these, touches are still consumed but do nothing. onDraw and
 * onTouchEvent split the height the same way, so the slot that is touched is the symbol drawn
 * there.
 */
package cn.gartenor.ui.maillist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 通讯录右侧的字母条：按住一个字母，列表跳到以它开头的第一行，屏幕中间显示该字母。
 */
public class QuickAlphabeticBar extends View {
	private static final String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private TextView mDialogText;
	private ListView mList;
	/**
	 * Keys must equal the strings in letters, such as "A" or "#"; each value goes straight to
	 * ListView.setSelection.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * A value above 0 fixes the measured height in pixels; 0 falls back to the default size.
	 */
	private float mHight;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickAlphabeticBar(Context context) {
		super(context);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 在页面中间放一个显示当前字母的提示框（只放一次） */
	public void init(Activity ctx) {
		if (mDialogText != null) {
			return;
		}
		// The overlay is 80 dp square, e.g. 160 px at density 2.0; the cast below requires the
		// activity's content root to be a FrameLayout.
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		mDialogText = new TextView(ctx);
		mDialogText.setTextSize(40);
		mDialogText.setTextColor(Color.WHITE);
		mDialogText.setBackgroundColor(0x99000000);
		mDialogText.setGravity(Gravity.CENTER);
		mDialogText.setVisibility(View.INVISIBLE);
		((FrameLayout) ctx.findViewById(android.R.id.content)).addView(mDialogText,
				new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
	}

	public void setListView(ListView mList) {
		this.mList = mList;
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	public void setHight(float mHight) {
		this.mHight = mHight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is 25 dp resolved against the parent's spec, e.g. 50 px at density 2.0 unless the
		// parent limits it.
		int width = resolveSize((int) (25 * getResources().getDisplayMetrics().density), widthMeasureSpec);
		int height = mHight > 0 ? (int) mHight : getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With a height of 540 px each slot is 20 px. The text is 16 px unless 80% of the width is
		// smaller, and slot i's baseline sits at 20*(i+1) - 4, so "#" is drawn at y 16.
		float single = (float) getHeight() / letters.length;
		paint.setColor(Color.GRAY);
		paint.setTextSize(Math.min(single * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(letters[i], getWidth() / 2f, single * (i + 1) - single * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The index is truncated and then clamped to 0..26, so touches past either end pick "#" or
		// "Z"; e.g. y 300 on a 540 px bar gives 300*27/540 = 15, which is "O".
		int idx = (int) (event.getY() / getHeight() * letters.length);
		idx = Math.max(0, Math.min(letters.length - 1, idx));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (mDialogText != null) {
				mDialogText.setText(letters[idx]);
				mDialogText.setVisibility(View.VISIBLE);
			}
			// 没有以该字母开头的行时列表不动
			if (mList != null && alphaIndexer != null && alphaIndexer.containsKey(letters[idx])) {
				mList.setSelection(alphaIndexer.get(letters[idx]));
			}
			break;
		// UP, CANCEL and every other action hide the overlay, while the list keeps its last
		// selection.
		default:
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
			break;
		}
		// Returning true claims the gesture, so MOVE events keep arriving after DOWN.
		return true;
	}
}
