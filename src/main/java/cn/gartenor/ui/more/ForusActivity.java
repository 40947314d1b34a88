/*
 * Shows the about-us details: a logo, a description, a phone number and an address. They are
 * fetched once from onCreate by running AboutUsServiceImpl through NetDataLoader behind a loading
 * overlay. The callback fills the views from the RspBodyAboutUS response and then reveals
 * contentLayout. onClick later reads the same response, kept in a field, to dial the shown number,
 * open the weibo or website link in BrowserActivity, or pass the address and coordinates to
 * NavigationActivity. The return button, back() and the Back key each close the screen with the
 * same slide animation.
 */
package cn.gartenor.ui.more;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gartenor.BaseActivity;
import cn.gartenor.protocol.responseBean.RspBodyAboutUS;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.more.AboutUsServiceImpl;
import cn.gartenor.ui.browser.BrowserActivity;
import cn.gartenor.ui.platform.NavigationActivity;
import cn.gartenor.util.ImageLoaderUtil;
import cn.gartenor.util.NetDataLoader;
import cn.gartenor.util.NetDataLoader.DataCallback;
import cn.gartenor.util.OperateUtil;
import cn.evvera.R;
import cn.norvevik.component.LoadingUI;

/**
 * Implementing OnClickListener lets one onClick serve the return button and the four text views
 * registered in onCreate.
 */
public class ForusActivity extends BaseActivity implements OnClickListener {
    
	private LoadingUI loadingUI;
	private LinearLayout contentLayout;
	private FrameLayout rootView;
	private ImageView logoView;
	private TextView CDesc;
	private TextView phoneText;
	private TextView weiboText;
	private TextView urlText;
	private TextView addrText;
	/**
	 * Set to an empty bean before loading and then replaced by the service result, which may be
	 * null, so onClick checks it before every read.
	 */
	private RspBodyAboutUS rspBodyAboutUS;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("Activity", this.getClass().getCanonicalName());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.more_forsu);
        
        findViewById(R.id.top_return_Button).setOnClickListener(this);
        
        logoView = (ImageView)this.findViewById(R.id.forus_logo);
        contentLayout = (LinearLayout)this.findViewById(R.id.content_layout);
        CDesc = (TextView)this.findViewById(R.id.C_desc);
        phoneText = (TextView)this.findViewById(R.id.forus_Cphone_text);
        weiboText = (TextView)this.findViewById(R.id.forus_weibo_text);
        urlText = (TextView)this.findViewById(R.id.forus_url_text);
        addrText = (TextView)this.findViewById(R.id.forus_addr_text);
        phoneText.setOnClickListener(this);
        weiboText.setOnClickListener(this);
        urlText.setOnClickListener(this);
        addrText.setOnClickListener(this);
        
        refreshdate();
    }
    
    void addLoading() {
		// The overlay goes on the window's decor view so it covers the whole layout. Its reference
		// is kept so that removeloading can remove exactly this view.
		rootView = (FrameLayout) getWindow().getDecorView();
		loadingUI = new LoadingUI(this, getResources().getString( R.string.loading_tip));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingUI.setLayoutParams(params);
		rootView.addView(loadingUI);
	}   
    
    void removeloading(){
    	rootView.removeView(loadingUI);
    }
    
    private void refreshdate(){
    	this.addLoading();
		NetDataLoader netDataLoader = new NetDataLoader();
		AboutUsServiceImpl aboutUsServiceImpl = new AboutUsServiceImpl(this);
		// Because this is an empty bean rather than null, clicks made while the request runs pass
		// the null checks. The link branches still need a non-empty address before they do
		// anything.
		rspBodyAboutUS =  new RspBodyAboutUS();
		DataCallback dataCallback = new DataCallback(){
			
			@Override
			public void dataLoaded(BaseService busService) {
				try{
					AboutUsServiceImpl aboutUsServiceImpl  =  (AboutUsServiceImpl)busService;
					rspBodyAboutUS =  aboutUsServiceImpl.getRepBodyAboutUS();
					if(rspBodyAboutUS!=null){
						// The logo is loaded only when the response names one; otherwise logoView
						// keeps whatever the layout gave it.
						if(rspBodyAboutUS.getLogo()!=null && !rspBodyAboutUS.getLogo().equals("")){
							ImageLoaderUtil.instance.setImageDrawable(rspBodyAboutUS.getLogoPath(), rspBodyAboutUS.getLogo(), logoView, true);
						}
						
						CDesc.setText(rspBodyAboutUS.getContent());
						
						String tel = rspBodyAboutUS.getTel();
						// tel takes priority. When it is null or empty, the mobile number is shown
						// instead, and that shown text is what the phone click dials.
						if(TextUtils.isEmpty(tel)){
							phoneText.setText(rspBodyAboutUS.getMobile());
						}else{
							phoneText.setText(tel);
						}
						
						
						addrText.setText(rspBodyAboutUS.getAddr());
					}
					// This also runs when the response is null, so the overlay still comes off and
					// the content layout appears with its views unfilled.
					removeloading();
					contentLayout.setVisibility(View.VISIBLE);
					
				}catch(Exception e){
					Log.e("norvevik",e.getMessage());
				}
			}
		};
		netDataLoader.loadData(aboutUsServiceImpl, dataCallback,0);
    }
    
    public void back(View view) {  
    	this.finish();
    	this.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_return_Button:
			this.finish();
	    	this.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			break;
		case R.id.forus_Cphone_text:
			// Dials the text currently shown, which is either tel or the mobile fallback chosen in
			// the callback.
			OperateUtil.ringUp(phoneText.getText().toString(),this);
			break;
		case R.id.forus_weibo_text:
			if(rspBodyAboutUS!=null && !TextUtils.isEmpty(rspBodyAboutUS.getWeibo())){
				Intent intent_weibo = new Intent(ForusActivity.this, BrowserActivity.class);
				intent_weibo.putExtra("url", this.rspBodyAboutUS.getWeibo());
				startActivity(intent_weibo);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			break;
		case R.id.forus_url_text:
			if(rspBodyAboutUS!=null && !TextUtils.isEmpty(rspBodyAboutUS.getUrl())){
				Intent intent_url = new Intent(ForusActivity.this, BrowserActivity.class);
				intent_url.putExtra("url", this.rspBodyAboutUS.getUrl());
				startActivity(intent_url);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
			break;
		case R.id.forus_addr_text:
			// The address branch needs only a non-null response; unlike the link branches, it does
			// not require a non-empty address.
			if(this.rspBodyAboutUS==null){
				break;
			}
			Intent intent_map = new Intent(ForusActivity.this, NavigationActivity.class);
			intent_map.putExtra("address", this.rspBodyAboutUS.getAddr());
			// Latitude and longitude are joined with a comma, so 31.2 and 121.5 give "31.2,121.5".
			String latlng  = this.rspBodyAboutUS.getLat()+","+this.rspBodyAboutUS.getLng();
			intent_map.putExtra("latlng", latlng);
			intent_map.putExtra("telephone", this.rspBodyAboutUS.getTel());
			intent_map.putExtra("title", this.getResources().getString(R.string.addr));
			startActivity(intent_map);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			break;
		}
	}
	/**
	 * Back ends the screen with RESULT_OK and returns false. Other keys keep their default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		this.setResult(RESULT_OK, null);
		this.finish();
		this.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		return false;
	}
}
