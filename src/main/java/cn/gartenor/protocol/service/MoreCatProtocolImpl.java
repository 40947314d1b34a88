/*
 * Fetches the list of more-tag categories, plus the ids the server marks as deleted, for the given
 * version. The request JSON is encoded onto url and sent through ProtocolBase.getDataByReqServer.
 * The reply's ver, cats and dels are then copied into a RspBodyMoreCatBean, and each category gets
 * a local image file name under the product directory.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.MoreCatBean;
import cn.gartenor.protocol.requestBean.ReqBodyMoreCatBean;
import cn.gartenor.protocol.responseBean.RspBodyMoreCatBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获取更多标签目录接口  */
public class MoreCatProtocolImpl extends ProtocolBase {
	public static RspBodyMoreCatBean dataProcess(ReqBodyMoreCatBean reqBodyMoreCatBean,String url) 
	                                                    throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.put("keyvalue", reqBodyMoreCatBean.getKeyvalue());
		reqJsonObject.put("ver", reqBodyMoreCatBean.getVer());
		reqJsonObject.put("site_id", reqBodyMoreCatBean.getSit_id());
		String dataStr = reqJsonObject.toString();
		String rspData = ProtocolBase.getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_PRODUCT;
		RspBodyMoreCatBean rspBodyMoreCatBean = new RspBodyMoreCatBean();
		
		JSONObject rspJsonObject = new JSONObject(rspData);
		rspBodyMoreCatBean.setVer(rspJsonObject.optInt("ver"));
		// optJSONArray returns null when the key is missing or is not an array, and the guards
		// below skip that part in that case.
		JSONArray catArray = rspJsonObject.optJSONArray("cats");
		JSONArray delArray = rspJsonObject.optJSONArray("dels");
		if (catArray != null && catArray.length() > 0) {
			for (int i = 0; i < catArray.length(); i++) {
				MoreCatBean moreCatBean = new MoreCatBean();
				moreCatBean.setId(catArray.getJSONObject(i).optInt("id"));
				moreCatBean.setName(catArray.getJSONObject(i).optString("name"));
				// The clock is read for each item and the index is appended, so items read in the
				// same millisecond still differ: id 7 at time 1000 with i 3 gives
				// more7_pic_10003.png.
				String picName = "more" + catArray.getJSONObject(i).optInt("id") + "_pic_" + System.currentTimeMillis()+i+".png";
				moreCatBean.setImgname(picName);
				moreCatBean.setImgpath(pathStr+picName);
				moreCatBean.setImgurl(catArray.getJSONObject(i).optString("img"));
				rspBodyMoreCatBean.getCates().add(moreCatBean);
			}
		}
		if (delArray != null && delArray.length() > 0) {
			int[] ids = new int[delArray.length()];
			for (int i = 0; i < delArray.length(); i++) {
				ids[i] = delArray.getJSONObject(i).optInt("id");
			}
			// When dels is absent or empty, setDels is never called.
			rspBodyMoreCatBean.setDels(ids);
		}
		return rspBodyMoreCatBean;
	}
}
