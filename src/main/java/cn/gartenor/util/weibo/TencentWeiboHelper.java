/*
 * Implements the weibo helper contract over the Tencent SDK, keeping token, expiry and profile
 * fields in the SDK's shared-preference store through Util. authorize reports success at once when
 * a stored token is unexpired. Otherwise it registers an auth callback and starts SSO, falling
 * back to OauthActivity when the client is missing or mismatched. On that web path the result
 * arrives later through authorizeCallback. Publishing reads the stored token, attaches the stored
 * location and routes each SDK result through handleResult to the caller's listener.
 */
package cn.gartenor.util.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.gartenor.ui.more.OauthActivity;
import cn.gartenor.util.LocationKeeper;
import cn.evvera.R;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class TencentWeiboHelper implements IWeiboHelper {
	/**
	 * Request code for the web OAuth activity; authorizeCallback ignores any other code.
	 */
	public final static int TENCENT_WEIBO_OAUTH_REQUEST = 4222;
	Context mContext;
	/**
	 * Listener of the latest authorize call, kept for the web OAuth result delivered through
	 * authorizeCallback.
	 */
	IWeiboHelper.WeiboListener mListener;

	public TencentWeiboHelper(Context context) {
		mContext = context;
	}

	@Override
	public void clear() {
		// Clears the SDK store, which holds the token, expiry, name and open id read by the other
		// methods.
		Util.clearSharePersistent(mContext);
	}

	@Override
	public boolean isAccessTokenValid() {
		String token = Util.getSharePersistent(
				mContext.getApplicationContext(), "ACCESS_TOKEN");
		String authorizetime = Util.getSharePersistent(mContext,
				"AUTHORIZETIME");
		String expiresIn = Util.getSharePersistent(mContext, "EXPIRES_IN");
		// 判断是否过期
		long cur_time = System.currentTimeMillis() / 1000L;
		// Unless both stored times are present, the token counts as unexpired and only its
		// presence decides.
		boolean expires = false;
		if (!TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(authorizetime)) {
			// Both values are in seconds: authorized at 1000 with expiry 600 gives 1600, so the
			// token is expired once the clock passes 1600.
			expires = (Long.valueOf(authorizetime) + Long.valueOf(expiresIn) < cur_time);
		}
		return !TextUtils.isEmpty(token) && !expires;
	}

	@Override
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// Result codes other than OK or CANCELED are ignored, and the listener hears nothing.
		if (requestCode == TENCENT_WEIBO_OAUTH_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				if (mListener != null) {
					mListener.onSuccess();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				if (mListener != null) {
					mListener.onFail("用户取消授权");
				}
			}
		}
	}

	private void startWithWebOauth() {
		Intent intent = new Intent(mContext, OauthActivity.class);
		intent.putExtra("type", "tencent");
		intent.putExtra("title", mContext.getResources().getString(R.string.tencent_weibo));
		// Only an activity can receive the result; from a plain context the activity starts
		// without a result request, so authorizeCallback is not reached this way.
		if (mContext instanceof Activity) {
			Activity act = (Activity) mContext;
			act.startActivityForResult(intent, TENCENT_WEIBO_OAUTH_REQUEST);
			act.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		} else {
			mContext.startActivity(intent);
		}
	}

	@Override
	public void authorize(final WeiboListener listener) {
		mListener = listener;
		if (isAccessTokenValid()) {
			// onSuccess runs synchronously, before authorize returns.
			mListener.onSuccess();
		} else {
			// The configured app key must be a numeric string, because Long.valueOf throws
			// otherwise.
			long app_key = Long.valueOf(Util.getConfig().getProperty(
					"TENCENT_APP_KEY"));
			String app_secket = Util.getConfig().getProperty(
					"TENCENT_APP_KEY_SEC");
			AuthHelper.register(mContext.getApplicationContext(), app_key,
					app_secket, new OnAuthListener() {

						@Override
						public void onWeiBoNotInstalled() {
							// 使用网页授权
							startWithWebOauth();
						}

						@Override
						public void onWeiboVersionMisMatch() {
							// 使用网页授权
							startWithWebOauth();
						}

						@Override
						public void onAuthFail(int result, String err) {
							// SSO outcomes go to the listener parameter directly and are not
							// posted to the UI thread.
							listener.onFail(err);
						}

						@Override
						public void onAuthPassed(String name, WeiboToken token) {
							Log.i("腾讯微博",
									"授权成功" + Thread.currentThread().getName());
							Context context = mContext
									.getApplicationContext();
							// Saves the fields that isAccessTokenValid, publishing, getName and
							// getOpenID read; AUTHORIZETIME is stored in seconds so the expiry
							// check compares like units.
							Util.saveSharePersistent(context, "ACCESS_TOKEN",
									token.accessToken);
							Util.saveSharePersistent(context, "EXPIRES_IN",
									String.valueOf(token.expiresIn));
							Util.saveSharePersistent(context, "OPEN_ID",
									token.openID);
							Util.saveSharePersistent(context, "OPEN_KEY",
									token.omasKey);
							Util.saveSharePersistent(context, "NAME", name);
							Util.saveSharePersistent(context, "NICK", name);
							Util.saveSharePersistent(
									context,
									"CLIENT_ID",
									Util.getConfig().getProperty(
											"TENCENT_APP_KEY"));
							Util.saveSharePersistent(context, "AUTHORIZETIME",
									String.valueOf(System.currentTimeMillis() / 1000L));
							listener.onSuccess();
						}
					});
			// Starts SSO; the outcome arrives through the OnAuthListener registered just above.
			AuthHelper.auth(mContext, "");
		}
	}

	@Override
	public void publishText(String content, final WeiboListener listener) {
		String accessToken = Util.getSharePersistent(
				mContext.getApplicationContext(), "ACCESS_TOKEN");
		AccountModel model = new AccountModel(accessToken);
		WeiboAPI api = new WeiboAPI(model);
		LocationKeeper lk = new LocationKeeper(mContext);

		// The SDK takes longitude before latitude; both stored values are scaled down by 1E6, as
		// in the Sina helper.
		api.addWeibo(mContext.getApplicationContext(), content, "json",
				(double) lk.getLongitude() * 1E-6,
				(double) lk.getLatitude() * 1E-6, 0, 0, new HttpCallback() {

					@Override
					public void onResult(Object object) {
						handleResult(listener, object);
					}

				}, null, 4);
	}

	private void handleResult(WeiboListener listener, Object object) {
		// A null result maps to "0"; an expired token shows a toast and maps to "2"; otherwise the
		// listener gets success or the server's error message.
		if (object != null) {
			ModelResult result = (ModelResult) object;
			// 判断是否过期
			if (result.isExpires()) {
				Toast.makeText(mContext, result.getError_message(),
						Toast.LENGTH_SHORT).show();
				Log.e("腾讯微博", "发表微博失败：" + result.getError_message());
				listener.onFail("2");
			} else {
				if (result.isSuccess()) {
					listener.onSuccess();
					Log.d("腾讯微博", "发表微博成功");
				} else {
					listener.onFail(result.getError_message());
					Log.e("腾讯微博", "发表微博失败：" + result.getError_message());
				}
			}
		}else{
			listener.onFail("0");
		}

	}

	@Override
	public void publishImage(String content, String bitmapPath,
			final WeiboListener listener) {
		if (TextUtils.isEmpty(bitmapPath)) {
			publishText(content, listener);
		} else {
			String accessToken = Util.getSharePersistent(
					mContext.getApplicationContext(), "ACCESS_TOKEN");
			AccountModel model = new AccountModel(accessToken);
			WeiboAPI api = new WeiboAPI(model);
			LocationKeeper lk = new LocationKeeper(mContext);
			Log.i("腾讯微博", "分享的图片路径：" + bitmapPath);
			// Paths starting with http or www are sent as a picture URL; others are decoded from a
			// local file into a Bitmap.
			if (bitmapPath.startsWith("http") || bitmapPath.startsWith("www")) {
				api.addPicUrl(mContext, content, "json",
						(double) lk.getLongitude() * 1E-6,
						(double) lk.getLatitude() * 1E-6, bitmapPath, 0, 0,
						new HttpCallback() {

							@Override
							public void onResult(Object object) {
								handleResult(listener, object);
							}

						}, null, 4);
			} else {
				Bitmap bm = getBitmapFromFile(bitmapPath);
				api.addPic(mContext, content, "json",
						(double) lk.getLongitude() * 1E-6,
						(double) lk.getLatitude() * 1E-6, bm, 0, 0,
						new HttpCallback() {

							@Override
							public void onResult(Object object) {
								handleResult(listener, object);
							}

						}, null, 4);
			}
		}
	}

	/**
	 * Decodes the full image at its stored size; a missing file only logs the exception and
	 * continues with a null stream.
	 */
	private Bitmap getBitmapFromFile(String url) {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(url);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null,
				options);
		return bitmap;
	}

	@Override
	public String getName() {
		return Util.getSharePersistent(mContext.getApplicationContext(), "NAME");
	}

	@Override
	public String getPortrait() {
		// No portrait is stored for this provider, so callers get null.
		return null;
	}

	@Override
	public String getOpenID() {
		// Returns the open id saved by onAuthPassed.
		return Util.getSharePersistent(mContext.getApplicationContext(),
				"OPEN_ID");
	}

	@Override
	public String getProvider() {
		return "tencent";
	}

}
