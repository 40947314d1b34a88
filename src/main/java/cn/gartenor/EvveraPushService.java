/*
 * Runs a background service that repeats three jobs on one handler thread: a location lookup every
 * hour, a poll for pushed messages every minute, and a report of device and location data to the
 * server. Location results arrive through the listener callback. The first usable fix sets
 * isLocationReady, which gates message polling and triggers an immediate poll. Either a fix or
 * giving up after repeated failures posts the report, at most once per start command. Polled
 * messages are routed by type into notifications or a broadcast to the foreground activity, and
 * every notification uses the same ID, so each replaces the one before.
 */
package cn.gartenor;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.bean.PushBean;
import cn.gartenor.protocol.requestBean.ReqBodyApnsBean;
import cn.gartenor.protocol.responseBean.RspBodyApnsBean;
import cn.gartenor.protocol.responseBean.RspBodyPushBean;
import cn.gartenor.service.maillist.MaillistSerivceImpl;
import cn.gartenor.service.member.MemberServiceImpl;
import cn.gartenor.service.push.ApnsServiceimpl;
import cn.gartenor.service.push.PushServiceimpl;
import cn.gartenor.ui.member.MemberMsgCenterActivity;
import cn.gartenor.ui.platform.IndexListActivity;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.LocationKeeper;
import cn.evvera.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 后台推送消息服务, 同时处理其他各种后台逻辑 */
public class EvveraPushService extends Service implements BDLocationListener {

	/** 定位最大尝试次数 */
	private final int max = 8;
	/** 消息轮询时间 */
	private int pushPeriod = 60 * 1000;
	/** 定位轮询时间 */
	private int locationPeriod = 60 * 60 * 1000;
	/** 消息轮询任务 */
	Runnable pushTask = new Runnable() {
		@Override
		public void run() {
			requestPushMessage();
		}
	};
	/** 定位轮询任务 */
	Runnable locationTask = new Runnable() {
		@Override
		public void run() {
			requestLocation();
		}
	};
	/** 设备令牌上报任务 */
	Runnable deviceTokenTask = new Runnable() {
		@Override
		public void run() {
			// Unlike the other two tasks, this one does not repost itself; it is only posted
			// through tryCallDeviceToken.
			callServer();
		}
	};

	// 消息通知参数
	private int messageNotificationID = 1;
	/**
	 * Shared by both single-message notification methods; each call builds a new instance and
	 * overwrites it.
	 */
	private Notification messageNotification = null;
	@SuppressWarnings("deprecation")
	private NotificationManager messageNotificatioManager = null;

