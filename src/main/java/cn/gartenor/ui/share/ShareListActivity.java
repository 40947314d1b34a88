/*
 * Shows a menu of share targets and sends the current item's link to the one chosen. onCreate
 * reads the extras, builds the link with getUrl and fills the list from initList. A row click
 * matches the row's title against string resources and routes to WeChat, Sina or Tencent Weibo,
 * SMS or cancel. Weibo shares first make sure there is an access token, authorizing if needed,
 * then hand the text and image path to ShareToWeiboActivity. WeChat shares build a webpage message
 * with a 114×114 thumbnail and send it through the api object kept in Constants.
 */
package cn.gartenor.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.gartenor.BaseActivity;
import cn.gartenor.dataaccess.bean.ShareBaseBean;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.OperateUtil;
import cn.gartenor.util.Util;
import cn.gartenor.util.weibo.IWeiboHelper;
import cn.gartenor.util.weibo.SinaWeiboHelper;
import cn.gartenor.util.weibo.TencentWeiboHelper;
import cn.evvera.R;

import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareListActivity extends BaseActivity {

	private String title;
	private String url; // 分享内容
	/**
	 * Used only to build the link when infoType is 1, 2 or 3.
	 */
	private int id;
	/**
	 * -1 shares the app itself and 1 to 3 pick a site path. Any other value, including 0 when the
	 * extra is missing, uses the url extra.
	 */
	private int infoType; // 内容类型
	/**
	 * Passed to the Weibo screen and decoded for the WeChat thumbnail. If it cannot be decoded, no
	 * thumbnail is attached.
	 */
	private String picLocalPath;
	private List<ShareBaseBean> shareList;
	private ListView shareListView;
	/**
	 * Created on each Sina or Tencent row click and kept so onActivityResult can forward SSO
	 * results to them.
	 */
	SinaWeiboHelper mSinaWeiboHelper;
	TencentWeiboHelper mTencentWeiboHelper;
	
	//微信分享所需参数
	private String action = "WeiXinOut";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.share_list_like_iphone);
		// Any exception during setup is only logged, and the activity stays open.
		try {
			Intent intent = getIntent();
			// 分享内容的类别
			infoType = intent.getIntExtra("infoType", 0);
			// 标题和关键字
			title = intent.getStringExtra("title");

			id = intent.getIntExtra("id", 0);

			// infoType and id must be read before this call, because getUrl switches on infoType
			// and appends id.
			url = getUrl();

			// 传过来的图片本地路径
			picLocalPath = intent.getStringExtra("path");

			shareListView = (ListView) findViewById(R.id.share_listview);
			// The listener reads each row's tag, which ShareListAdapter sets to that row's
			// ShareBaseBean.
			shareListView
					.setOnItemClickListener(shareListViewClickListener);

			initList();

			ShareListAdapter shareListAdapter = new ShareListAdapter(this,
					shareList);

			shareListView.setAdapter(shareListAdapter);
		} catch (Exception e) {
			Log.e("ShareList", e.getMessage());
		}
	}
	
	private String getUrl() {
		String url;
		switch (infoType) {
			case -1:		
				url = getString(R.string.app_download_url);
				break;
			case 1:
				url = "http://" + Constants.SITE_DOMAIN + "/news/view/" + id;
				break;

			case 2:
				url = "http://" + Constants.SITE_DOMAIN + "/product/view/" + id;
				break;

			case 3:
				url = "http://" + Constants.SITE_DOMAIN + "/company/view/" + id;
				break;

			default:
				url = getIntent().getStringExtra("url");
				break;
		}
		return url;
	}
	
	/**
	 * For the app itself (-1) the text is the fixed app blurb plus the link. Otherwise it is the
	 * title in brackets, then the link, then the SHARE_CONTENT suffix. sendSMS also uses this text
	 * as the message body.
	 */
	private String getWeiboShareContent() {
		String shareContent;
		if(infoType == -1) {
			shareContent = Constants.SHARE_APP_CONTENT + url;
		} else {
			shareContent = ("[" + title + "]" + url + Constants.SHARE_CONTENT);
		}
		return shareContent;
	}
	
	/**
	 * Builds the same text as getWeiboShareContent and is used as the WeChat message description.
	 */
	private String getWeixinShareContent() {
		String shareContent;
		if(infoType == -1) {
			shareContent = Constants.SHARE_APP_CONTENT + url;
		} else {
			shareContent = ("[" + title + "]" + url + Constants.SHARE_CONTENT);
		}
		return shareContent;
	}
	
	/**
	 * Lets the anonymous listener and callbacks reach the activity without writing
	 * ShareListActivity.this.
	 */
	private Activity getActivity() {
		return this;
	}

	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	private AdapterView.OnItemClickListener shareListViewClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Routing depends on label text. The tag's title is compared with the same string
			// resources initList used, so a title that matches none of them does nothing.
			final ShareBaseBean shareBaseBean = (ShareBaseBean) view.getTag();
			final String title = shareBaseBean.getTitle();

			if (title.equals(getString(R.string.share_to_weixin_friend))) {
				// The activity finishes as soon as the WeChat call returns.
				shareToWeiXin(true);
				finish();

			} else if (title.equals(getString(R.string.share_to_weixin_contacter))) {
				shareToWeiXin(false);
				finish();

			} else if (title.equals(getString(R.string.share_to_sina))) {
				// A new helper is created per click and stored in the field so onActivityResult
				// can pass an SSO result back to it.
				mSinaWeiboHelper = new SinaWeiboHelper(getActivity());
				if (mSinaWeiboHelper.isAccessTokenValid()) {
					gotoShareToWeibo("sina");
				} else {
					// Sharing continues only from onSuccess. On failure a toast shows the error
					// and the menu stays open.
					mSinaWeiboHelper
							.authorize(new IWeiboHelper.WeiboListener() {
								@Override
								public void onSuccess() {
									gotoShareToWeibo("sina");
								}

								@Override
								public void onFail(String err) {
									Toast.makeText(getActivity(), "授权失败  " + err,
											Toast.LENGTH_LONG).show();
								}
							});
				}

			} else if (title.equals(getString(R.string.share_to_tencent))) {
				mTencentWeiboHelper = new TencentWeiboHelper(getActivity());
				if (mTencentWeiboHelper.isAccessTokenValid()) {
					gotoShareToWeibo("tencent");
				} else {
					mTencentWeiboHelper.authorize(new IWeiboHelper.WeiboListener() {
								@Override
								public void onSuccess() {
									gotoShareToWeibo("tencent");
								}

								@Override
								public void onFail(String err) {
									showToast("授权失败  " + err);
								}
							});
				}
			} else if(title.equals(getString(R.string.share_note))){
				sendSMS();
			} else if(title.equals(getString(R.string.share_cancel))){			
				finish();
			}
		}
	};

	/**
	 * Entries are added in display order, and the two WeChat entries appear only when the
	 * weixin_switch resource equals "1". Cancel must stay last, because ShareListAdapter picks a
	 * different layout for the last position.
	 */
	private void initList() {
		shareList = new ArrayList<ShareBaseBean>();
		ShareBaseBean WeiXinFriendBean = new ShareBaseBean();
		WeiXinFriendBean.setTitle(getResources().getString(R.string.share_to_weixin_friend));

		ShareBaseBean WeiXinShareBean = new ShareBaseBean();
		WeiXinShareBean.setTitle(getResources().getString(R.string.share_to_weixin_contacter));

		ShareBaseBean sinaWeiboShareBean = new ShareBaseBean();
		sinaWeiboShareBean.setTitle(getResources().getString(R.string.share_to_sina));

		ShareBaseBean tencentWeiboShareBean = new ShareBaseBean();
		tencentWeiboShareBean.setTitle(getResources().getString(R.string.share_to_tencent));

		ShareBaseBean smsShareBean = new ShareBaseBean();
		smsShareBean.setTitle(getResources().getString(R.string.share_note));

		ShareBaseBean cancelShareBean = new ShareBaseBean();
		cancelShareBean.setTitle(getResources().getString(R.string.share_cancel));
		
		if(getString(R.string.weixin_switch).equals("1")) {
			shareList.add(WeiXinFriendBean);
			shareList.add(WeiXinShareBean);
		}
		
		shareList.add(sinaWeiboShareBean);
		shareList.add(tencentWeiboShareBean);
		shareList.add(smsShareBean);
		shareList.add(cancelShareBean);
	}

	/**
	 * Starts ShareToWeiboActivity with the network name, image path and share text, then finishes
	 * at once, so this menu is gone before that screen returns.
	 */
	private void gotoShareToWeibo(String which) {
		Intent intent = new Intent(this, ShareToWeiboActivity.class);
		intent.putExtra("type", which);
		intent.putExtra("path", picLocalPath);
		intent.putExtra("content", getWeiboShareContent());
		// 114 is the request code that onActivityResult checks.
		startActivityForResult(intent, 114);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		// 新浪微博SSO授权成功后，返回调用处
		if (mSinaWeiboHelper != null) {
			mSinaWeiboHelper.authorizeCallback(requestCode, resultCode, data);
		}
		// 腾讯微博SSO授权成功后，返回调用处
		if (mTencentWeiboHelper != null) {
			mTencentWeiboHelper.authorizeCallback(requestCode,
					resultCode, data);
		}

		// Request 114 with RESULT_OK closes this screen. Other codes only reach the SSO callbacks
		// above.
		switch (requestCode) {
		case 114:
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();

		// Runs after every finish(), whether from a click or a result, so each exit uses the same
		// slide-out animation.
		overridePendingTransition(R.anim.translate_state, R.anim.push_up_out);

	}

	// 短信分享
	public void sendSMS() {
		// Unlike the other targets, this path does not finish the activity.
		OperateUtil.sendSms("", getWeiboShareContent(), this);
	}
	
	/**************************微信分享***************************/
	
	/**
	 * 从微信启动时以响应方式分享，否则以请求方式分享
	 */
	private void shareToWeiXin(boolean isTimeLine) {	
	    // Constants.isFromWX selects the mode. When answering WeChat, isTimeLine is not used,
	    // because no scene is set on that path.
	    if(Constants.isFromWX) {
	    	sendResp();
	    } else {
	    	sendReq(isTimeLine);
	    }
	}
	
	/**
	 * 在微信中分享html网页,采用响应方发送到第三方应用的机制。采用此方式时，传入onResp()
	 * 参数的BaseReq.transaction为空
	 */
	private void sendResp() {
		try {
			if(!AppUtil.isInstall(this, getResources().getString(R.string.wx_package_name))) {
				showToast("您未安装微信");
			}
			// The WeChat API object is created once and shared through Constants, so sendResp and
			// sendReq reuse whichever created it first.
			if(Constants.api == null)
				Constants.api =WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
			
			
			//初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			//填写网页URL
			webpage.webpageUrl = url + "$isFromWeixin=1";

			//用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg= new WXMediaMessage(webpage);
		    
			//填写网页标题，描述，位图
			msg.title = title;
			msg.description = getWeixinShareContent();
			String picPath = picLocalPath;
			// The image file is decoded and scaled to 114×114 pixels for the thumbnail. If
			// decoding gives null, the message goes without one, and the full-size bitmap is
			// recycled after the scaled copy is converted.
			Bitmap thumb = BitmapFactory.decodeFile(picPath);
			if(thumb != null) {
				Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 114, 114, true);
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				thumb.recycle();
			}
			//构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			//调用api接口发送分享
			Constants.api.sendReq(req);
			
			// The same message is sent twice: as a request above, and here as a response carrying
			// the transaction id stored in Constants.tra.
			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
			resp.transaction = Constants.tra;
			resp.message = msg;
			Constants.api.sendResp(resp);
			
			Toast.makeText(this, "响应微信结束", Toast.LENGTH_LONG).show();
			// After responding, a broadcast with action WeiXinOut is sent.
			Intent myIntent = new Intent();
			myIntent.setAction(action);
			sendBroadcast(myIntent);
		} catch (Exception e) {
			Log.e("微信分享异常",e.getMessage());
		}
	}
	
	/**
	 * Appends the current time in milliseconds to the type, so "webpage" at 12345 ms gives
	 * "webpage12345". A null type gives only the number.
	 */
	private String buildTransaction(final String type) {
	  return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 分享是从自己的app发过去的，所以要手动设置分享朋友圈还是分享给朋友
	 * 发送请求到微信，等待微信返回onResp
	 * @param toTimeline true朋友圈,false聊天对象
	 */
	private void sendReq(boolean toTimeline) {
		// Unlike sendResp, the URL is sent unchanged and the request carries a scene: Timeline
		// when toTimeline is true, a chat session when false.
		try {
			if(!AppUtil.isInstall(this,  getResources().getString(R.string.wx_package_name))) {
				showToast("您未安装微信");
			}
			//IWXAPI 可以处理实例app注册到微信，设置回调处理等主要工作
			if(Constants.api == null)
				Constants.api =WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
			   
			
			//初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			//填写网页URL
			webpage.webpageUrl = url;
	
			//用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg= new WXMediaMessage(webpage);
			//填写网页标题，描述，位图
			msg.title = title;
			msg.description = getWeixinShareContent();
			String picPath = picLocalPath;
			Bitmap thumb = BitmapFactory.decodeFile(picPath);
			if(thumb != null) {
				Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 114, 114, true);
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				thumb.recycle();
			}
			//构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			//设置分享场景
			req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		
			//调用api接口发送分享
			Constants.api.sendReq(req);
			
		} catch (Exception e) {
			Log.e("微信分享异常",e.getMessage());
		}
	}
	
	/**
	 * PNG is lossless, so the quality argument 100 does not change the output.
	 */
	public byte[] BitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos= new ByteArrayOutputStream();
		bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100,baos); 
		return baos.toByteArray();
	}

}
