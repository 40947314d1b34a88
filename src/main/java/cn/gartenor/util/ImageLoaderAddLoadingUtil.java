/*
 * A singleton wraps one AsyncImageLoaderAddLoading. Each public method resolves a local file path,
 * then hands the loader a callback that decides how the finished image is shown. Callbacks receive
 * every LoadingView waiting on that image, and after loading each view's progress child is
 * removed.
 */
package cn.gartenor.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.gartenor.common.FileIOUtil;
import cn.gartenor.common.FileLog;
import cn.gartenor.common.ImageDispose;
import cn.norvevik.component.LoadingView;

import java.io.File;
import java.util.List;

/**
 * 带进度圈的图片加载（基于AsyncImageLoaderAddLoading）：LoadingView的第0个子View是图片，
 * 第1个是进度圈，加载完成后换上图片并去掉进度圈。要在主线程调用。
 */
public class ImageLoaderAddLoadingUtil {
	public static ImageLoaderAddLoadingUtil instance = new ImageLoaderAddLoadingUtil();

	private AsyncImageLoaderAddLoading asyncImageLoader = new AsyncImageLoaderAddLoading();

	private ImageLoaderAddLoadingUtil() {
	}

	/**
	 * 加载图片并按占位图的宽度等比缩放
	 */
	public LoadingView setImageDrawableZoom(String path, String url, LoadingView liv) {
		return asyncImageLoader.loadDrawable(localPath(path, url), url, liv, zoomCallback);
	}

	/**
	 * 加载原图（不缩放不裁剪），并保存到path
	 */
	public LoadingView setImageDrawableSaveNoCut(String path, String url, LoadingView liv) {
		return asyncImageLoader.loadDrawable(localPath(path, url), url, liv, saveNoCutCallback);
	}

	/**
	 * 加载原图，由调用者的imageCallback显示
	 * @param b 调用者都传true，不影响加载
	 */
	public LoadingView setImageDrawableNoCut(String path, String url, LoadingView liv,
			AsyncImageLoaderAddLoading.ImageCallback imageCallback, boolean b) {
		return asyncImageLoader.loadDrawable(localPath(path, url), url, liv, imageCallback);
	}

	/**
	 * 没有给本地路径时用临时目录下按url生成的文件名
	 */
	private static String localPath(String path, String url) {
		if (path == null || path.length() == 0) {
			// Without a path, the file is named by the MD5 of the url in the temp cache directory;
			// a null url hashes as the text "null".
			return Constants.SDCARD_PATH + Constants.PATH_TEMP + "cache/" + Encry.md5s(String.valueOf(url));
		}
		return path;
	}

	private AsyncImageLoaderAddLoading.ImageCallback zoomCallback = new AsyncImageLoaderAddLoading.ImageCallback() {
		@Override
		public void imageLoaded(String imagePath, Drawable drawable, List<LoadingView> livList) {
			for (LoadingView liv : livList) {
				ImageView iv = imageOf(liv);
				if (drawable instanceof BitmapDrawable && iv != null) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					Drawable holder = iv.getDrawable();
					// The width comes from the placeholder's intrinsic width, falling back to the
					// screen width when it has none.
					int w = holder != null && holder.getIntrinsicWidth() > 0 ? holder.getIntrinsicWidth()
							: Constants.SCREEN_WIDTH;
					if (bitmap != null && bitmap.getWidth() > 0 && w > 0) {
						// The height keeps the aspect ratio in integer math: a 400×300 bitmap at w
						// = 200 becomes 200×150.
						iv.setImageBitmap(ImageDispose.zoomBitmap(bitmap, w, bitmap.getHeight() * w / bitmap.getWidth()));
					}
				}
				removeProgress(liv);
			}
		}
	};

	private AsyncImageLoaderAddLoading.ImageCallback saveNoCutCallback = new AsyncImageLoaderAddLoading.ImageCallback() {
		@Override
		public void imageLoaded(String imagePath, Drawable drawable, List<LoadingView> livList) {
			// The file is saved only when none exists yet; a failed save is logged, and the image
			// is still displayed.
			if (drawable instanceof BitmapDrawable && !new File(imagePath).exists()) {
				try {
					FileIOUtil.saveImage(ImageDispose.Bitmap2Bytes(((BitmapDrawable) drawable).getBitmap()), imagePath);
				} catch (Exception e) {
					FileLog.log("ImageLoaderAddLoadingUtil 保存图片 " + e.getMessage());
				}
			}
			for (LoadingView liv : livList) {
				ImageView iv = imageOf(liv);
				if (drawable != null && iv != null) {
					iv.setImageDrawable(drawable);
				}
				removeProgress(liv);
			}
		}
	};

	private static ImageView imageOf(LoadingView liv) {
		return liv.getChildAt(0) instanceof ImageView ? (ImageView) liv.getChildAt(0) : null;
	}

	/**
	 * 去掉第1个子View（进度圈）；加载失败时保留占位图
	 */
	private static void removeProgress(LoadingView liv) {
		// Whatever sits at index 1 is removed, and a view with only its image is left alone.
		if (liv.getChildCount() > 1) {
			liv.removeViewAt(1);
		}
	}
}
