/*
 * Loads a user's supply listings updated since a given time into a RspBodyMySupplyBean, along with
 * their picture pairs and the ids deleted on the server. The request JSON is encoded onto url and
 * sent through ProtocolBase.getDataByReqServer. Each info object becomes a SupplyBean holding
 * remote picture URLs plus planned local file names and paths under the product directory. Its
 * nested pics array becomes a list of SupplyPicBean, and the dels array becomes an int array of
 * ids.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.protocol.requestBean.ReqBodyMyProductBean;
import cn.gartenor.protocol.responseBean.RspBodyMySupplyBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获得我的供应列表接口  */
public class MySupplyListProtocolImpl extends ProtocolBase {
	public static RspBodyMySupplyBean dataProcess(ReqBodyMyProductBean reqBodyMyProductBean, String url) 
                                                          throws IOException, JSONException {
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodyMyProductBean.getKeyValue());
		reqJsonObject.putOpt("site_id", reqBodyMyProductBean.getSiteId());
		reqJsonObject.putOpt("updatetime", reqBodyMyProductBean.getUpdateTime());
		// putOpt drops null fields, so the uid key is absent when getuId returns null.
		reqJsonObject.putOpt("uid", reqBodyMyProductBean.getuId());
		String dataStr = reqJsonObject.toString();
		String rspData = ProtocolBase.getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_PRODUCT;
		String currentTimeStr = "" + System.currentTimeMillis();
		JSONObject rspJsonObject = new JSONObject(rspData);
		RspBodyMySupplyBean rspBodyMySupplyBean = new RspBodyMySupplyBean();
		JSONArray infoArray = rspJsonObject.optJSONArray("infos");
		JSONArray delArray = rspJsonObject.optJSONArray("dels");
		if (infoArray != null && infoArray.length() > 0) {
			for (int i = 0; i < infoArray.length(); i++) {
				SupplyBean supplyBean = new SupplyBean();
				supplyBean.setId(infoArray.getJSONObject(i).optInt("id"));
				supplyBean.setCatid(infoArray.getJSONObject(i).optInt("catid"));
				// The reply's title field fills the bean's name.
				supplyBean.setName(infoArray.getJSONObject(i).optString("title"));
				supplyBean.setDesc(infoArray.getJSONObject(i).optString("desc"));
				// optDouble yields NaN, not 0, when price is missing or not a number.
				supplyBean.setPrice(infoArray.getJSONObject(i).optDouble("price"));
				supplyBean.setCompanyid(infoArray.getJSONObject(i).optInt("companyid"));
				supplyBean.setCompanyname(infoArray.getJSONObject(i).optString("companyname"));
				supplyBean.setTel(infoArray.getJSONObject(i).optString("tel"));
				supplyBean.setFavorite(infoArray.getJSONObject(i).optInt("favorite"));
				supplyBean.setComment(infoArray.getJSONObject(i).optInt("comment"));
				supplyBean.setPicUrl(infoArray.getJSONObject(i).optString("pic"));
				// The clock is read again for each listing, so the main picture of id 9 at time
				// 1234 is named supply_9_pic_1234.png.
				String picName = "supply_" + supplyBean.getId() + "_pic_" + System.currentTimeMillis() + ".png";
				supplyBean.setPicPath(pathStr + picName);
				supplyBean.setPicname(picName);
				supplyBean.setUpdatetime(infoArray.getJSONObject(i).optInt("updatetime"));
				supplyBean.setRecommend(infoArray.getJSONObject(i).optInt("recommend"));
				JSONArray picArray = infoArray.getJSONObject(i).optJSONArray("pics");
				List<SupplyPicBean> supplyPicBeans = new ArrayList<SupplyPicBean>();
				if (picArray != null && picArray.length() > 0) {
					for (int k = 0; k < picArray.length(); k++) {
						SupplyPicBean supplyPicBean = new SupplyPicBean();
						// Both names share the listing id and index k with a fresh clock reading,
						// and differ only by the pic1 or pic2 tag: id 9, time 1234, k 0 gives
						// supply_9_pic1_12340.png and supply_9_pic2_12340.png.
						picName = "supply_" + supplyBean.getId() + "_" + "pic1" + "_" + System.currentTimeMillis() + k + ".png";
						supplyPicBean.setSupplyid(supplyBean.getId());
						supplyPicBean.setPic1Url(picArray.getJSONObject(k).optString("pic1"));
						supplyPicBean.setPic1Path(pathStr + picName);
						supplyPicBean.setPic1Name(picName);
						picName = "supply_" + supplyBean.getId() + "_" + "pic2" + "_" + System.currentTimeMillis() + k + ".png";
						supplyPicBean.setPic2Url(picArray.getJSONObject(k).optString("pic2"));
						supplyPicBean.setPic2Path(pathStr + picName);
						supplyPicBean.setPic2Name(picName);
						supplyPicBeans.add(supplyPicBean);
					}
					// setPics is called only when pics has entries, so a listing without pictures
					// keeps whatever list the bean starts with.
					supplyBean.setPics(supplyPicBeans);
				}
				rspBodyMySupplyBean.getSupplyInfos().add(supplyBean);
			}
		}
		if (delArray != null && delArray.length() > 0) {
			int[] ids = new int[delArray.length()];
			for (int i = 0; i < delArray.length(); i++) {
				ids[i] = delArray.getJSONObject(i).optInt("id");
			}
			// Likewise, setDelIds runs only when dels is present and non-empty.
			rspBodyMySupplyBean.setDelIds(ids);
		}
		return rspBodyMySupplyBean;
	}
}
