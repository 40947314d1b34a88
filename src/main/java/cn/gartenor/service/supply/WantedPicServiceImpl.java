/*
 * Reads the stored pictures of one wanted listing within one category from the local picture
 * table; both sync hooks are empty, so nothing here reaches the server.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.WantedPicDaoImpl;
import cn.gartenor.service.BaseService;

import java.util.List;

public class WantedPicServiceImpl extends BaseService {
	private WantedPicDaoImpl wantedPicDaoImpl;
	//初始化
	public WantedPicServiceImpl(Context context) {
	    super(context);
	    wantedPicDaoImpl=new WantedPicDaoImpl(context);
    }
	//获取图片信息
	public List<WantedPicBean> getPicList(int wantedid,int catid){
		List<WantedPicBean> wantedPicBeans=null;
		try {
			wantedPicBeans=wantedPicDaoImpl.query(wantedid, catid);
		} catch (Exception e) {
			// Any DAO failure is printed and null is returned in place of a list.
			e.printStackTrace();
		}
		return wantedPicBeans;
	}
	//显示更多服务接口
	@Override
	public void getMoreData() {
		
	}
	//基础更新接口
	@Override
	public void updateData() {
		
	}

}
