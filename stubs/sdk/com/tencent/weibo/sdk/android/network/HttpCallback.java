// Stand-in for the Tencent Weibo SDK (not served): callback of one API call (a ModelResult).
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	public void onResult(Object object);
}
