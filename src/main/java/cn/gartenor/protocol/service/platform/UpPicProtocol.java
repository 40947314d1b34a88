/*
 * Uploads a bitmap together with a request bean and returns the parsed reply. The bean travels in
 * the URL, encoded like the other protocols: JSON, then StringUtils.encodeBase64, then URL
 * encoding. Http.imageContentToUpload writes the image into a byte buffer, and that buffer is sent
 * as the POST body through Http.getWebContentByPost.
 */
package cn.gartenor.protocol.service.platform;

import android.graphics.Bitmap;

import cn.gartenor.common.Http;
import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.platform.ReqUpPicBean;
import cn.gartenor.protocol.responseBean.platform.RspUpPicBean;
import cn.gartenor.protocol.service.ProtocolBase;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class UpPicProtocol extends ProtocolBase {
	public static RspUpPicBean dataProcess(ReqUpPicBean bodyBean,
			String urlString, Bitmap bm) throws IOException {
		Gson gson = new Gson();
		// The 5 KB size is only the starting capacity; the buffer grows to fit the image.
		ByteArrayOutputStream out = new ByteArrayOutputStream(5 * 1024);
		String strParam = gson.toJson(bodyBean);
		String url = urlString
				+ URLEncoder
						.encode(StringUtils.encodeBase64(strParam), "utf-8");
		Http.imageContentToUpload(out, bm);
		byte[] res = Http.getWebContentByPost(url, out.toByteArray());
		// The reply bytes are decoded as UTF-8 before Gson parses them.
		String strResponse = new String(res, "utf-8");
		RspUpPicBean responseDataBean = gson.fromJson(strResponse,
				RspUpPicBean.class);
		out.close();
		return responseDataBean;
	}
}
