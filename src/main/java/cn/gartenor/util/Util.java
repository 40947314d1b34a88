/*
 * Turns a bitmap into lossless PNG bytes in memory and can recycle it; once recycled, the caller
 * must not draw or read that bitmap again.
 */
package cn.gartenor.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具
 */
public class Util {

	/**
	 * 图片转PNG字节（微信缩略图），needRecycle为true时转换后回收图片
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
