// Stand-in for the WeChat SDK (not served). WeChat is not installed on this device: registerApp,
// sendReq and sendResp reach nobody and answer false. handleIntent reads an intent as WeChat would
// send it: extra "wx_command" = "req" (WeChat asks for a message, transaction in "wx_transaction")
// -> onReq, "resp" (answer to a share) -> onResp; any other intent is not WeChat's -> false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * appId and checkSignature are ignored here. The WeChat SDK uses checkSignature to decide
	 * whether it checks the WeChat app's signature before acting on its intents.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				Log.i("WXAPI", "registerApp " + appId + ": 微信未安装");
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.i("WXAPI", "sendReq " + req.transaction + ": 微信未安装");
				return false;
			}

			@Override
			public boolean sendResp(BaseResp resp) {
				Log.i("WXAPI", "sendResp " + resp.transaction + ": 微信未安装");
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				String command = intent == null ? null : intent.getStringExtra("wx_command");
				if ("req".equals(command)) {
					handler.onReq(new GetMessageFromWX.Req(intent.getExtras()));
				} else if ("resp".equals(command)) {
					BaseResp resp = new BaseResp();
					resp.transaction = intent.getStringExtra("wx_transaction");
					handler.onResp(resp);
				} else {
					return false;
				}
				return true;
			}
		};
	}
}
