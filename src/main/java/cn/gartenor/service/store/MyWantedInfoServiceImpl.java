/*
 * Loads a user's wanted (buying) posts from the mytrades endpoint into a list read through
 * getWantedBeans. The three-argument constructor fixes the user id and update time sent with every
 * request and starts with an empty list. The context-only constructor leaves the list null and
 * both numbers at 0. Both fetch methods send the same request and overwrite the list.
 */
package cn.gartenor.service.store;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.protocol.requestBean.ReqBodyMyWantedBean;
import cn.gartenor.protocol.responseBean.RspBodyMyWantedBean;
import cn.gartenor.protocol.service.MyWantedListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 类描述：买什么信息
 */
public class MyWantedInfoServiceImpl extends BaseService
{
	private int uid;
	private int updatetime;
	private List<WantedBean> wantedBeans;

	public MyWantedInfoServiceImpl(Context context)
	{
		super(context);
		
	}

	public MyWantedInfoServiceImpl(Context context, int uid, int updatetime)
	{
		super(context);
		this.uid = uid;
		this.updatetime = updatetime;
		this.wantedBeans = new ArrayList<WantedBean>();
	}
	
	public List<WantedBean> getWantedBeans()
	{
		return wantedBeans;
	}

	/**
	 * 更新数据
	 * 
	 * @throws JSONException 
	 * @throws IOException 
	 */	
	@Override
	public void updateData() throws IOException, JSONException
	{
		ReqBodyMyWantedBean reqBodyMyWantedBean = new ReqBodyMyWantedBean();
		// The key combines Constants.SITE_ID and Constants.SECKEY through Encry.md5s, so it
		// changes whenever the loaded site id does.
		reqBodyMyWantedBean.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
		reqBodyMyWantedBean.setSiteId(Constants.SITE_ID);
		reqBodyMyWantedBean.setuId(uid);
		reqBodyMyWantedBean.setUpdateTime(updatetime);
        String url = Constants.ACCESS_SERVICE_LINK + "/shop/mytrades.do?param=";
        RspBodyMyWantedBean rspBodyMyWantedBean = new RspBodyMyWantedBean();
        rspBodyMyWantedBean = MyWantedListProtocolImpl.dataProcess(reqBodyMyWantedBean, url);
		// The list is replaced only when a response arrives. A null response keeps whatever was
		// loaded before.
		if(rspBodyMyWantedBean != null)
		{
			wantedBeans = rspBodyMyWantedBean.getInfos();
		}
	
	}


	@Override
	public void getMoreData() throws IOException, JSONException
	{
		// This request is identical to the one in updateData, updatetime included, so calling this
		// method fetches the same data again instead of appending more.
		ReqBodyMyWantedBean reqBodyMyWantedBean = new ReqBodyMyWantedBean();
		reqBodyMyWantedBean.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
		reqBodyMyWantedBean.setSiteId(Constants.SITE_ID);
		reqBodyMyWantedBean.setuId(uid);
		reqBodyMyWantedBean.setUpdateTime(updatetime);
        String url = Constants.ACCESS_SERVICE_LINK + "/shop/mytrades.do?param=";
        RspBodyMyWantedBean rspBodyMyWantedBean = new RspBodyMyWantedBean();
        rspBodyMyWantedBean = MyWantedListProtocolImpl.dataProcess(reqBodyMyWantedBean, url);
		if(rspBodyMyWantedBean != null)
		{
			wantedBeans = rspBodyMyWantedBean.getInfos();
		}
		
	}
}
