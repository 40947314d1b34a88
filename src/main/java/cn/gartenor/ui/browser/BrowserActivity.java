package cn.gartenor.ui.browser;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.ui.share.ShareListActivity;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

public class BrowserActivity extends BaseActivity
{
	private WebView webview;
	private TextView titleTextView;
	/**
	 * Holds the address after trimming and prefixing. The client's url parameter shadows this
	 * field, so in-page navigation never changes it, and share always sends the first address.
	 */
	private String url;
	/**
	 * Starts as the intent's "title" extra and is overwritten by each finished page's non-empty
	 * title. It is the fallback shown for untitled pages and the title sent with share.
	 */
	private String titleString;
	private final String urlPre = "http://";
	private RelativeLayout webviewLayout;
	private LoadingUI loadingUI;
	private RelativeLayout.LayoutParams pbLP;
	private String desc;
	private ImageView backBtn;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try
		{
			setContentView(R.layout.browser);
			layout = (LinearLayout) findViewById(R.id.browser_bottom_layout);
			shareLayout = (LinearLayout) findViewById(R.id.share_ll);
			shareLayout.setOnClickListener(onClickListener);

			refreshlayout = (LinearLayout) findViewById(R.id.refresh_ll);
			refreshlayout.setOnClickListener(onClickListener);


			Intent intent = getIntent();

			// When "isfromcard" is true, the bottom bar holding share and refresh is hidden.
			showtopbar = intent.getBooleanExtra("isfromcard", false);
			if (showtopbar)
			{
				layout.setVisibility(View.GONE);

			}

			titleTextView = ((TextView) findViewById(R.id.browse_top_TextView));
			webview = (WebView) findViewById(R.id.webview);
			// A 50 percent initial scale combined with the wide viewport lets pages laid out for a
			// wide screen open zoomed out.
			webview.setInitialScale(50);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setSupportZoom(true);
			webview.getSettings().setUseWideViewPort(true);


			url = intent.getStringExtra("url");
			if (url != null && !url.equals(""))
			{
				url = url.trim();
				if (url.indexOf("://") == -1)
				{
					url = urlPre + url;
				}

			}

			titleString = intent.getStringExtra("title");
			if (titleString != null)
				titleTextView.setText(titleString);

			webview.loadUrl(url);
			// 如果不设置WebViewClient，请求会跳转系统自带的浏览器，设置以后就会在本webview中显示
			webview.setWebViewClient(new AppWebViewClient());
			backBtn = (ImageView) findViewById(R.id.brwose_top_return_Button);
			backBtn.setOnClickListener(onClickListener);
			// The client's callbacks arrive on the main thread after onCreate returns, so the
			// loading view built here exists before onPageStarted uses it.
			initData();

		} catch (Exception e)
		{
			Log.e("norvevik", e.getMessage());
		}

	}

	private void initData()
	{
		try
		{
			webviewLayout = (RelativeLayout) findViewById(R.id.webview_relativelayout);
			loadingUI = new LoadingUI(this, getResources().getString(
					R.string.loading_tip));
			pbLP = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		} catch (Exception e)
		{
			Log.e("norvevik", e.getMessage());
		}

	}

	private class AppWebViewClient extends android.webkit.WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Log.e("Browse", url);
			// Links with the "tel:" scheme are handed to the system through ACTION_VIEW so a
			// dialer can take them. Every other link is loaded in this same WebView, and returning
			// true tells WebView the app has handled the request itself.
			if (url.startsWith(SCHEME_WTAI_MC))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else
			{

				try
				{

					view.loadUrl(url);
				} catch (Exception e)
				{
					Log.e("norvevik", e.getMessage());
				}

			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			if (view.getTitle() != null && view.getTitle().length() > 0)
			{
				titleString = view.getTitle();
				// Titles of eight or more characters are cut to their first five plus "...". For
				// example, "Weather today" shows as "Weath...", while a seven-character title is
				// shown whole.
				if (titleString.length() >= 8)
				{
					titleTextView.setText(view.getTitle().substring(0, 5)
							+ "...");
				} else
				{
					titleTextView.setText(view.getTitle());
				}
			} else
			{
				// A page without a title keeps the last known title rather than clearing the bar.
				if (titleString != null)
					titleTextView.setText(titleString);
			}
			webviewLayout.removeView(loadingUI);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			try
			{
				super.onPageStarted(view, url, favicon);
				// Removing first matters because each redirect fires onPageStarted again. Adding a
				// view that already has a parent throws IllegalStateException.
				webviewLayout.removeView(loadingUI);
				webviewLayout.addView(loadingUI, pbLP);

			} catch (Exception e)
			{
				Log.e("norvevik", e.getMessage());
			}

		}
	}

	private LinearLayout shareLayout;

	private LinearLayout refreshlayout;
	private LinearLayout layout;

	private boolean showtopbar;
	/**
	 * The URL prefix that shouldOverrideUrlLoading routes outside the WebView.
	 */
	private String SCHEME_WTAI_MC = "tel:";
	protected String action = "cn.app.exit.broadcast";


	/**
	 * Shared by the back button and the share and refresh areas, dispatching on the clicked view's
	 * id.
	 */
	private OnClickListener onClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Intent intentShare = null;
			switch (v.getId())
			{
				case R.id.brwose_top_return_Button:
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
					break;
				case R.id.share_ll:

					intentShare = new Intent(BrowserActivity.this,ShareListActivity.class);
					intentShare.putExtra("title", titleString);
					// Sends the address loaded at start, not the page currently shown.
					intentShare.putExtra("url", url);
					startActivity(intentShare);
					overridePendingTransition(R.anim.push_up_in,R.anim.translate_state);

					break;
				case R.id.refresh_ll:
					webview.reload();
					break;

				default:
					break;
			}
		}
	};
}
