/*
 * Sends the user either to a download page for a third-party app or to a fallback explanation
 * page. When the "url" extra is empty, onCreate shows the cannot-download layout and starts
 * SendMessageService for the "uid" extra through NetDataLoader, with this activity as the
 * callback. Otherwise it shows the app name and icon from the intent. In both layouts, onClick
 * closes the screen or opens BrowserActivity.
 */
package cn.gartenor.ui.store;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.member.SendMessageService;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.evvera.R;

/**
 * 跳转至第三方应用下载
 */
public class DownloadAppActivity extends BaseActivity implements OnClickListener,DataCallback{

	private String imagePath;
	private String imageUrl;
	private String url;
	private SendMessageService mSendMessageService;
	private NetDataLoader mNetDataLoader;
	private ImageView appImage;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置横竖屏状态
		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		
		if(url==null||url.equals("")){
			setContentView(R.layout.app_cant_dowload);
			findViewById(R.id.top_return_Button).setOnClickListener(this);
			findViewById(R.id.app_dowload_text).setOnClickListener(this);
			
			mSendMessageService = new SendMessageService(this);
			// A missing "uid" extra is passed as 0.
			mSendMessageService.setParameter(intent.getIntExtra("uid", 0));
			
			mNetDataLoader = new NetDataLoader();
			// dataLoaded on this activity is called back when the service finishes loading.
			mNetDataLoader.loadData(mSendMessageService, this, 0);
		}else{
			setContentView(R.layout.app_dowload);
			String appName = intent.getStringExtra("name");
			imagePath = intent.getStringExtra("imagePath");
			imageUrl = intent.getStringExtra("imageUrl");
			
			appImage = (ImageView)findViewById(R.id.app_image);
			TextView tvAppName = (TextView)findViewById(R.id.app_name);
			
			tvAppName.setText(appName);
			// The icon is looked up by both the local path and the remote URL extras.
			ImageLoaderUtil.instance.setImageDrawable(imagePath, imageUrl,
					appImage, true);
			
			findViewById(R.id.top_return_Button).setOnClickListener(this);
			findViewById(R.id.app_dowload_text).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.top_return_Button:
			finish();
			break;
		case R.id.app_dowload_text:
			Intent intent = new Intent(this, BrowserActivity.class);
			// Uses the intent URL when one was given; otherwise it opens a fixed explanatory page
			// from resources, with a title and the isfromcard flag.
			if(url!=null&&!url.equals("")){
				intent.putExtra("url", url);
				startActivity(intent);
			}else{
				intent.putExtra("url", getResources().getString(R.string.know_app_url));
				intent.putExtra("title",getResources().getString(R.string.know_app_title));
				intent.putExtra("isfromcard", true);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void dataLoaded(BaseService baseService) {
			// Called by NetDataLoader once the message service load completes.
			mSendMessageService.isSendSuccess();
	}
}
