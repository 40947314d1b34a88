/*
 * Response body with two public ArrayLists, of MinisecMsg and of DelIdBean, both null until
 * assigned.
 */
package cn.gartenor.protocol.responseBean;

import cn.gartenor.dataaccess.bean.DelIdBean;
import cn.gartenor.dataaccess.bean.MinisecMsg;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;

public class RspBodyMemberMinisecMsgBean extends RspBodyBaseBean {
	public ArrayList<MinisecMsg> infos;
	public ArrayList<DelIdBean> dels;
}
