// Stand-in for the Sina Weibo SDK (not served): sign-in result listener.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	public void onComplete(Bundle values);

	public void onError(WeiboDialogError e);

	public void onWeiboException(WeiboException e);

	public void onCancel();
}
