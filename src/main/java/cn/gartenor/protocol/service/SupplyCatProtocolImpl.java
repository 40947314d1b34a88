/*
 * Fetches supply categories newer than a given version and returns them with the server's current
 * version in RspBodySupplyCatBean. dataProcess sends keyvalue, ver and site_id as JSON inside the
 * encoded URL. It reads "cats" into SupplyCatBean entries and "dels" into a primitive int array of
 * deleted ids.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.SupplyCatBean;
import cn.gartenor.protocol.requestBean.ReqBodySupplyCatBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyCatBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplyCatProtocolImpl extends ProtocolBase {
	
	public static RspBodySupplyCatBean dataProcess(ReqBodySupplyCatBean reqBodySupplyCatBean, String serverUrl) throws IOException, JSONException {
		
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.put("keyvalue", reqBodySupplyCatBean.getKeyValue());
		reqJsonObject.put("ver", reqBodySupplyCatBean.getVer());
		reqJsonObject.put("site_id", reqBodySupplyCatBean.getSit_id());
		String dataStr = reqJsonObject.toString();
		String url = serverUrl + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
		Log.d("picture", "request_url:" + url);
		String rspData = getDataByReqServer(url);
		RspBodySupplyCatBean rspBodySupplyCatBean = new RspBodySupplyCatBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		rspBodySupplyCatBean.setVer(rspJsonObject.optInt("ver"));
		JSONArray storeCatArray = rspJsonObject.optJSONArray("cats");
		JSONArray delArray = rspJsonObject.optJSONArray("dels");
		// Each category's "id" is stored as catid; missing numbers read as 0 and a missing name as
		// an empty string.
		if(null != storeCatArray && storeCatArray.length() > 0) {
			for(int i=0; i<storeCatArray.length(); i++) {
				SupplyCatBean supplyCatBean = new SupplyCatBean();
				supplyCatBean.setOrder(storeCatArray.getJSONObject(i).optInt("order"));
				supplyCatBean.setCatid(storeCatArray.getJSONObject(i).optInt("id"));
				supplyCatBean.setName(storeCatArray.getJSONObject(i).optString("name"));
				rspBodySupplyCatBean.getCats().add(supplyCatBean);
			}
		} 
		// This uses int[] rather than the Integer[] of the store protocols. setDels is not called
		// when "dels" is absent or empty, and an entry without "id" gives 0.
		if(null != delArray && delArray.length() > 0) {
			int [] ids = new int[delArray.length()];
			for(int i=0;i<delArray.length(); i++) {
				ids[i] = delArray.getJSONObject(i).optInt("id");
			}
			rspBodySupplyCatBean.setDels(ids);
		}
		
		return rspBodySupplyCatBean;
	}

}
