/*
 * Collects a phone number and password, checks them locally, and submits a registration request
 * through NetDataLoader while a centered loading overlay covers the window. On success it writes
 * the member id into Constants.USER_ID and replaces the parent ActivityGroup's content with the
 * member center; the login button replaces it with the login screen the same way. Tapping either
 * Weibo link creates a helper, and onActivityResult forwards results to whichever helpers exist.
 * Both screen swaps require this activity to run inside an ActivityGroup, because getParent() is
 * cast to one.
 */
package cn.gartenor.ui.member;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.protocol.requestBean.ReqBodyMemberRegBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberRegisterServiceImpl;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.gartenor.util.weibo.IWeiboHelper;
import cn.gartenor.util.weibo.IWeiboHelper.WeiboListener;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

/**
 * 注册界面
 */
public class MemberRegisterActivity extends BaseActivity {
	
	
	EditText regName;
	EditText regPwd;
	TextView sinaWay;
	TextView tencentWay;
	Button btnReg;
	Button btnToLogin;
	
	/**
	 * Each helper is created on the first tap of its link; onActivityResult checks these for null,
	 * so results that arrive before any tap are not forwarded.
	 */
	IWeiboHelper mSinaWeiboHelper;
	IWeiboHelper mTencentWeiboHelper;
	
	//网络数据加载器
	NetDataLoader netDataLoader;
	
