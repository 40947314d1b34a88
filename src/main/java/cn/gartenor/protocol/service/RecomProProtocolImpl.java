/*
 * Requests supply listings updated since a given time and converts the reply into a
 * RspBodySupplyBean holding a version, SupplyBean entries with their SupplyPicBean pictures, and
 * ids to delete. The reply's "infos" and "dels" arrays are parsed separately, so either may be
 * absent. Local picture paths are composed under Constants.SDCARD_PATH + Constants.PATH_PRODUCT
 * with one timestamp for the whole call.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.protocol.requestBean.ReqBodySupplyBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecomProProtocolImpl extends ProtocolBase {

	/**
	 * Throws JSONException if the reply is not a JSON object, or if an element of infos, pics or
	 * dels is not an object.
	 */
	public static RspBodySupplyBean dataProcess(
			ReqBodySupplyBean reqBodySupplyBean, String url)
			throws IOException, JSONException {

		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue",
				reqBodySupplyBean.getKeyvalue());
		reqJsonObject.putOpt("ver", reqBodySupplyBean.getVer());
		reqJsonObject.putOpt("site_id", reqBodySupplyBean.getSite_id());
		reqJsonObject.putOpt("updatetime", reqBodySupplyBean.getUpdatetime());

		String reqKeyValue = reqJsonObject.toString();

		// The request goes out like the other protocols here: the JSON bytes pass through
		// StringUtils.encodeBase64, are URL-encoded as UTF-8 and appended to url.
		String rspData = getDataByReqServer(url+ URLEncoder.encode(StringUtils.encodeBase64(reqKeyValue.getBytes()), "utf-8"));

		String pathStr = Constants.SDCARD_PATH+Constants.PATH_PRODUCT;
		String currentTimeStr=System.currentTimeMillis()+"";
		// The whole raw reply is written to the log before it is parsed.
		Log.i("i", rspData);
		JSONObject rspJsonObject = new JSONObject(rspData);
		RspBodySupplyBean rspBodySupplyBean = new RspBodySupplyBean();
		rspBodySupplyBean.setVer(rspJsonObject.optInt("ver"));
		JSONArray infoArray = rspJsonObject.optJSONArray("infos");
		JSONArray delArray = rspJsonObject.optJSONArray("dels");

		if (infoArray != null && infoArray.length() > 0) {

			for (int i = 0; i < infoArray.length(); i++) {
				SupplyBean supplyBean = new SupplyBean();
				Log.i("i", infoArray.getJSONObject(i).optInt("title") + "");
				supplyBean.setId(infoArray.getJSONObject(i).optInt("id"));
				// When the request's cats_id is 0, every entry is stored with catid 0 and the
				// server's catid is ignored; otherwise the server value is kept, or 0 if it is
				// missing.
				if (reqBodySupplyBean.getCats_id() == 0) {
					supplyBean.setCatid(0);
				} else {
					supplyBean.setCatid(infoArray.getJSONObject(i).optInt("catid"));
				}
				supplyBean.setName(infoArray.getJSONObject(i).optString("title"));
				supplyBean.setDesc(infoArray.getJSONObject(i).optString("desc"));

				// optDouble returns NaN, not 0, when price is missing or non-numeric.
				supplyBean.setPrice(infoArray.getJSONObject(i).optDouble("price"));
				supplyBean.setCompanyid(infoArray.getJSONObject(i).optInt("companyid"));
				supplyBean.setCompanyname(infoArray.getJSONObject(i).optString("companyname"));
				supplyBean.setTel(infoArray.getJSONObject(i).optString("tel"));
				supplyBean.setFavorite(infoArray.getJSONObject(i).optInt("favorite"));
				supplyBean.setPicUrl(infoArray.getJSONObject(i).optString("pic"));
				
				// With id 5 and timestamp string 123, the main picture is named
				// supply_5_pic_123.png.
				String picName = "supply" + "_" + supplyBean.getId() + "_" + "pic" + "_" +currentTimeStr+".png";						
				supplyBean.setPicPath(pathStr+ picName);
				supplyBean.setPicname(picName);
				
				supplyBean.setUrl(infoArray.getJSONObject(i).optString("url"));
				supplyBean.setUpdatetime(infoArray.getJSONObject(i).optInt("updatetime"));
				// optJSONArray returns null if a product lacks "pics", so that product keeps no
				// pictures.
				JSONArray picArray = infoArray.getJSONObject(i).optJSONArray("pics");

				List<SupplyPicBean> supplyPicBeans = new ArrayList<SupplyPicBean>();
				if (picArray != null && picArray.length() > 0) {

					for (int k = 0; k < picArray.length(); k++) {
						SupplyPicBean pictureBean = new SupplyPicBean();
						// Picture k puts its index before the timestamp: id 5, k 0 gives
						// supply_5_pic1_0_123.png here and supply_5_pic2_0_123.png below.
						picName = "supply"
								+ "_"
								+ supplyBean.getId()
								+ "_"
								+ "pic1" + "_" + k
								+ "_"
								+ currentTimeStr
								+ ".png";
						pictureBean.setSupplyid(supplyBean.getId());
						pictureBean.setPic1Url(picArray.getJSONObject(k)
								.optString("pic1"));
						pictureBean.setPic1Path(pathStr + picName);
						pictureBean.setPic1Name(picName);

						picName = "supply"
								+ "_"
								+ supplyBean.getId()
								+ "_"
								+ "pic2" + "_" + k
								+ "_"
								+ currentTimeStr
								+ ".png";
						pictureBean.setPic2Url(picArray.getJSONObject(k)
								.optString("pic2"));
						pictureBean.setPic2Path(pathStr + picName);
						pictureBean.setPic2Name(picName);
						supplyPicBeans.add(pictureBean);

					}

				supplyBean.setPics(supplyPicBeans);
				}


				rspBodySupplyBean.getSupplyInfos().add(supplyBean);
			}
		}

		// A "dels" element without an id yields 0; with no dels, setDelIds is never called.
		if (delArray != null && delArray.length() > 0) {
			int[] ids = new int[delArray.length()];
			for (int i = 0; i < delArray.length(); i++) {
				ids[i] = delArray.getJSONObject(i).optInt("id");
			}
			rspBodySupplyBean.setDelIds(ids);
		}

		return rspBodySupplyBean;
	}
}
