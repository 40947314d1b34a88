/*
 * Shows the splash layout and fills the global Constants from the display, external storage, the
 * raw config resource and Wi-Fi info. It then registers the WX API. After one second it opens the
 * main activity, plus a browser on the pushed url when launched from a push notification, and
 * finishes itself.
 */
package cn.gartenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import cn.gartenor.common.FileLog;
import cn.gartenor.service.start.ConfigServiceimpl;
import cn.gartenor.ui.AppMainActivity;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.util.Constants;
import cn.evvera.R;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.util.ArrayList;

public class StartActivity extends Activity {
    /** 是否来自推送 */
    private boolean isFromPush;

    public void onCreate(Bundle savedInstanceState) {
        Log.i("Activity", this.getClass().getCanonicalName());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            initConstant();
            setContentView(R.layout.start);
            regWXApp();
            // The comeFrom extra is set only by the push service's notification intent; it is read
            // now, before the delayed jump.
            isFromPush = getIntent().getBooleanExtra("comeFrom", false);
            // This Handler belongs to the main looper, so the jump runs on the UI thread one
            // second later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    jumpToMainActivity();
                }
            }, 1000);// 延时1秒
        } catch (Exception e) {
            Log.e("gartenor", e.getMessage());
        }
    }

    // 微信API
    private void regWXApp() {
        String appIdString = getResources().getString(R.string.wx_app_id);
        // The API object is created once and kept in Constants; registration is repeated on every
        // launch.
        if (Constants.api == null) {
            Constants.api = WXAPIFactory.createWXAPI(this, appIdString, true);
        }
        Constants.api.registerApp(appIdString);// 将应用的appId注册到微信
    }

    /** 初始化程序数据 */
    @SuppressWarnings("deprecation")
    private void initConstant() {
        // 初始化系统级别数据
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Constants.SCREEN_HEIGHT = display.getHeight();
        Constants.SCREEN_WIDTH = display.getWidth();
        Constants.SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        // 初始化程序级别数据
        try {
            // These fields are reset before parsing, so values from an earlier launch in the same
            // process do not carry over if the config leaves them unset.
            Constants.APP_NAME = "";
            Constants.ACCESS_SERVICE_LINK = "";
            Constants.SHARE_CONTENT = "";
            Constants.SHARE_APP_CONTENT = "";
            Constants.SINA_WEIBO_APP_KEY = "";
            Constants.SINA_WEIBO_APP_SECKET = "";
            Constants.WEIBO_REDIRECT_URI = "";
            Constants.TENCENT_WEIBO_APP_KEY = "";
            Constants.TENCENT_WEIBO_APP_SECKET = "";
            Constants.TAB_PART_LIST = new ArrayList<>();
            Constants.MORE_ITEM_LIST = new ArrayList<>();
            // 解析资源文件
            InputStream inputStream = getResources().openRawResource(R.raw.config);
            new ConfigServiceimpl().tryParseResponse(inputStream);
            // load完成后再利用路径
            Constants.PATH_APP = "/" + Constants.APP_NAME + "/";
            Constants.PATH_INFO = "/" + Constants.APP_NAME + "/info/";
            Constants.PATH_PRODUCT = "/" + Constants.APP_NAME + "/product/";
            Constants.PATH_WANTED = "/" + Constants.APP_NAME + "/wanted/";
            Constants.PATH_STORE = "/" + Constants.APP_NAME + "/store/";
            Constants.PATH_MEMBER = "/" + Constants.APP_NAME + "/member/";
            Constants.PATH_MAILLIST = "/" + Constants.APP_NAME + "/maillist/";
            Constants.PATH_MORE = "/" + Constants.APP_NAME + "/more/";
            Constants.PATH_TEMP = "/" + Constants.APP_NAME + "/temp/";
            Constants.PATH_LOG = "/" + Constants.APP_NAME + "/log/";
        } catch (Exception e) {
            FileLog.log("initConstant " + e.getMessage());
        }
        // 初始化MAC地址
        initMacAddress();
    }

    // 初始化MAC地址
    private void initMacAddress() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // This value is sent by the push service's device report.
        Constants.MAC_ADDRESS = info.getMacAddress();
    }

    /** 转入主页面 */
    private void jumpToMainActivity() {
        try {
            startActivity(new Intent(this, AppMainActivity.class));
            // 页面切换动画
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            // The browser is started after the main activity, so it opens on top, and going back
            // returns to the main screen.
            if (isFromPush) {
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("url", getIntent().getStringExtra("url"));
                startActivity(intent);
            }
            finish();
        } catch (Exception e) {
            Log.e("gartenor", e.getMessage());
        }
    }
}
