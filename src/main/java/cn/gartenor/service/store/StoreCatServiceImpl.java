/*
 * Keeps a local copy of store categories in sync with the server, using a version number stored
 * locally under id 9. updateData sends the stored version. When the server answers with a higher
 * one, updateData rewrites the affected rows and saves the new version. getStoreCatList reads the
 * local copy back through StoreCatDaoImpl.
 */
package cn.gartenor.service.store;

import android.content.Context;

import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.StoreCatDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyStoreCatBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreCatBean;
import cn.gartenor.protocol.service.StoreCatProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.AppUtil;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class StoreCatServiceImpl extends BaseService
{
	ReqBodyStoreCatBean reqBodyStoreCatBean;
	RspBodyStoreCatBean rspBodyStoreCatBean;
	private StoreCatDaoImpl storeCatDaoImpl;

	public StoreCatServiceImpl(Context context)
	{
		super(context);
		storeCatDaoImpl = new StoreCatDaoImpl(context);
	}
	
	/**
	 * Returns null rather than throwing when the DAO query fails, after printing the error.
	 */
	public List<StoreCatBean> getStoreCatList()
	{
		List<StoreCatBean> beanList = null;
		
        try
        {
            beanList = storeCatDaoImpl.query();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		
		return beanList;
	}

	@Override
	public void updateData() throws IOException, JSONException
	{		
		reqBodyStoreCatBean = new ReqBodyStoreCatBean();
		int[] idArray = {
				9};		//店铺分类请求版本
		List<VersionBean> versionList = this.versionDaoimpl.query(idArray);
		// Relies on the version row with id 9 existing; an empty result makes get(0) throw
		// IndexOutOfBoundsException.
		int oldVer = versionList.get(0).getVer();

		String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyStoreCatBean.setVer(oldVer);	
		reqBodyStoreCatBean.setKeyValue(keyValue);
		reqBodyStoreCatBean.setSiteId(Constants.SITE_ID);
        String url = Constants.ACCESS_SERVICE_LINK + "/ccats.do?param=";
        rspBodyStoreCatBean = (RspBodyStoreCatBean)StoreCatProtocolImpl.dataProcess(reqBodyStoreCatBean, url);
        
		// Starting at 0 means a null response never passes the version check below, as long as the
		// stored version is not negative.
		int newVer = 0;
		if(rspBodyStoreCatBean != null) newVer = rspBodyStoreCatBean.getVer();
		//更新店铺分类信息
		if(newVer > oldVer)
		{
			List<StoreCatBean> storeCatBeanList = rspBodyStoreCatBean.getStoreCatList();
			Integer[] ids = new Integer[storeCatBeanList.size()];
			for(int j=0; j<ids.length; j++)
			{
				ids[j] = storeCatBeanList.get(j).getId();
			}
			// Example: with stored version 3, server version 5, returned categories 1 and 2, and
			// deletion ids 7, rows 1, 2 and 7 are deleted, 1 and 2 are inserted, and version 5 is
			// saved under id 9.
			Integer[] dels = rspBodyStoreCatBean.getIds();
			if(dels != null && dels.length > 0)
			{
				ids = AppUtil.mergeIntArray(ids, dels);
			}
			this.storeCatDaoImpl.delete(ids);//先按ID删除店铺分类中冲突的数据
			this.storeCatDaoImpl.insert(storeCatBeanList);
			//********更新存储于本地中的版本号********//			
			VersionBean versionBean = new VersionBean();
			versionBean.setVer(newVer);
			versionBean.setId(9);
			this.versionDaoimpl.update(versionBean);
			//********更新存储于本地中的版本号********//
		}
	}

	@Override
	public void getMoreData()
	{
		
	}
}
