/*
 * Loads a user's supply listings from the myproducts endpoint into a list the caller reads through
 * getSupplyBeans. The three-argument constructor fixes the user id and update time used by every
 * request and starts with an empty list. The context-only constructor leaves the list null and
 * both numbers at 0. updateData and getMoreData send the same request, and each replaces the list
 * with the server's.
 */
package cn.gartenor.service.store;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.protocol.requestBean.ReqBodyMyProductBean;
import cn.gartenor.protocol.responseBean.RspBodyMySupplyBean;
import cn.gartenor.protocol.service.MySupplyListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MySupplyInfoServiceImpl extends BaseService
{
	private int uid;
	private int updatetime;
	private List<SupplyBean> supplyList;

	public MySupplyInfoServiceImpl(Context context)
	{
		super(context);
		
	}

	public MySupplyInfoServiceImpl(Context context, int uid, int requpdatetime)
	{
		super(context);
		this.uid = uid;
		this.updatetime = requpdatetime;
		this.supplyList = new ArrayList<SupplyBean>();
	}
	
	public List<SupplyBean> getSupplyBeans() {
		return supplyList;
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
		ReqBodyMyProductBean reqBodyMyProductBean = new ReqBodyMyProductBean();
		// The key is Encry.md5s over Constants.SITE_ID combined with Constants.SECKEY, so it
		// reflects whatever SITE_ID holds when this runs.
		reqBodyMyProductBean.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
		reqBodyMyProductBean.setSiteId(Constants.SITE_ID);
		reqBodyMyProductBean.setuId(uid);
		reqBodyMyProductBean.setUpdateTime(updatetime);
        String url = Constants.ACCESS_SERVICE_LINK + "/shop/myproducts.do?param=";
        RspBodyMySupplyBean rspBodyMySupplyBean = new RspBodyMySupplyBean();
        rspBodyMySupplyBean = MySupplyListProtocolImpl.dataProcess(reqBodyMyProductBean, url);
		// A null response keeps the previous list, so a failed fetch leaves earlier results
		// visible.
		if(rspBodyMySupplyBean != null)
		{
			this.supplyList = rspBodyMySupplyBean.getSupplyInfos();
		}
	}

	@Override
	public void getMoreData() throws IOException, JSONException
	{
		// This builds the same request as updateData, with the same updatetime, so it reloads the
		// list rather than adding a further page to it.
		ReqBodyMyProductBean reqBodyMyProductBean = new ReqBodyMyProductBean();
		reqBodyMyProductBean.setKeyValue(Encry.md5s(Constants.SITE_ID + Constants.SECKEY));
		reqBodyMyProductBean.setSiteId(Constants.SITE_ID);
		reqBodyMyProductBean.setuId(uid);
		reqBodyMyProductBean.setUpdateTime(updatetime);
        String url = Constants.ACCESS_SERVICE_LINK + "/shop/myproducts.do?param=";
        RspBodyMySupplyBean rspBodyMySupplyBean = new RspBodyMySupplyBean();
        rspBodyMySupplyBean = MySupplyListProtocolImpl.dataProcess(reqBodyMyProductBean, url);
		if(rspBodyMySupplyBean != null)
		{
			this.supplyList = rspBodyMySupplyBean.getSupplyInfos();
		}
	}
}
