/*
 * Scales a bitmap by a single factor on both axes through a Matrix, so the aspect ratio is kept.
 */
package cn.gartenor.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片按比例缩放
 */
public class ImageUtil {

	/**
	 * 宽高都乘以scale，如0.5缩小一半
	 */
	public static Bitmap zoomImage(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// For example, 800x600 at scale 0.5 gives 400x300; filtering smooths the result.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
