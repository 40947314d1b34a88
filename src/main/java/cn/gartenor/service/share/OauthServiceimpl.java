/*
 * Manages stored authorisation records through WeiBoDaoimpl: removing one by user type, listing
 * all, and fetching one. Each method prints and swallows exceptions. The network hooks updateData
 * and getMoreData do nothing.
 */
package cn.gartenor.service.share;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WeiBoBean;
import cn.gartenor.dataaccess.daoimpl.WeiBoDaoimpl;
import cn.gartenor.protocol.requestBean.ReqBodyOauthBean;
import cn.gartenor.service.BaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :OauthServiceimpl
 * 
 */
public class OauthServiceimpl extends BaseService {
	private WeiBoDaoimpl userDaoimpl;
	private ReqBodyOauthBean reqBodyOauthBean;
	private WeiBoBean userBean;

	public OauthServiceimpl(Context context) {
		super(context);
		userDaoimpl = new WeiBoDaoimpl(context);
		reqBodyOauthBean = new ReqBodyOauthBean();
		userBean = new WeiBoBean();
	}

	/**
	 * @return the reqBodyOauthBean
	 */
	public ReqBodyOauthBean getReqBodyOauthBean() {
		return reqBodyOauthBean;
	}

	/**
	 * 解除用户授权信息
	 * 
	 * @param userType
	 * @return int
	 */
	public int logout(int userType) {
		// Stays 0 if delete throws, so a caller cannot tell a failure from a DAO result of 0.
		int result = 0;
		try {
			result = userDaoimpl.delete(userType);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return List<WeiBoBean> 用户信息
	 */
	public List<WeiBoBean> getUserList() {
		// The empty list is returned only if query throws; otherwise whatever query returns
		// replaces it.
		List<WeiBoBean> userBeanList = new ArrayList<WeiBoBean>();
		try {
			userBeanList = userDaoimpl.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userBeanList;
	}

	/**
	 * @return WeiBoBean 用户信息
	 */
	public WeiBoBean getUserInfo(int userType) {
		// This local shadows the userBean field; null is returned when the lookup throws.
		WeiBoBean userBean = null;
		try {
			userBean = userDaoimpl.getUserInfo(userType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userBean;
	}

	@Override
	public void updateData() {
	}
	
	@Override
	public void getMoreData() {
		
	}
}
