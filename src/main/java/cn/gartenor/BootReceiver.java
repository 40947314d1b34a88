/*
 * Restarts the app's push service when this receiver gets its broadcast.
 */
package cn.gartenor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送开机重起广播
 */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent("cn.norvevik.push");
		// Naming the package keeps the service intent out of the implicit-intent rejection on
		// newer Android.
		service.setPackage(context.getPackageName());
		context.startService(service);
	}
}
