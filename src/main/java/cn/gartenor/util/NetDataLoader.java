/*
 * Every instance submits to one static cached pool, which starts threads on demand and reuses idle
 * ones. Replacing executor therefore affects all instances at once.
 */
package cn.gartenor.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gartenor.service.BaseService;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 在后台线程调用Service取数据（网络和数据库），完成后在主线程回调。
 * type 0：刷新或一次性操作，调用updateData()；type 1：分页取更多，调用getMoreData()。
 * Service出错只记日志，回调照常执行，页面按Service中的结果判断成功与否。
 * 不保存每次加载的状态，一个实例可同时发起多次加载。
 */
public class NetDataLoader {
	private static final String TAG = "NetDataLoader";

	/** 执行加载的线程池（守护线程，不阻止进程退出）；测试可换成自己的Executor */
	public static Executor executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});

	public NetDataLoader() {
	}

	public void loadData(final BaseService service, final DataCallback callback, final int type) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Any type other than 1 runs updateData.
					if (type == 1) {
						service.getMoreData();
					} else {
						service.updateData();
					}
				} catch (Exception e) {
					// The full stack trace is logged, and the callback below is still posted.
					Log.e(TAG, service.getClass().getName() + " " + e, e);
				}
				// 回调总是投递到主线程，不在调用loadData时直接执行
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The same service object is passed back, so callers cast it to read the
						// results.
						callback.dataLoaded(service);
					}
				});
			}
		});
	}

	/**
	 * 数据加载完成的回调，在主线程执行，参数是传给loadData的同一个Service
	 */
	public interface DataCallback {
		void dataLoaded(BaseService service);
	}
}
