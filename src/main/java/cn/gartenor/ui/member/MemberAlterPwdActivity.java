/*
 * Shows a form for changing the password and sends the old and new values through
 * MemberAlertPwdService, loaded by NetDataLoader. The username comes from the "login_name" intent
 * extra, which MemberCenterActivity fills with the member's login name. While a request is
 * pending, the done button has no listener and a loading indicator is shown. The callback restores
 * both, then reads the response: ret 1 closes the screen with a success tip, ret 2 reports a wrong
 * old password, and null or any other value reports failure.
 */
package cn.gartenor.ui.member;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.protocol.responseBean.RspMemberAlertPwdBean;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.MemberAlertPwdService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.NetDataLoader;
import cn.evvera.R;

public class MemberAlterPwdActivity extends BaseActivity implements View.OnClickListener {

	private View haveDone;
	
	private EditText etOldPwd,etNewPwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The keyboard is asked to appear as soon as the screen opens, so the user can type at
		// once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  
		setContentView(R.layout.member_alter_pwd);
		
		findViewById(R.id.back_button_id).setOnClickListener(this);
		haveDone = findViewById(R.id.have_done);
		haveDone.setOnClickListener(this);
		
		etOldPwd = (EditText)findViewById(R.id.old_pwd);
		etNewPwd = (EditText)findViewById(R.id.new_pwd);
		
	}
	
	private void alterPassword() {
		// With the listener removed, repeated taps send no duplicate requests until the callback
		// puts it back.
		haveDone.setOnClickListener(null);
		AppUtil.addLoading(this);
		
		
		final MemberAlertPwdService aps = new MemberAlertPwdService(this);
		aps.request.old_pwd = etOldPwd.getText().toString();
		aps.request.new_pwd = etNewPwd.getText().toString();
		aps.request.username = getIntent().getStringExtra("login_name");
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			
			@Override
			public void dataLoaded(BaseService service) {
				haveDone.setOnClickListener(MemberAlterPwdActivity.this);
				AppUtil.removeLoading(MemberAlterPwdActivity.this);
				// The response is read from the service object captured here, not from the
				// callback's service argument.
				RspMemberAlertPwdBean response = aps.response;
				
				if(response==null) {
					showTip(getString(R.string.alter_fail));
				} else if(response.ret==1) {
					finish();
					showTip(getString(R.string.alter_success));
				} else if(response.ret==2) {
					showTip(getString(R.string.old_pwd_error));
				} else {
					showTip(getString(R.string.alter_fail));
				}
				
			}
		};
		
		new NetDataLoader().loadData(aps, dataCallback, 0);
	}
	
	private void showTip(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void finish() {
		// Every path that closes the screen, whether back, success or an outside call, hides the
		// keyboard before super.finish().
		AppUtil.hideSoftInputFromWindow(this);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button_id:
			finish();
			break;
		case R.id.have_done:
			alterPassword();
			break;
		default:
			break;
		}
	}

}
