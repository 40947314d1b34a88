/*
 * Abstract base for the app's services. It keeps the Android Context and a VersionDaoimpl built
 * from that Context, both usable by subclasses. Subclasses implement updateData for a refresh and
 * getMoreData for paging.
 */
package cn.gartenor.service;

import android.content.Context;

import cn.gartenor.dataaccess.daoimpl.VersionDaoimpl;

import java.io.IOException;

import org.json.JSONException;

/**
 * @Description: Service服务接口 描述：各种Service类的基类
 */
public abstract class BaseService {
	protected Context context;
	/**
	 * Subclasses read and write stored version numbers through this DAO to decide whether server
	 * data is newer.
	 */
	protected VersionDaoimpl versionDaoimpl;

	/**
	 * 构造函数
	 */
	public BaseService(Context context) {
		this.versionDaoimpl = new VersionDaoimpl(context);
		this.context = context;
	}

	public Context getComtext() {
		return context;
	}

	/**
	 * 更新ui页面刷新的时候调用该方法
	 * 
	 * @throws IOException
	 * @throws JSONException
	 */
	public abstract void updateData() throws  IOException, JSONException;

	/**
	 * ui的分页得到更多的数据时 调用该方法
	 * 
	 * @throws IOException
	 * @throws JSONException
	 */
	public abstract void getMoreData() throws IOException, JSONException;

}
