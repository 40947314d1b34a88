/*
 * Lets the user edit and post a message, optionally with a local picture, to a Tencent or Sina
 * weibo account. onCreate reads the type, content and path extras, fills the editor and the
 * thumbnail, then attaches the listeners. The text watcher keeps the editor at 140 characters, the
 * checkbox drives sharePic, and either send button calls publishComment. That method shows a
 * loading overlay, picks a helper by type and hands weiboListener to it. The listener closes the
 * screen on success or re-enables sending on failure; isSending is the shared flag between these
 * paths.
 */
package cn.gartenor.ui.share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.ShareBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyShareBean;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.weibo.IWeiboHelper;
import cn.gartenor.util.weibo.IWeiboHelper.WeiboListener;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.evvera.R;
import cn.norvevik.component.TransparentLoadingUI;

import java.io.File;
import java.util.List;

public class ShareToWeiboActivity extends BaseActivity{
	private String weiboType;
	private String defaultContent;
	private String picUrl;
	
	private RelativeLayout weiboShareCenterRelativeLayout;
	private String content;
	/**
	 * Send state: 0 lets a click send, 1 means a publish is running, and 2 means the back key was
	 * pressed during a send; only 0 lets a click start a new publish.
	 */
	private int isSending=0;
	private ImageView smallImage;
	private int sharePic;
	/**
	 * Character limit checked by the text watcher; publishComment and the watcher's trimming use
	 * the literal 140 instead.
	 */
	private final int wordInput=140;
	private ImageView publishImageView;//发布已转发的微博
	private ImageView shareSend;//直接分享分享
	private ImageView backImageView;
	private EditText edit;
	private ImageView sharePicImage;
	private String textlink;
	private TextView textUrl;
	private TextView sendPic;
	private CheckBox sharePicCheck;
	private List<ShareBaseBean> shareList;
	private LayoutParams pbLP;
	private TransparentLoadingUI loadingUI;
	
	private ReqBodyShareBean reqBodyShareBean;
	
