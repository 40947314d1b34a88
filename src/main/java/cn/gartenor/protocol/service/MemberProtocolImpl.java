/*
 * Builds a member request as JSON from the request bean, sends it Base64- and URL-encoded as a
 * suffix of the given URL through getDataByReqServer, and parses the JSON reply into a
 * RspBodyMemberBean. The reply's ret code is always copied, while contact details come only from
 * the first element of the infos array when one exists. When the contact has an image URL, it is
 * also given a local file name and path under the member directory, built from its id and the
 * current time.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberProtocolImpl extends ProtocolBase {

	/**
	 * Expects reqBodyBaseBean to be a ReqBodyMemberBean, since any other subtype fails the cast
	 * with ClassCastException. A reply that is not a JSON object raises JSONException.
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String url) throws IOException, JSONException {

		ReqBodyMemberBean reqBodyMemberBean = (ReqBodyMemberBean) reqBodyBaseBean;
		JSONObject reqJsonObject = new JSONObject();
		// putOpt skips a key whose value is null, so bean fields that are null are left out of the
		// request instead of being sent as null.
		reqJsonObject.putOpt("keyvalue", reqBodyMemberBean.getKeyValue());
		reqJsonObject.putOpt("site_id", reqBodyMemberBean.getSiteId());
		reqJsonObject.putOpt("login_name", reqBodyMemberBean.getLoginName());
		reqJsonObject.putOpt("login_pwd", reqBodyMemberBean.getLoginPwd());
		reqJsonObject.putOpt("edition", reqBodyMemberBean.getEdition());
		reqJsonObject
				.putOpt("lat-and-long", reqBodyMemberBean.getLocation());
		String dataStr = reqJsonObject.toString();
		// The JSON text becomes bytes in the platform default charset and is Base64-encoded. It is
		// then URL-encoded as UTF-8 so that plus, slash and equals signs survive in the query
		// string, and finally appended directly to url.
		String rspData = getDataByReqServer(url
				+ URLEncoder.encode(StringUtils.encodeBase64(dataStr
						.getBytes()), "utf-8"), false);
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_MEMBER;
		// Read once, so every name built below shares one timestamp; for example, id 7 at time
		// 12345 gives contact_7_12345.png.
		String currentTimeStr = System.currentTimeMillis() + "";

		RspBodyMemberBean rspBodyMemberBean = new RspBodyMemberBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		// optInt yields 0 when ret is missing or not numeric.
		rspBodyMemberBean.setRet(rspJsonObject.optInt("ret"));

		JSONArray infoArray = rspJsonObject.optJSONArray("infos");
		// With a missing or empty infos array, the response carries only ret and no contact.
		if (infoArray != null && infoArray.length() > 0) {
			ContactBean contact = new ContactBean();
			contact.setId(infoArray.getJSONObject(0).optInt("id"));
			contact.setUserId(infoArray.getJSONObject(0).optInt("user_id"));
			contact.setUserName(infoArray.getJSONObject(0)
					.optString("user_name"));
			contact.setGender(infoArray.getJSONObject(0).optInt("gender"));
			contact.setPost(infoArray.getJSONObject(0).optString("post"));
			contact.setCompanyName(infoArray.getJSONObject(0).optString(
					"company_name"));
			contact.setTel(infoArray.getJSONObject(0).optString("tel"));
			contact.setMobile(infoArray.getJSONObject(0).optString("mobile"));
			contact.setFax(infoArray.getJSONObject(0).optString("fax"));
			contact.setEmail(infoArray.getJSONObject(0).optString("email"));
			contact.setCatId(infoArray.getJSONObject(0).optInt("cat_id"));
			contact.setCatName(infoArray.getJSONObject(0).optString("cat_name"));
			contact.setProvince(infoArray.getJSONObject(0).optString("province"));
			contact.setCity(infoArray.getJSONObject(0).optString("city"));
			// The reply's district key fills the contact's area field.
			contact.setArea(infoArray.getJSONObject(0).optString("district"));
			contact.setAddr(infoArray.getJSONObject(0).optString("addr"));
			contact.setUrl(infoArray.getJSONObject(0).optString("url"));
			contact.setImgUrl(infoArray.getJSONObject(0).optString("img"));
			String picName = "contact_" + contact.getId() + "_"
					+ currentTimeStr + ".png";
			// The local path and name are set only when an image URL is present, so contacts
			// without one leave imgPath and imgName unset.
			if (contact.getImgUrl() != null && !contact.getImgUrl().equals("")) {
				contact.setImgPath(pathStr + picName);
				contact.setImgName(picName);
			}
			contact.setCreated(infoArray.getJSONObject(0).optInt("created"));
			contact.setNum(infoArray.getJSONObject(0).optInt("num"));
			contact.setFeedBackNum(infoArray.getJSONObject(0).optInt(
					"feedback_num"));
			contact.setSysmessageNum(infoArray.getJSONObject(0).optInt(
					"sysmessage_num"));
			contact.setActivitysId(infoArray.getJSONObject(0).optString(
					"activitys_id"));

			rspBodyMemberBean.setContact(contact);

		}
		return rspBodyMemberBean;
	}

}