	// Loading图标
	LoadingUI loadingUI;
	/**
	 * Holds the window's decor view and is reassigned by each addLoadingUI call; the register
	 * callback removes its overlay from here.
	 */
	FrameLayout rootView;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_register);
		
		netDataLoader = new NetDataLoader();
		initView();
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		Log.i("i", "MemberRegisterActivity.onStart()");
		super.onStart();
	}
	
	
	private void addLoadingUI()
	{
		// The overlay goes on the decor view rather than the layout, so it is centered on the
		// whole window and sits above the form.
		rootView = (FrameLayout)this.getWindow().getDecorView();
		
		loadingUI = new LoadingUI(this, "正在注册...");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
		(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);
	}
	
	/**
	 * 初始化界面
	 */
	private void initView()
	{
		regName = (EditText)this.findViewById(R.id.reg_name);
		regPwd = (EditText)this.findViewById(R.id.reg_pwd);
		sinaWay = (TextView)this.findViewById(R.id.sina_reg);
		sinaWay.setOnClickListener(onClickListener);
		tencentWay = (TextView)this.findViewById(R.id.tencent_reg);
		tencentWay.setOnClickListener(onClickListener);
		
		btnReg = (Button)this.findViewById(R.id.member_register_btn);
		btnReg.setOnClickListener(onClickListener);
		
		btnToLogin = (Button)this.findViewById(R.id.go_to_login);
		btnToLogin.setOnClickListener(onClickListener);
	}
	
	
	/**
	 * One listener serves all four clickable views and dispatches on the view id.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.member_register_btn:
				register();
				break;
			case R.id.sina_reg:
				//新浪微博授权
				mSinaWeiboHelper = new SinaWeiboHelper(getActivity());
				
				mSinaWeiboHelper.authorize(new WeiboListener() {
					@Override
					public void onSuccess() {
					}
					
					@Override
					public void onFail(String errMsg) {
					}
				});
				break;
			case R.id.tencent_reg:
				//腾讯微博授权
				mTencentWeiboHelper = new TencentWeiboHelper(getActivity());
				
				mTencentWeiboHelper.authorize(new WeiboListener() {
					@Override
					public void onSuccess() {
						
					}
					
					@Override
					public void onFail(String errMsg) {
					}
				});
				break;
			case R.id.go_to_login:
				Intent i = new Intent(MemberRegisterActivity.this,
						MemberLoginActivity.class);
				
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Starts the login screen under the id "login" in the parent group's local
				// manager. It then clears the parent's decor view and adds the new window's decor
				// view, so the register screen is no longer shown.
				Window window = ((ActivityGroup) getParent()).getLocalActivityManager().
					startActivity("login", i);
				
				View view = window.getDecorView(); 
				FrameLayout group = (FrameLayout) getParent()
						.getWindow().getDecorView();
				group.removeAllViews();
				group.addView(view);
				break;
			default:
				break;
			}
		}
	};
	
	private Activity getActivity() {
	    return this;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed unchanged to each helper that has been created.
		super.onActivityResult(requestCode, resultCode, data);
		if(mSinaWeiboHelper!=null){
			mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
		if(mTencentWeiboHelper!=null){
			mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
	}
	
	/**************************
	 * function for click event 
	 **************************/
	
	//点击注册
	private void register()
	{
		String regName_str = regName.getText().toString();
		String regPwd_str = regPwd.getText().toString();
		// Only exactly eleven digits pass; for example "1380013800" (ten digits) or
		// "138-0013-8000" fails, shows a toast and sends no request.
		if(regName_str.equals("")||!regName_str.matches("[0-9]{11}"))
		{
			Toast.makeText(getApplicationContext(), "请正确输入您的手机号", Toast.LENGTH_LONG).show();
		}
		else
		{
			if(regPwd_str.equals(""))
			{
				Toast.makeText(getApplicationContext(), "请设置您的密码", Toast.LENGTH_LONG).show();
			}
			else
			{
				// \w allows only letters, digits and underscore, so "abc12" (five characters) or
				// "pass word1" (contains a space) is rejected.
				if(!regPwd_str.matches("\\w{6,20}"))
				{
					Toast.makeText(getApplicationContext(), "请设置密码长度6-20位之间", Toast.LENGTH_LONG).show();
				}
				else
				{
					addLoadingUI();
					// The overlay is captured in a final local so the callback removes the one
					// added for this request, even if a later tap has replaced the loadingUI
					// field.
					final LoadingUI shownLoadingUI = loadingUI;
					MemberRegisterServiceImpl memberRegisterServiceImpl = new MemberRegisterServiceImpl(MemberRegisterActivity.this);
					
					ReqBodyMemberRegBean reqBodyMemberRegBean = new ReqBodyMemberRegBean();
					// The key is the MD5 of the site id and the secret key joined into one string,
					// and it is sent together with the site id; the Weibo flag is set to 0 on this
					// form path.
					String keyValue = Encry.md5s(Constants.SITE_ID+""+Constants.SECKEY);
					reqBodyMemberRegBean.setKeyValue(keyValue);
					reqBodyMemberRegBean.setSiteId(Constants.SITE_ID);
					reqBodyMemberRegBean.setIsWeibo(0);
					reqBodyMemberRegBean.setRegName(regName_str);
					reqBodyMemberRegBean.setRegPwd(regPwd_str);
					memberRegisterServiceImpl.setReqBodyMemberRegBean(reqBodyMemberRegBean);
					
					DataCallback dataCallback = new DataCallback()
					{
						@Override
						public void dataLoaded(BaseService baseService) {
							MemberRegisterServiceImpl RegisterService = (MemberRegisterServiceImpl)baseService;
							Member member = RegisterService.getMember();
							
							// Status 1 together with a returned member counts as success, and
							// status 2 means the number is already registered. Any other case
							// shows the generic failure toast, including status 1 with no member.
							if(RegisterService.isSuccess == 1 && member != null)
							{
								// The keyboard is hidden and both fields are cleared before the
								// screen is swapped out.
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(regName.getWindowToken(), 0);
								// Writes the new member's id into the static Constants.USER_ID,
								// which is shared across the process.
								Constants.USER_ID = member.getId();
								regName.setText("");
								regPwd.setText("");
								Intent intent = new Intent(MemberRegisterActivity.this.getApplication(), MemberCenterActivity.class);
								// The member center receives the Member object and the action
								// "register" as extras, so Member must be serializable or
								// parcelable for putExtra to accept it.
								intent.putExtra("member", member);
								intent.putExtra("action", "register");
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// The member center is swapped in the same way as the login
								// screen, under the id "center".
								Window window = ((ActivityGroup) getParent()).getLocalActivityManager().
								startActivity("center", intent);
								
								View view = window.getDecorView(); 
								FrameLayout group = (FrameLayout) getParent()
										.getWindow().getDecorView();
								group.removeAllViews();
								group.addView(view);
							}
							else
							{
								if(RegisterService.isSuccess == 2)
								{
									Toast.makeText(getApplicationContext(), "此号码已注册",Toast.LENGTH_LONG).show();
								}
								else
								{
									Toast.makeText(getApplicationContext(), "注册失败",Toast.LENGTH_LONG).show();
								}
							}
							
							// This runs on every outcome, so the overlay is removed whether
							// registration succeeded or failed.
							rootView.removeView(shownLoadingUI);
						}
					};
					
					netDataLoader.loadData(memberRegisterServiceImpl, dataCallback, 0);
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, super is skipped and false is returned, so this activity does no
		// default back handling and reports the event as unhandled.
		int _keyCode = event.getKeyCode();
		if(_keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