	private int selectionStart;
	private int selectionEnd;
	private int temp2;
	private CharSequence temp;
	private int tempSelection;
	private Drawable drawable=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.share_to_weibo);
			Intent intent = getIntent();
			weiboType = intent.getStringExtra("type");
			defaultContent = intent.getStringExtra("content");
			picUrl = intent.getStringExtra("path");
			//得到RelativeLayout对象
			weiboShareCenterRelativeLayout=(RelativeLayout)findViewById(R.id.share_to_weibo_layout);
			backImageView=(ImageView)findViewById(R.id.share_weibo_top_return_Button);
			//===================分享代码============================
			edit=(EditText)findViewById(R.id.comment_edit);
			if(defaultContent!=null && !defaultContent.equals("")){
				edit.setText(defaultContent);
			}
			publishImageView=(ImageView) findViewById(R.id.comment_send);
			shareSend=(ImageView) findViewById(R.id.share_send);
			
			sharePicCheck=(CheckBox)findViewById(R.id.share_pic_check);
			smallImage=(ImageView)findViewById(R.id.small_image);
			// The thumbnail is shown only when the path exists on disk; a path with no file hides
			// the image and unchecks the box. With no path at all, every picture control is
			// hidden.
			if(picUrl != null){
				File dataFile = new File(picUrl);
				if(dataFile.exists()){
					drawable = Drawable.createFromPath(dataFile.getAbsolutePath());
					smallImage.setImageDrawable(drawable);
				}else{
					smallImage.setVisibility(View.GONE);
					// This runs before setListeners, so it does not fire the checkbox listener and
					// sharePic keeps its current value.
					sharePicCheck.setChecked(false);
				}
			}else{
				sharePicImage=(ImageView)findViewById(R.id.share_pic);
				sendPic=(TextView)findViewById(R.id.weiboUpdater_rtAndComment_tv);
				sharePicImage.setVisibility(View.GONE);
				sendPic.setVisibility(View.GONE);
				smallImage.setVisibility(View.GONE);
				sharePicCheck.setVisibility(View.GONE);
			}
			setListeners();
		}catch(Exception e){
			// Any failure while building the screen is only logged, so the activity can stay open
			// with some views unset.
			Log.e("weiboshare", e.getMessage());
		}
	}
	
	
	private void setListeners() {
		backImageView.setOnClickListener(onClickListener);
		publishImageView.setOnClickListener(onClickListener);
		shareSend.setOnClickListener(onClickListener);
		sharePicCheck.setOnCheckedChangeListener(onCheckedChangeListener);
		edit.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// onTextChanged runs before afterTextChanged, so temp holds the full new text when
				// the length check below runs.
				temp=s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart=edit.getSelectionStart();
				selectionEnd=edit.getSelectionEnd();
				// Over the limit, the excess (temp2 characters) is cut near the cursor. For
				// example, with 145 characters temp2 is 5: a cursor at 145 deletes 140..145; a
				// cursor at 50 deletes 45..50; a cursor at 3 deletes 0..5 and moves the cursor to
				// 0.
				if(temp.length()>wordInput){
					Toast.makeText(ShareToWeiboActivity.this, getResources().getString(R.string.data_count_out), Toast.LENGTH_SHORT).show();
					temp2=temp.length()-140;
					if(selectionStart>140){
						s.delete(140, selectionStart);
						tempSelection=140;
					}else if(selectionStart>=temp2){
						s.delete(selectionStart-temp2,selectionStart);
						tempSelection=selectionStart;
					}else if(selectionStart<temp2){
						s.delete(0, temp2);
						tempSelection=0;
					}
					// Setting the text runs the text watchers again on the shortened text before
					// the cursor is restored.
					edit.setText(s);
					edit.setSelection(tempSelection);
				}
			}
			
		});
	}
	
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking the box with no usable file unchecks it again. That second call re-enters
			// this listener with false, which sets sharePic back to 0 and hides the thumbnail.
			sharePic = isChecked ? 1:0;
			if(sharePic == 1){
				if(picUrl != null){
					File dataFile = new File(picUrl);
					if(dataFile.exists()){
						smallImage.setVisibility(View.VISIBLE);
						drawable = Drawable.createFromPath(dataFile.getAbsolutePath());
						smallImage.setImageDrawable(drawable);
					}else{
						sharePicCheck.setChecked(false);
						Toast.makeText(ShareToWeiboActivity.this,getResources().getString(R.string.pic_not_loaded), Toast.LENGTH_SHORT).show();
					}
				}else{
					sharePicCheck.setChecked(false);
					Toast.makeText(ShareToWeiboActivity.this,getResources().getString(R.string.pic_not_loaded), Toast.LENGTH_SHORT).show();
				}
			}else{
				smallImage.setVisibility(View.GONE);
			}
		}
	};
	
	private OnClickListener onClickListener =new OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_weibo_top_return_Button:
				AppUtil.hideSoftInput(ShareToWeiboActivity.this, edit);
				finish();
				break;
			case R.id.comment_send:
			case R.id.share_send:
				// Both send buttons share one path. The isSending check blocks a second publish
				// while one is running or after the back key was pressed during a send.
				if(isSending==0){
					content=edit.getText().toString();
					publishComment(content);
				}
				break;
			}
		}
	};

	private void publishComment(String content){
		int num = content.length();
        if(content == null || "".equals(content)){
        	Toast.makeText(this, getResources().getString(R.string.no_data),1000).show();
        }else if(num > 140){
        	Toast.makeText(this, getResources().getString(R.string.data_count_out),1000).show();
        }else{
        	loadingUI = new TransparentLoadingUI(this, "");
        	//设置加载圈圈居中
        	pbLP = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        	pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);//居中
        	//加载
        	weiboShareCenterRelativeLayout.addView(loadingUI, pbLP);
        	// The overlay is added first and removed by weiboListener, or by the back key, so each
        	// send adds exactly one overlay.
        	isSending=1;
        	
			IWeiboHelper weiboHelper = null;
			// Only the exact string "tencent" selects the Tencent helper; any other value,
			// including null, falls through to Sina.
			if("tencent".equals(weiboType)){
				weiboHelper = new TencentWeiboHelper(this);
			}else{
				weiboHelper = new SinaWeiboHelper(this);
			}
			// A sharePic of 1 is set only when the checkbox listener accepted an existing file, so
			// the picture path is sent only in that case.
			if(sharePic == 0){
				weiboHelper.publishText(content, weiboListener);
			}else{
				weiboHelper.publishImage(content,picUrl, weiboListener);
			}
        	AppUtil.hideSoftInput(this, edit);
        }
	}
	
	private WeiboListener weiboListener = new WeiboListener() {
		
		@Override
		public void onSuccess() {
			//去除进度条显示
			weiboShareCenterRelativeLayout.removeView(loadingUI);
			Toast.makeText(ShareToWeiboActivity.this,getResources().getString(R.string.submit_succ), Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onFail(String err) {
			//去除进度条显示
			weiboShareCenterRelativeLayout.removeView(loadingUI);
			isSending=0;
			// The helper reports failures as a numeric string: 2 and 3 pick specific messages, and
			// any other number gets the generic failure text.
			int result=Integer.valueOf(err);
			if( result==2){
				Toast.makeText(ShareToWeiboActivity.this,getResources().getString(R.string.submit_fail_expired), Toast.LENGTH_LONG).show();
			}else if(result==3){
				Toast.makeText(ShareToWeiboActivity.this,getResources().getString(R.string.submit_fail_repeat), Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(ShareToWeiboActivity.this,getResources().getString(R.string.submit_fail), Toast.LENGTH_LONG).show();
			}
		}
	};
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 //按钮的退回事件
		 switch (keyCode) {
		 case KeyEvent.KEYCODE_BACK:
			 // Pressing back mid-send removes the overlay and sets state 2. The key is still
			 // passed to the superclass.
			 if(isSending==1){
				 weiboShareCenterRelativeLayout.removeView(loadingUI);
				 this.isSending=2;
			 }
			 break;
		 default:
			 break;
		 }
		 return super.onKeyDown(keyCode, event);
	 }
			
}
