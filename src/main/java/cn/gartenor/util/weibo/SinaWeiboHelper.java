/*
 * Implements the weibo helper contract over the Sina SDK. authorize either reports success at once
 * from a stored valid token, or runs SSO and then chains two API calls: the uid first, then the
 * user profile. Only after both does it store the profile and report success. Token and profile
 * are persisted through SinaWeiboKeeper, so the getters read stored data rather than fields. Every
 * outcome reaches the listener on the UI thread through handleComplete or handleError, which also
 * dismiss the progress dialog. The host activity must forward onActivityResult to
 * authorizeCallback so the SSO handler can finish.
 */
package cn.gartenor.util.weibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.gartenor.ui.more.OauthActivity;
import cn.gartenor.util.LocationKeeper;
import cn.evvera.R;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboHelper implements IWeiboHelper {

	/**
	 * Listener of the latest authorize call; the uid and profile request listeners report to this
	 * field, so a second authorize before the first finishes redirects the earlier chain's result.
	 */
	private IWeiboHelper.WeiboListener mListener;
	private Activity mActivity;
	/**
	 * Built once in the constructor; authorize starts SSO with it and authorizeCallback completes
	 * it.
	 */
	private SsoHandler mSsoHandler;
	/**
	 * Selects the branch UserRequestListener.onComplete runs: TYPE_UID parses the uid and issues
	 * the profile request, TYPE_INFO stores the profile and finishes.
	 */
	private static final int TYPE_UID = 1;
	private static final int TYPE_INFO = 2;
	/**
	 * Token from the latest SSO completion; the uid and profile requests use it rather than the
	 * stored copy.
	 */
	private Oauth2AccessToken sinaAccessToken;
	/**
	 * Spinner shown once SSO completes; dismissDialog nulls it after dismissal.
	 */
	ProgressDialog dialog;

	/**
	 * App key and redirect URI come from the Tencent SDK's config properties; the bundle's title
	 * and the type "sina" go to the SSO handler together with OauthActivity and the two
	 * animations.
	 */
	public SinaWeiboHelper(Activity act) {
		mActivity = act;
		String comsumer_key = Util.getConfig().getProperty("SINA_APP_KEY"); // 微博提供的access_key
		String redirect_url = Util.getConfig().getProperty("REDIRECT_URI"); // 微博开发平台基本信息中设置的回调地址
		Bundle bundle = new Bundle();
		bundle.putString("title",
				mActivity.getResources().getString(R.string.sina_weibo));
		bundle.putString("type", "sina");
		mSsoHandler = new SsoHandler(act, comsumer_key, redirect_url,
				OauthActivity.class, bundle, R.anim.push_right_in,
				R.anim.push_left_out);
	}

	@Override
	public boolean isAccessTokenValid() {
		// Validity is judged from the stored token, not from sinaAccessToken.
		return SinaWeiboKeeper.readAccessToken(mActivity).isSessionValid();
	}


	public static class Info {
		public Info(String uid, String name, String img_url) {
			this.uid = uid;
			this.name = name;
			this.img_url = img_url;
		}
		public String uid;
		public String name;
		public String img_url;
	}

	/** 读取用户信息 */
	public Info readInfo() {
		return SinaWeiboKeeper.readInfo(mActivity);
	}

	@Override
	public void clear() {
		SinaWeiboKeeper.clear(mActivity);
	}

	public Oauth2AccessToken readAccessToken() {
		return SinaWeiboKeeper.readAccessToken(mActivity);
	}

	@Override
	public void authorize(final WeiboListener listener) {
		mListener = listener;
		// A stored valid token skips SSO and the profile fetch, so getters return whatever an
		// earlier authorize saved.
		if (readAccessToken().isSessionValid()) {
			handleComplete(mListener);
		} else {
			mSsoHandler.authorize(new WeiboAuthListener() {

				@Override
				public void onCancel() {
					handleError(mListener, "用户取消授权");
				}

				@Override
				public void onComplete(Bundle values) {
					// 从 Bundle 中解析 Token
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog = new ProgressDialog(mActivity);
							dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							dialog.setIndeterminate(true);
							dialog.setMessage("授权成功，正在为您联系新浪微博。");
							dialog.setCancelable(false);
							dialog.show();
						}
					});
					String token = values.getString("access_token");
					String expires_in = values.getString("expires_in");
					sinaAccessToken = new Oauth2AccessToken(token, expires_in);
					// A missing or already elapsed expires_in makes the session invalid, which
					// goes to handleError and clears storage.
					if (sinaAccessToken.isSessionValid()) {
						// 保存 Token 到 SharedPreferences
						SinaWeiboKeeper.keepAccessToken(mActivity,
								sinaAccessToken);
						AccountAPI accountAPI = new AccountAPI(mActivity,
								sinaAccessToken);
						// Starts the chain: the uid response triggers UsersAPI.show, and that
						// response stores the profile and calls handleComplete.
						accountAPI.getUid(new UserRequestListener(TYPE_UID));
					} else {
						handleError(mListener, "授权失败");
					}
				}

				@Override
				public void onError(WeiboDialogError e) {
					handleError(mListener, e.getMessage());
				}

				@Override
				public void onWeiboException(WeiboException e) {
					handleError(mListener, e.getMessage());
				}
			});
		}
	}

	@Override
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// Must be called from the activity's onActivityResult; otherwise SSO never reaches the
		// WeiboAuthListener above.
		mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	private class UserRequestListener implements RequestListener {

		private int type;

		public UserRequestListener(int i) {
			this.type = i;
		}

		@Override
		public void onComplete(String response) {
			switch (type) {
			case TYPE_UID: {
				try {
					JSONObject jObject = new JSONObject(response);
					// optLong gives 0 when uid is absent, and the profile request is still sent
					// with that value.
					Long uid = jObject.optLong("uid");
					UsersAPI usersAPI = new UsersAPI(mActivity,
							sinaAccessToken);
					usersAPI.show(uid, new UserRequestListener(TYPE_INFO));
				} catch (JSONException e) {
					e.printStackTrace();
					handleError(mListener, e.getMessage());
				}
				break;
			}
			case TYPE_INFO: {
				try {
					JSONObject jObject = new JSONObject(response);
					// optString returns empty strings for missing fields, so a sparse profile is
					// still stored and reported as success.
					String name = jObject.optString("screen_name");
					String image_url = jObject.optString("profile_image_url");
					String uid = jObject.optString("id");
					Info info = new Info(uid, name, image_url);
					SinaWeiboKeeper.writeInfo(mActivity, info);
					handleComplete(mListener);
				} catch (JSONException e) {
					e.printStackTrace();
					handleError(mListener, e.getMessage());
				}
				break;
			}
			default:
				break;
			}
		}

		@Override
		public void onError(WeiboException e) {
			handleError(mListener, e.getMessage());
		}

		@Override
		public void onIOException(IOException e) {
			handleError(mListener, e.getMessage());
		}

	}

	/**
	 * Runs on the UI thread; the listener is called before the dialog is dismissed.
	 */
	protected void handleComplete(final IWeiboHelper.WeiboListener listener) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				listener.onSuccess();
				dismissDialog();
			}
		});
	}

	protected void handleError(final IWeiboHelper.WeiboListener listener,
			final String message) {
		// Clears the stored token and profile on every failure, publish failures included, so
		// isAccessTokenValid is false afterwards.
		clear();
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				listener.onFail(message);
				dismissDialog();
			}
		});
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public String getName() {
		return readInfo().name;
	}

	@Override
	public String getPortrait() {
		return readInfo().img_url;
	}

	@Override
	public void publishText(String content, WeiboListener listener) {
		StatusesAPI api = new StatusesAPI(mActivity,
				readAccessToken());
		LocationKeeper lk = new LocationKeeper(mActivity);

		// Stored coordinates are integers scaled by 1E6: a latitude of 39900000 becomes a string
		// of about 39.9, because the multiplication runs before the string concatenation.
		api.update(content, "" + (double) lk.getLatitude() * 1E-6, ""
				+ (double) lk.getLongitude() * 1E-6, new PublishRequestListener(
				listener));

	}

	@Override
	public void publishImage(String content, String bitmapPath,
			WeiboListener listener) {
		// An empty path falls back to a text post with the same listener.
		if (TextUtils.isEmpty(bitmapPath)) {
			Log.w("微博分享", "图片路径为空");
			publishText(content,listener);
		} else {
			StatusesAPI api = new StatusesAPI(mActivity,
					readAccessToken());
			LocationKeeper lk = new LocationKeeper(mActivity);
			// Paths starting with http are sent as an image URL; anything else is uploaded as a
			// local file path.
			if (bitmapPath.startsWith("http")) {
				api.uploadUrlText(content, bitmapPath, "" + (double) lk.getLatitude() * 1E-6, ""
						+ (double) lk.getLongitude() * 1E-6, new PublishRequestListener(
						listener));
			}else{
				api.upload(content, bitmapPath, "" + (double) lk.getLatitude() * 1E-6, ""
						+ (double) lk.getLongitude() * 1E-6, new PublishRequestListener(
						listener));
			}
		}
	}

	/**
	 * Adapts publish results to the caller's listener: any response counts as success, and
	 * failures become short code strings.
	 */
	class PublishRequestListener implements RequestListener {
		IWeiboHelper.WeiboListener mWeiboListener;

		PublishRequestListener(IWeiboHelper.WeiboListener listener) {
			mWeiboListener = listener;
		}

		@Override
		public void onComplete(String response) {
			handleComplete(mWeiboListener);
		}

		@Override
		public void onError(WeiboException e) {
			try {
				// The exception message is parsed as JSON with an error_code field; 20019 maps to
				// "3" and 21327 to "2", while any other code or unparsable text maps to "0".
				JSONObject json = new JSONObject(e.getMessage());
				int errorcode = json.optInt("error_code");
				if (errorcode == 20019) {
					handleError(mWeiboListener, "3");
				} else if (errorcode == 21327) {
					handleError(mWeiboListener, "2");
				} else {
					handleError(mWeiboListener, "0");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				handleError(mWeiboListener, "0");
			}
		}

		@Override
		public void onIOException(IOException e) {
			// Network failures report "0", like unknown errors.
			handleError(mWeiboListener, "0");
			e.printStackTrace();
		}

	}

	@Override
	public String getOpenID() {
		// Returns the id field saved from the profile response.
		return readInfo().uid;
	}

	@Override
	public String getProvider() {
		return "sina";
	}



}
