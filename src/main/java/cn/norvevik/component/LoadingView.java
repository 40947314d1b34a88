/*
 * Abstract FrameLayout base for views that show an image while it loads. setImageViewSource passes
 * a Bitmap or Drawable to the subclass's initUI, and only the Bitmap form is stored for getBitmap.
 * getIV and getPB return null unless a subclass overrides them. isDownload is a flag that callers
 * set and read.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public abstract class LoadingView extends FrameLayout {
	protected Context mContext;
	protected Bitmap bitmap;
	protected boolean isDownload = false;

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageViewSource(Bitmap bitmap) {
		this.bitmap = bitmap;
		initUI(bitmap);
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public ImageView getIV() {
		return null;
	}

	public ProgressBar getPB() {
		return null;
	}

	public void setImageViewSource(Drawable drawable) {
		initUI(drawable);
	}

	protected abstract void initUI(Bitmap bitmap);

	protected abstract void initUI(Drawable drawable);

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	/**
	 * Nested layout whose dispatchTouchEvent returns true, taking every touch sent to it and
	 * passing none to its children.
	 */
	protected class AppFrameLayout extends FrameLayout {
		public AppFrameLayout(Context context) {
			super(context);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			return true; 
		}
	}
}
