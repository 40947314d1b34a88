/*
 * Wraps a private SharedPreferences file. commit writes synchronously on the calling thread, so a
 * value is readable as soon as a setter returns.
 */
package cn.gartenor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存推送服务取得的位置（SharedPreferences），其他组件新建实例即可读取。
 * 经纬度以百万分之一度的整数保存，如 39.915 存为 39915000。
 */
public class LocationKeeper {
	private static final String PREFERENCES_NAME = "location";
	private SharedPreferences pref;

	public LocationKeeper(Context context) {
		pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public int getLatitude() {
		return pref.getInt("latitude", 0);
	}

	public void setLatitude(int latitude) {
		pref.edit().putInt("latitude", latitude).commit();
	}

	public int getLongitude() {
		return pref.getInt("longitude", 0);
	}

	public void setLongitude(int longitude) {
		pref.edit().putInt("longitude", longitude).commit();
	}

	public void setAddress(String address) {
		pref.edit().putString("address", address).commit();
	}

	public String getCity() {
		return pref.getString("city", "");
	}

	public void setCity(String city) {
		pref.edit().putString("city", city).commit();
	}

	public String getProvince() {
		return pref.getString("province", "");
	}

	public void setProvince(String province) {
		pref.edit().putString("province", province).commit();
	}

	/**
	 * 发给服务器的经纬度 "纬度,经度"（度），如 "39.915119,116.403963"；还没有定位时为空串
	 */
	public String getLocation() {
		int lat = getLatitude();
		int lng = getLongitude();
		// (0, 0) is treated as no fix, so a real position at exactly 0,0 also returns an empty
		// string.
		if (lat == 0 && lng == 0) {
			return "";
		}
		// Integer millionths are divided back to degrees: 39915119 gives 39.915119.
		return (lat / 1e6) + "," + (lng / 1e6);
	}

	public void clear() {
		// Removes every key, including city and province.
		pref.edit().clear().commit();
	}
}
