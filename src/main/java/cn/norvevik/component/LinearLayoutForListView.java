/*
 * Every adapter row becomes a plain child, with no view recycling. setAdapter registers an
 * observer whose onChanged rebuilds all children. Each row gets one shared click handler, which
 * reports the row index to the item listener and then to the plain click listener.
 */
package cn.norvevik.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 可放进ScrollView的列表：每个适配器行是一个子View，数据变化时重建全部子View。
 */
public class LinearLayoutForListView extends LinearLayout {
	private BaseAdapter adapter;
	private OnClickListener onClickListener = null;
	private AdapterView.OnItemClickListener onItemClickListener = null;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindLinearLayout();
		}
	};

	// 行点击：行的id就是它的位置
	private OnClickListener rowClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				// The parent passed is null, and both position and id are the row index that
				// bindLinearLayout stored as the view id.
				onItemClickListener.onItemClick(null, v, v.getId(), v.getId());
			}
			if (onClickListener != null) {
				onClickListener.onClick(v);
			}
		}
	};

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindLinearLayout() {
		// This clears every child, including footers added through addFooter.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A new view is built for each row with no convertView or parent, so nothing is
			// reused.
			View v = adapter.getView(i, null, null);
			// The index replaces any id the row view had; rowClickListener reads it back as the
			// position.
			v.setId(i);
			v.setOnClickListener(rowClickListener);
			addView(v);
		}
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		if (this.adapter != null) {
			// Unregistering from the old adapter stops it from rebuilding this layout after it has
			// been replaced.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// adapter must be non-null, since it is used right away.
		adapter.registerDataSetObserver(observer);
		bindLinearLayout();
	}

	public void setOnclickLinstener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void addFooter(View footer) {
		// This takes the click listener set at this moment, so setOnclickLinstener must come first
		// for the footer to respond.
		footer.setOnClickListener(onClickListener);
		addView(footer);
	}

	public void removeFooter(View footer) {
		removeView(footer);
	}
}
