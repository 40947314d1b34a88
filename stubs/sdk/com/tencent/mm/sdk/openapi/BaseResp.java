// Stand-in for the WeChat SDK (not served): a response between the app and WeChat.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public String transaction;
}
