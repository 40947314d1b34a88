/*
 * Registers a new member with the server and manages the locally stored weibo and member records.
 * The caller sets the request bean, then runs updateData, which calls register. register sends the
 * request to the member register endpoint and stores the parsed response. It also records the
 * returned code in isSuccess, and getMember reads the member from that stored response. The weibo
 * and member helper methods go straight to their DAOs, catch any exception and print it.
 */
package cn.gartenor.service.member;

import android.content.Context;

import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.dataaccess.bean.WeiBoBean;
import cn.gartenor.dataaccess.daoimpl.MemberDaoImpl;
import cn.gartenor.dataaccess.daoimpl.WeiBoDaoimpl;
import cn.gartenor.protocol.requestBean.ReqBodyMemberRegBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberRegBean;
import cn.gartenor.protocol.service.MemberRegProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;

import java.io.IOException;

import org.json.JSONException;

public class MemberRegisterServiceImpl extends BaseService {

	MemberDaoImpl memberDaoImpl;
	WeiBoDaoimpl weiBoDaoimpl;
	/**
	 * Result code of the last register call made through updateData; it stays 0 until updateData
	 * has run.
	 */
	public int isSuccess;

	private ReqBodyMemberRegBean reqBodyMemberRegBean;
	private RspBodyMemberRegBean rspBodyMemberRegBean;
	
	public MemberRegisterServiceImpl(Context context) {
		super(context);
		weiBoDaoimpl=new WeiBoDaoimpl(context);
		memberDaoImpl = new MemberDaoImpl(context);
	}

	public ReqBodyMemberRegBean getReqBodyMemberRegBean() {
		return reqBodyMemberRegBean;
	}

	public void setReqBodyMemberRegBean(
			ReqBodyMemberRegBean reqBodyMemberRegBean) {
		this.reqBodyMemberRegBean = reqBodyMemberRegBean;
	}

	public RspBodyMemberRegBean getRspBodyMemberRegBean() {
		return rspBodyMemberRegBean;
	}

	public void setRspBodyMemberRegBean(
			RspBodyMemberRegBean rspBodyMemberRegBean) {
		this.rspBodyMemberRegBean = rspBodyMemberRegBean;
	}

	/** 注册返回的会员，没有回复时为null */
	public Member getMember() {
		return rspBodyMemberRegBean != null ? rspBodyMemberRegBean.getMember() : null;
	}

	/**
	 * setReqBodyMemberRegBean must be called first. The response replaces any earlier one, so
	 * getMember always reflects the latest call.
	 */
	public int register() throws IOException, JSONException {
		String url = Constants.ACCESS_SERVICE_LINK
				+ "/member/register.do?param=";
		rspBodyMemberRegBean = (RspBodyMemberRegBean) MemberRegProtocolImpl.dataProcess(
				reqBodyMemberRegBean, url);
		
		return rspBodyMemberRegBean.getRet();
	}

	/**
	 * Returns false both when the DAO reports failure and when it throws, so callers cannot tell
	 * the two apart.
	 */
	public boolean insertWeiboUser(WeiBoBean weiboBean) {
		boolean ret = false;
		try {

			ret = weiBoDaoimpl.insert(weiboBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Returns the DAO's count, or 0 if the DAO throws.
	 */
	public int deleteWeiboUser(int siteId) {
				int ret = 0;
				try {
					ret = weiBoDaoimpl.delete(siteId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return ret;
	}

	public boolean updateWeiboUser(WeiBoBean weiboBean) {
		boolean ret = false;
		try {

			ret = weiBoDaoimpl.update(weiboBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean insert(Member member) {
		return false;
	}

	/**
	 * Clears the local member records through the no-argument DAO delete; an exception is printed
	 * and gives 0.
	 */
	public int delete() {
		int ret = 0;
		try {
			ret = memberDaoImpl.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean update(Member member) {
		return false;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		isSuccess = register();
	}

	@Override
	public void getMoreData() {
		
	}

	
	
}
