/*
 * Holds a list of HuoDongBean entries, null until assigned.
 */
package cn.gartenor.protocol.responseBean.platform;

import cn.gartenor.dataaccess.bean.HuoDongBean;

import java.util.ArrayList;

public class RspMyAtListBean{
	public ArrayList<HuoDongBean> infos;
}
