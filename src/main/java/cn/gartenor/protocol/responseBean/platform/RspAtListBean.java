/*
 * Carries an activity list response: infos holds HuoDongBean entries and dels holds DelIdBean
 * deletion records, both null until assigned.
 */
package cn.gartenor.protocol.responseBean.platform;

import cn.gartenor.dataaccess.bean.DelIdBean;
import cn.gartenor.dataaccess.bean.HuoDongBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;

import java.util.ArrayList;

public class RspAtListBean extends RspBodyBaseBean {
	/**activity列表**/
	public ArrayList<HuoDongBean> infos;
	/**删除列表**/
	public ArrayList<DelIdBean> dels;
}
