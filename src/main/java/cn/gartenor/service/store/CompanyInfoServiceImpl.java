/*
 * Fetches one company's store details from the server and keeps them for later reading. updateData
 * sends a request carrying the company id given at construction, plus the site id and key derived
 * from Constants. It then stores the returned StoreInfoBean, which getStoreInfoBean hands back.
 * getMoreData does nothing.
 */
package cn.gartenor.service.store;

import android.content.Context;

import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.requestBean.ReqBodyCompanyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyCompanyInfoBean;
import cn.gartenor.protocol.service.CompanyInfoProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

import org.json.JSONException;

public class CompanyInfoServiceImpl extends BaseService
{
	private ReqBodyCompanyInfoBean reqBodyCompanyInfoBean;
	private StoreInfoBean storeInfoBean;
	private int companyid;

	public CompanyInfoServiceImpl(Context context,int company)
	{
		super(context);
		companyid = company;
	}
	
	/**
	 * Null until updateData has received a response that contains a store.
	 */
	public StoreInfoBean getStoreInfoBean()
	{
		return storeInfoBean;
	}
	
	@Override
	public void updateData() throws IOException, JSONException
	{
		reqBodyCompanyInfoBean = new ReqBodyCompanyInfoBean();
		String keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyCompanyInfoBean.setKeyValue(keyvalue);
		reqBodyCompanyInfoBean.setSiteId(Constants.SITE_ID);
		reqBodyCompanyInfoBean.setCompanyId(companyid);
		RspBodyCompanyInfoBean rspBodyCompanyInfoBean = new RspBodyCompanyInfoBean();
        String url = Constants.ACCESS_SERVICE_LINK + "/shop/company.do?param=";        
		rspBodyCompanyInfoBean = (RspBodyCompanyInfoBean)CompanyInfoProtocolImpl.dataProcess(reqBodyCompanyInfoBean, url);
		// A null response, or one without a store, leaves the previously fetched value in place.
		if(rspBodyCompanyInfoBean != null)
		{
			if(rspBodyCompanyInfoBean.getStoreInfoBean() != null)
			{
				storeInfoBean = rspBodyCompanyInfoBean.getStoreInfoBean();
			}
		}
	}

	@Override
	public void getMoreData()
	{
		
	}

}
