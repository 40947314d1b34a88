/*
 * Shows a two-person message thread and lets the user send new messages, delete old ones and page
 * back through history. The intent extras give both user ids and avatars. onCreate then starts
 * three requests through one NetDataLoader: the other party's profile, the first page of messages
 * and, later, older pages. Each request's DataCallback updates msgList and msgDetailLayout.
 * msgList holds messages newest first, and every long-clickable bubble carries its index in that
 * list as a tag. Delete and paging depend on that index staying in step with the views. Sent
 * messages are only added to the layout, never to msgList.
 */
package cn.gartenor.ui.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.bean.MessageBean;
import cn.gartenor.protocol.requestBean.ReqBodyLookMemberBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberMsgDetailBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberSendMsgBean;
import cn.gartenor.protocol.requestBean.ReqDeleteMsgBean;
import cn.gartenor.protocol.responseBean.RspBodyLookMemberBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberMsgDetailBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberSendMsgBean;
import cn.gartenor.protocol.responseBean.RspDeleteMsgBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.DeleteMsgServiceImpl;
import cn.gartenor.service.member.MemberMsgDetailServiceImpl;
import cn.gartenor.service.member.MemberSendMsgServiceImpl;
import cn.gartenor.service.store.LookMemberServiceImpl;
import cn.gartenor.ui.info.CardActivity;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.gartenor.util.OperateUtil;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

import java.util.List;

/**
 * 会员留言详情
 */
