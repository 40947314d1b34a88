// Stand-in for the Baidu location SDK (not served): one location fix.
package com.baidu.location;

public class BDLocation {
	double latitude;
	double longitude;
	String addr;
	String province;
	String city;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
