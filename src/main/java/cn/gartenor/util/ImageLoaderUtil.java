/*
 * A singleton drawing url images into ImageViews with Universal Image Loader, optionally saving a
 * copy to a local path. Calls from other threads are re-posted to the main thread. The save runs
 * as a separate load whose completion copies the cached file, or re-encodes the bitmap, on a new
 * background thread.
 */
package cn.gartenor.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.gartenor.common.FileLog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用Universal Image Loader显示网络图片（经过它的内存和本地缓存），
 * 并把图片另存一份到调用者给的本地路径。
 */
public class ImageLoaderUtil {
	public static ImageLoaderUtil instance = new ImageLoaderUtil();

	private ImageLoaderUtil() {
	}

	/**
	 * 把url的图片显示到imageView；url为空时显示本地文件localPath（存在的话），都没有时不改动imageView
	 * @param localPath 本地保存路径，可为空
	 * @param save 为true时下载完成后保存到localPath（已存在则不重写）
	 */
	public void setImageDrawable(final String localPath, final String url, final ImageView imageView,
			final boolean save) {
		// ImageLoader要在主线程调用（后台线程如MoreExpandPicServiceImpl也会调用）
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Off the main thread the call re-posts itself and returns at once, so the image
			// appears later.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					setImageDrawable(localPath, url, imageView, save);
				}
			});
			return;
		}
		// ImageLoader按LayoutParams取显示大小，代码中新建的ImageView没有LayoutParams
		if (imageView.getLayoutParams() == null) {
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		boolean hasPath = localPath != null && localPath.length() > 0;
		if (url == null || url.length() == 0) {
			if (hasPath && new File(localPath).exists()) {
				ImageLoader.getInstance().displayImage("file://" + localPath, imageView);
			}
			return;
		}
		ImageLoader.getInstance().displayImage(url, imageView);
		// Nothing is saved when saving is off, there is no path, or the file already exists.
		if (!save || !hasPath || new File(localPath).exists()) {
			return;
		}
		// 另起一个加载任务保存文件：同一个ImageView再次显示别的图片时，它原来的显示任务会被取消
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
				final File target = new File(localPath);
				// Checked again because another save may have finished while this load ran.
				if (target.exists()) {
					return;
				}
				// The disc-cached file keeps the downloaded bytes as they are; the bitmap is
				// re-encoded as PNG only when there is no cached file. Either way the copy runs
				// off the main thread.
				final File cached = ImageLoader.getInstance().getDiscCache().get(imageUri);
				new Thread() {
					@Override
					public void run() {
						saveCopy(cached, loadedImage, target);
					}
				}.start();
			}
		});
	}

	/**
	 * 先写临时文件再改名，别人看到文件时内容已完整
	 */
	private static void saveCopy(File cached, Bitmap bitmap, File target) {
		try {
			File parent = target.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// The temporary file sits beside the target with ".tmp" appended, so the rename stays
			// within one directory.
			File tmp = new File(target.getPath() + ".tmp");
			OutputStream os = new FileOutputStream(tmp);
			if (cached != null && cached.exists()) {
				InputStream is = new FileInputStream(cached);
				byte[] buf = new byte[4096];
				int len;
				while ((len = is.read(buf)) != -1) {
					os.write(buf, 0, len);
				}
				is.close();
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			os.close();
			tmp.renameTo(target);
		} catch (Exception e) {
			FileLog.log("ImageLoaderUtil.saveCopy " + e.getMessage());
		}
	}
}
