/*
 * Builds a LoadingUI with the notice, then drops its background drawable so whatever lies
 * underneath shows through.
 */
package cn.norvevik.component;

import android.content.Context;

/**
 * LoadingUI without its background: the spinner and notice over a see-through layer that still
 * takes every touch.
 */
public class TransparentLoadingUI extends LoadingUI {

	public TransparentLoadingUI(Context context, String notice) {
		super(context, notice);
		this.setBackgroundDrawable(null);
	}
}
