/*
 * Runs a token login for the chosen weibo provider in a WebView and returns the parsed redirect
 * parameters to the caller. onCreate reads the redirect URI and app keys from Util.getConfig,
 * builds the authorize URL, and installs a WebViewClient that watches for URLs starting with that
 * redirect URI. Both WebViewClient callbacks lead into handleRedirect, which parses the URL and
 * finishes the activity.
 */
package cn.gartenor.ui.more;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.util.Constants;
import cn.evvera.R;

import com.tencent.weibo.sdk.android.api.util.Util;

import java.util.Properties;

/**
 * 微博网页授权：extra "type" 为 "sina" 或 "tencent"，"title" 为标题。
 * 授权页跳到回调地址时，从地址里取出 access_token、expires_in 等值，带着它们以 RESULT_OK 返回；
 * 腾讯微博还把这些值存进 Util 的共享配置。返回键或没有 token 时为 RESULT_CANCELED。
 */
public class OauthActivity extends BaseActivity {
	private String type;
	private String redirectUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.oauth);
		type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.top_text)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.top_return_Button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		Properties config = Util.getConfig();
		redirectUri = config.getProperty("REDIRECT_URI");
		String url;
		// Any other type, including a missing extra, takes the sina branch.
		if ("tencent".equals(type)) {
			// Uri.encode escapes the redirect URI so that it survives as one query value;
			// response_type=token asks for the token in the redirect URL itself.
			url = Constants.TENCENT_WEIBO_AUTHORIZE_URL + "?client_id=" + config.getProperty("TENCENT_APP_KEY")
					+ "&response_type=token&redirect_uri=" + Uri.encode(redirectUri);
		} else {
			url = Constants.SINA_WEIBO_BIND_URL + "?client_id=" + config.getProperty("SINA_APP_KEY")
					+ "&response_type=token&display=mobile&redirect_uri=" + Uri.encode(redirectUri);
		}
		WebView webView = (WebView) findViewById(R.id.oauth_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the redirect URI.
				if (url.startsWith(redirectUri)) {
					handleRedirect(url);
					return true;
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Redirects that reach onPageStarted are halted here too; if both callbacks fire
				// for one URL, the isFinishing check in handleRedirect drops the second.
				if (url.startsWith(redirectUri)) {
					view.stopLoading();
					handleRedirect(url);
					return;
				}
				super.onPageStarted(view, url, favicon);
			}
		});
		webView.loadUrl(url);
	}

	/** 回调地址形如 redirect_uri#access_token=..&expires_in=..（出错时带 error） */
	private void handleRedirect(String url) {
		if (isFinishing()) {
			return;
		}
		Bundle values = new Bundle();
		// E.g. "cb#access_token=ab%2B&expires_in=3600" yields access_token "ab+" and expires_in
		// "3600".
		int i = url.indexOf('#');
		if (i < 0) {
			i = url.indexOf('?');
		}
		if (i >= 0) {
			for (String kv : url.substring(i + 1).split("&")) {
				// The limit of 2 keeps any '=' inside a value. Pairs without '=' are skipped, and
				// a repeated key keeps its last value.
				String[] p = kv.split("=", 2);
				if (p.length == 2) {
					values.putString(p[0], Uri.decode(p[1]));
				}
			}
		}
		String token = values.getString("access_token");
		if (TextUtils.isEmpty(token)) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Only the tencent branch persists values; keys missing from the redirect are passed to
		// saveSharePersistent as null.
		if ("tencent".equals(type)) {
			Context context = getApplicationContext();
			Util.saveSharePersistent(context, "ACCESS_TOKEN", token);
			Util.saveSharePersistent(context, "EXPIRES_IN", values.getString("expires_in"));
			Util.saveSharePersistent(context, "OPEN_ID", values.getString("openid"));
			Util.saveSharePersistent(context, "OPEN_KEY", values.getString("openkey"));
			Util.saveSharePersistent(context, "NAME", values.getString("name"));
			Util.saveSharePersistent(context, "NICK", values.getString("nick"));
			Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("TENCENT_APP_KEY"));
			// 秒，与 TencentWeiboHelper.isAccessTokenValid 的计算一致
			Util.saveSharePersistent(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
		}
		// All parsed parameters, not only the token, go back in the result extras.
		setResult(RESULT_OK, new Intent().putExtras(values));
		finish();
	}
}
