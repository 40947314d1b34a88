/*
 * Reports the device's version, location and site identity to the push endpoint, and raises the
 * stored push version when the server returns a higher one. That version lives in the
 * versionDaoimpl row with id 17, which must exist because the first query result is read without a
 * size check. If the service link is empty, it first tries to parse the bundled config resource.
 */
package cn.gartenor.service.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.protocol.requestBean.ReqBodyPushBean;
import cn.gartenor.protocol.responseBean.RspBodyPushBean;
import cn.gartenor.protocol.service.PushProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.service.start.ConfigServiceimpl;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;
import cn.gartenor.util.LocationKeeper;
import cn.evvera.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class PushServiceimpl extends BaseService {
	private RspBodyPushBean rspBodyPushBean;
	private Context mContxt;
	public PushServiceimpl(Context context) {
		super(context);
		mContxt = context;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		
		
		// Parse failures are only printed, so the request below still goes out even if the link
		// stays empty.
		if(TextUtils.isEmpty(Constants.ACCESS_SERVICE_LINK)){
			try {
				new ConfigServiceimpl().tryParseResponse(mContxt.getResources().openRawResource(R.raw.config));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		ReqBodyPushBean  reqBodyPushBean = new ReqBodyPushBean();
		int[] idArray = { 17 };
		List<VersionBean> versionList = versionDaoimpl.query(idArray);
		int oldVer = versionList.get(0).getVer();
		LocationKeeper keeper = (new LocationKeeper(mContxt));
		// The key value is Encry.md5s of SITE_ID followed by SECKEY, the same construction the
		// other services here send.
		String keyValue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyPushBean.setKeyvalue(keyValue);
		reqBodyPushBean.setVer(oldVer);
		reqBodyPushBean.setPro(keeper.getProvince());
		reqBodyPushBean.setCity(keeper.getCity());
		reqBodyPushBean.setLat_and_long(keeper.getLocation());
		reqBodyPushBean.setSite_id(Constants.SITE_ID);
		reqBodyPushBean.setUser_id(Constants.USER_ID);

		String url = Constants.ACCESS_SERVICE_LINK+"/push.do?param=";

		rspBodyPushBean = PushProtocolImpl.dataProcess(reqBodyPushBean, url);
		// Starts at the stored version, so a null response leaves it unchanged and no update
		// follows.
		int newVer = oldVer;
		if (rspBodyPushBean != null) {
			newVer = (rspBodyPushBean != null) ? rspBodyPushBean.getVer() : oldVer;
			Log.e("消息推送", "旧版本号:"+oldVer+",新版本号:"+newVer);
		}

		// Example: stored 4, server 6 rewrites row 17 to version 6 with desc Push; server 4 or 3
		// leaves the row as is.
		if (newVer > oldVer) {
			VersionBean versionBean = new VersionBean();
			versionBean.setDesc("Push");
			versionBean.setVer(newVer);
			versionBean.setId(17);
			versionDaoimpl.update(versionBean);
		}

	}

	@Override
	public void getMoreData() {

	}

	public void setRspBodyPushBean(RspBodyPushBean rspBodyPushBean) {
		this.rspBodyPushBean = rspBodyPushBean;
	}

	/**
	 * @return the rspBodyPushBean
	 */
	public RspBodyPushBean getRspBodyPushBean() {
		return rspBodyPushBean;
	}
	

}
