/*
 * Entry activity that the WeChat SDK calls back into. onCreate saves the launch extras and hands
 * the intent to a shared API object, which calls onReq or onResp on this activity. A request takes
 * its transaction id from the saved extras and fills global constants (screen size, storage path,
 * user id, MAC address), then opens StartActivity and closes. A response clears the WeChat flags
 * and closes only when it carries a non-empty transaction. All shared state lives in static
 * Constants fields read by the rest of the app.
 */
package cn.evvera.wechatentry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import cn.gartenor.common.FileLog;
import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.StartActivity;
import cn.gartenor.util.Constants;
import cn.evvera.R;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 不能反转

		try {
			Constants.isFromWX = true;
			Log.e("=WXEntryActivity=", "StartActivity.onCreate()");
			// Kept because onReq builds its GetMessageFromWX.Req from these saved extras, not from
			// the request object it is passed.
			bundle = this.getIntent().getExtras();
			regWXApp();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}
	
	private void regWXApp() {
		// The API object is created once per process and reused; handleIntent is given this
		// activity as the handler that receives onReq or onResp.
		if (Constants.api == null) {
			Constants.api = WXAPIFactory.createWXAPI(this,
					getResources().getString(R.string.wx_app_id));
		}
		Constants.api.handleIntent(this.getIntent().putExtra("WeiXinFrom", "WXEntryActivity"), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent comes first so later getIntent calls see the new intent. The bundle field is
		// not refreshed here, so onReq still reads the extras saved in onCreate.
		setIntent(intent);
		Constants.api.handleIntent(intent, this);
	}
	
	private void initConstant() {

		WindowManager manage = getWindowManager();
		Display display = manage.getDefaultDisplay();
		Constants.SCREEN_HEIGHT = display.getHeight();
		Constants.SCREEN_WIDTH = display.getWidth();

		Constants.SDCARD_PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		MemberServiceImpl ms = new MemberServiceImpl(this);
		ContactBean member = ms.query();
		// USER_ID is assigned only when a stored member exists; otherwise it keeps its earlier
		// value.
		if (member != null) {
			Constants.USER_ID = member.getUserId();
		}
		initMacAddress();
	}

	private void initMacAddress() {
		WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		Constants.MAC_ADDRESS = info.getMacAddress();
	}

	private void jumpToMainActivity() {
		try {

			// 经启动页进主页面：进程由微信拉起时配置还没读过
			Intent intent = new Intent(this, StartActivity.class);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
			FileLog.log("jumpToMainActivity   "+e.getMessage());
		}
	}
	
	@Override
	public void onReq(BaseReq req) {
		Constants.isreq = true;
		Constants.isFromWX = true;
		GetMessageFromWX.Req wxReq = new GetMessageFromWX.Req(
				bundle);
		Constants.tra = wxReq.transaction;
		initConstant();
		setContentView(R.layout.start);
		jumpToMainActivity();
		Log.e("WXEntryActivity", "onReq");
		FileLog.log("onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		Constants.isFromWX = false;
		Constants.isreq = false;
		int result = 0;

		if (resp.transaction != null
				&& resp.transaction.length() > 0) {
			finish();
		}
		Log.e("WXEntryActivity", "onResp" + result);
		FileLog.log("onResp" + result);
	}

}
