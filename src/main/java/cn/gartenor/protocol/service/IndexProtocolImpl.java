/*
 * Fetches the cover page data in one request and turns the JSON reply into a RspBodyIndexBean. The
 * bean holds cover news items, contacts, news categories and the ids of deleted news and
 * categories. The request carries the key value, site id, edition and the client's news, shop and
 * category versions. The reply's news and category versions are copied into the bean. Each contact
 * id is also added to the shared static Constants.ACTIVEMEMBER collection. Local image paths are
 * only computed here, under the SD card info and temp folders, and one timestamp taken per call is
 * built into every file name.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.InfoCatBean;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyIndexBean;
import cn.gartenor.protocol.responseBean.RspBodyIndexBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封面资讯协议
 * 
 */
public class IndexProtocolImpl extends ProtocolBase {
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String url) throws IOException, JSONException {
		// The cast requires the caller to pass a ReqBodyIndexBean; any other subtype throws
		// ClassCastException.
		ReqBodyIndexBean reqBodyIndexBean = (ReqBodyIndexBean) reqBodyBaseBean;
		JSONObject reqJsonObject = new JSONObject();
		// putOpt leaves a key out when its value is null, so unset request fields are simply
		// absent from the JSON.
		reqJsonObject.putOpt("keyvalue", reqBodyIndexBean.getKeyValue());
		reqJsonObject.putOpt("ver_news", reqBodyIndexBean.getVerNews());
		reqJsonObject.putOpt("ver_shops", reqBodyIndexBean.getVerShops());
		reqJsonObject.putOpt("ver_cats", reqBodyIndexBean.getVerInfoCat());
		reqJsonObject.putOpt("site_id", reqBodyIndexBean.getSiteId());
		reqJsonObject.putOpt("edition", reqBodyIndexBean.getEdition());

		String dataStr = reqJsonObject.toString();
		// The JSON text is turned into bytes with the platform default charset and passed through
		// StringUtils.encodeBase64. The result is URL-encoded as UTF-8 so it can be appended to
		// url as the payload.
		String rspData = getDataByReqServer(url
				+ URLEncoder.encode(
						StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		RspBodyIndexBean rspBodyIndexBean = new RspBodyIndexBean();
		// An empty or malformed reply makes this constructor throw JSONException, which propagates
		// to the caller.
		JSONObject rspJsonObject = new JSONObject(rspData);

		// 封面资讯版本号
		rspBodyIndexBean.setVerInfo(rspJsonObject.optInt("ver_news"));
		// 分类版本号
		rspBodyIndexBean.setVerInfoCat(rspJsonObject.optInt("ver_cats"));

		// 获取封面咨询列表
		JSONArray infoArray = rspJsonObject.optJSONArray("news");
		String infoPathStr = Constants.SDCARD_PATH + Constants.PATH_INFO;
		String contactPathStr = Constants.SDCARD_PATH + Constants.PATH_TEMP;
		// Taken once, so every picture and contact image name built in this call shares the same
		// timestamp suffix.
		String currentTimeStr = System.currentTimeMillis() + "";
		if (infoArray != null && infoArray.length() > 0) {
			for (int i = 0; i < infoArray.length(); i++) {
				InfoBean infoBean = new InfoBean();
				// id, title, desc, created, updatetime, comment and companyname use
				// getInt/getString, so a news entry missing any of them aborts the whole call with
				// JSONException.
				infoBean.setId(infoArray.getJSONObject(i).getInt("id"));
				// Cover items get fixed values whatever the reply says: type 1, category 0 and
				// first-news true.
				infoBean.setType(1);
				infoBean.setCatId(0);
				infoBean.setTitle(infoArray.getJSONObject(i).getString("title"));
				infoBean.setContent(infoArray.getJSONObject(i).getString("desc"));
				infoBean.setCreated(infoArray.getJSONObject(i).getInt(
						"created"));
				infoBean.setUpdateTime(infoArray.getJSONObject(i).getInt(
						"updatetime"));
				infoBean.setCommentCount(infoArray.getJSONObject(i).getInt(
						"comment"));
				infoBean.setFirstNews(true);
				infoBean.setCompanyName(infoArray.getJSONObject(i).getString(
						"companyname"));
				JSONArray picsArray = infoArray.getJSONObject(i).optJSONArray(
						"pics");
				// Only the first element of pics is read, and it supplies both pic1 and pic2. For
				// id 42 the paths end in info_42_<millis>_0_1.png and info_42_<millis>_0_2.png.
				if (picsArray != null && picsArray.length() > 0) {
					String picName = "info_" + infoBean.getId() + "_"
							+ currentTimeStr + "_0_1.png";
					infoBean.setPic1Url(picsArray.getJSONObject(0).optString(
							"pic1"));
					infoBean.setPic1Path(infoPathStr + picName);

					picName = "info_" + infoBean.getId() + "_"
							+ currentTimeStr + "_0_2.png";
					infoBean.setPic2Url(picsArray.getJSONObject(0).optString(
							"pic2"));
					infoBean.setPic2Path(infoPathStr + picName);
				}
				rspBodyIndexBean.getInfoList().add(infoBean);
			}
		}

		// 获取通讯录列表
		JSONArray contactArray = rspJsonObject.optJSONArray("mems");
		if (contactArray != null && contactArray.length() > 0) {
			for (int i = 0; i < contactArray.length(); i++) {
				MailListBean contact = new MailListBean();
				contact.setId(contactArray.getJSONObject(i).optInt("id"));
				// Every parsed contact id goes into this static collection, which outlives this
				// call; a missing id is added as 0, since optInt defaults to 0.
				Constants.ACTIVEMEMBER.add(contact.getId());
				contact.setUserid(contactArray.getJSONObject(i).optInt(
						"user_id"));
				contact.setUsername(contactArray.getJSONObject(i).optString(
						"user_name"));
				contact.setGender(contactArray.getJSONObject(i).optInt(
						"gender"));
				contact.setPost(contactArray.getJSONObject(i)
						.optString("post"));
				contact.setCompanyname(contactArray.getJSONObject(i)
						.optString("company_name"));
				contact.setTel(contactArray.getJSONObject(i)
						.optString("tel"));
				contact.setMobile(contactArray.getJSONObject(i).optString(
						"mobile"));
				contact.setFax(contactArray.getJSONObject(i)
						.optString("fax"));
				contact.setEmail(contactArray.getJSONObject(i).optString(
						"email"));
				contact.setCatid(contactArray.getJSONObject(i)
						.optInt("cat_id"));
				contact.setCatname(contactArray.getJSONObject(i).optString(
						"cat_name"));
				contact.setProvince(contactArray.getJSONObject(i).optString(
						"province"));
				contact.setCity(contactArray.getJSONObject(i).optString("city"));
				contact.setDistrict(contactArray.getJSONObject(i).optString(
						"district"));
				contact.setAddr(contactArray.getJSONObject(i).optString("addr"));
				contact.setImgurl(contactArray.getJSONObject(i).optString("img"));
				
				String imgName = "contact_" + contact.getId() + "_"
						+ currentTimeStr + ".png";
				// Only the setImgpath line is guarded. An empty img leaves the image path unset,
				// because optString returns an empty string when the key is absent, while the rest
				// of the contact is still filled.
				if(contact.getImgurl()!= null && !contact.getImgurl().equals(""))
				contact.setImgpath(contactPathStr + imgName);
				contact.setCreated(contactArray.getJSONObject(i).optInt(
						"created"));
				contact.setUrl(contactArray.getJSONObject(i).optString("url"));

				rspBodyIndexBean.getContactList().add(contact);

			}
		}

		// 新闻资讯分类列表
		JSONArray infoCatArray = rspJsonObject.optJSONArray("cats");
		if (infoCatArray != null && infoCatArray.length() > 0) {
			for (int i = 0; i < infoCatArray.length(); i++) {
				InfoCatBean infoCatBean = new InfoCatBean();
				// Category fields use strict getters, so a category without id, name or order
				// throws JSONException.
				infoCatBean.setId(infoCatArray.getJSONObject(i).getInt("id"));
				infoCatBean
						.setName(infoCatArray.getJSONObject(i).getString("name"));
				infoCatBean.setSort_order(infoCatArray.getJSONObject(i)
						.getInt("order"));

				rspBodyIndexBean.getInfoCatList().add(infoCatBean);
			}
		}
		// 删除的资讯列表
		JSONArray delsArray = rspJsonObject.optJSONArray("news_dels");
		if(delsArray!=null && delsArray.length() > 0)
		{
			// Each deleted id comes from the entry's id field, and a missing id becomes 0. When
			// news_dels is absent or empty, setInfoDelIds is never called.
			Integer[] ids = new Integer[delsArray.length()];
			for(int i = 0;i<delsArray.length();i++)
			{
				ids[i] = delsArray.getJSONObject(i).optInt("id");
			}
			rspBodyIndexBean.setInfoDelIds(ids);
		}
		// 删除的新闻资讯分类列表
		delsArray = rspJsonObject.optJSONArray("cats_dels");
		if(delsArray!=null && delsArray.length() > 0)
		{
			Integer[] ids = new Integer[delsArray.length()];
			for(int i = 0;i<delsArray.length();i++)
			{
				ids[i] = delsArray.getJSONObject(i).optInt("id");
			}
			rspBodyIndexBean.setDelCatIds(ids);
		}

		return rspBodyIndexBean;
	}

}
