/*
 * Keeps the local list of wanted categories in step with the server. updateData reads the version
 * row with id 7 through the versionDaoimpl field inherited from BaseService, sends that version,
 * and when the reply carries a newer one, replaces the categories it names and stores the new
 * version back into the same row. getWantedCatBeans only reads the local table, and getMoreData
 * does nothing.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.bean.WantedCatBean;
import cn.gartenor.dataaccess.daoimpl.WantedCatDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyWantedCatBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedCatBean;
import cn.gartenor.protocol.service.WantedCatProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class WantedCatSerivceImpl extends BaseService {
	private ReqBodyWantedCatBean reqBodyWantedCatBean;
	private RspBodyWantedCatBean rspBodyWantedCatBean;
	private WantedCatDaoImpl wantedCatDaoImpl;
	//初始化
	public WantedCatSerivceImpl(Context context) {
		super(context);
		wantedCatDaoImpl = new WantedCatDaoImpl(context);
	}
	//获取相关信息
	public List<WantedCatBean> getWantedCatBeans() {
		List<WantedCatBean> wantedCatBeanns = null;
		try {
			wantedCatBeanns = wantedCatDaoImpl.query();
		} catch (Exception e) {
			// Failures are printed and null is returned instead of a list.
			e.printStackTrace();
		}
		return wantedCatBeanns;
	}
	//基础更新服务接口
	@Override
	public void updateData() throws IOException, JSONException {
		reqBodyWantedCatBean = new ReqBodyWantedCatBean();
		String url=Constants.ACCESS_SERVICE_LINK+"/tcats.do?param=";
		// Only the version record with id 7 is queried; get(0) then takes its first result, so
		// that record must exist.
		int [] idArray={7};
		List<VersionBean> versionbeans=versionDaoimpl.query(idArray);
		int oldVer=versionbeans.get(0).getVer();
		// nowVer starts equal to oldVer, so a null response leaves the check below false and
		// nothing is written.
		int nowVer=oldVer;
        String keyvalue=Encry.md5s(Constants.SITE_ID+Constants.SECKEY);
        reqBodyWantedCatBean.setVer(oldVer);
        reqBodyWantedCatBean.setKeyvalue(keyvalue);
        reqBodyWantedCatBean.setSit_id(Constants.SITE_ID);
        rspBodyWantedCatBean=WantedCatProtocolImpl.dataProcess(reqBodyWantedCatBean,url);

        if(rspBodyWantedCatBean!=null){
        	 nowVer=rspBodyWantedCatBean.getVer();
        }
  
        // E.g. stored version 3 and reply version 5 replace the listed categories; a reply of 3 or
        // lower changes nothing.
        if(nowVer>oldVer){
        	List<WantedCatBean> wantedCatBeans=rspBodyWantedCatBean.getCates();
        	int[] ids=new int[wantedCatBeans.size()];
        	for(int i=0;i<ids.length;i++){
        		ids[i]=wantedCatBeans.get(i).getCatid();
        	}
        	// Deleting the incoming catids before inserting makes resent categories replace their
        	// stored rows rather than duplicate them.
        	wantedCatDaoImpl.delete(ids);
			wantedCatDaoImpl.insert(wantedCatBeans);
			// The version is changed on the same bean that was read and saved only after the rows
			// are written, so an exception above keeps the old version.
			versionbeans.get(0).setVer(nowVer);
			versionDaoimpl.update(versionbeans.get(0));
		}
	}
	//显示更多服务接口
	@Override
	public void getMoreData() {
	}

}
