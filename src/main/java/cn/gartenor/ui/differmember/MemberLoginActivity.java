/*
 * Signs a member in with a login name and password, and starts weibo authorization. onCreate first
 * looks for a locally stored member and, if one exists, jumps straight to the member center and
 * finishes. Otherwise login() puts a signed request on the shared MemberServiceImpl, NetDataLoader
 * runs it, and the callback either broadcasts a login, sets RESULT_OK and finishes, or shows an
 * error toast. Authorization results come back through onActivityResult, which forwards them to
 * each helper created so far. The nested LoginListener turns a successful authorization into a
 * registration request and opens the member center with the returned member.
 */
package cn.gartenor.ui.differmember;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.protocol.requestBean.ReqBodyMemberBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberRegBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberRegisterServiceImpl;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.ui.member.RegisterGuideActivity;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.gartenor.util.OperateUtil;
import cn.gartenor.util.weibo.IWeiboHelper;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

/**
 * 会员登录界面，此类包括新浪微博、腾讯微博及传统会员的登陆界面
 *
 */
public class MemberLoginActivity extends BaseActivity {

	private EditText username, password;
	/**
	 * Rebuilt on each login attempt and set on memberServiceImpl before the request is sent.
	 */
	private ReqBodyMemberBean reqBodyMemberBean;
	/**
	 * Created in judgeState, which onCreate runs before any click can reach login(), so login uses
	 * it without a null check.
	 */
	private MemberServiceImpl memberServiceImpl;
	private NetDataLoader netDataLoader;
	private View btnLogin, btnRegister;
	private TextView sinaWay, tencentWay;
	private LoadingUI loadingUI;
	private FrameLayout rootView;
	/**
	 * Stays null when the launching intent has no "action" extra.
	 */
	private String action;
	
	/**
	 * Each is null until its button is tapped and is replaced by a new helper on every later tap;
	 * onActivityResult checks for null.
	 */
	IWeiboHelper mTencentWeiboHelper, mSinaWeiboHelper;

	/**
	 * 登录界面的按钮监听事件，通过判断view的id值来区分功能
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.back_button_id:
				// The soft keyboard is hidden using the username field before the screen closes.
				AppUtil.hideSoftInput(getApplicationContext(), username);
				finish();
				break;
			case R.id.member_login_btn:
				login();
				break;
			case R.id.member_register:
				intent = new Intent(MemberLoginActivity.this,
						RegisterGuideActivity.class);
				startActivity(intent);
				break;
			case R.id.sina_login:
				// The authorize result arrives later through onActivityResult, and the listener
				// passed here ignores both outcomes.
				mSinaWeiboHelper = new SinaWeiboHelper(getActivity());
				mSinaWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {

					@Override
					public void onSuccess() {
					}

					@Override
					public void onFail(String err) {
					}
				});
				break;
			case R.id.tencent_login:
				mTencentWeiboHelper = new TencentWeiboHelper(getActivity());
				mTencentWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {

					@Override
					public void onSuccess() {
					}

					@Override
					public void onFail(String err) {
					}
				});
			} 
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_login);
		// With an "action" extra, a successful login also opens the member center. Either way
		// RESULT_OK goes back to the caller.
		action = getIntent().getStringExtra("action");
		// judgeState may finish the activity, yet onCreate still goes on to build the view;
		// finishing only takes effect after onCreate returns.
		judgeState();

		netDataLoader = new NetDataLoader();

		initView();
		initListener();
	}
	
	/**
	 * 判断用户是否已经登陆，如果已经登陆跳转到中心
	 */
	private void judgeState() {
		memberServiceImpl = new MemberServiceImpl(this);
		ContactBean contact = memberServiceImpl.query();
		if (contact != null) {
			Intent intent = new Intent(this,MemberCenterActivity.class);
			intent.putExtra("member", contact);
			startActivity(intent);
			// finish runs this class's override, which sets the closing slide, and the call below
			// then replaces it, so the later forward slide is the one applied.
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}

	}

