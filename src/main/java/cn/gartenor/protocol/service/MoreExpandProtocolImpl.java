/*
 * Downloads the picture entries of one more-tag category, along with the ids deleted on the
 * server, and returns them in a RspBodyMoreExpandBean. The request carries the version, site and
 * category id; it is encoded onto url, logged, and sent through ProtocolBase.getDataByReqServer.
 * Each returned info becomes a PicBean holding its remote image URL and a planned local path under
 * the more directory.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.PicBean;
import cn.gartenor.protocol.requestBean.ReqBodyMoreExpandBean;
import cn.gartenor.protocol.responseBean.RspBodyMoreExpandBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreExpandProtocolImpl extends ProtocolBase {
	public static RspBodyMoreExpandBean dataProcess(ReqBodyMoreExpandBean reqBodyMoreExpandBean, String url) throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.put("keyvalue", reqBodyMoreExpandBean.getKeyvalue());
		reqJsonObject.put("ver", reqBodyMoreExpandBean.getVer());
		reqJsonObject.put("site_id", reqBodyMoreExpandBean.getSit_id());
		reqJsonObject.put("cats_id", reqBodyMoreExpandBean.getCats_id());
		String dataStr = reqJsonObject.toString();
		String requestUrl = url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
		// Logs the full encoded request URL at debug level under the tag picture.
		Log.d("picture", "request_url:" + requestUrl);
		String rspData = ProtocolBase.getDataByReqServer(requestUrl);
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_MORE;
		// The clock is read once for the whole reply, so names differ only by id and loop index:
		// id 5 at time 1234 with i 2 gives supply_5_pic_12342.png.
		String currentTimeStr = System.currentTimeMillis() + "";
		RspBodyMoreExpandBean rspBodyMoreExpandBean = new RspBodyMoreExpandBean();

		JSONObject rspJsonObject = new JSONObject(rspData);
		rspBodyMoreExpandBean.setVer(rspJsonObject.optInt("ver"));
		JSONArray moreExpandArray = rspJsonObject.optJSONArray("infos");
		JSONArray delArray = rspJsonObject.optJSONArray("dels");

		if (moreExpandArray != null && moreExpandArray.length() > 0) {
			for (int i = 0; i < moreExpandArray.length(); i++) {
				PicBean picBean = new PicBean();
				picBean.setId(moreExpandArray.getJSONObject(i).optInt("id"));
				picBean.setCatId(moreExpandArray.getJSONObject(i).optInt("cat_id"));
				picBean.setImgrUrl(moreExpandArray.getJSONObject(i).optString("img"));
				String picName = "supply_" + picBean.getId() + "_pic_" + currentTimeStr + i + ".png";
				picBean.setImgPath(pathStr + picName);
				picBean.setImgName(picName);
				picBean.setDesc(moreExpandArray.getJSONObject(i).optString("desc"));

				// sort_order is kept as a string and updatetime as an int; a missing value becomes
				// an empty string or 0.
				picBean.setSortOrder(moreExpandArray.getJSONObject(i).optString("sort_order"));
				picBean.setUpdatetime(moreExpandArray.getJSONObject(i).optInt("updatetime"));
				rspBodyMoreExpandBean.getInfos().add(picBean);
			}
		}
		// Each dels entry must be a JSON object, or getJSONObject throws JSONException and the
		// whole call fails.
		if (delArray != null && delArray.length() > 0) {
			int[] ids = new int[delArray.length()];
			for (int i = 0; i < delArray.length(); i++) {
				ids[i] = delArray.getJSONObject(i).optInt("id");
			}
			rspBodyMoreExpandBean.setDels(ids);
		}
		return rspBodyMoreExpandBean;
	}

}
