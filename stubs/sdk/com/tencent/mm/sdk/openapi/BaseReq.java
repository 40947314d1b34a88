// Stand-in for the WeChat SDK (not served): a request between the app and WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
