/*
 * Lets the user link or unlink Sina and Tencent weibo accounts with two slide toggles. Switching a
 * toggle on starts that helper's authorize flow, and switching it off clears its authorization.
 * After each outcome, freshSina or freshTcent syncs the toggle and label with isAccessTokenValid.
 * onActivityResult forwards each result to both helpers, and finish is overridden so every exit
 * plays the same slide animation.
 */
package cn.gartenor.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.util.weibo.IWeiboHelper;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.evvera.R;

/**
 *	微博授权
 */
public class WeiboActivity extends BaseActivity {
	private TextView mSinaText;
	private TextView mTencentText;
	private SlideButton mSinaButton;
	private TencentSlideButton mTentcentButton;	
	/**
	 * These are created in onCreate before setListeners and intView, which both depend on them.
	 */
	SinaWeiboHelper mSinaWeiboHelper;		//sina
	TencentWeiboHelper mTencentWeiboHelper;	//tencent
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.more_weibo);
		mSinaButton = (SlideButton)findViewById(R.id.sidebutton);
		mTentcentButton = (TencentSlideButton)findViewById(R.id.tencentsidebutton);
		mSinaText = (TextView)findViewById(R.id.sinaText);
		mTencentText = (TextView)findViewById(R.id.tencentTxet);
		mSinaWeiboHelper = new SinaWeiboHelper(this);
		mTencentWeiboHelper = new TencentWeiboHelper(this);
		setListeners();
		intView();
    }	
	
	private void setListeners() {
		findViewById(R.id.top_return_Button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// On starts authorization and off clears the session. Both paths end in freshSina, so the
		// toggle follows the real token state; for example, a failed authorization flips it back
		// off.
		mSinaButton.SetOnChangedListener(new OnChangedListener() {
			public void OnChanged(boolean CheckState) {					
				if (CheckState){
					mSinaWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {
						@Override
						public void onSuccess() {
							freshSina();
							Toast.makeText(getActivity(), mSinaWeiboHelper.getName()+"  "+"授权成功!", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onFail(String err) {
							freshSina();
							Toast.makeText(getActivity(), "授权失败  "+err, Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					mSinaWeiboHelper.clear();
					freshSina();
				}
			}
		});
		// This follows the same pattern as the Sina toggle, using the Tencent helper and
		// freshTcent.
		mTentcentButton.SetOnChangedListener(new OnChangedListener() {
			public void OnChanged(boolean CheckState) {
				if (CheckState){
					mTencentWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {
						@Override
						public void onSuccess() {
							freshTcent();
							Toast.makeText(getActivity(), mTencentWeiboHelper.getName()+"  "+"授权成功!", Toast.LENGTH_SHORT).show();								
						}
						@Override
						public void onFail(String err) {
							freshTcent();
							Toast.makeText(getActivity(), "授权失败  "+err, Toast.LENGTH_SHORT).show();								
						}
					});
				}else{
					mTencentWeiboHelper.clear();
					freshTcent();
				}
			}
		});	
	}
	
	/**
	 * Gives the anonymous listeners the Activity for Toast without writing WeiboActivity.this.
	 */
	private Activity getActivity(){
		return this;
	}
	
	private void freshSina(){
		// The toggle and label follow only token validity; with no valid token the label returns
		// to the default sina_weibo string.
		if (!mSinaWeiboHelper.isAccessTokenValid()) {
			mSinaButton.setState(false);
			mSinaText.setText(R.string.sina_weibo);				
		}else {
			mSinaButton.setState(true);
			String sina = mSinaWeiboHelper.getName();
			// Names over 10 characters show the first 10 plus an ellipsis; for example, a
			// 15-character name becomes 10 characters followed by "...".
			if (sina.length()>10)	sina = sina.subSequence(0, 10)+"...";				
			mSinaText.setText(sina);	
		}
	}
	
	private void freshTcent(){
		if (!mTencentWeiboHelper.isAccessTokenValid()) {
			mTentcentButton.setState(false);
			mTencentText.setText(R.string.tencent_weibo);				
		}else {
			mTentcentButton.setState(true);
			String text = mTencentWeiboHelper.getName();
			// Tencent names are shortened the same way as Sina names.
			if (text.length()>10)	text = text.subSequence(0, 10)+"...";				
			mTencentText.setText(text);	
		}
	}
	
	/**
	 * Runs once at startup so both toggles reflect any stored authorization before the user
	 * touches them.
	 */
	private void intView(){
		freshSina();
		freshTcent();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to both helpers without checking requestCode here.
		mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		mTencentWeiboHelper.authorizeCallback(requestCode, resultCode, data);
	}
	
	@Override
	public void finish() {
		super.finish();
		// The transition is applied right after super.finish, so the return button, Back and any
		// other finish call share the slide animation.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	/**
	 * Back sets RESULT_OK and closes the screen. Returning false leaves the event unconsumed. Other
	 * keys keep their default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		setResult(Activity.RESULT_OK, null);
    	this.finish();
		return false;
	}
}
