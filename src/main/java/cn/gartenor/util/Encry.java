/*
 * Hashes text with MD5 over its UTF-8 bytes and returns lowercase hex.
 */
package cn.gartenor.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密：请求中的keyvalue = md5s(SITE_ID + SECKEY)
 */
public class Encry {

	/**
	 * MD5，返回32位小写十六进制串
	 */
	public static String md5s(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(plainText.getBytes("UTF-8"));
			StringBuilder buf = new StringBuilder();
			for (int i = 0; i < b.length; i++) {
				// OR-ing with 0x100 always gives three hex digits, so substring(1) keeps a
				// zero-padded pair: byte 0x0a gives "10a", then "0a".
				buf.append(Integer.toHexString((b[i] & 0xff) | 0x100).substring(1));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
