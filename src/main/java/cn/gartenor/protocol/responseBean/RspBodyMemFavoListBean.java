/*
 * Response body grouping five other response bodies as public fields, one per kind of list, each
 * null until assigned.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

public class RspBodyMemFavoListBean extends RspBodyBaseBean {
	public RspBodyInfoBean rspBodyInfoBean;
	public RspBodySupplyBean rspBodySupplyBean;
	public RspBodyWantedBean rspBodyWantedBean;
	public RspBodyMaillistBean rspBodyMaillistBean;
	public RspBodyStoreListBean rspBodyStoreListBean;
}
