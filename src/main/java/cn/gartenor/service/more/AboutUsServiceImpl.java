/*
 * Loads the "about us" content from the server and keeps a local copy. updateData reads the cached
 * version from version row 7 and sends it with the site key. It then replaces the stored content
 * whenever a reply arrives. getRepBodyAboutUS serves the stored copy, so screens can show it
 * without network access.
 */
package cn.gartenor.service.more;

import android.content.Context;

import cn.gartenor.dataaccess.bean.VersionBean;
import cn.gartenor.dataaccess.daoimpl.AboutUsDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyAboutUS;
import cn.gartenor.protocol.responseBean.RspBodyAboutUS;
import cn.gartenor.protocol.service.AboutProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class AboutUsServiceImpl extends BaseService {

	private RspBodyAboutUS rspBodyAboutUS;
	private ReqBodyAboutUS reqBodyAboutUS;
	private AboutUsDaoImpl aboutUsDaoImpl;

	public AboutUsServiceImpl(Context context) {
		super(context);
		aboutUsDaoImpl = new AboutUsDaoImpl(context);
	}

	/**
	 * Reads only the local cache; a DAO exception is printed and gives null, as does an empty
	 * cache if the DAO returns null.
	 */
	public RspBodyAboutUS getRepBodyAboutUS() {
		RspBodyAboutUS rspBodyAboutUS = null;
		try {
			rspBodyAboutUS = aboutUsDaoImpl.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rspBodyAboutUS;
	}

	@Override
	public void updateData() throws IOException, JSONException {
		reqBodyAboutUS = new ReqBodyAboutUS();
		int[] idArray = { 7 };
		// versionDaoimpl comes from BaseService. The table must hold a row for id 7, or
		// list.get(0) throws.
		List<VersionBean> list = versionDaoimpl.query(idArray);
		
		int ver = list.get(0).getVer();

		String keyvalue = Encry.md5s(Constants.SITE_ID + Constants.SECKEY);
		reqBodyAboutUS.setVar(ver);
		reqBodyAboutUS.setKeyvalue(keyvalue);
		reqBodyAboutUS.setSite_id(Constants.SITE_ID);
		String url = Constants.ACCESS_SERVICE_LINK + "/more/about.do?param=";
		rspBodyAboutUS = AboutProtocolImpl.dataProcess(reqBodyAboutUS, url);
		if (rspBodyAboutUS != null) {
			// Delete-all before insert keeps one cached copy; with no reply the old copy is left
			// intact.
			aboutUsDaoImpl.deleteAll();
			aboutUsDaoImpl.insert(rspBodyAboutUS);
		}

	}

	@Override
	public void getMoreData() {

	}
}
