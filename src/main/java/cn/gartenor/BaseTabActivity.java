/*
 * Base for the app's tabbed screens, with the same receiver logic as the other bases but on
 * TabActivity. A lifetime receiver finishes the screen when the shared exit action is broadcast. A
 * receiver active between onStart and onStop reacts to broadcasts named after the concrete class:
 * it closes the screen on "handle" 0, and on "handle" 1 it offers to open the "url" extra in
 * BrowserActivity. Each receiver is unregistered in the lifecycle callback that mirrors the one
 * where it was registered.
 */
package cn.gartenor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.gartenor.ui.browser.BrowserActivity;
import cn.evvera.R;

/**
 * 基础父类
 */
public abstract class BaseTabActivity extends TabActivity {
	private AlertDialog alertDialog;
	/**
	 * Shared exit action; a broadcast with it finishes this tab host along with all other
	 * base-derived screens.
	 */
	protected String action = "cn.app.exit.broadcast";
	protected DataReceiver dataReceiver;
	public ExitAllBroadCast exitAllBroadCast;
	/**
	 * Assigned in onCreate and used by ExitAllBroadCast to finish the tab host.
	 */
	public Activity aty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Activity", this.getClass().getCanonicalName());
		super.onCreate(savedInstanceState);
		aty = this;
		exitAllBroadCast = new ExitAllBroadCast();
		dataReceiver = new DataReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);
		// Active until onDestroy, so the tab host closes on exit even while it is hidden behind
		// another screen.
		registerReceiver(exitAllBroadCast, intentFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Senders address this tab host by the name of its concrete class.
		IntentFilter intentFilter = new IntentFilter(getClass().getName());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// NOT_EXPORTED is mandatory for runtime receivers from API 33 and restricts delivery
			// to this app.
			registerReceiver(dataReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(dataReceiver, intentFilter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with onStart; a second unregister without a register in between would throw.
		unregisterReceiver(dataReceiver);
	}

	class ExitAllBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			aty.finish();
		}
	}

	private class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Errors such as a null bundle are swallowed after logging.
			try {
				// 取消提醒窗口
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.cancel();
					alertDialog = null;
				}
				Bundle bundle = intent.getExtras();
				// Absent "handle" reads as 0 and closes the screen; values other than 0 or 1
				// change nothing beyond dismissing the old dialog.
				int handle = bundle.getInt("handle");
				switch (handle) {
				case 0:
					// 统一处理的状态 - 关闭页面
					finish();
					break;
				case 1:
					// 提醒窗口
					final String url = bundle.getString("url");
					DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case AlertDialog.BUTTON_NEGATIVE:
								// 取消
								dialog.cancel();
								break;

							case AlertDialog.BUTTON_POSITIVE:
								// 确定
								Intent intent = new Intent(
										BaseTabActivity.this,
										BrowserActivity.class);
								intent.putExtra("url", url);
								startActivity(intent);
								break;
							}
						}
					};
					// Kept in alertDialog so the next incoming broadcast can cancel it.
					alertDialog = new AlertDialog.Builder(BaseTabActivity.this)
							.setTitle("新资讯")
							.setMessage("是否现在查看？")
							.setPositiveButton("确定", onclick)
							.setNegativeButton("取消", onclick).create();
					alertDialog.show();
					break;
				}
			} catch (Exception e) {
				Log.v("norvevik", e.toString());
			}
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Slide-in animation applied to screens started for a result.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitAllBroadCast);
	}

	@Override
	public void finish() {
		super.finish();
		// Slide-out animation that reverses the forward one.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