public class MemberMsgDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout scrollLoading;
	private int dsnUserId;// 当前用户ID
	private String dsnImgUrl;// 当前用户的图像地址
	private String dsnImgPath;// 当前用户的图像保存在本地的路径
	private int srcUserId;// 对方用户ID
	private String srcImgUrl;// 对方用户的图像地址
	private String srcImgPath;// 对方用户的图像保存在本地的路径

	private LayoutInflater inflater;
	private Handler handler;
	private LinearLayout msgDetailLayout;// 存放对话框的内容
	private LinearLayout noDataView;
	private ScrollView scroll;
	private List<MessageBean> msgList;// 消息列表
	private EditText msgEditText;// 发送消息输入框
	private View btnSend;
	private Animation animation;
	private MemberMsgDetailServiceImpl msgDetailService;

	private MailListBean tempContact;
	private NetDataLoader netDataLoader;

	private FrameLayout decorView;
	/**
	 * Number of messages sent in this screen; only the first one sent shows its date.
	 */
	int sendCount;
	/**
	 * Position in msgList of the first item in the batch being drawn, added to each bubble's tag.
	 * It is 0 for the first page and after a delete, and the old list size before older messages
	 * are appended.
	 */
	int oldSize;

	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry unless the caller below asks for it to be shown.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.member_msg_detail);
		inflater = LayoutInflater.from(this);
		handler = new Handler();
		netDataLoader = new NetDataLoader();
		Intent it = getIntent();
		// Missing ids default to -1.
		dsnUserId = it.getIntExtra("dsn_user_id", -1);
		dsnImgUrl = it.getStringExtra("dsn_img_url");
		dsnImgPath = it.getStringExtra("dsn_img_path");
		srcUserId = it.getIntExtra("src_user_id", -1);
		srcImgUrl = it.getStringExtra("src_img_url");
		srcImgPath = it.getStringExtra("src_img_path");
		boolean isFromCard = it.getBooleanExtra("isfrom_card", false);
		if (isFromCard) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		// initView runs before initMsgData because the message callback writes into
		// msgDetailLayout and noDataView, which initView creates.
		getSrcContact(srcUserId);
		initView();
		initMsgData();
	}

	private int scrollViewY;

	private void initView() {
		scroll = (ScrollView) findViewById(R.id.msg_detail_scroll);
		scroll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// On finger release at the very top of the scroll, older messages are requested.
				// Returning false leaves normal scrolling to the ScrollView.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (scroll.getScrollY() == 0) {
						getMoreMsgData();
					} else if ((scroll.getScrollY() - scrollViewY) < 2) {
						scroll.getScrollY();
					}
				}
				return false;
			}
		});
		// The paging spinner and the empty-state view are inflated once and reused, so they are
		// added to or removed from msgDetailLayout rather than rebuilt.
		scrollLoading = (LinearLayout) getLayoutInflater().inflate(
				R.layout.scroll_loading, null);

		noDataView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.nomsg_layout, null);
		msgDetailLayout = (LinearLayout) findViewById(R.id.msg_detail_layout);
		msgEditText = (EditText) findViewById(R.id.msg_edittext);
		findViewById(R.id.msg_detail_back).setOnClickListener(this);
		btnSend = findViewById(R.id.send_msg_Button);
		btnSend.setOnClickListener(this);
		animation = AnimationUtils.loadAnimation(this, R.anim.send_message);
	}

	/**
	 * Used for the other party's avatar so its click reaches onClick and opens CardActivity.
	 */
	private void setClickListener(View v) {
		v.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_detail_back:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.send_msg_Button:
			sendMessage();
			break;
		case R.id.msg_detail_left_headimg:
			// tempContact is only set once the profile request has returned, so taps before then
			// do nothing.
			if (tempContact != null) {
				Intent it = new Intent(this, CardActivity.class);
				it.putExtra("mailListBean", tempContact);
				startActivity(it);
			}
			break;
		}
	}

	// 查询发送消息人的信息(只选取部分，进行显示)
	private void getSrcContact(int srcUserId) {
		LookMemberServiceImpl service = new LookMemberServiceImpl(this);
		ReqBodyLookMemberBean requst = new ReqBodyLookMemberBean();
		// The key is the MD5 of the site id concatenated with Constants.SECKEY; the same key is
		// built for every request in this class.
		requst.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
		requst.setSiteId(Constants.SITE_ID);
		requst.setUserId(srcUserId);
		service.setReqBodyLookMemberBean(requst);
		DataCallback dataCallback = new DataCallback() {
			// Stores the contact for the avatar click and shows its username in the header; a null
			// response or contact leaves both unset.
			public void dataLoaded(BaseService baseService) {
				LookMemberServiceImpl lookMemberService = (LookMemberServiceImpl) baseService;
				RspBodyLookMemberBean response = lookMemberService
						.getRspBodyLookMemberBean();
				if (response != null) {
					tempContact = response.getContact();
					if (tempContact != null) {
						TextView nameText = (TextView) findViewById(R.id.msg_detail_name);
						nameText.setText(tempContact.getUsername());
					}
				}
			}
		};
		netDataLoader.loadData(service, dataCallback, 0);
	}

	/**
	 * 将消息添加到Layout上
	 */
	private void addMsgDataToLayout(List<MessageBean> msgList) {
		// Each bubble is inserted at index 0, so the list, newest first, ends up with its last and
		// oldest item at the top. Item i+1 is drawn directly above item i.
		for (int i = 0; i < msgList.size(); i++) {
			MessageBean themsg = msgList.get(i);
			// The first six characters of the formatted time are used as the day key and the text
			// from index 7 on as the time.
			String theDate = AppUtil.getDataFormatString(themsg.getCreated())
					.substring(0, 6);
			String theTime = AppUtil.getDataFormatString(themsg.getCreated())
					.substring(7);
			// For the last item, nextDate stays empty, so that bubble always shows its date.
			String nextDate = "";
			if (i < msgList.size() - 1) {
				MessageBean nextmsg = msgList.get(i + 1);
				nextDate = AppUtil.getDataFormatString(nextmsg.getCreated())
						.substring(0, 6);
			}
			View view;
			TextView bodyContent;
			// Messages whose source is the other user go on the left with their avatar; all others
			// go on the right with the current user's avatar.
			if (themsg.getSource() == srcUserId) {// 该条留言是由对方发出的
				view = inflater.inflate(R.layout.member_msg_left, null);
				ImageView headimg = (ImageView) view
						.findViewById(R.id.msg_detail_left_headimg);
				TextView date = (TextView) view
						.findViewById(R.id.msg_detail_left_date);
				TextView time = (TextView) view
						.findViewById(R.id.msg_detail_left_time);
				bodyContent = (TextView) view
						.findViewById(R.id.msg_detail_left_body);
				ImageLoaderUtil.instance.setImageDrawable(srcImgPath,
						srcImgUrl, headimg, true);

				// The date is hidden when the older message drawn above it falls on the same day,
				// so only the topmost bubble of each day shows it.
				if (theDate.equals(nextDate)) { // 如果上下两条消息是同一天的，就只显示时间
					date.setVisibility(View.GONE);
				} else {
					date.setText(theDate);
				}

				time.setText(theTime);
				bodyContent.setText(themsg.getContent());
				setClickListener(headimg);
			} else {
				view = inflater.inflate(R.layout.member_msg_right, null);
				ImageView headimg = (ImageView) view
						.findViewById(R.id.msg_detail_right_headimg);
				TextView date = (TextView) view
						.findViewById(R.id.msg_detail_right_date);
				TextView time = (TextView) view
						.findViewById(R.id.msg_detail_right_time);
				bodyContent = (TextView) view
						.findViewById(R.id.msg_detail_right_body);
				ImageLoaderUtil.instance.setImageDrawable(dsnImgPath, dsnImgUrl,
						headimg, true);

				if (theDate.equals(nextDate)) {
					date.setVisibility(View.GONE);
				} else {
					date.setText(theDate);
				}

				time.setText(theTime);
				bodyContent.setText(themsg.getContent());
			}
			// For example, with 20 messages already shown and a page of 10 added, the new bubbles
			// get tags 20 to 29, which match their positions in msgList after addAll.
			bodyContent.setTag(oldSize + i);
			bodyContent.setOnLongClickListener(longClick);
			msgDetailLayout.addView(view, 0);
		}
	}

	View.OnLongClickListener longClick = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			// The tag is the msgList index set in addMsgDataToLayout; sent bubbles have no tag and
			// no long-click listener.
			final int index = (Integer) v.getTag();
			String[] items = new String[] { "删除" };
			new AlertDialog.Builder(MemberMsgDetailActivity.this)
					.setTitle("操作")
					.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							deleteMsg(index);
						}
					}).show();
			return false;
		}
	};

	// 删除消息
	private void deleteMsg(final int index) {
		// Type 2 and the message id identify what to delete for Constants.USER_ID.
		final DeleteMsgServiceImpl dms = new DeleteMsgServiceImpl(this);
		ReqDeleteMsgBean request = dms.getRequest();
		request.setUserId(Constants.USER_ID);
		request.setType(2);
		request.setInfoId(msgList.get(index).getId());
		AppUtil.addLoading(this, "删除中...");
		DataCallback callback = new DataCallback() {
			public void dataLoaded(BaseService baseService) {
				RspDeleteMsgBean response = dms.getResponse();
				// Only a ret of 1 counts as success; otherwise the layout and list are left
				// unchanged and only the loading overlay is removed.
				if (response != null && response.getRet() == 1) {
					// msgList.get(index) is read here, before the remove below, so the id still
					// matches.
					dms.deleteOne(msgList.get(index).getId());
					// The message bubbles start just after scrollLoading. When scrollLoading is
					// not in the layout, indexOfChild returns -1 and removal starts at 0. The
					// count removed is the list size before the remove.
					msgDetailLayout.removeViews(
							msgDetailLayout.indexOfChild(scrollLoading) + 1,
							msgList.size());
					msgList.remove(index);
					// The whole list is redrawn from scratch, so tags restart at 0 and close the
					// gap left by the deleted index.
					oldSize = 0;
					addMsgDataToLayout(msgList);
					// Tells the calling activity that the thread changed.
					setResult(RESULT_OK);
				}
				AppUtil.removeLoading(MemberMsgDetailActivity.this);
			}
		};
		netDataLoader.loadData(dms, callback, 0);
	}

	/**
	 * 加载消息数据
	 */
	private void initMsgData() {
		// The overlay is removed in the callback whatever the response, so it never stays after a
		// reply.
		final LoadingUI loadingUI = addLoadingView();
		msgDetailService = new MemberMsgDetailServiceImpl(this);
		ReqBodyMemberMsgDetailBean request = new ReqBodyMemberMsgDetailBean();
		request.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
		request.setSiteId(Constants.SITE_ID);
		request.setSource(srcUserId);
		request.setDestination(dsnUserId);
		// An info id of 0 asks for the newest page; paging below sends the oldest loaded id
		// instead.
		request.setInfoId(0);
		msgDetailService.setReqBodyMemberMsgDetailBean(request);
		DataCallback dataCallback = new DataCallback() {
			public void dataLoaded(BaseService baseService) {
				RspBodyMemberMsgDetailBean response = msgDetailService
						.getRspBodyMemberMsgDetailBean();
				if (response != null) {
					// An empty page leaves msgList as it was, null on first load, which leads to
					// the empty-state view.
					if (response.getMsgList().size() > 0) {
						msgList = response.getMsgList();
					}
				}
				if (msgList != null && msgList.size() > 0) {
					addMsgDataToLayout(msgList);
					scrollToBottom();
				} else {
					msgDetailLayout.addView(noDataView);
				}
				removeLoadingView(loadingUI);
			}
		};
		netDataLoader.loadData(msgDetailService, dataCallback, 0);
	}

	/**
	 * 加载历史消息数据
	 */
	private void getMoreMsgData() {
		// Paging needs a first page, because the request is keyed by the last (oldest) loaded
		// message.
		if (msgList != null) {
			// Guards against adding the spinner twice when several pulls happen before a reply,
			// since a view can have only one parent.
			if (scrollLoading.getParent() == null) {
				msgDetailLayout.addView(scrollLoading, 0);
			}
			ReqBodyMemberMsgDetailBean request = new ReqBodyMemberMsgDetailBean();
			request.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
			request.setSiteId(Constants.SITE_ID);
			request.setSource(srcUserId);
			request.setDestination(dsnUserId);
			request.setInfoId(msgList.get(msgList.size() - 1).getId());
			// The shared service object gets a new request, so its response getter below reads
			// this page.
			msgDetailService.setReqBodyMemberMsgDetailBean(request);
			DataCallback dataCallback = new DataCallback() {
				public void dataLoaded(BaseService baseService) {
					// The spinner is taken down first so that it is not counted among the bubbles
					// when delete computes its range.
					msgDetailLayout.removeView(scrollLoading);
					RspBodyMemberMsgDetailBean response = msgDetailService
							.getRspBodyMemberMsgDetailBean();
					if (response != null && response.getMsgList().size() > 0) {
						List<MessageBean> list = response.getMsgList();
						if (list != null && list.size() > 0) {
							// The old size is recorded before addAll so the new bubbles' tags
							// continue from it.
							oldSize = msgList.size();
							msgList.addAll(list);
							addMsgDataToLayout(list);
						} else {
							// With nothing older left, the touch listener is removed so no further
							// requests are made; the same happens when the response is null or
							// empty.
							scroll.setOnTouchListener(null);
							Toast.makeText(getApplicationContext(),
									"没有更多了", Toast.LENGTH_SHORT).show();
						}
					} else {
						scroll.setOnTouchListener(null);
						Toast.makeText(getApplicationContext(), "没有更多了",
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			netDataLoader.loadData(msgDetailService, dataCallback, 0);
		}
	}

	/**
	 * 发送消息
	 */
	private void sendMessage() {
		final String msgString = msgEditText.getText().toString();// 获得输入的消息内容
		// Empty input sends nothing and leaves the button and keyboard as they are.
		if (!msgString.equals("")) {
			// Disabled until the callback runs, so repeated taps cannot send the same text twice.
			btnSend.setClickable(false);
			OperateUtil.hideKeyboard(this);
			final LoadingUI loadingUI = addLoadingView();
			final MemberSendMsgServiceImpl msgService = new MemberSendMsgServiceImpl(this);
			ReqBodyMemberSendMsgBean request = new ReqBodyMemberSendMsgBean();
			request.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
			request.setSiteId(Constants.SITE_ID);
			// The roles are swapped from the load request: the current user is the source and the
			// other party the destination.
			request.setSource(dsnUserId);// 发送者是接受者
			request.setDestination(srcUserId);// 接受者是发送者
			request.setContent(msgString);
			msgService.setReqBodyMemberSendMsgBean(request);
			DataCallback dataCallback = new DataCallback() {
				public void dataLoaded(BaseService baseService) {
					RspBodyMemberSendMsgBean response = msgService
							.getRspBodyMemberSendMsgBean();
					if (response != null) {
						if (response.getRet() == 1) {
							View view = inflater.inflate(
									R.layout.member_msg_right, null);
							ImageView rightHeadimg = (ImageView) view
									.findViewById(R.id.msg_detail_right_headimg);
							TextView rightDate = (TextView) view
									.findViewById(R.id.msg_detail_right_date);
							TextView rightTime = (TextView) view
									.findViewById(R.id.msg_detail_right_time);
							TextView rightBody = (TextView) view
									.findViewById(R.id.msg_detail_right_body);
							ImageLoaderUtil.instance.setImageDrawable(
									dsnImgPath, dsnImgUrl, rightHeadimg, true);
							// The local clock in seconds stands in for the server time, cut with
							// the same 6 and 7 offsets used when drawing loaded messages.
							String fullDataTime = AppUtil
									.getDataFormatString(System
											.currentTimeMillis() / 1000);
							if (sendCount == 0) {
								rightDate.setText(fullDataTime.substring(0, 6));
							} else {
								rightDate.setVisibility(View.GONE);
							}
							rightTime.setText(fullDataTime.substring(7));
							rightBody.setText(msgString);
							// Appended at the bottom without an index, after all loaded history;
							// it is not added to msgList, so it cannot be deleted here.
							msgDetailLayout.addView(view);
							view.startAnimation(animation);
							scrollToBottom();
							msgEditText.setText("");
							// Clears the empty-state view if this was the first message; removing
							// a view that is not a child does nothing.
							msgDetailLayout.removeView(noDataView);
							sendCount++;
						} else {
							Toast.makeText(getApplicationContext(), "留言发送失败",
									Toast.LENGTH_SHORT).show();
						}
					}
					// Runs on success, failure and null response alike, so the overlay always goes
					// and the button is always re-enabled.
					removeLoadingView(loadingUI);
					btnSend.setClickable(true);
				}
			};
			netDataLoader.loadData(msgService, dataCallback, 0);
		}
	}

	/**
	 * 将滚动条拖到最下面
	 */
	private void scrollToBottom() {
		// Posting the scroll lets it run after the views just added have been measured. For
		// example, a 1200 px layout in an 800 px ScrollView scrolls to 400; a 500 px layout gives
		// -300, which is clamped to 0.
		handler.postDelayed(new Runnable() {
			public void run() {
				int layoutHeight = msgDetailLayout.getMeasuredHeight();
				int scrollHeight = scroll.getHeight();
				int dy = layoutHeight - scrollHeight;
				if (dy < 0) {
					dy = 0;
				}
				scroll.scrollTo(0, dy);
			}
		}, 0);
	}

	/**
	 * Puts a centred LoadingUI on top of the whole window. removeLoadingView relies on the
	 * decorView saved here, so it must only be called after this.
	 */
	private LoadingUI addLoadingView() {
		LoadingUI loadingUI = new LoadingUI(this, getResources().getString(
				R.string.loading_tip));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		decorView = (FrameLayout) getWindow().getDecorView();
		decorView.addView(loadingUI);
		return loadingUI;
	}

	private void removeLoadingView(LoadingUI loadingUI) {
		decorView.removeView(loadingUI);
	}

}
