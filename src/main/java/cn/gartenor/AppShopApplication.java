/*
 * Sets up the process-wide Universal Image Loader singleton once when the application starts, and
 * ties it to the application's lifecycle. Pending load tasks are stopped on terminate, and the
 * in-memory bitmap cache is cleared on low memory. The configuration is applied in onCreate,
 * before any screen is created, so every later ImageLoader.getInstance() call in the app shares
 * this setup.
 */
package cn.gartenor;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class AppShopApplication extends Application {
	@Override
	public void onCreate() {
		initImageLoader();
		super.onCreate();
	}
	
	/**
	 * 初始化图片加载类
	 */
	private void initImageLoader() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
		.cacheOnDisc()		//缓存本地
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)	//设置显示大小
		.bitmapConfig(Bitmap.Config.RGB_565)	//设置最低内存采用RGB_565的构造方式
		.build();	//设置默认参数
		
		// The memory cache gets one eighth of the heap limit. For example, a 64 MB maxMemory gives
		// an 8 MB cache.
		int memoryCacheSize = (int)(Runtime.getRuntime().maxMemory()/8);
		// Once cached bitmaps pass the byte limit, the least recently used ones are dropped first.
		MemoryCacheAware<String, Bitmap> memoryCache = new LRULimitedMemoryCache(memoryCacheSize);
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
		.memoryCache(memoryCache)		//设置默认内存大小
		.defaultDisplayImageOptions(defaultDisplayImageOptions)
		.denyCacheImageMultipleSizesInMemory()  
		.discCacheFileNameGenerator(new Md5FileNameGenerator()) // uri作为本地的文件名称  
        .tasksProcessingOrder(QueueProcessingType.FIFO)  
		.build();
		// Every screen that loads images depends on this configuration being in place.
		imageLoader.init(config);
	}
	
	@Override
	public void onTerminate() {
		//停止图片加载任务
		ImageLoader.getInstance().stop();
		super.onTerminate();
	}
	
	@Override
	public void onLowMemory() {
		//清除图片内存缓存
		ImageLoader.getInstance().clearMemoryCache();
		// Runs after the cache is cleared, so the freed bitmaps count toward the system's
		// low-memory response.
		super.onLowMemory();
	}
}
