/*
 * Requests news items for one site and category and parses the reply into a RspBodyInfoBean. The
 * request sends the key value, the client's news version, the category id and the update time. The
 * bean receives the reply's version, each entry of infos as an InfoBean with type 0, and the ids
 * listed in dels. Picture URLs are stored together with local file paths under the SD card info
 * folder; nothing is downloaded here.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyInfoBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯协议
 * 
 */
public class InfoProtocolImpl extends ProtocolBase {
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String url) throws IOException, JSONException {
		// Callers must pass a ReqBodyInfoBean; its category id is also used below to decide each
		// item's category.
		ReqBodyInfoBean reqBodyInfoBean = (ReqBodyInfoBean) reqBodyBaseBean;
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodyInfoBean.getKeyValue());
		reqJsonObject.putOpt("ver", reqBodyInfoBean.getVerInfo());
		reqJsonObject.putOpt("site_id", reqBodyInfoBean.getSiteId());
		reqJsonObject.putOpt("cats_id", reqBodyInfoBean.getCatId());
		reqJsonObject.putOpt("updatetime", reqBodyInfoBean.getUpdateTime());

		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url
				+ URLEncoder.encode(
						StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		RspBodyInfoBean rspBodyInfoBean = new RspBodyInfoBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		rspBodyInfoBean.setVer(rspJsonObject.optInt("ver"));
		JSONArray infoArray = rspJsonObject.optJSONArray("infos");
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_INFO;
		String currentTimeStr = System.currentTimeMillis() + "";
		if (infoArray != null && infoArray.length() > 0) {
			for (int i = 0; i < infoArray.length(); i++) {
				InfoBean infoBean = new InfoBean();
				infoBean.setId(infoArray.getJSONObject(i).getInt("id"));
				infoBean.setType(0);
				// When the request asked for category 0, every item gets category 0 and catid is
				// not read. Otherwise catid is required, and its absence throws JSONException.
				if (reqBodyInfoBean.getCatId() == 0) {
					infoBean.setCatId(0);
				} else {
					infoBean.setCatId(infoArray.getJSONObject(i).getInt(
							"catid"));
				}
				infoBean.setTitle(infoArray.getJSONObject(i).getString("title"));
				infoBean.setContent(infoArray.getJSONObject(i).getString("desc"));
				infoBean.setCreated(infoArray.getJSONObject(i).getInt(
						"created"));
				infoBean.setUpdateTime(infoArray.getJSONObject(i).getInt(
						"updatetime"));
				infoBean.setCompanyName(infoArray.getJSONObject(i).getString(
						"companyname"));
				infoBean.setCommentCount(infoArray.getJSONObject(i).getInt(
						"comment"));
				// The reply's recommend field maps to firstNews, true only for exactly 1.
				// push_time above 0 maps to the bean's recommend flag. Both fields are required.
				if (infoArray.getJSONObject(i).getInt("recommend") == 1) {
					infoBean.setFirstNews(true);
				} else {
					infoBean.setFirstNews(false);
				}
				if (infoArray.getJSONObject(i).getInt("push_time") > 0) {
					infoBean.setRecommend(true);
				} else {
					infoBean.setRecommend( false);
				}
				JSONArray picsArray = infoArray.getJSONObject(i).optJSONArray(
						"pics");
				// Only pics[0] is used, and both paths share the per-call timestamp, e.g.
				// info_7_<millis>_0_1.png for id 7.
				if (picsArray != null && picsArray.length() > 0) {
					String picName = "info_" + infoBean.getId() + "_"
							+ currentTimeStr + "_0_1.png";
					infoBean.setPic1Url(picsArray.getJSONObject(0).optString(
							"pic1"));
					infoBean.setPic1Path(pathStr + picName);

					picName = "info_" + infoBean.getId() + "_" + currentTimeStr
							+ "_0_2.png";
					infoBean.setPic2Url(picsArray.getJSONObject(0).optString(
							"pic2"));
					infoBean.setPic2Path(pathStr + picName);
				}
				rspBodyInfoBean.getInfoList().add(infoBean);
			}
		}
		// setDelIds is called only when dels is present and non-empty; a missing id in an entry
		// becomes 0.
		JSONArray delsArray = rspJsonObject.optJSONArray("dels");
		if(delsArray != null && delsArray.length() > 0)
		{
			Integer[] ids = new Integer[delsArray.length()];
			for(int i = 0;i<delsArray.length();i++)
			{
				ids[i] = delsArray.getJSONObject(i).optInt("id");
			}
			rspBodyInfoBean.setDelIds(ids);
		}
		
		return rspBodyInfoBean;
	}

}
