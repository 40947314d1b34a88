/*
 * Shows a guide screen without a title bar: the close button finishes it, and both phone options
 * pass the number stored under "mobile" in the "phone" preferences to OperateUtil.ringUp.
 */
package cn.gartenor.ui.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import cn.gartenor.BaseActivity;
import cn.gartenor.util.OperateUtil;
import cn.evvera.R;

public class RegisterGuideActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_guide);
		
		findViewById(R.id.register_guide_close).setOnClickListener(this);
		findViewById(R.id.apply_by_phone).setOnClickListener(this);
		findViewById(R.id.find_pwd_by_phone).setOnClickListener(this);
	}

	
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.register_guide_close:
			finish();
			break;
		case R.id.apply_by_phone:
		case R.id.find_pwd_by_phone:
			registerByCall();
			break;
		}
	}
	
	
	/**拨打本地注册号*/
	private void registerByCall() {
		// If no number was ever saved, an empty string is passed on.
		SharedPreferences shared = getSharedPreferences("phone", Context.MODE_PRIVATE);
		String mobile = shared.getString("mobile", "");
		OperateUtil.ringUp(mobile, this);
	}
}
