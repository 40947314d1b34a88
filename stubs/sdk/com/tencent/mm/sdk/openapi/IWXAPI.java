// Stand-in for the WeChat SDK (not served): the API object of WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	public boolean registerApp(String appId);

	public boolean sendReq(BaseReq req);

	public boolean sendResp(BaseResp resp);

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
