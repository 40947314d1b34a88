/*
 * Adds nothing to ListNoDataAdapter; the constructor passes the activity and tip text straight to
 * the superclass.
 */
package cn.gartenor.ui.info;

import android.app.Activity;

/**
 * The no-result row under a search box: one centred tip, the given text (see ListNoDataAdapter).
 */
public class ListNoDataSearchsAdapter extends ListNoDataAdapter {

	public ListNoDataSearchsAdapter(Activity activity, String tipWord) {
		super(activity, tipWord);
	}
}
