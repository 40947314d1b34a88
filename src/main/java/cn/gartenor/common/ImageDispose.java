/*
 * Static bitmap helpers: scale to a size, render any Drawable into a bitmap, read the EXIF
 * orientation of a photo file, rotate by an angle, and encode as PNG bytes. readPictureDegree and
 * rotaingImageView work as a pair: the angle read from the file is passed in to turn the decoded
 * bitmap upright.
 */
package cn.gartenor.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片处理：缩放、旋转、Drawable与Bitmap、字节转换
 */
public class ImageDispose {

	/**
	 * 缩放到宽w高h
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		// Filtering is on for smoother scaling. The aspect ratio changes unless w and h keep the
		// source proportions.
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * Drawable转Bitmap，大小取Drawable的固有宽高
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// Returns the drawable's own bitmap, not a new one, so changes to the result also show
			// in the drawable.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without an intrinsic size reports -1, so a 1x1 bitmap is used instead of an
		// invalid size of zero or less.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 读取图片文件EXIF中的旋转角度：0、90、180或270
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing orientation tag counts as normal. Flipped and transposed orientations are
			// not listed below, so they also give 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// A file that cannot be read gives 0, so callers simply skip rotation.
			return 0;
		}
	}

	/**
	 * 按角度旋转图片，角度为0时原样返回
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (angle == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// Positive angles rotate clockwise. For 90 or 270 the result has width and height swapped,
		// e.g. 4000x3000 becomes 3000x4000.
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Bitmap转PNG字节
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
