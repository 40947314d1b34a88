// Stand-in for the Baidu location SDK (not served): client options. Only the scan span matters to the
// stand-in device; GPS, coordinate/address type, priority, product name and cache change nothing.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setAddrType(String type) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String name) {
	}

	public void disableCache(boolean disable) {
	}

	public void setScanSpan(int ms) {
		scanSpan = ms;
	}
}
