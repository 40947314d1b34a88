/*
 * String helpers for request parameters and display: Base64 without line breaks, removal of tabs
 * and line breaks, and formatting of timestamps given in seconds.
 */
package cn.gartenor.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串工具：请求参数的Base64编码、去除回车换行、时间戳格式化
 */
public class StringUtils {
	/**
	 * Matches a single tab, carriage return or line feed; ordinary spaces are not matched.
	 */
	private static final Pattern BLANK = Pattern.compile("\t|\r|\n");

	/**
	 * Base64编码，不换行（结果还要经URLEncoder编码后放到param=之后）
	 */
	public static String encodeBase64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * 按UTF-8取字节后Base64编码
	 */
	public static String encodeBase64(String str) {
		try {
			return encodeBase64(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset. UTF-8 support is required on every Java
			// platform, so this branch is not expected to run.
			return encodeBase64(str.getBytes());
		}
	}

	/**
	 * 去掉回车符、换行符和制表符；只剩空格的片段（标签之间的缩进）返回空串。
	 * 值中间的空格保留，例如分享文字。
	 */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		String dest = BLANK.matcher(str).replaceAll("");
		// For example, "\n    " becomes "    ", which trims to nothing and returns "". "a b\n"
		// returns "a b" with its inner space kept.
		return dest.trim().length() == 0 ? "" : dest;
	}

	/**
	 * 时间戳（秒）按format格式化，如 ("yyyy-MM-dd", 1356969600) 得到 "2013-01-01"
	 */
	public static String TimeStamp2Date(String format, long seconds) {
		// seconds is a long, so multiplying by 1000 does not overflow int. The date uses the
		// device's default time zone, so the result shown in the example depends on that zone.
		return new SimpleDateFormat(format).format(new Date(seconds * 1000));
	}
}
