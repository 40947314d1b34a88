/*
 * Fetches store categories newer than a given version and returns them with the server's current
 * version and any deleted category ids. dataProcess sends keyvalue, ver and site_id as JSON. It
 * reads "cats" into StoreCatBean entries and "dels" into an id array on RspBodyStoreCatBean.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.StoreCatBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyStoreCatBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreCatBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreCatProtocolImpl extends ProtocolBase {

	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean, String serverUrl) throws IOException, JSONException {
		
		// The caller must pass a ReqBodyStoreCatBean; any other subtype fails here with a
		// ClassCastException.
		ReqBodyStoreCatBean reqBodyStoreCatBean = (ReqBodyStoreCatBean) reqBodyBaseBean;
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.put("keyvalue", reqBodyStoreCatBean.getKeyValue());
		reqJsonObject.put("ver", reqBodyStoreCatBean.getVer());
		reqJsonObject.put("site_id", reqBodyStoreCatBean.getSiteId());
		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(serverUrl + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		
		RspBodyStoreCatBean rspBodyStoreCatBean = new RspBodyStoreCatBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		// A missing "ver" reads as 0. Missing category fields likewise read as 0 or an empty
		// string.
		rspBodyStoreCatBean.setVer(rspJsonObject.optInt("ver"));
		JSONArray storeCatArray = rspJsonObject.optJSONArray("cats");
		JSONArray delArray = rspJsonObject.optJSONArray("dels");
		if(null != storeCatArray && storeCatArray.length() > 0) {
			for(int i=0; i<storeCatArray.length(); i++) {
				StoreCatBean sc = new StoreCatBean();
				sc.setId(storeCatArray.getJSONObject(i).optInt("id"));
				sc.setName(storeCatArray.getJSONObject(i).optString("name"));
				sc.setOrder(storeCatArray.getJSONObject(i).optInt("order"));
				rspBodyStoreCatBean.getStoreCatList().add(sc);
			}
		} 
		// The ids array is set only when "dels" has entries; otherwise the bean keeps its own
		// default. A deletion entry without an id yields 0.
		if(null != delArray && delArray.length() > 0) {
			Integer [] ids = new Integer[delArray.length()];
			for(int i=0;i<delArray.length(); i++) {
				ids[i] = delArray.getJSONObject(i).optInt("id");
			}
			rspBodyStoreCatBean.setIds(ids);
		}
		return rspBodyStoreCatBean;
	}

}
