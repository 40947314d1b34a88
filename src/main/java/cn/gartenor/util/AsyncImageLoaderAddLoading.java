/*
 * Loads an image for one or more LoadingView widgets and hands it to an ImageCallback on the
 * thread that asked for it. loadDrawable first joins any load already running for the same URL.
 * Otherwise it tries the local file at imagePath, and failing that queues a pool task through
 * putExecutor, which calls loadImageFromUrl. Every result reaches a Handler made on the caller's
 * thread, which clears the URL from both shared maps and passes the drawable and all waiting views
 * to the callback.
 */
package cn.gartenor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.gartenor.common.FileLog;
import cn.norvevik.component.LoadingView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoaderAddLoading {
	
	private static final String TAG = "AsyncImageLoader";
    
    /**
     * urlCache marks URLs whose load is in flight, and ivListHashMap holds every view waiting on
     * each one. loadDrawable adds both keys together and the handler removes both together, so a
     * repeat request joins the list instead of starting a second load.
     */
    private HashMap<String, LoadingView> urlCache = new HashMap<String, LoadingView>();
    private HashMap<String, List<LoadingView>> ivListHashMap = new HashMap<String, List<LoadingView>>();
    private BlockingQueue queue = new LinkedBlockingQueue();
    /**
     * A ThreadPoolExecutor with an unbounded queue never grows past its core size, so at most 3
     * loads run at once and the rest wait in the queue.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 50, 180, TimeUnit.SECONDS, queue);
    
    
    public AsyncImageLoaderAddLoading() {
    }
    
    /**
     * 加载图片, 先查该地址是否正在加载，再从本地文件系统查，都找不到再异步请求。
     * @param imagePath 下载存储地址
     * @param imageUrl  下载地址
     * @param liv
     * @param imageCallback
     * @return
     */
    public LoadingView loadDrawable(final String imagePath, final String imageUrl, LoadingView liv,
    		final ImageCallback imageCallback) {
    	try {
    		
			// 该地址正在加载，只记录等待回调的LoadingView
			if (urlCache.containsKey(imageUrl)) {
				// Example: two rows ask for the same URL before its download ends. The second call
				// lands here and its view joins the list, so one callback later receives both
				// views.
				List<LoadingView> livListTemp = ivListHashMap.get(imageUrl);
				if (livListTemp != null) {
					livListTemp.add(liv);
				}
				Log.v("test", "contain " + liv.getId() + "--" + imageUrl);
			} else {
				// 当前线程的LoadingView列表
				List<LoadingView> livList = new ArrayList<LoadingView>();
				livList.add(liv);
				
				urlCache.put(imageUrl, liv);
				
				ivListHashMap.put(imageUrl, livList);
				// Handler() binds to the Looper of the calling thread, so loadDrawable must run on
				// a thread that has one. imageLoaded then runs on that thread too, with a null
				// drawable if the download threw an IOException.
				final Handler handler = new Handler(){
		    		public void handleMessage(Message message) {
		    			List<LoadingView> livList = ivListHashMap.get(imageUrl);
		    			urlCache.remove(imageUrl);
		    			ivListHashMap.remove(imageUrl);
		    			imageCallback.imageLoaded(imagePath, (Drawable) message.obj, livList);
		    		}
		    	};
		    	
		    	File file = new File(imagePath);
		    	if (file.exists() || file.isDirectory()) {
		    		Drawable drawable = loadImageFromLocal(imagePath);
		    		// A file that exists but yields no drawable falls back to a download, the same
		    		// as a missing file.
		    		if (drawable == null) {
						putExecutor(imageUrl, imagePath, liv, handler);
		    		} else {
		    			Message message = handler.obtainMessage(0, drawable);
		    			handler.sendMessage(message);
		    		}
		    	} else {
		    		putExecutor(imageUrl, imagePath, liv, handler);
		    	}
			}
		} catch (Exception e) {
			FileLog.log(TAG + " " + e.getMessage());
		}
    	return liv;
    }
    
    /**
     * 推到线程池中请求网络取图片
     * @param imageUrl
     * @param imagePath
     * @param liv
     * @param handler
     */
    private void putExecutor(final String imageUrl, final String imagePath, LoadingView liv, final Handler handler) {
		Log.v("test", (liv.getId() + "--" + imageUrl));
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imagePath, imageUrl);
				// 传递数据给handler
				Message message = handler.obtainMessage(0, drawable);
		        handler.sendMessage(message);
			}
		});
    }
    
    
    /**
	 * 从网络下载图片
	 * 
	 * @param imagePath
	 * @param imageUrl
	 */
    public Drawable loadImageFromUrl(String imagePath, String imageUrl) {
    	Drawable d = null;
    	if (imagePath == null && imageUrl == null) {
			return null;
		}
    	// imagePath must contain "/". For example, "/sd/app/info/a.jpg" splits into directory
    	// "/sd/app/info" and name "a.jpg". With no slash the index is -1 and substring throws.
    	int beginIndex = imagePath.lastIndexOf("/");
    	String pathTmp = imagePath.substring(0, beginIndex);
    	String fileName = imagePath.substring(beginIndex + 1);
		File directory = new File(pathTmp);
		if(!directory.exists()){
			directory.mkdirs();
		}
		// The bytes go to a scratch file under SDCARD_PATH + PATH_TEMP, named after imagePath's
		// file name, and that file is deleted once decoded. Only imagePath's directory is created
		// here.
		File fileTmp = new File(Constants.SDCARD_PATH + Constants.PATH_TEMP + fileName);
		File directoryTmp = new File(Constants.SDCARD_PATH + Constants.PATH_TEMP);
		if(!directoryTmp.exists()){
			directoryTmp.mkdirs();
		}
		try {
			BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(fileTmp));
 			BufferedInputStream is = new BufferedInputStream(new URL(imageUrl).openStream());
 			int data = is.read();
 			while(data!=-1){
 			    fos .write(data);
 			    data=is.read();
 			}
 			fos.close();
 			is.close();
 			Log.e("InfoIndexActivity", imageUrl);
 			BitmapFactory.Options opts = new BitmapFactory.Options();
 			// RGB_565 takes 2 bytes per pixel instead of 4, so a 480x800 image needs 768,000 bytes
 			// rather than 1,536,000.
 			opts.inPreferredConfig = Bitmap.Config.RGB_565;
 			opts.inPurgeable = true;
 			opts.inInputShareable = true;
 			d = new BitmapDrawable(BitmapFactory.decodeFile(fileTmp.toString(), opts));
 			fileTmp.delete();
		} catch(IOException e){
			Log.e(TAG, e.toString() + "图片下载及保存时出现异常！");
			urlCache.remove(imageUrl);
 		}
		Log.e("------------->","完成");
		return d;
    }
    
    /**
     * 公用图片加载方法，提前定义好存储路径
     * @param imagePath 图片路径
     * @return
     */
	public static Drawable loadImageFromLocal(String imagePath) {
		Drawable all = null;
		try {
			File file = new File(imagePath);
			System.out.println(file);
			if (file.exists()) {
				all = Drawable.createFromPath(file.getAbsolutePath());
				Log.i("sampleco", "file.exists()文件存在，本地获取");
			}
		} catch (Exception e) {
			Log.e("sampleco", e.getMessage());
		}
		return all;
	}

    /**
     * Implemented by callers of loadDrawable. livList holds every view that asked for the URL
     * while the load ran, in request order.
     */
    public interface ImageCallback {
        public void imageLoaded(String imagePath, Drawable drawable, List<LoadingView> livList);
    }
}
