/*
 * Turns a downward drag that starts at the top of the list into a header pulled open, using a
 * four-state machine. DONE hides the header behind a negative top padding, PULL and RELEASE follow
 * the drag, and REFRESHING shows a spinner until the caller calls onRefreshComplete. onTouchEvent
 * moves between the states and calls OnRefreshListener once per release. changeHeaderView is the
 * only place that sets the state, text, spinner and padding. Every touch is still passed to
 * ListView, so normal scrolling keeps working.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新列表：唯一的表头行显示下拉、松开、刷新中的状态，所以列表位置比数据下标大 1。
 */
public class PullToRefreshListView extends ListView {
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private LinearLayout headView;
	private ProgressBar progressBar;
	private TextView tipsTextview;
	private int headHeight;
	private int state = DONE;
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = new LinearLayout(context);
		headView.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		tipsTextview = new TextView(context);
		tipsTextview.setTextColor(Color.GRAY);
		tipsTextview.setPadding(10, 20, 10, 20);
		headView.addView(progressBar);
		headView.addView(tipsTextview);
		// Measuring with unspecified specs gives the header's natural height, which is kept so the
		// header can be hidden by exactly that much.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		// The header is added as not selectable, so it takes no item clicks.
		addHeaderView(headView, null, false);
		changeHeaderView(DONE);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While refreshing, drags are not tracked, so a second refresh cannot start before
		// onRefreshComplete.
		if (state != REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A drag counts only when it starts while position 0, the header, is the first
				// visible row.
				startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// 只有从顶端开始的下拉才拉出表头，拉动距离折半
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = event.getY();
				}
				if (startY >= 0) {
					// The padding is half the drag distance less the header height. With a header
					// height of 60, a 100px drag gives -10 (PULL), a 140px drag gives 10
					// (RELEASE), and no drag gives -60, which leaves the header hidden.
					int pad = (int) (event.getY() - startY) / 2 - headHeight;
					if (pad > -headHeight) {
						headView.setPadding(0, pad, 0, 0);
						changeHeaderView(pad >= 0 ? RELEASE : PULL);
					} else if (state != DONE) {
						changeHeaderView(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// Only a release past the threshold refreshes; a release while in PULL snaps the
				// header shut.
				if (state == RELEASE) {
					changeHeaderView(REFRESHING);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else if (state == PULL) {
					changeHeaderView(DONE);
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/** 不经手势直接显示刷新中 */
	public void onStartLoading() {
		changeHeaderView(REFRESHING);
	}

	/** 刷新完成，收起表头 */
	public void onRefreshComplete() {
		changeHeaderView(DONE);
	}

	private void changeHeaderView(int newState) {
		state = newState;
		switch (state) {
		case PULL:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉可以刷新");
			break;
		case RELEASE:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("松开即可刷新");
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText("正在刷新...");
			break;
		default:
			// A top padding of minus the header height pushes the header entirely above the list.
			headView.setPadding(0, -headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉可以刷新");
			break;
		}
	}
}
