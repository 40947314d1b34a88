/*
 * Reads the stored pictures of one product within one category from the local picture table; both
 * sync hooks are empty, so this service never contacts the server.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.dataaccess.daoimpl.SupplyPicDaoImpl;
import cn.gartenor.service.BaseService;

import java.util.List;

public class SupplyPicServiceImpl extends BaseService {
	private SupplyPicDaoImpl supplyPicDaoImpl;
	//初始化
	public SupplyPicServiceImpl(Context context) {
	    super(context);
	    supplyPicDaoImpl=new SupplyPicDaoImpl(context);
    }
	//获取图片信息
	public List<SupplyPicBean> getPicList(int productid,int catid){
		List<SupplyPicBean> supplyPicBeans=null;
		try {
			supplyPicBeans=supplyPicDaoImpl.query(productid, catid);
		} catch (Exception e) {
			// Any DAO failure is printed and null is returned instead of a list.
			e.printStackTrace();
		}
		
		return supplyPicBeans;
	}
	//显示更多服务接口
	@Override
	public void getMoreData() {
	}
	//基础更新服务接口
	@Override
	public void updateData() {
	}
	

}
