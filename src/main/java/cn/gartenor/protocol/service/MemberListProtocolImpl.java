/*
 * Fetches member list changes for a given version and turns them into MailListBean entries plus
 * ids to delete. The request's keyvalue, ver and site_id go out as Base64- and URL-encoded JSON on
 * the url. The reply's ver, infos and dels are read back. Each member also gets a local image file
 * name and path under the member directory. These are assigned before any image exists.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.protocol.requestBean.ReqBodyIndexMemberBean;
import cn.gartenor.protocol.responseBean.RspBodyNewestMemberBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListProtocolImpl extends ProtocolBase {
	public static RspBodyNewestMemberBean dataProcess(
			ReqBodyIndexMemberBean reqBodyIndexMemberBean, String url)
			throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodyIndexMemberBean.getKeyvalue());
		reqJsonObject.putOpt("ver", reqBodyIndexMemberBean.getVer());
		reqJsonObject.putOpt("site_id", reqBodyIndexMemberBean.getSite_id());

		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url
				+ URLEncoder.encode(StringUtils.encodeBase64(dataStr
						.getBytes()), "utf-8"));

		// The directory prefix is joined to each file name by plain concatenation.
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_MEMBER;
		// The timestamp is read once per call, so every image name in one response shares it, and
		// only the member id tells them apart.
		String currentTimeStr = System.currentTimeMillis() + "";

		JSONObject rspJsonObject = new JSONObject(rspData);

		RspBodyNewestMemberBean rspBodyNewestMemberBean = new RspBodyNewestMemberBean();
		// The version from the reply is kept for the next request. It is 0 when missing.
		rspBodyNewestMemberBean.setVer(rspJsonObject.optInt("ver"));

		JSONArray infoArray = rspJsonObject.optJSONArray("infos");
		JSONArray delArray = rspJsonObject.optJSONArray("dels");
		// A missing or empty infos array leaves the member list empty.
		if (infoArray != null && infoArray.length() > 0) {
			for (int i = 0; i < infoArray.length(); i++) {
				MailListBean mailListBean = new MailListBean();
				// optInt and optString default to 0 and "", so entries with missing keys still
				// produce a bean.
				mailListBean.setId(infoArray.getJSONObject(i).optInt("id"));
				mailListBean.setUserid(infoArray.getJSONObject(i).optInt(
						"user_id"));
				mailListBean.setUsername(infoArray.getJSONObject(i).optString(
						"user_name"));
				mailListBean.setEmail(infoArray.getJSONObject(i).optString(
						"email"));
				mailListBean.setGender(infoArray.getJSONObject(i).optInt(
						"gender"));
				mailListBean.setPost(infoArray.getJSONObject(i).optString(
						"post"));
				mailListBean.setCompanyname(infoArray.getJSONObject(i)
						.optString("company_name"));
				mailListBean.setTel(infoArray.getJSONObject(i).optString("tel"));
				mailListBean.setMobile(infoArray.getJSONObject(i).optString(
						"mobile"));
				mailListBean.setCatid(infoArray.getJSONObject(i)
						.optInt("cat_id"));
				mailListBean.setCatname(infoArray.getJSONObject(i).optString(
						"cat_name"));
				mailListBean.setProvince(infoArray.getJSONObject(i).optString(
						"province"));
				mailListBean.setCity(infoArray.getJSONObject(i).optString(
						"city"));
				mailListBean.setDistrict(infoArray.getJSONObject(i).optString(
						"district"));
				mailListBean.setFax(infoArray.getJSONObject(i).optString("fax"));
				mailListBean.setAddr(infoArray.getJSONObject(i).optString(
						"addr"));
				mailListBean.setImgurl(infoArray.getJSONObject(i).optString(
						"img"));
				// For example, id 12 and timestamp 1000 give "supply_12_pic_1000.png". The path
				// and name are set even when img is empty.
				String picName = "supply_" + mailListBean.getId() + "_pic_"
						+ currentTimeStr + ".png";
				mailListBean.setImgpath(pathStr + picName);
				mailListBean.setImgname(picName);
				mailListBean.setCreated(infoArray.getJSONObject(i).optInt(
						"created"));
				mailListBean.setUrl(infoArray.getJSONObject(i).optString("url"));
				rspBodyNewestMemberBean.getMemberInfos().add(mailListBean);
			}
		}

		// delIds is only set when dels has elements. Otherwise it keeps whatever the response bean
		// starts with.
		if (delArray != null && delArray.length() > 0) {
			int[] ids = new int[delArray.length()];
			for (int i = 0; i < delArray.length(); i++) {
				// Each dels element must be a JSON object, or getJSONObject throws JSONException.
				// A missing id becomes 0.
				ids[i] = delArray.getJSONObject(i).optInt("id");
			}
			rspBodyNewestMemberBean.setDelIds(ids);
		}

		return rspBodyNewestMemberBean;
	}
}
