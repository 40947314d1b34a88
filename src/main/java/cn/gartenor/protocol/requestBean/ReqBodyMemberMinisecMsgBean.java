package cn.gartenor.protocol.requestBean;

import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;

/**
 * Exposes key, site, user, info and version values as public fields with no accessors.
 */
public class ReqBodyMemberMinisecMsgBean extends ReqBodyBaseBean {

	public String keyvalue;
	public int site_id;
	public int user_id;
	public int info_id;
	public int ver;
	
}
