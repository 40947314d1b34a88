/*
 * Base for response bodies, holding the interface version in a plain get/set field.
 */
package cn.gartenor.protocol.baseBean;

/**
 * 响应数据基类
 */
public class RspBodyBaseBean {
	// 接口版本号
	protected int ver;

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}
	
	
}
