/*
 * Thin layer over HttpURLConnection for server calls. Both request methods get their connection
 * from open, which sets 20-second timeouts and disables caching. Both read the body through
 * readResponse, which throws on any status other than 200. Each connection is disconnected in a
 * finally block, even when reading throws. imageContentToUpload writes the JPEG bytes of a bitmap
 * to a stream, for use as a POST body.
 */
package cn.gartenor.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与服务器的HTTP通讯：GET取数据，POST上传图片
 */
public class Http {
	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 20 * 1000;

	/**
	 * GET请求，返回响应内容；响应为空时返回null
	 * @throws IOException 连接失败或响应码不是200
	 */
	public static byte[] getWebContentByGet(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("GET");
			byte[] data = readResponse(conn);
			// An empty 200 body is reported as null, whereas the POST method returns the empty
			// array.
			return data.length > 0 ? data : null;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * POST请求，body为请求体（图片字节），返回响应内容（可能为空数组）
	 */
	public static byte[] getWebContentByPost(String url, byte[] body) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// A null body is sent as a zero-length request rather than failing on body.length.
			if (body == null) {
				body = new byte[0];
			}
			// Sends a Content-Length header and streams the body directly instead of buffering it
			// inside the connection.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			return readResponse(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 把图片压缩成JPEG写入out，作为上传的内容
	 */
	public static void imageContentToUpload(OutputStream out, Bitmap bm) throws IOException {
		// JPEG quality 90 of 100. The stream is flushed but left open for the caller to close.
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.flush();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static byte[] readResponse(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			// The message carries both the status code and the URL, so the log shows which request
			// failed.
			throw new IOException("HTTP " + code + " " + conn.getURL());
		}
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = is.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		is.close();
		return out.toByteArray();
	}
}
