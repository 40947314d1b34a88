// Stand-in for the WeChat SDK (not served): WeChat asks the app for a message (Req, from the intent
// extras, transaction under "wx_transaction") and the app answers it (Resp).
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class GetMessageFromWX {
	public static class Req extends BaseReq {
		public Req(Bundle bundle) {
			if (bundle != null)
				transaction = bundle.getString("wx_transaction");
		}
	}

	public static class Resp extends BaseResp {
		public WXMediaMessage message;
	}
}
