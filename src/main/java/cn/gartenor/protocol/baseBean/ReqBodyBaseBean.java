/*
 * Abstract base that gives every request body a fixed platform code.
 */
package cn.gartenor.protocol.baseBean;

/**
 * 请求数据基类
 */
public abstract class ReqBodyBaseBean {
	// 终端类型（Android=1）
	protected final int platform = 1;
	
	/**
	 * 获取终端类型
	 */
	public int getPlatform() {
		return 1;
	}
	
}
