/*
 * Sends a page-view count request for the configured site to the pvcount endpoint and logs the
 * server's ret value. Callers may replace the request bean first; updateData then overwrites its
 * key value and site id.
 */
package cn.gartenor.service.push;

import android.content.Context;
import android.util.Log;

import cn.gartenor.protocol.requestBean.ReqBodyPvBean;
import cn.gartenor.protocol.responseBean.RspBodyPvBean;
import cn.gartenor.protocol.service.PvProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;

import org.json.JSONException;

public class PvServiceImpl extends BaseService {

	private String url = "";
	private ReqBodyPvBean reqBodyPvBean = new ReqBodyPvBean();
	private RspBodyPvBean rspBodyPvBean= new  RspBodyPvBean();

	public PvServiceImpl(Context context) {
		super(context);
	}

	
	public void setReqBodyPvBean(ReqBodyPvBean reqBodyPvBean) {
		this.reqBodyPvBean = reqBodyPvBean;
	}


	@Override
	public void updateData() throws IOException, JSONException {
		String keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY); 
		reqBodyPvBean.setKeyValue(keyvalue);
		reqBodyPvBean.setSiteid(Constants.SITE_ID);

		url = Constants.ACCESS_SERVICE_LINK+"/pvcount.do?param=";
		// The response field is replaced by whatever dataProcess returns, so it is null rather
		// than the initial empty bean whenever that call returns null.
		rspBodyPvBean = (RspBodyPvBean) PvProtocolImpl.dataProcess(reqBodyPvBean, url);
		if(rspBodyPvBean != null){
			Log.e("norvevik", "ret:"+rspBodyPvBean.getRet());
		}
	}

	@Override
	public void getMoreData() {

	}

}