	// 定位参数
	private boolean isLocating;
	/**
	 * Set by the first complete fix and not cleared anywhere in this class; until then
	 * requestPushMessage only reschedules itself.
	 */
	private boolean isLocationReady;
	private LocationClient mLocationClient;
	private LocationClientOption option;
	private LocationKeeper keeper;
	/**
	 * Counts failed location callbacks since the last requestLocation reset it; because of the
	 * post-increment, the ninth failure makes it 9, which exceeds max and stops the client.
	 */
	private int count;
	/**
	 * Cleared on every start command so the next fix or give-up reports the device again.
	 */
	private boolean isLaunched;
	// 推送消息参数
	private boolean isPushing;
	// handler & looper
	private Handler mServiceHandler;
	/**
	 * Quit in onDestroy, which ends the handler thread and drops any pending tasks.
	 */
	private Looper mServiceLooper;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("消息推送", "消息推送服务start");
		super.onStart(intent, startId);
		// Lets tryCallDeviceToken post the report again for this start.
		isLaunched = false;
		// 清除上一次执行的未完成的命令
		mServiceHandler.removeCallbacks(pushTask);
		mServiceHandler.removeCallbacks(locationTask);
		mServiceHandler.removeCallbacks(deviceTokenTask);
		// 启动定位,轮询
		mServiceHandler.postDelayed(locationTask, 1000);
		mServiceHandler.postDelayed(pushTask, 6000);
	}

	/** 请求定位 */
	private void requestLocation() {
		Log.i("消息推送", "定位线程:" + Thread.currentThread().getName());
		// Rescheduling comes before the isLocating check, so the hourly loop keeps running even
		// while an earlier lookup is still active.
		mServiceHandler.postDelayed(locationTask, locationPeriod);
		// isLocating stays true until a complete fix arrives or the failure limit is passed, so an
		// active lookup is not restarted.
		if (isLocating)
			return;
		count = 0;
		isLocating = true;
		if (!mLocationClient.isStarted())
			mLocationClient.start();
		Log.i("消息推送", "发起定位请求");
		mLocationClient.requestLocation();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// A dedicated HandlerThread makes all three periodic tasks run off the main thread and one
		// after another.
		HandlerThread thread = new HandlerThread("Service[ push ]");
		thread.start();
		mServiceLooper = thread.getLooper();
		mServiceHandler = new Handler(mServiceLooper);
		keeper = new LocationKeeper(getApplicationContext());
		// 初始化定位对象
		initLocationClientOption();
		mLocationClient = new LocationClient(getApplicationContext(), option);
		mLocationClient.registerLocationListener(this);
		Log.i("消息推送", "消息推送服务create");
	}

	/** 请求推送消息 */
	private void requestPushMessage() {
		Log.i("消息推送", "推送线程:" + Thread.currentThread().getName());
		// Reposting first keeps the one-minute loop alive even if this poll returns early or
		// throws.
		mServiceHandler.postDelayed(pushTask, pushPeriod);
		// isPushing blocks an overlapping poll; the finally block always clears it.
		if (!isLocationReady || isPushing)
			return;
		try {
			isPushing = true;
			RspBodyPushBean rspBodyPushBean = getServerMessage();
			if (rspBodyPushBean != null) {
				List<PushBean> listPushBean = new ArrayList<PushBean>();
				for (PushBean beans : rspBodyPushBean.getListPushBeans()) {
					// Messages whose content is empty or the literal text "null" are dropped
					// before routing.
					if (TextUtils.isEmpty(beans.getContent())
							|| beans.getContent().equals("null")) {
						Log.i("消息推送", "返回的数据不符合推送条件");
						continue;
					}
					switch (beans.getType()) {
					case 3:// 图文消息
						sendCustomNotification(beans, IndexListActivity.class);
						break;
					// Type 4 messages are only collected here; they are shown together in one
					// notification after the loop.
					case 4: {// DSN消息
						listPushBean.add(beans);
						break;
					}
					default:
						if (isPre()) {
							Log.i("消息推送", "应用前置，发送消息给activity");
							sendMsgData(beans);
						} else {
							Log.i("消息推送", "应用非前置，发消息到通知栏");
							sendNotification(beans);
						}
						break;
					}
				}
				// The grouped method reads the first element, so it is called only when at least
				// one type 4 message was collected.
				if (listPushBean.size() > 0) {
					sendCustomNotification(listPushBean,
							MemberMsgCenterActivity.class);
				}
			}
		} finally {
			isPushing = false;
		}
	}

	/**
	 * The coordinate type is bd09ll and the address type is all. The 3000 ms scan span makes the
	 * client keep reporting until onReceiveLocation stops it.
	 */
	private void initLocationClientOption() {
		option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setPriority(2);
		option.setProdName("locSDKDemo2");
		option.disableCache(true);
		option.setScanSpan(3000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Delegating to onStart gives both entry points the same reset and rescheduling;
		// START_STICKY asks the system to recreate the service if it is killed.
		onStart(intent, startId);
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.i("消息推送", "消息推送服务destroy");
		if (mLocationClient.isStarted())
			mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(this);
		mServiceLooper.quit();
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	private void sendCustomNotification(PushBean pushBean, Class<?> cls) {
		Intent messageIntent = new Intent(this, cls);
		messageIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent for the
		// same activity is reused with this intent's extras.
		PendingIntent messagePendingIntent = PendingIntent.getActivity(this, 0,
				messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.icon;
		messageNotification.tickerText = pushBean.getContent();
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		messageNotification.flags = Notification.FLAG_AUTO_CANCEL;
		messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		messageNotification.setLatestEventInfo(this, getResources().getString(
				R.string.new_message), pushBean.getContent(),
				messagePendingIntent);
		// The fixed ID replaces any notification this service showed earlier.
		messageNotificatioManager.notify(messageNotificationID,
				messageNotification);
	}

	@SuppressWarnings("deprecation")
	private void sendNotification(PushBean pushBean) {
		// comeFrom and url are read by StartActivity, which then opens the url in a browser screen
		// after the main screen.
		Intent messageIntent = new Intent(this, StartActivity.class);
		messageIntent.putExtra("comeFrom", true);
		messageIntent.putExtra("url", pushBean.getUrl());
		messageIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent messagePendingIntent = PendingIntent.getActivity(this, 0,
				messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.icon;
		messageNotification.tickerText = pushBean.getContent();
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		messageNotification.flags = Notification.FLAG_AUTO_CANCEL;
		messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		messageNotification.contentIntent = messagePendingIntent;

		messageNotification.setLatestEventInfo(this, getResources().getString(
				R.string.new_message), pushBean.getContent(),
				messagePendingIntent);
		messageNotificatioManager.notify(messageNotificationID,
				messageNotification);
	}

	@SuppressWarnings("deprecation")
	private void sendCustomNotification(List<PushBean> listPushBean, Class<?> cls) {
		Intent messageIntent = new Intent(this, cls);
		// Constants.USER_ID was refreshed by getServerMessage earlier in the same poll.
		messageIntent.putExtra("dsn_user_id", Constants.USER_ID);
		MemberServiceImpl service = new MemberServiceImpl(this);
		ContactBean contact = service.query();
		if (contact != null) {
			messageIntent.putExtra("dsn_img_url", contact.getImgUrl());
			messageIntent.putExtra("dsn_img_path", contact.getImgPath());	
		}
	
		messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent messagePendingIntent = PendingIntent.getActivity(this, 0,
				messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.icon;
		String content = "";
		String title = "";
		String img = "";
		// Counts distinct senders. Example: three messages all with infoId 7 give size 1, so the
		// title is that contact's mail-list name and the content reads "1个联系人帮您发来了3消息". Messages
		// from infoIds 7 and 9 give size 2, so the generic title is used.
		int size = getUserNumber(listPushBean);
		if (size < 2) {
			// The caller passes a non-empty list, so size is 1 here and get(0) exists.
			Log.i("消息推送", "用户ID :  " + listPushBean.get(0).getInfoId());
			MaillistSerivceImpl maillistSerivceImpl = new MaillistSerivceImpl(
					this);
			MailListBean mailBean = maillistSerivceImpl
					.getCatMailListBeansByUserid(listPushBean.get(0)
							.getInfoId());

			if (mailBean != null) {
				title = mailBean.getUsername();
				if (title == null || TextUtils.isEmpty(title)) {
					title = "消息";
				}
			} else {
				title = "消息";
			}
			if (listPushBean.size() == 1) {
				content = listPushBean.get(0).getContent();
			} else {
				content = size + "个联系人帮您发来了" + listPushBean.size() + "消息";
			}
	        // The image is set only for a single sender; with several senders an empty string goes
	        // to the loader.
	        img = listPushBean.get(0).getImg();
		} else {
			title = getResources().getString(R.string.new_message);
			content = size + "个联系人帮您发来了" + listPushBean.size() + "消息";
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(messagePendingIntent);
		builder.setOnlyAlertOnce(true);// 只弹出一次
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.icon_small);
		
		Log.i("消息推送", "title  "+title+"   content "+content);
		
		// The notification is posted from onLoadingComplete, or without a large icon from
		// onLoadingFailed; the other callbacks post nothing.
		ImageLoader.getInstance().loadImage(img, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {	
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				messageNotificatioManager.notify(messageNotificationID,
						builder.getNotification());
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Log.i("消息推送", String.valueOf(loadedImage == null));
				builder.setLargeIcon(loadedImage);
				messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				messageNotificatioManager.notify(messageNotificationID,
						builder.getNotification());

				Log.i("消息推送", "发送了消息");
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	/**
	 * Returns 0 for a null or empty list; otherwise returns the number of distinct infoId values.
	 */
	private int getUserNumber(List<PushBean> listPushBean) {
		if (listPushBean == null || listPushBean.size() == 0) {
			return 0;
		}
		Set<Integer> set = new HashSet<Integer>();
		for (PushBean bean : listPushBean) {
			Log.i("消息推送", "bean.getInfoId()  " + bean.getInfoId());
			set.add(bean.getInfoId());
		}
		return set.size();
	}

	/**
	 * Updates Constants.USER_ID from the stored member before fetching. Any exception returns
	 * null, which requestPushMessage treats as no messages.
	 */
	private RspBodyPushBean getServerMessage() {
		Log.i("消息推送", "从服务器获取数据");
		RspBodyPushBean rspBodyPushBean = null;
		try {
			MemberServiceImpl memberService = new MemberServiceImpl(this);
			ContactBean contactBean = memberService.query();
			if (contactBean != null) {
				Constants.USER_ID = contactBean.getUserId();
			}
			PushServiceimpl pushServiceimpl = new PushServiceimpl(this);
			pushServiceimpl.updateData();
			rspBodyPushBean = pushServiceimpl.getRspBodyPushBean();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspBodyPushBean;
	}

	/**
	 * 发送消息给activity
	 * 
	 * @param pushBean
	 */
	public void sendMsgData(PushBean pushBean) {
		// The broadcast action is the class name of the top activity, so only a receiver
		// registered for that name gets it. The bundle carries url, content and handle 1.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("url", pushBean.getUrl());
		bundle.putString("content", pushBean.getContent());
		bundle.putInt("handle", 1);
		intent.putExtras(bundle);
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) activityManager
				.getRunningTasks(1).get(0);
		Log.i("消息推送", "广播发送至：" + runningTaskInfo.topActivity.getClassName());
		intent.setAction(runningTaskInfo.topActivity.getClassName());
		sendMyBroadcast(intent);
	}

	/**
	 * 发送消息
	 * 
	 * @param intent
	 */
	private void sendMyBroadcast(Intent intent) {
		sendBroadcast(intent);
	}

	/**
	 * 判断应用是否前置
	 * 
	 * @return
	 */
	private boolean isPre() {
		// Only the base activity of the most recent task is checked. Any exception, such as an
		// empty task list, yields false and sends the message to the notification path.
		boolean isPre = false;
		try {
			ActivityManager.RunningTaskInfo task = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1).get(0);
			if (task.baseActivity.getPackageName().equals(getPackageName()))
				isPre = true;
		} catch (Exception e) {
			Log.e("gartenor", e.getMessage());
		}
		return isPre;
	}

	/** 向服务器上报设备信息与位置 */
	private void callServer() {
		Log.i("消息推送", "设备令牌线程:" + Thread.currentThread().getName());
		if (keeper == null)
			keeper = new LocationKeeper(getApplicationContext());
		SharedPreferences preferences = getSharedPreferences("phone",
				Context.MODE_PRIVATE);
		ApnsServiceimpl apnsServiceimpl = new ApnsServiceimpl(this);
		ReqBodyApnsBean reqBodyApnsBean = new ReqBodyApnsBean();
		// keyValue is Encry.md5s applied to the site ID followed by Constants.SECKEY.
		reqBodyApnsBean.setKeyValue(Encry.md5s(String.valueOf(Constants.SITE_ID)
				+ Constants.SECKEY));
		reqBodyApnsBean.setToken("android");
		reqBodyApnsBean.setPro(keeper.getProvince());
		reqBodyApnsBean.setCity(keeper.getCity());
		reqBodyApnsBean.setSiteid(Constants.SITE_ID);
		reqBodyApnsBean.setMacAddres(Constants.MAC_ADDRESS);
		reqBodyApnsBean.setLocation(keeper.getLocation());
		// The stored mobile number, or an empty string if none is stored, is sent along with the
		// report.
		String localMobile = preferences.getString("mobile", "");
		reqBodyApnsBean.setMobile(localMobile);

		apnsServiceimpl.setReqBodyApnsBean(reqBodyApnsBean);
		try {
			apnsServiceimpl.updateData();
			RspBodyApnsBean rspBodyApnsBean = apnsServiceimpl
					.getRspBodyApnsBean();
			if (null != rspBodyApnsBean) {
				String mobile = rspBodyApnsBean.getMobile();
				// The number from the server is saved only when it is non-empty and differs from
				// the stored one.
				if (null != mobile && !"".equals(mobile)
						&& !mobile.equals(localMobile)) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("mobile", mobile);
					editor.commit();
				}
				SharedPreferences p = getSharedPreferences("promote_grade",
						MODE_PRIVATE);
				// If the user chose no_alert, or the server gives no promotion, the grade action
				// is broadcast; otherwise the promote action is. Neither is sent when the response
				// is null.
				if (p.getInt("no_alert", 0) == 1
						|| !apnsServiceimpl.isPromote) {
					// 不提示更新
					Intent broad = new Intent(
							"cn.norvevik.action.grade");
					EvveraPushService.this.sendBroadcast(broad);
				} else {
					// 广播更新提示
					Intent broad = new Intent(
							"cn.norvevik.action.promote");
					EvveraPushService.this.sendBroadcast(broad);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			String address = location.getAddrStr();
			String province = location.getProvince();
			String city = location.getCity();
			if (keeper == null)
				keeper = new LocationKeeper(getApplicationContext());
			// A fix counts only if address, province and city are all non-null; any other result
			// falls through and is counted as a failure.
			if (address != null && province !=null &&city != null) {
				// Stopping the client ends its repeated scans until the next hourly
				// requestLocation starts it again.
				mLocationClient.stop();
				isLocating = false;
				Log.i("消息推送", "获取到位置" + location.getLatitude() + ","
						+ location.getLongitude());
				keeper.clear();
				// Coordinates are stored as integer microdegrees, for example 39.915 becomes
				// 39915000.
				keeper.setLatitude((int) (location.getLatitude() * 1e6));
				keeper.setLongitude((int) (location.getLongitude() * 1e6));
				keeper.setAddress(address);
				keeper.setCity(city);
				keeper.setProvince(province);
				// On the first fix only, the waiting poll is replaced by an immediate one, so
				// messages are not delayed by up to a minute. This is skipped while a poll is
				// already running.
				if (!isLocationReady) {
					isLocationReady = true;
					if (!isPushing) {
						mServiceHandler.removeCallbacks(pushTask);
						mServiceHandler.post(pushTask);
					}
				}
				tryCallDeviceToken();
				return;
			}
		}
		Log.i("消息推送", "获取位置失败,继续尝试" + count++);
		if (count > max) {
			mLocationClient.stop();
			isLocating = false;
			Log.i("消息推送", "无法获取到位置,已停止获取位置");
			tryCallDeviceToken();
		}
	}

	/**
	 * isLaunched limits the report to one post per start, whether it comes from a fix or from
	 * giving up.
	 */
	private void tryCallDeviceToken() {
		Log.i("消息推送", "设备令牌启动");
		if (!isLaunched) {
			isLaunched = true;
			mServiceHandler.post(deviceTokenTask);
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
