package cn.gartenor.util.weibo;

import android.content.Intent;

public interface IWeiboHelper {
	
	/** 是否有用注册并登录了帐号 */
	public boolean isAccessTokenValid();

	public void clear();

	/**
	 * Results arrive only through the listener. When a sign-in page is opened, the flow finishes
	 * only after the activity forwards its result to authorizeCallback.
	 */
	public void authorize(WeiboListener listener);

	/**
	 * 授权回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data);

	public String getName();

	public String getPortrait();

	public String getOpenID();

	public String getProvider();

	/**
	 * 发表文字
	 * 
	 * @param content
	 * @param listener
	 */
	public void publishText(String content, WeiboListener listener);

	/**
	 * 
	 * @param content
	 * @param bitmapPath
	 *            本地路径或者http路径
	 * @param listener
	 */
	public void publishImage(String content, String bitmapPath,
			WeiboListener listener);

	/**
	 * onFail receives either a readable message or a short code string such as "0", depending on
	 * the implementation.
	 */
	public interface WeiboListener {
		public void onSuccess();

		public void onFail(String info);
	}
}