	private void addLoadingUI() {
		// Loading UI
		rootView = (FrameLayout) this.getWindow().getDecorView();
		loadingUI = new LoadingUI(this, getResources().getString(
				R.string.loading_tip));
		LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		// Each call adds a new overlay; the login callback hides it rather than removing it.
		rootView.addView(loadingUI);
	}

	private void initView() {
		findViewById(R.id.back_button_id).setOnClickListener(onClickListener);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		btnLogin = findViewById(R.id.member_login_btn);
		btnRegister = findViewById(R.id.member_register);

		sinaWay = (TextView) findViewById(R.id.sina_login);

		tencentWay = (TextView) findViewById(R.id.tencent_login);
	}

	private void initListener() {
		btnLogin.setOnClickListener(onClickListener);
		btnRegister.setOnClickListener(onClickListener);
		sinaWay.setOnClickListener(onClickListener);
		tencentWay.setOnClickListener(onClickListener);
	}
	
	private Activity getActivity() {
		return this;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both helpers, when they exist, receive every result together with its request code.
		if (mSinaWeiboHelper != null)
			mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		if (mTencentWeiboHelper != null)
			mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
	}

	private void login() {
		final String usernameStr = username.getText().toString();
		String passwordStr = password.getText().toString();
		// Only fully empty fields are rejected; fields of spaces pass and are sent as typed.
		if (!usernameStr.equals("") && !passwordStr.equals("")) {
			addLoadingUI();
			OperateUtil.hideKeyboard(this);
			reqBodyMemberBean = new ReqBodyMemberBean();
			// keyValue is the MD5 of the site id followed by the site key, sent together with the
			// site id.
			String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
			reqBodyMemberBean.setKeyValue(keyValue);
			reqBodyMemberBean.setSiteId(Constants.SITE_ID);
			reqBodyMemberBean.setEdition(1);
			reqBodyMemberBean.setLoginName(usernameStr);
			reqBodyMemberBean.setLoginPwd(passwordStr);
			// The request must be on the service before loadData runs it; the callback then
			// receives a BaseService and casts it back.
			memberServiceImpl.setReqBodyMemberBean(reqBodyMemberBean);

			DataCallback dataCallback = new DataCallback() {

				@Override
				public void dataLoaded(BaseService baseService) {
					MemberServiceImpl memberService = (MemberServiceImpl) baseService;
					RspBodyMemberBean response = memberService
							.getRspBodyMemberBean();
					if (response != null) {
						ContactBean contact = response.getContact();
						// isSuccess of 1 means success; any other value, or a missing response,
						// gets the same error toast.
						if (memberService.isSuccess == 1) {
							Intent broad = new Intent("com.huazhong.action.login");
							sendBroadcast(broad);
							if (action != null) {
								// The fields are cleared before the member center opens with the
								// returned contact.
								username.setText("");
								password.setText("");
								Intent intent = new Intent(getApplicationContext(), MemberCenterActivity.class);
								intent.putExtra("member", contact);
								startActivity(intent);
								overridePendingTransition(
										R.anim.push_right_in,
										R.anim.push_left_out);
							}else {
								Toast.makeText(MemberLoginActivity.this,
										"登录成功", Toast.LENGTH_LONG).show();
							}
							// RESULT_OK is set before finish so the caller's onActivityResult
							// receives it.
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(MemberLoginActivity.this, "用户名或密码错误",
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(MemberLoginActivity.this, "用户名或密码错误",
								Toast.LENGTH_LONG).show();
					}
					// Runs on every outcome, so the overlay is hidden after success, wrong
					// credentials or an empty response.
					loadingUI.setVisibility(View.GONE);
				}
			};
			netDataLoader.loadData(memberServiceImpl, dataCallback, 0);

		} else {
			Toast.makeText(this, "用户名、密码都不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 封装finish函数，实现切换窗口时动画效果
	 */
	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so closing uses the reversed slide.
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	/**
	 * Weibo listener that registers the authorized account with the server and then opens the
	 * member center. It holds the activity it acts on and the helper whose name, open id and
	 * provider are sent.
	 */
	public static class LoginListener implements IWeiboHelper.WeiboListener {

		protected Activity mActivity;
		protected IWeiboHelper mWeiboHelper;
		
		private FrameLayout mRootView;
		private LoadingUI mLoadingUI;

		public LoginListener(Activity activity, IWeiboHelper weiboHelper) {
			mActivity = activity;
			mWeiboHelper = weiboHelper;
		}

		@Override
		public void onSuccess() {
			// addLoading must run first, because removeLoading, called when registration
			// completes, uses the mRootView and mLoadingUI set there.
			addLoading();
			MemberRegisterServiceImpl memberRegisterServiceImpl = new MemberRegisterServiceImpl(mActivity);
			ReqBodyMemberRegBean reqBodyMemberRegBean = new ReqBodyMemberRegBean();
			String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
			reqBodyMemberRegBean.setKeyValue(keyValue);
			reqBodyMemberRegBean.setSiteId(Constants.SITE_ID);
			reqBodyMemberRegBean.setIsWeibo(1);
			// The registration uses the name, open id and provider the helper holds after
			// authorization.
			reqBodyMemberRegBean.setRegName(mWeiboHelper.getName());
			reqBodyMemberRegBean.setWeiboId(mWeiboHelper.getOpenID());
			reqBodyMemberRegBean.setWeiboType(mWeiboHelper.getProvider());
			memberRegisterServiceImpl.setReqBodyMemberRegBean(reqBodyMemberRegBean);
			NetDataLoader loader = new NetDataLoader();
			// A new loader is made for each success, and its callback forwards the finished
			// service to onRegistationComplete.
			loader.loadData(memberRegisterServiceImpl, new NetDataLoader.DataCallback() {
				
				@Override
				public void dataLoaded(BaseService baseService) {
					onRegistationComplete(baseService);
				}
			}, 0);
		}
		
		final void onRegistationComplete(BaseService baseService) {
			// The overlay is removed before any check so it also goes away on failure.
			removeLoading();
			MemberRegisterServiceImpl RegisterService = (MemberRegisterServiceImpl) baseService;
			Member member = RegisterService.getMember();
			// isSuccess of 0 or a missing member counts as failure: a toast is shown and USER_ID
			// is left unchanged.
			if (RegisterService.isSuccess == 0 || member == null) {
				Toast.makeText(mActivity, "注册失败", Toast.LENGTH_LONG).show();
				return;
			}
			// The global user id is set before navigating, so it already holds the member's id
			// when the next screen starts.
			Constants.USER_ID = member.getId();
			jumpToNextView(member);
		}
		
		/**
		 * Protected so a subclass can send the member elsewhere; by default it opens the member
		 * center with a "weibo_login" action and finishes the activity.
		 */
		protected void jumpToNextView(Member member) {
			Intent intent = new Intent(mActivity, MemberCenterActivity.class);
			intent.putExtra("member", member);
			intent.putExtra("action", "weibo_login");
			mActivity.startActivity(intent);
			mActivity.finish();
		}

		@Override
		public void onFail(String err) {
			// A failed authorization shows the bind-failure message; err itself is not shown.
			Toast.makeText(mActivity, R.string.weibo_bind_fail, Toast.LENGTH_LONG).show();
		}
		
		private void addLoading() {
			mRootView = (FrameLayout) mActivity.getWindow().getDecorView();
			mLoadingUI = new LoadingUI(mActivity, mActivity.getResources().getString(R.string.loading_tip));
			LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.CENTER);
			mLoadingUI.setLayoutParams(params);
			mRootView.addView(mLoadingUI);
		}
		
		private void removeLoading() {
			mRootView.removeView(mLoadingUI);
		}
	}

}
