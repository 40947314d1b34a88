/*
 * Wraps the search keyword DAO and the search endpoint. The keyword methods query, insert and
 * delete saved keywords by type and url. They print and swallow any exception, so callers get
 * null, false or no effect. updateData and getMoreData both stamp the key value and site id onto
 * the shared request bean, post it to the same search endpoint, and replace the response bean.
 */
package cn.gartenor.service.search;

import android.content.Context;

import cn.gartenor.dataaccess.bean.AlertBean;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.daoimpl.SearchKeywordDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodySearchBean;
import cn.gartenor.protocol.responseBean.RspBodySearchBean;
import cn.gartenor.protocol.service.SearchProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class SearchServiceImpl extends BaseService {
	private String url = "";
	private ReqBodySearchBean reqBodySearchBean = new ReqBodySearchBean();
	private RspBodySearchBean rspBodySearchBean = new RspBodySearchBean();
	private SearchKeywordDaoImpl searchKeywordDaoImpl;
	/**
	 * Only ever assigned false in this class, so isRefresh() returns false after any call.
	 */
	private boolean isRefresh;

	public SearchServiceImpl(Context context) {
		super(context);
		searchKeywordDaoImpl = new SearchKeywordDaoImpl(context);

	}

	/**
	 * @return the reqBodySearchBean
	 */
	public ReqBodySearchBean getReqBodySearchBean() {
		return reqBodySearchBean;
	}
	
	/**
	 * Returns null if the query throws, so callers must check before iterating.
	 */
	public List<AlertBean> getAlertKeyword(int type,String url){
		List<AlertBean> resultBean = null;
		try {
			resultBean = searchKeywordDaoImpl.query(type,url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * @param 保存关键字
	 */
	public boolean InsertKeywords(AlertBean alertBean) {
		boolean result = false;
		try {
			// False both when the DAO reports failure and when it throws.
			result = searchKeywordDaoImpl.insert(alertBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @param url
	 *            要删除的关键字
	 */
	public void delKeyword(String url) {
		try {
			searchKeywordDaoImpl.delete(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setReqBodySearchBean(ReqBodySearchBean reqSearchBean) {
		this.reqBodySearchBean = reqSearchBean;
	}

	/**
	 * @return the rspBodySearchBean
	 */
	public RspBodySearchBean getRspBodySearchBean() {
		return rspBodySearchBean;
	}

	/**
	 * Returns null for every id and subId.
	 */
	public List<InfoBean> getInfoBeanList(int id, int subId) {
		return null;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		isRefresh = false;
		String keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodySearchBean.setKeyValue(keyvalue);
		reqBodySearchBean.setSiteId(Constants.SITE_ID);

		// Stored in the url field, while getMoreData uses a local with the same value.
		url =  Constants.ACCESS_SERVICE_LINK+"/search.do?param=";

		rspBodySearchBean = SearchProtocolImpl.dataProcess(reqBodySearchBean, url);
		
	}

	@Override
	public void getMoreData() throws IOException, JSONException{
		String keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodySearchBean.setKeyValue(keyvalue);
		reqBodySearchBean.setSiteId(Constants.SITE_ID);

		String url =  Constants.ACCESS_SERVICE_LINK+"/search.do?param=";

		rspBodySearchBean = SearchProtocolImpl.dataProcess(reqBodySearchBean, url);
	}

	/**
	 * @return the isRefresh
	 */
	public boolean isRefresh() {
		return isRefresh;
	}

}
