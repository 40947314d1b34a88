/*
 * Fetches the store list for a site and category since a given version and update time. It returns
 * new or changed stores plus the ids of deleted stores. dataProcess sends the request JSON and
 * parses "infos" into StoreInfoBean entries marked as type 1. It derives local image paths under
 * the store directory from each store's id and one timestamp taken per call. Deleted ids from
 * "dels" go into an Integer array on the response.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyStoreListBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreListProtocolImpl extends ProtocolBase {

	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean, String serverUrl) throws IOException, JSONException {
		
		// The caller must pass a ReqBodyStoreListBean; any other subtype fails here with a
		// ClassCastException.
		ReqBodyStoreListBean reqBodyStoreListBean = (ReqBodyStoreListBean) reqBodyBaseBean;
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodyStoreListBean.getKeyValue());
		reqJsonObject.putOpt("ver", reqBodyStoreListBean.getVer());
		reqJsonObject.putOpt("site_id", reqBodyStoreListBean.getSiteId());
		reqJsonObject.putOpt("cats_id", reqBodyStoreListBean.getCatsId());
		reqJsonObject.putOpt("updatetime", reqBodyStoreListBean.getUpdateTime());
		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(serverUrl + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_STORE;
		// One timestamp is shared by all entries of this response, so each file name differs only
		// by store id.
		String currentTimeStr = System.currentTimeMillis() + "";
		
		RspBodyStoreListBean rspBodyStoreListBean = new RspBodyStoreListBean();
		
		JSONObject rspJsonObject = new JSONObject(rspData);
		rspBodyStoreListBean.setVer(rspJsonObject.optInt("ver"));
		JSONArray infoArray = rspJsonObject.optJSONArray("infos");
		if(null != infoArray && infoArray.length() > 0) {
			for(int i=0; i<infoArray.length(); i++) {
				StoreInfoBean si = new StoreInfoBean();
				si.setId(infoArray.getJSONObject(i).optInt("id"));
				si.setUid(infoArray.getJSONObject(i).optInt("uid"));
				si.setType(1);
				// When the request asks for category 0, every entry is stored under category 0,
				// whatever catid the server returns.
				if(reqBodyStoreListBean.getCatsId() == 0) {
					si.setCatId(0);
				} else {
					si.setCatId(infoArray.getJSONObject(i).optInt("catid"));
				}
				si.setTitle(infoArray.getJSONObject(i).optString("title"));
				si.setDesc(infoArray.getJSONObject(i).optString("desc"));
				si.setTel(infoArray.getJSONObject(i).optString("tel"));
				si.setAddr(infoArray.getJSONObject(i).optString("addr"));
				si.setLevel(infoArray.getJSONObject(i).optInt("level"));
				// optDouble yields NaN for a missing coordinate; missing numbers read as 0 and
				// missing strings as empty.
				si.setLng(infoArray.getJSONObject(i).optDouble("lng"));
				si.setLat(infoArray.getJSONObject(i).optDouble("lat"));
				si.setAttestation(infoArray.getJSONObject(i).optInt("attestation"));
				si.setUpdatetime(infoArray.getJSONObject(i).optInt("updatetime"));
				
				si.setTitle1(infoArray.getJSONObject(i).optString("about_us_title"));
				si.setTitle2(infoArray.getJSONObject(i).optString("my_product_title"));
				si.setAppName(infoArray.getJSONObject(i).optString("app_name"));
				si.setUrl(infoArray.getJSONObject(i).optString("android_url"));
				si.setPicUrl(infoArray.getJSONObject(i).optString("pic"));
				String picName;
				// With id 7 and timestamp 1000 this gives store_7_1000.png under the store
				// directory. Without a "pic" URL, neither the path nor the name is set.
				if(null != si.getPicUrl() && !si.getPicUrl().equals("")) {
					picName = "store_" + si.getId() + "_" + currentTimeStr + ".png";
					si.setPicPath(pathStr + picName);
					si.setPicName(picName);
				}
				si.setAppImageUrl(infoArray.getJSONObject(i).optString("app_image"));
				if(null != si.getAppImageUrl() && !si.getAppImageUrl().equals("")) {
					// App image names have no underscore before "app", e.g. store_7app_1000.png,
					// and only a path is stored, not a name.
					picName = "store_" + si.getId() + "app_" + currentTimeStr + ".png";
					si.setAppImagePath(pathStr + picName);
				}
				
				rspBodyStoreListBean.getStoreInfoList().add(si);
			}
		}
		JSONArray delArray = rspJsonObject.optJSONArray("dels");
		// Left unset when "dels" is missing or empty; a deletion entry without "id" gives 0.
		if(null != delArray && delArray.length() > 0) {
			Integer [] ids = new Integer[delArray.length()];
			for(int i=0;i<delArray.length(); i++) {
				ids[i] = delArray.getJSONObject(i).optInt("id");
			}
			rspBodyStoreListBean.setIds(ids);
		}
		return rspBodyStoreListBean;
	}

}
