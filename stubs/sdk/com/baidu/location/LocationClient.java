// Stand-in for the Baidu location SDK (not served): the device reports one fix, read on each delivery
// from a properties file (system property "baidu.location.file", default
// stubs/baidu-location.properties from the working dir; keys latitude, longitude, addr, province, city).
// start() and requestLocation() deliver it to the listeners on the main looper; while started, it
// repeats every scan span (>= 1000 ms) like the real client. A missing file gives a fix without address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
	private LocationClientOption option;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private volatile boolean started;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			BDLocation location = readFix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
				l.onReceiveLocation(location);
			if (started && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context, LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public void requestLocation() {
		if (!started)
			return;
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	private static BDLocation readFix() {
		BDLocation location = new BDLocation();
		Properties p = new Properties();
		String file = System.getProperty("baidu.location.file", "stubs/baidu-location.properties");
		try {
			Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			location.latitude = Double.parseDouble(p.getProperty("latitude", "0"));
			location.longitude = Double.parseDouble(p.getProperty("longitude", "0"));
		} catch (Exception e) {
			android.util.Log.w("LocationClient", "no fix: " + e);
		}
		location.addr = p.getProperty("addr");
		location.province = p.getProperty("province");
		location.city = p.getProperty("city");
		return location;
	}
}
