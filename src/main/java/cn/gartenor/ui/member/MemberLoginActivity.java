/*
 * Login screen embedded in the member index group. It checks that both fields are filled, builds a
 * member request (an md5 key value of site id plus secret key, the site id, edition 1 and the
 * credentials) and sends it through NetDataLoader while a loading overlay covers the screen. On
 * success it updates the unread-message badge in the outer AppMainActivity from
 * Constants.MSGCOUNT, clears the fields, and puts a member center activity, which gets the
 * returned contact, in place of the parent group's content. The Weibo buttons start authorization
 * through helper objects, and onActivityResult forwards every result to whichever helpers exist.
 */
package cn.gartenor.ui.member;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.OperateUtil;
import cn.gartenor.util.weibo.IWeiboHelper;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

public class MemberLoginActivity extends BaseActivity {

    EditText username;
    EditText password;
    View btnLogin;
    View btnRegister;
    TextView sinaWay;
    TextView tencentWay;

    /**
     * Overlay and root frame are created on the first login attempt and reused on later attempts.
     */
    LoadingUI loadingUI;
    FrameLayout rootView;
    /**
     * Set only when a parent exists; the success path in login starts the member center through
     * it.
     */
    LocalActivityManager localActivityManager;

    NetDataLoader netDataLoader;
    
    /**
     * Created on the matching button click; a new click replaces the previous helper.
     */
    IWeiboHelper mSinaWeiboHelper, mTencentWeiboHelper;

    /**
     * Request for the latest login attempt, rebuilt on each call to login.
     */
    ReqBodyMemberBean reqBodyMemberBean;
    
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.member_login_btn:// 会员登陆
                    login();
                    break;
                case R.id.member_register:// 会员注册
                    Intent intent = new Intent(MemberLoginActivity.this, RegisterGuideActivity.class);
                    startActivity(intent);
                    break;
                case R.id.sina_login:// 新浪微博登陆
                    // Authorization listeners are empty, so this screen takes no action on success
                    // or failure.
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
                case R.id.tencent_login:// 腾讯微博登陆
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
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("Activity", getClass().getCanonicalName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_login);
        if (this.getParent() != null) {
            // The parent is assumed to be an ActivityGroup (MemberIndexActivity), whose manager
            // embeds the center page.
            localActivityManager = ((ActivityGroup) MemberLoginActivity.this.getParent()).getLocalActivityManager();
        }
        netDataLoader = new NetDataLoader();
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void addLoadingUI() {
        if (rootView == null) {
            rootView = (FrameLayout) getWindow().getDecorView();
        }
        if (loadingUI == null) {
            loadingUI = new LoadingUI(this, getResources().getString(R.string.loading_tip));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            loadingUI.setLayoutParams(params);
        }
        // Removing before adding keeps a single overlay on top when login is attempted more than
        // once.
        rootView.removeView(loadingUI);
        rootView.addView(loadingUI);
        // The login callback hides the overlay with GONE, so it has to be made visible again here.
        loadingUI.setVisibility(View.VISIBLE); // 上次登录结束时隐藏过
    }

    private void initView() {
        // This screen is the root of the member tab, so its back button is hidden.
        findViewById(R.id.back_button_id).setVisibility(View.GONE);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        btnLogin = (View) findViewById(R.id.member_login_btn);
        btnRegister = (View) findViewById(R.id.member_register);
        sinaWay = (TextView) findViewById(R.id.sina_login);
        tencentWay = (TextView) findViewById(R.id.tencent_login);
    }

    private void initListener() {
        btnLogin.setOnClickListener(onClickListener);
        btnRegister.setOnClickListener(onClickListener);
        sinaWay.setOnClickListener(onClickListener);
        tencentWay.setOnClickListener(onClickListener);
    }

    /** 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent) 
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each non-null helper receives every result, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mSinaWeiboHelper) {
            mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
        }
        if (null != mTencentWeiboHelper) {
            mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
        }
    }

    /**
     * Lets the anonymous click listener pass this activity to the Weibo helpers.
     */
    private Activity getActivity() {
        return this;
    }

    private void login() {
        String usernameStr = username.getText().toString();
        String passwordStr = password.getText().toString();
        // Only exact empty strings are rejected; a field of spaces passes the check.
        if (usernameStr.equals("") || passwordStr.equals("")) {
            Toast.makeText(this, "用户名、密码都不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // The overlay and keyboard hiding come after validation, so a rejected attempt leaves the
        // screen unchanged.
        addLoadingUI();

        OperateUtil.hideKeyboard(this);
        MemberServiceImpl service = new MemberServiceImpl(this);
        reqBodyMemberBean = new ReqBodyMemberBean();

        // The site id is turned into decimal text before concatenation, so a site id of 12 gives
        // md5s("12" + SECKEY).
        String keyValue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);
        reqBodyMemberBean.setKeyValue(keyValue);
        reqBodyMemberBean.setSiteId(Constants.SITE_ID);
        reqBodyMemberBean.setEdition(1);

        reqBodyMemberBean.setLoginName(usernameStr);
        reqBodyMemberBean.setLoginPwd(passwordStr);
        service.setReqBodyMemberBean(reqBodyMemberBean);

        NetDataLoader.DataCallback dataCallBack = new NetDataLoader.DataCallback() {

            @Override
            public void dataLoaded(BaseService baseService) {
                MemberServiceImpl service = (MemberServiceImpl) baseService;
                RspBodyMemberBean rspBodyMemberBean = service.getRspBodyMemberBean();
                if (rspBodyMemberBean != null) {
                    ContactBean member = rspBodyMemberBean.getContact();
                    // Only isSuccess == 1 counts as success; any other value shows the same error
                    // toast as a null response.
                    if (service.isSuccess == 1) {

                        // Two levels up: this screen's parent is the member index group, and its
                        // parent must be AppMainActivity or the cast fails.
                        AppMainActivity activity = (AppMainActivity) MemberLoginActivity.this.getParent().getParent();
                        // A positive count is shown on the badge, for example 3 shows "3"; zero or
                        // less hides it.
                        if (Constants.MSGCOUNT > 0) {
                            activity.redPointImg.setText("" + Constants.MSGCOUNT);
                            activity.setPointVisible(true);
                        } else {
                            activity.setPointVisible(false);
                        }
                        // 登陆后，切换至中心页面。
                        username.setText("");
                        password.setText("");
                        Intent intent = new Intent(getApplicationContext(), MemberCenterActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Only this path passes the contact; MemberIndexActivity's jumpToCenter
                        // opens the center without it.
                        intent.putExtra("member", member);
                        Window window = localActivityManager.startActivity("center", intent);
                        View child = window.getDecorView();
                        // Uses the parent group's decor view, so removing all views also removes
                        // this login screen.
                        FrameLayout frameLayout = (FrameLayout) MemberLoginActivity.this.getParent().getWindow().getDecorView();
                        frameLayout.removeAllViews();
                        frameLayout.addView(child);

                    } else {
                        Toast.makeText(MemberLoginActivity.this, "用户名或密码错误", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MemberLoginActivity.this, "用户名或密码错误", Toast.LENGTH_LONG).show();
                }

                // Runs on every response path, so the overlay is hidden after success and after
                // failure.
                loadingUI.setVisibility(View.GONE);
            }
        };
        netDataLoader.loadData(service, dataCallBack, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not consumed and super is skipped, so this screen does not finish on back.
        return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
    }
}
