/*
 * Registers a member by phone number and password: register() checks both fields, puts a loading
 * overlay over the window and sends a MemberRegisterServiceImpl request through NetDataLoader. The
 * callback sets the shared Constants.USER_ID and opens MemberCenterActivity, or shows an error
 * toast, and always removes the overlay. Tapping a Weibo option creates a helper and starts
 * authorize; onActivityResult passes each returned result to every helper created so far. Other
 * screens treat the shared USER_ID as the login state, so registering here also logs the user in
 * for the rest of the app.
 */
package cn.gartenor.ui.differmember;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import cn.gartenor.util.weibo.IWeiboHelper;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

public class MemberRegisterActivity extends BaseActivity {

	//手机号码
	EditText regName;
	//密码
	EditText regPwd;
	//新浪注册
	TextView sinaWay;
	//腾讯注册
	TextView tencentWay;
	//用户注册
	Button btnReg;
	//用户登录
	Button btnToLogin;
	
	//数据加载类
	NetDataLoader netDataLoader;

	//根视图
	FrameLayout rootView;
	//进度显示器
	LoadingUI loadingUI;
	
	//新浪注册
	IWeiboHelper mSinaWeiboHelper;
	//腾讯注册
	IWeiboHelper mTencentWeiboHelper;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_register);
		// Created once per activity and reused by every register() call that the button triggers.
		netDataLoader = new NetDataLoader();
		initView();

	}
	//添加进度提示
	private void addLoadingUI(){
		// The decor view is cast to FrameLayout so the overlay can be centred over the whole
		// window; each call adds a new LoadingUI and overwrites the loadingUI field.
		rootView = (FrameLayout) this.getWindow().getDecorView(); // 获得根视图
		loadingUI = new LoadingUI(this, "正在注册...");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);
	}

	private void initView() {
		//手机号码
		regName = (EditText) findViewById(R.id.reg_name);
		//密码
		regPwd = (EditText) findViewById(R.id.reg_pwd);
		//新浪注册
		sinaWay = (TextView) findViewById(R.id.sina_reg);
		sinaWay.setOnClickListener(onClickListener);
		//腾讯注册
		tencentWay = (TextView) findViewById(R.id.tencent_reg);
		tencentWay.setOnClickListener(onClickListener);
		//用户注册
		btnReg = (Button) findViewById(R.id.member_register_btn);
		btnReg.setOnClickListener(onClickListener);
		//用户登录
		btnToLogin = (Button) findViewById(R.id.go_to_login);
		btnToLogin.setOnClickListener(onClickListener);
		
	}
	
	/**
	 * One listener serves all four views and dispatches by id; any other id finishes the activity.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//新浪注册
			case R.id.sina_reg:
			{
				// Each tap builds a new helper that replaces any earlier one; the field is kept so
				// onActivityResult can forward the authorization result to it.
				mSinaWeiboHelper = new SinaWeiboHelper(getActivity());
				mSinaWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {
					
					@Override
					public void onSuccess() {
						
					}

					@Override
					public void onFail(String err) {
						
					}
				});
			}
				break;
			//腾讯注册
			case R.id.tencent_reg:
				mTencentWeiboHelper = new TencentWeiboHelper(getActivity());
				mTencentWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {
					
					@Override
					public void onSuccess() {
						
					}
					
					@Override
					public void onFail(String err) {
						
					}
				});
				break;
			//用户注册
			case R.id.member_register_btn:
				register();
				break;
			//用户登录
			case R.id.go_to_login:
				Intent intent = new Intent(MemberRegisterActivity.this,MemberLoginActivity.class);
				MemberRegisterActivity.this.startActivity(intent);
				// Finishing here means Back from the login screen does not return to registration.
				finish();
	
				break;
			//退出
			default:
				finish();
				break;
			}
			
		}
	};

	private Activity getActivity() {
		return this;
	}
	
	//微博登陆回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded without filtering by requestCode here, so each helper sees every
		// result this activity receives.
		if(mSinaWeiboHelper != null){
			mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
		
		if(mTencentWeiboHelper != null){
			mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}		
	}
	
	/**
	 * 注册
	 */
	private void register(){
		final String name = regName.getText().toString();
		String pwd = regPwd.getText().toString();
		// matches needs the whole input to be exactly 11 digits, so "1380013800" (10 digits) or
		// "138-0013-8000" is rejected.
		if (name.equals("")||!name.matches("[0-9]{11}")) {
			Toast.makeText(getApplicationContext(), "请正确输入您的手机号", Toast.LENGTH_LONG).show();
		}else {
			if (pwd.equals("")) {
				Toast.makeText(getApplicationContext(), "请设置您的密码", Toast.LENGTH_LONG).show();
			}else if (!pwd.matches("\\w{6,20}")) {
				Toast.makeText(getApplicationContext(), "请设置密码长度6-20位之间", Toast.LENGTH_LONG).show();
			}else{
				
				addLoadingUI();
				// A final local keeps the overlay that was just added, so the callback removes
				// that exact view even if a later tap has replaced the loadingUI field.
				final LoadingUI shownLoadingUI = loadingUI;
				//注册请求,实际类
				final MemberRegisterServiceImpl memberRegisterServiceImpl = new MemberRegisterServiceImpl(this);
				//请求体
				ReqBodyMemberRegBean reqBodyMemberRegBean = new ReqBodyMemberRegBean();
				// The key is computed with Encry.md5s over SITE_ID concatenated with SECKEY and
				// sent with the site id; isWeibo is 0 on this path.
				String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
				reqBodyMemberRegBean.setKeyValue(keyValue);
				reqBodyMemberRegBean.setSiteId(Constants.SITE_ID);
				reqBodyMemberRegBean.setIsWeibo(0);
				reqBodyMemberRegBean.setRegName(name);
				reqBodyMemberRegBean.setRegPwd(pwd);
				memberRegisterServiceImpl.setReqBodyMemberRegBean(reqBodyMemberRegBean);
				//定义回调类
				NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

					//数据加载完毕
					@Override
					public void dataLoaded(BaseService baseService) {

						// The cast relies on loadData passing back the service object it was
						// given.
						MemberRegisterServiceImpl RegisterService=(MemberRegisterServiceImpl) baseService;
						Member member=RegisterService.getMember();

						//注册成功。登陆
						if(RegisterService.isSuccess==1&&member!=null){

							// CardActivity reads this shared static as the logged-in user, for
							// example its USER_ID > 0 checks.
							Constants.USER_ID=member.getId();
							Intent intent = new Intent(getApplication(), MemberCenterActivity.class);
							intent.putExtra("member", member);
							startActivity(intent);
							finish();

											}
						else if(RegisterService.isSuccess==2){
							
							Toast.makeText(getApplicationContext(), "此号码已注册", Toast.LENGTH_LONG).show();
						}else{

							Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_LONG).show();

													}
						//移除进度条
						rootView.removeView(shownLoadingUI);

					}
				};
				//执行请求
				netDataLoader.loadData(memberRegisterServiceImpl, dataCallback, 0);
			}


		}
	}
}
