/*
 * Runs a search on the server and turns the JSON reply into a RspBodySearchBean. dataProcess
 * builds the request JSON and sends it through the inherited getDataByReqServer. It then reads the
 * total count and passes the "infos" array to parseStore or parseContact, depending on the request
 * type. Both parsers add to a list held by the response bean. They also derive local image paths
 * under the temp directory from each entry's id and one timestamp taken per call.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.requestBean.ReqBodySearchBean;
import cn.gartenor.protocol.responseBean.RspBodySearchBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchProtocolImpl extends ProtocolBase {
	
	/**
	 * Type 1 yields stores and type 3 yields contacts. Any other type, or a missing or empty
	 * "infos" array, returns a bean that carries only the count. The type is read once, so the
	 * same value drives both the request and the choice of parser.
	 */
	public static RspBodySearchBean dataProcess(ReqBodySearchBean reqBodySearchBean, String serverUrl) throws IOException, JSONException {
		
		JSONObject reqJsonObject = new JSONObject();
		// putOpt leaves a key out when the getter returns null, so absent fields are simply
		// missing from the request JSON.
		reqJsonObject.putOpt("keyvalue", reqBodySearchBean.getKeyValue());
		reqJsonObject.putOpt("site_id", reqBodySearchBean.getSiteId());
		int type = reqBodySearchBean.getType();
		reqJsonObject.putOpt("type", type);
		reqJsonObject.putOpt("keywords", reqBodySearchBean.getKeywords());
		reqJsonObject.putOpt("info_id", reqBodySearchBean.getInfoId());
		String dataStr = reqJsonObject.toString();
		// The JSON text is turned into bytes, passed through StringUtils.encodeBase64, URL-encoded
		// as UTF-8 and appended directly to serverUrl. serverUrl must therefore end exactly where
		// the payload begins.
		String rspData = getDataByReqServer(serverUrl + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		JSONObject rspJsonObject = new JSONObject(rspData);
		
		RspBodySearchBean rspBodySearchBean = new RspBodySearchBean();
		// optInt gives 0 when "counts" is absent or not numeric.
		rspBodySearchBean.setCounts(rspJsonObject.optInt("counts"));
		
		JSONArray infoArray = rspJsonObject.optJSONArray("infos");
		if(null != infoArray && infoArray.length() > 0) {
			if(type == 1) {
				rspBodySearchBean = parseStore(rspBodySearchBean, infoArray);
			} else if(type == 3) {
				rspBodySearchBean = parseContact(rspBodySearchBean, infoArray);
			}
		}
		return rspBodySearchBean;
	}
	
	/**
	 * Appends one MailListBean per array element to the bean's contact list and returns the same
	 * bean. Through the opt getters, missing string fields come back as empty strings and missing
	 * numbers as 0.
	 */
	private static RspBodySearchBean parseContact(RspBodySearchBean rspBodySearchBean, JSONArray infoArray) throws IOException, JSONException {
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_TEMP;
		// One timestamp serves every entry, so file names differ only by id; two entries with the
		// same id get the same file name.
		String currentTimeStr = System.currentTimeMillis() + "";
		
	    if(null != infoArray && infoArray.length() > 0) {
			for(int i=0; i<infoArray.length(); i++) {
				MailListBean contact = new MailListBean();
				contact.setId(infoArray.getJSONObject(i).optInt("id"));
				contact.setUserid(infoArray.getJSONObject(i).optInt("user_id"));
				contact.setUsername(infoArray.getJSONObject(i).optString("user_name"));
				contact.setGender(infoArray.getJSONObject(i).optInt("gender"));
				contact.setPost(infoArray.getJSONObject(i).optString("post"));
				contact.setCompanyname(infoArray.getJSONObject(i).optString("company_name"));
				contact.setTel(infoArray.getJSONObject(i).optString("tel"));
				contact.setMobile(infoArray.getJSONObject(i).optString("mobile"));
				contact.setFax(infoArray.getJSONObject(i).optString("fax"));
				contact.setEmail(infoArray.getJSONObject(i).optString("email"));
				contact.setCatid(infoArray.getJSONObject(i).optInt("cat_id"));
				contact.setCatname(infoArray.getJSONObject(i).optString("cat_name"));
				contact.setProvince(infoArray.getJSONObject(i).optString("province"));
				contact.setCity(infoArray.getJSONObject(i).optString("city"));
				contact.setDistrict(infoArray.getJSONObject(i).optString("district"));
				contact.setAddr(infoArray.getJSONObject(i).optString("addr"));
				contact.setImgurl(infoArray.getJSONObject(i).optString("img"));
				contact.setUrl(infoArray.getJSONObject(i).optString("url"));
				// For id 42 and timestamp 1000 the name is contact_42_1000.png, placed under the
				// temp directory.
				String imgName = "contact_" + contact.getId() + "_" + currentTimeStr + ".png";
				// Only the local image path is set, and only when the entry has an image URL; no
				// separate file name is stored for contacts.
				if(null != contact.getImgurl() && !contact.getImgurl().equals("")) {
					contact.setImgpath(pathStr + imgName);
				}
				contact.setCreated(infoArray.getJSONObject(i).optInt("created"));
				rspBodySearchBean.getContactList().add(contact);
			}
		}
		return rspBodySearchBean;
	}
	
	/**
	 * Appends one StoreInfoBean per array element to the bean's store list, reading each element
	 * once into body.
	 */
	private static RspBodySearchBean parseStore(RspBodySearchBean rspBodySearchBean, JSONArray infoArray) throws IOException, JSONException {
		
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_TEMP;
		String currentTimeStr = System.currentTimeMillis() + "";
		
	    if(null != infoArray && infoArray.length() > 0) {
			for(int i=0; i<infoArray.length(); i++) {
				StoreInfoBean si = new StoreInfoBean();
				JSONObject body = infoArray.getJSONObject(i);
				si.setId(body.optInt("id"));
				si.setUid(body.optInt("uid"));
				si.setCatId(body.optInt("catid"));
				si.setTitle(body.optString("title"));
				si.setDesc(body.optString("desc"));
				si.setTel(body.optString("tel"));
				si.setAddr(body.optString("addr"));
				si.setPicUrl(body.optString("pic"));
				// For id 7 and timestamp 1000 the picture name is store_7_1000.png. It is stored
				// as both name and full path only when "pic" is non-empty.
				String picName = "store_" + si.getId() + "_" + currentTimeStr + ".png";
				if(null != si.getPicUrl() && !si.getPicUrl().equals("")) {
					si.setPicName(picName);
					si.setPicPath(pathStr + picName);
				}
				
				// optDouble yields NaN when a coordinate is missing.
				si.setLng(body.optDouble("lng"));
				si.setLat(body.optDouble("lat"));
				si.setLevel(body.optInt("level"));
				si.setAttestation(body.optInt("attestation"));
				si.setUpdatetime(body.optInt("updatetime"));
				
				si.setTitle1(body.optString("about_us_title"));
				si.setTitle2(body.optString("my_product_title"));
				si.setAppName(body.optString("app_name"));
				si.setUrl(body.optString("android_url"));
				si.setAppImageUrl(body.optString("app_image"));
				if(null != si.getAppImageUrl() && !si.getAppImageUrl().equals("")) {
					// The app image name has no underscore before "app", e.g. store_7app_1000.png,
					// so it differs from the same store's picture name. Only a path is stored for
					// it.
					picName = "store_" + si.getId() + "app_" + currentTimeStr + ".png";
					si.setAppImagePath(pathStr + picName);
				}
				
				rspBodySearchBean.getStoreList().add(si);
			}
		}
		return rspBodySearchBean;
	}

}
