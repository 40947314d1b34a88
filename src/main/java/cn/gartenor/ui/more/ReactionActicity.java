/*
 * Runs the feedback screen in one of two modes, chosen in onCreate by Constants.USER_ID. With id 0
 * it shows a single input capped at 140 characters with a live counter, and send posts the text
 * through ReactionServiceImpl. With a non-zero id it shows a pull-to-refresh conversation:
 * loadData fills msgItemBeans through MoreMsgListServiceImpl, freshData prepends older messages
 * and userSend appends the user's own message. msgItemBeans and defaultMsgBean are set in
 * loadData's callback and read by freshData and userSend, so those two need the first load to have
 * finished.
 */
package cn.gartenor.ui.more;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.MsgItemBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.more.MoreMsgListServiceImpl;
import cn.gartenor.service.more.ReactionServiceImpl;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;
import cn.norvevik.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ReactionActicity extends BaseActivity implements View.OnClickListener {

	private List<MsgItemBean> msgItemBeans;
	private MsgListAdapter msgListAdapter;
	private EditText edt;

	private int count = 0;
	private PullToRefreshListView msgList;
	private TextView tv;
	/**
	 * The send callbacks read this field when the reply arrives, so it holds the most recently
	 * submitted text.
	 */
	private String textContent = null;
	private int userid;
	/**
	 * Greeting shown at the top of the conversation; its id 0 lets freshData skip it.
	 */
	private MsgItemBean defaultMsgBean;
	private boolean reset = false;
	/**
	 * Character limit used by the watcher; the counter starts at the same value, "140".
	 */
	private int num = 140;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (Constants.USER_ID == 0) {
			setContentView(R.layout.more_reaction);
			// 反馈按钮
			View sendBtn = findViewById(R.id.reaction_send);
			sendBtn.setOnClickListener(this);
			// 反馈内容输入编辑框
			edt = (EditText) findViewById(R.id.msg_content);
			// 剩余反馈字数
			tv = (TextView) findViewById(R.id.send_number);
			// 软键盘始终显示，界面随之调整大小
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			tv.setText("140");
			edt.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;
				private int selectionStart;
				private int selectionEnd;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					temp = s;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// Counts down on every change: typing a 141st character shows 140 - 141 = -1. Then
				// temp exceeds num, so a toast appears and the character before the cursor is
				// deleted.
				@Override
				public void afterTextChanged(Editable s) {
					// 剩余字数
					int number = num - s.length();
					tv.setText("" + number);
					selectionStart = edt.getSelectionStart();
					selectionEnd = edt.getSelectionEnd();
					if (temp.length() > num) {
						Toast.makeText(ReactionActicity.this, "140\u4e2a\u5b57\u5230\u4e86",
								Toast.LENGTH_LONG).show();
						s.delete(selectionStart - 1, selectionEnd);
						// Kept in a local because edt.setText re-runs this watcher, which
						// overwrites selectionStart. The nested run sees 140 characters, so it
						// sets the counter to 0 and deletes nothing.
						int tempSelection = selectionStart;
						edt.setText(s);
						edt.setSelection(tempSelection);
					}
				}
			});
		} else {
			setContentView(R.layout.more_forsu_list);
			msgList = (PullToRefreshListView) findViewById(R.id.more_forus_list);
			msgList.setDividerHeight(0);
			msgList.setCacheColorHint(0);
			findViewById(R.id.top_return_Button).setOnClickListener(this);
			findViewById(R.id.send_msg_Button).setOnClickListener(this);

			edt = (EditText) findViewById(R.id.msg_edittext);
			// The overlay is removed in loadData's callback inside finally, even if handling the
			// reply throws.
			AppUtil.addLoading(this, "");
			loadData();
			msgList.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

				@Override
				public void onRefresh() {
					freshData();
				}
			});
		}
	}

	/*
	 * onResume生命周期里打开界面时弹出软键盘
	 */
	@Override
	protected void onResume() {
		// Only the compose mode opens the keyboard on resume.
		if (Constants.USER_ID == 0)
			AppUtil.opentSoftInput(this, edt);
		super.onResume();
	}

	/*
	 * 加载评论反馈数据
	 */
	private void loadData() {
		NetDataLoader loader = new NetDataLoader();
		MoreMsgListServiceImpl mmlsi = new MoreMsgListServiceImpl(this);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService result) {
				try {
					MoreMsgListServiceImpl mmlsi = (MoreMsgListServiceImpl) result;
					msgItemBeans = mmlsi.getMsgItemBeans();
					defaultMsgBean = new MsgItemBean();
					defaultMsgBean.setContent(getResources().getString(
							R.string.reaction_default));
					defaultMsgBean.setId(0);
					defaultMsgBean.setSource(0);
					if (msgItemBeans != null && msgItemBeans.size() > 0) {
						// A full page of 20 gets no greeting, since older messages may still be
						// pulled in; 5 messages become 6 with the greeting first.
						if (msgItemBeans.size() < 20)
							msgItemBeans.add(0, defaultMsgBean);
					} else {
						// A null or empty reply leaves a list holding only the greeting.
						if (msgItemBeans == null)
							msgItemBeans = new ArrayList<MsgItemBean>();
						msgItemBeans.add(0, defaultMsgBean);
					}
					msgListAdapter = new MsgListAdapter(
							ReactionActicity.this, msgItemBeans);
					msgList.setAdapter(msgListAdapter);
					// Scrolls to the last, newest entry.
					msgList.setSelection(msgItemBeans.size() - 1);
				} finally {
					AppUtil.removeLoading(ReactionActicity.this);
				}
			}
		};
		loader.loadData(mmlsi, callback, 0);
	}

	/*
	 * 下拉刷新界面数据
	 */
	private void freshData() {
		try {
			NetDataLoader loader = new NetDataLoader();
			MoreMsgListServiceImpl mmlsi = new MoreMsgListServiceImpl(this);
			/*
			 * 若第一条数据是defaultMsgBean，其ID为0，所以需要拿第二条数据的ID
			 */
			int infoID = msgItemBeans.get(0).getId();
			// If the list holds only the greeting, get(1) throws, and the catch below still ends
			// the refresh animation.
			if (infoID == 0)
				infoID = msgItemBeans.get(1).getId();
			// The oldest shown real message's id is sent, and the reply is prepended above it.
			mmlsi.setParater(infoID);

			NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

				@Override
				public void dataLoaded(BaseService result) {
					try {
						// Ends the pull animation first, before the reply is examined.
						msgList.onRefreshComplete();
						MoreMsgListServiceImpl mmlsi = (MoreMsgListServiceImpl) result;
						List<MsgItemBean> tmpList = mmlsi.getMsgItemBeans();
						if (tmpList != null && tmpList.size() > 0) {
							if (tmpList.size() < 20)
								tmpList.add(0, defaultMsgBean);// 没有更早的了：问候语放在最上面
							// New items go in front of the existing ones. The adapter shares this
							// list, so notifyDataSetChanged is enough.
							msgItemBeans.addAll(0, tmpList);
							msgListAdapter.notifyDataSetChanged();
						}
					} finally {
						AppUtil.removeLoading(ReactionActicity.this);
					}
				}
			};
			// Added just before the request and removed in the callback's finally.
			AppUtil.addLoading(this, "");
			loader.loadData(mmlsi, callback, 1);
		} catch (Exception e) {
			msgList.onRefreshComplete();
			e.printStackTrace();
		}
	}

	/**
	 * Sends the typed text in list mode. On success it appends the text locally as a right-hand
	 * row without reloading; on failure it closes the screen.
	 */
	public void userSend() {
		textContent = edt.getText().toString();
		if (textContent == null || textContent.length() == 0) {
			this.showToast(this.getString(R.string.cannotnull).toString());
			return;

		}

		userid = Constants.USER_ID;
		NetDataLoader loader = new NetDataLoader();
		ReactionServiceImpl rsi = new ReactionServiceImpl(this, textContent,
				userid);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService result) {
				try {
					ReactionServiceImpl rsi = (ReactionServiceImpl) result;
					if (rsi.getResult() == 1) {
						showToast(getString(R.string.success).toString());
						MsgItemBean m = new MsgItemBean();
						m.setContent(textContent);
						// Fixed id 100 and source 1; MsgListAdapter draws any non-zero source on
						// the right.
						m.setId(100);
						m.setSource(1);
						msgItemBeans.add(m);
						AppUtil.hideSoftInput(ReactionActicity.this, edt);
						edt.setText(null);
						msgListAdapter.notifyDataSetChanged();// 添加一个就刷新一次
					} else {
						showToast(getString(R.string.faile).toString());
						finishthis();
					}
				} catch (Exception e) {
					// Exceptions in the callback are only logged.
					Log.e("norvevik", e.getMessage());
				}
			}
		};
		loader.loadData(rsi, callback, 0);
	}

	/*
	 * 评论反馈中的发送按钮
	 */
	public void send() {
		// Used by the compose mode; empty input only shows a toast and sends nothing.
		textContent = edt.getText().toString();
		if (textContent == null || textContent.length() == 0) {
			this.showToast(this.getString(R.string.cannotnull).toString());
			return;
		}
		userid = Constants.USER_ID;
		NetDataLoader loader = new NetDataLoader();
		ReactionServiceImpl rsi = new ReactionServiceImpl(this, textContent,
				userid);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService result) {
				try {
					ReactionServiceImpl rsi = (ReactionServiceImpl) result;
					if (rsi.getResult() == 1) {
						showToast(getString(R.string.success).toString());
						// The list is touched only when Constants.USER_ID is non-zero; otherwise
						// success just shows the toast.
						if (Constants.USER_ID != 0) {
							MsgItemBean msgItemBean = new MsgItemBean();
							msgItemBean.setContent(textContent);
							msgItemBean.setSource(2);
							msgItemBeans = new ArrayList<MsgItemBean>();
							msgItemBeans.add(msgItemBean);
							msgListAdapter.notifyDataSetChanged();// 添加一个就刷新一次

							msgList.setSelection(msgItemBeans.size() - 1);
						}
					} else
						showToast(getString(R.string.faile).toString());
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("norvevik", e.getMessage());
				}
			}
		};
		loader.loadData(rsi, callback, 0);
	}

	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}

	public void back(View v) {
		finishthis();
	}

	private void finishthis() {
		// The keyboard is hidden before finishing, then the slide animation replaces the default
		// transition.
		AppUtil.hideSoftInput(this, edt);
		this.finish();
		this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}

	/*
	 * 按返回键退出反馈界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_OK and finishes with the same slide as finishthis. Every key returns
		// false and super is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, null);
			this.finish();
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// reaction_send is wired only in compose mode, and the other two buttons only in list
		// mode.
		switch (v.getId()) {
		case R.id.reaction_send:
			send();// 线下用户发送
			break;
		case R.id.top_return_Button:
			finishthis();
			break;
		case R.id.send_msg_Button:
			userSend();// 线上用户发送
			break;
		}
	}

}
