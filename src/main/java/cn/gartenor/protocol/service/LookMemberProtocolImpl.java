/*
 * Fetches one member's contact details for a site and user and wraps them in a
 * RspBodyLookMemberBean. The request JSON holds the key value, site id and user id, and is encoded
 * and appended to url. Only the first object of the reply's infos array is read. Every field uses
 * optInt/optString, so absent fields become 0 or empty strings.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyLookMemberBean;
import cn.gartenor.protocol.responseBean.RspBodyLookMemberBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看会员协议
 * 
 */
public class LookMemberProtocolImpl extends ProtocolBase {
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String url) throws IOException, JSONException {
		ReqBodyLookMemberBean requst = (ReqBodyLookMemberBean) reqBodyBaseBean;
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", requst.getKeyValue());
		reqJsonObject.putOpt("site_id", requst.getSiteId());
		reqJsonObject.putOpt("user_id", requst.getUserId());
		
		String dataStr = reqJsonObject.toString();
		
		String rspData = getDataByReqServer(url+URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()),"utf-8"));
		
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_TEMP;
		String currentTimeStr = System.currentTimeMillis() + "";
		
		RspBodyLookMemberBean response = new RspBodyLookMemberBean();
		// The reply must hold an infos array with at least one object. A missing array leaves
		// infoArray null, and the next line then throws NullPointerException; an empty array makes
		// getJSONObject(0) throw JSONException.
		JSONArray infoArray = new JSONObject(rspData).optJSONArray("infos");
		MailListBean contact = new MailListBean();
		contact.setId(infoArray.getJSONObject(0).optInt("id"));
		contact.setUserid(infoArray.getJSONObject(0).optInt("user_id"));
		contact.setUsername(infoArray.getJSONObject(0).optString("user_name"));
		contact.setGender(infoArray.getJSONObject(0).optInt("gender"));
		contact.setPost(infoArray.getJSONObject(0).optString("post"));
		contact.setCompanyname(infoArray.getJSONObject(0).optString("company_name"));
		contact.setTel(infoArray.getJSONObject(0).optString("tel"));
		contact.setMobile(infoArray.getJSONObject(0).optString("mobile"));
		contact.setFax(infoArray.getJSONObject(0).optString("fax"));
		contact.setEmail(infoArray.getJSONObject(0).optString("email"));
		contact.setCatid(infoArray.getJSONObject(0).optInt("cat_id"));
		contact.setCatname(infoArray.getJSONObject(0).optString("cat_name"));
		contact.setProvince(infoArray.getJSONObject(0).optString("province"));
		contact.setCity(infoArray.getJSONObject(0).optString("city"));
		contact.setDistrict(infoArray.getJSONObject(0).optString("district"));
		contact.setAddr(infoArray.getJSONObject(0).optString("addr"));
		contact.setImgurl(infoArray.getJSONObject(0).optString("img"));
		contact.setUrl(infoArray.getJSONObject(0).optString("url"));
		// Built from the contact id and the per-call timestamp, e.g. contact_15_<millis>.png for
		// id 15.
		String picName = "contact_"+contact.getId()+"_"+currentTimeStr+".png";
		// Path and file name are set only when img is non-empty; otherwise both stay unset on the
		// contact.
		if(contact.getImgurl() != null && !contact.getImgurl().equals("")){
		contact.setImgpath(
				pathStr+picName);
		contact.setImgname(picName);
		}
		contact.setCreated(infoArray.getJSONObject(0).optInt("created"));
		
		response.setContact(contact);
		
		return response;
	}
}
