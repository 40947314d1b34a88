/*
 * Lists the comments for one item, identified by the "type" and "infoid" intent extras, in a
 * pull-to-refresh list, and lets a logged-in user post a new one. refreshlistView fetches the
 * first page with a start id of 0 and replaces the adapter. getMore fetches comments after the
 * last loaded id and appends them, and together they switch the list between pulling from both
 * ends and pulling from the start only, depending on page size. Touching the input opens the login
 * screen for a result while USER_ID is 0, otherwise it reveals the send button. publishComment
 * posts through CommentPublishServiceimpl and reloads the list on success. The canedittext and
 * isSending flags stop repeated taps from starting the same step twice.
 */
package cn.gartenor.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.CommentBean;
import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.comment.CommentIndexService;
import cn.gartenor.service.comment.CommentPublishServiceimpl;
import cn.gartenor.ui.differmember.MemberLoginActivity;
import cn.gartenor.ui.info.ListNoDataAdapter;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class CommentListActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private View footerView;
	private TextView footerMore;
	private LinearLayout footerLoading;
	/**
	 * Maximum comment length in characters, checked in publishComment.
	 */
	private int wordCountLeft = 140;
	private ImageView sentImageView;
	private EditText sendContent;
	private String lastRefreshTime;
	private String format;
	private PullToRefreshListView commentListView;
	private List<CommentBean> commentBeans;
	private CommentListAdapter commentListAdapter;
	private int commentid;
	private int type;
	private int infoid;
	private LoadingUI loadingUI;
	private RelativeLayout.LayoutParams pbLP;
	private FrameLayout commentViewRoot;
	private ListNoDataAdapter listNoDataAdapter;
	private NetDataLoader netDataLoader;
	private String title;
	/**
	 * 0 while idle and 1 while a publish request is outstanding. Send clicks are ignored while it
	 * is 1.
	 */
	private int isSending = 0;

	/**
	 * Touch, long press and click on the input can all fire for one gesture. This flag lets only
	 * the first of them run edittext. It is set back to true when the login screen returns, when
	 * back is pressed and when a publish completes.
	 */
	private boolean canedittext = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		lastRefreshTime = getString(R.string.pull_to_refresh_last_time);
		format = getString(R.string.pull_to_refresh_last_time_format);

		// Keeps the keyboard closed when the screen opens, so it appears only after edittext has
		// run.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.comment_list);
		commentViewRoot = (FrameLayout) findViewById(R.id.commentRoot_frameLayout);
		netDataLoader = new NetDataLoader();
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		infoid = intent.getIntExtra("infoid", 0);
		title = intent.getStringExtra("title");
		initlistView();

	}

	private void initlistView() {
		commentListView = ((PullToRefreshListView) findViewById(R.id.commentListView));

		footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
		footerMore = (TextView) footerView.findViewById(R.id.footer_more);
		footerLoading = (LinearLayout) footerView
				.findViewById(R.id.footer_loading);
		sendContent = (EditText) findViewById(R.id.submit_edittext);

		ImageView imageView = (ImageView) findViewById(R.id.top_return_Button);
		imageView.setOnClickListener(this);
		sentImageView = ((ImageView) findViewById(R.id.send_comment_Button));

		sentImageView.setOnClickListener(this);
		sendContent.setOnClickListener(this);
		sendContent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (canedittext) {
					canedittext = false;
					edittext(inputMethodManager);
				}
				// Returning false lets the EditText still receive the touch and take focus
				// normally.
				return false;
			}
		});

		sendContent.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (canedittext) {
					canedittext = false;
					edittext(inputMethodManager);
				}
				return false;
			}
		});

		// Starts the first load before the refresh listener is attached.
		refreshlistView(type, infoid);

		commentListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshlistView(type, infoid);

				String label = AppUtil.getDataString(
						System.currentTimeMillis() / 1000, format);
				// 更新下拉头显示的信息
				commentListView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel(lastRefreshTime + label);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// The id of the last loaded comment acts as the cursor, so the next page begins
				// after it.
				getMore(type, infoid, commentBeans.get(commentBeans.size() - 1).getId()); // 上次显示的最后一条之后

			}
		});
		String label = AppUtil.getDataString(System.currentTimeMillis() / 1000,
				format);
		// 更新下拉头显示的信息
		commentListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel(lastRefreshTime + label);
		commentListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a click on the footer view loads more. Clicks on comment rows do nothing.
				if (view.equals(footerView)) {
					CommentBean commentBean = commentBeans
							.get(commentBeans.size() - 1);
					getMore(type, infoid, commentBean.getId());
				}
			}
		});

	}

	private void refreshlistView(int type, int infoid) {

		// Drops any indicator left from an earlier load, so repeated refreshes do not stack
		// indicators.
		commentViewRoot.removeView(loadingUI);
		loadingUI = new LoadingUI(this, getResources().getString(
				R.string.loading_tip));
		// 并且加载到frameLayout
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		commentViewRoot.addView(loadingUI);

		// A start id of 0 asks for the newest page. getMore passes a real comment id instead.
		CommentIndexService commentIndexService = new CommentIndexService(this,
				type, infoid, 0);

		DataCallback dataCallback = new DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {
				try {
					CommentIndexService commentIndexService = (CommentIndexService) baseService;
					commentBeans = commentIndexService.getcommentBeans();
					if (commentBeans != null && commentBeans.size() > 0) {
						commentListAdapter = new CommentListAdapter(
								CommentListActivity.this, commentBeans);
						commentListView.setAdapter(commentListAdapter);
						// Pull-up paging is enabled only when the page is full. For example, 20
						// comments set Mode.BOTH, while 12 leave the mode as it was.
						if (commentBeans.size() > 19) {
							commentListView.setMode(Mode.BOTH);
						}
					} else {
						listNoDataAdapter = new ListNoDataAdapter(
								CommentListActivity.this, getResources()
										.getString(
												R.string.no_content_now_comment));
						commentListView.setAdapter(listNoDataAdapter);
					}
					// Ends the pull-down spinner, if one is showing, along with the centered
					// indicator.
					commentListView.onRefreshComplete();
					commentViewRoot.removeView(loadingUI);// 取消加载view

				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}

			}
		};
		netDataLoader.loadData(commentIndexService, dataCallback, 0);

	}

	@Override
	public void onClick(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		switch (v.getId()) {
		case R.id.top_return_Button:
			// A visible send button means the input is active, so the keyboard is closed before
			// leaving.
			if (sentImageView.getVisibility() == View.VISIBLE) {
				AppUtil.hideSoftInput(this, sendContent);
			}
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;

		case R.id.submit_edittext:
			if (canedittext) {
				canedittext = false;
				edittext(inputMethodManager);
			}
			break;
		case R.id.send_comment_Button:
			if (isSending == 0) {
				publishComment(sendContent.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	private void edittext(InputMethodManager inputMethodManager) {
		
		  // USER_ID 0 means no one is logged in. The keyboard is hidden and the login screen is
		  // opened with request code 0, which onActivityResult handles.
		  if (Constants.USER_ID == 0)
		 {
				inputMethodManager.hideSoftInputFromWindow(
						sendContent.getWindowToken(), 0);
				Intent intent = new Intent(this, MemberLoginActivity.class);
				intent.putExtra("action", "comment");
				
				startActivityForResult(intent, 0);
				
		 } 
		  else 
		 {
			 showSubmit();
		  }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-enabled for every result, so the input works again even after login is abandoned.
		canedittext = true;
		switch (requestCode) {
		case 0:
			// The send button is shown whatever the login result was. Only RESULT_OK also forces
			// the keyboard open and resizes the window for it.
			showSubmit();
			if (resultCode == Activity.RESULT_OK) {
				getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
										| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			}

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press while the send button is showing only hides it. A back press with
		// the button hidden closes the screen with RESULT_OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			canedittext=true;
			if (sentImageView.getVisibility() == View.GONE) {
				setResult(RESULT_OK, null);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				return false;
			} else {
				sentImageView.setVisibility(View.GONE);

			}

		}
		// Back is reported as consumed, so the system does not close the screen a second time.
		// Other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private void showSubmit() {
		sentImageView.setVisibility(View.VISIBLE);
	}

	private View alertMsgLayout;
	private Toast toast;
	private RelativeLayout msgSucc;
	private RelativeLayout msgFail;

	private void publishComment(String content) {
		
	
		// Empty text shows a prompt and nothing is sent.
		if (content == null || "".equals(content)) {
			Toast.makeText(this,
					getResources().getString(R.string.pls_input_comment), 1000)
					.show();

		} else {

			// For example, 140 characters are accepted and 141 are rejected.
			if (wordCountLeft < content.length()) { // 超过140字
				Toast.makeText(this,
						getResources().getString(R.string.input_count_out),
						1000).show();
			} else {

				try {
					loadingUI = new LoadingUI(this,getResources().getString(R.string.comment_publishing));
					pbLP = new RelativeLayout.LayoutParams (android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
					commentViewRoot.addView(loadingUI, pbLP);
					commentViewRoot.removeView(loadingUI);
					// The indicator shown while posting is a fresh one centered in the frame,
					// removed by the callback.
					loadingUI = new LoadingUI(this, getResources().getString(R.string.loading_tip));
					// 并且加载到frameLayout
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
					loadingUI.setLayoutParams(params);
					commentViewRoot.addView(loadingUI);

					// A separate loader from the list's, used for this one request.
					NetDataLoader netDataLoader = new NetDataLoader();

					CommentPublishServiceimpl uiService = new CommentPublishServiceimpl(
							this);

					// The request carries the text, the item's infoid, type and title, and the
					// logged-in user's id.
					ReqBodyCommentBean reqBodyCommentBean = new ReqBodyCommentBean();

					reqBodyCommentBean.setContent(content);
					reqBodyCommentBean.setInfoId(infoid);
					reqBodyCommentBean.setTitle(title);
					reqBodyCommentBean.setType(type);
					reqBodyCommentBean.setUserId(Constants.USER_ID);

					uiService.setReqBodyCommentBean(reqBodyCommentBean);
					DataCallback dataCallback = new DataCallback() {

						@Override
						public void dataLoaded(BaseService baseService) {
							// Lets the input reopen after any outcome.
							canedittext = true;
							CommentPublishServiceimpl publishCommentServiceimpl = (CommentPublishServiceimpl) baseService;

							commentViewRoot.removeView(loadingUI);// 取消加载view
							// Result 1 means success: RESULT_OK, the input is cleared and the list
							// is reloaded from the first page. Result 3 closes the screen with
							// RESULT_CANCELED. Any other value shows the failure view and hides
							// the send button.
							isSending = 0;
							int result = publishCommentServiceimpl.getResult();
							if (result == 1) {
								setResult(RESULT_OK);
								alertMsgLayout = getLayoutInflater().inflate(
										R.layout.submit_success, null);
								msgSucc = (RelativeLayout) alertMsgLayout
										.findViewById(R.id.alert_layout);
								// An alpha of 0 makes the layout's background fully transparent.
								msgSucc.setBackgroundColor(Color.argb(
										0, 0, 255, 0));
								toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.CENTER,
										0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
								sentImageView.setVisibility(View.GONE);
								sendContent.setText("");
								sendContent.setHint("我也说一句");
								// Reloads from the first page so the new comment appears at the
								// top.
								refreshlistView(type, infoid);

							} else if (result == 3) {
								setResult(RESULT_CANCELED);
								Toast.makeText(
										CommentListActivity.this,
										getResources().getString(
												R.string.can_not_publish_comment),Toast.LENGTH_LONG).show();
								CommentListActivity.this.finish();
	
							} else {
								isSending = 0;
								alertMsgLayout = getLayoutInflater().inflate(
										R.layout.submit_fail, null);
								msgFail = (RelativeLayout) alertMsgLayout
										.findViewById(R.id.msg_fail);
								msgFail.setBackgroundColor(Color.argb(
										0, 0, 255, 0));
								toast = new Toast(getApplicationContext());
								toast.setGravity(Gravity.CENTER,
										0, 0);
								toast.setView(alertMsgLayout);
								toast.show();
								sentImageView.setVisibility(View.GONE);

							}
							commentViewRoot.removeView(loadingUI);

						

						}

					};

					netDataLoader.loadData(uiService, dataCallback, 0);
					// Blocks further sends until the callback sets the flag back to 0.
					isSending = 1;
					AppUtil.hideSoftInput(this, sendContent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Appends the next page to commentBeans and notifies the existing adapter, so refreshlistView
	 * must already have built commentListAdapter. A null result, or a page of fewer than 19
	 * comments, switches the list to pull-from-start so no further page is requested. For example,
	 * 7 comments stop paging, while 19 leave it on.
	 */
	private void getMore(int type, int infoid, int commentid) {
		CommentIndexService commentIndexService = new CommentIndexService(this,
				type, infoid, commentid);
		DataCallback dataCallback = new DataCallback() {

			@Override
			public void dataLoaded(BaseService baseService) {

				try {
					CommentIndexService commentIndexService = (CommentIndexService) baseService;
					List<CommentBean> commentBeanlist = commentIndexService
							.getcommentBeans();

					if (commentBeanlist != null) {
						commentBeans.addAll(commentBeanlist);
						commentListAdapter.notifyDataSetChanged();
						if (commentBeanlist.size() < 19) {
							commentListView.setMode(Mode.PULL_FROM_START);
						}
					} else {
						commentListView.setMode(Mode.PULL_FROM_START);
					}
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}

				// Runs outside the try, so the pull-up spinner ends even when appending throws.
				commentListView.onRefreshComplete();
			}
		};

		netDataLoader.loadData(commentIndexService, dataCallback, 0);
	}

}
