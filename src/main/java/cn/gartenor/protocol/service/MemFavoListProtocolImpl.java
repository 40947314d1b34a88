/*
 * Fetches a member's favourites of one kind from the server and turns the JSON reply into the
 * matching response bean. dataProcess builds the request JSON from the request bean,
 * Base64-encodes and URL-encodes it onto tag_url, and sends it through getDataByReqServer. It then
 * passes the reply to one parse method chosen by type. Each parser reads "ver", an "infos" array
 * of records and a "dels" array of ids, and fills one field of a shared RspBodyMemFavoListBean,
 * which dataProcess returns. Local image paths are built from the SD card path, a per-kind folder
 * and a per-call millisecond timestamp.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.InfoBean;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemFavoListBean;
import cn.gartenor.protocol.responseBean.RspBodyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyMaillistBean;
import cn.gartenor.protocol.responseBean.RspBodyMemFavoListBean;
import cn.gartenor.protocol.responseBean.RspBodyStoreListBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemFavoListProtocolImpl extends ProtocolBase {

	/**
	 * The caller must pass a ReqBodyMemFavoListBean, because any other ReqBodyBaseBean fails the
	 * cast below with ClassCastException; network and JSON errors propagate to the caller as
	 * IOException or JSONException.
	 */
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBean, String tag_url)
			throws IOException, JSONException {  

		ReqBodyMemFavoListBean memFavoListReqBean = (ReqBodyMemFavoListBean) reqBean;
		JSONObject values = new JSONObject();
		// putOpt skips null values, so null fields of the request bean are left out of the JSON
		// sent.
		values.putOpt("keyvalue", memFavoListReqBean.getKeyValue());
		values.putOpt("site_id", memFavoListReqBean.getSiteId());
		// The user id is kept so the store, product, info and requirement parsers can stamp it on
		// every record; parseCard ignores it and uses Constants.USER_ID instead.
		int userId = memFavoListReqBean.getUserId();
		values.putOpt("user_id", userId);
		values.putOpt("ver", memFavoListReqBean.getVer());
		values.putOpt("type", memFavoListReqBean.getType());
		values.putOpt("favorite_id", memFavoListReqBean.getFavoriteId());
	
		String data = values.toString();                                              		
		// The payload goes inside the URL: the JSON text becomes bytes in the platform default
		// charset, then Base64, then is URL-encoded as UTF-8 and appended to tag_url with no
		// separator.
		String urlStr = new StringBuilder(String.valueOf(tag_url)).append(URLEncoder.encode(
				StringUtils.encodeBase64(data.getBytes()), "utf-8")).toString();
		String result = getDataByReqServer(urlStr);

		RspBodyMemFavoListBean rspMemFavoListBean = new RspBodyMemFavoListBean();
		// A reply that is not JSON object text makes this constructor throw JSONException before
		// any parser runs.
		JSONObject jsonObject = new JSONObject(result);
		RspBodyBaseBean rspBean = null;
		// Types 1 to 5 select the store, product, info, requirement and card parsers; any other
		// value leaves rspBean null, so null is returned.
		switch (memFavoListReqBean.getType()) {
		case 1:
			parseStore(userId, rspMemFavoListBean, jsonObject);
			rspBean = rspMemFavoListBean.rspBodyStoreListBean;
			break;
		case 2:
			parseProduct(userId, rspMemFavoListBean, jsonObject);
			rspBean = rspMemFavoListBean.rspBodySupplyBean;
			break;
		case 3:
			parseInfo(userId, rspMemFavoListBean, jsonObject);
			rspBean = rspMemFavoListBean.rspBodyInfoBean;
			break;
		case 4:
			parseRequire(userId, rspMemFavoListBean, jsonObject);
			rspBean = rspMemFavoListBean.rspBodyWantedBean;
			break;
		case 5:
			parseCard(userId, rspMemFavoListBean, jsonObject);
			rspBean = rspMemFavoListBean.rspBodyMaillistBean;
			break;
		}

		return rspBean;
	}

	/**
	 * Fills rspBodyMaillistBean with MailListBean entries from "infos" and an int id array from
	 * "dels"; unlike the other parsers it also reads "complete" and takes the owner id from
	 * Constants.USER_ID.
	 */
	private static void parseCard(int userId, RspBodyMemFavoListBean rspMemFavoListBean, JSONObject jsonObject)
			throws JSONException {

		RspBodyMaillistBean rspBodyMailistBean = new RspBodyMaillistBean();
		rspBodyMailistBean.setVer(jsonObject.optInt("ver"));
		rspBodyMailistBean.setComplete(jsonObject.optInt("complete"));

		// optJSONArray returns null when the key is missing or not an array, hence the null checks
		// below; with no "infos" nothing is added, and with no "dels" setDelIds is never called.
		JSONArray infoList = jsonObject.optJSONArray("infos");
		JSONArray delList = jsonObject.optJSONArray("dels");

		String pathStr = new StringBuilder(String.valueOf(Constants.SDCARD_PATH))
				.append(Constants.PATH_MAILLIST).toString();
		// One timestamp serves the whole call, so all images from one reply share it and differ
		// only by record id.
		String uniquestr = new StringBuilder(System.currentTimeMillis() + "")
				.toString(); // 时间戳，用于图片文件名
		if(infoList != null && infoList.length() > 0){
			for (int i = 0; i < infoList.length(); i++) {
				MailListBean mailListBean = new MailListBean();

				mailListBean.setConuserid(Constants.USER_ID);
				mailListBean.setId(infoList.getJSONObject(i).optInt("id"));
				// Each card id is also added to the shared Constants.CARDCOLLECTION, a side effect
				// that outlives this call and the returned bean.
				Constants.CARDCOLLECTION.add(infoList.getJSONObject(i).optInt("id"));
				mailListBean.setUserid(infoList.getJSONObject(i).optInt("user_id"));
				mailListBean.setUsername(infoList.getJSONObject(i).optString("user_name"));
				mailListBean.setEmail(infoList.getJSONObject(i).optString("email"));
				mailListBean.setGender(infoList.getJSONObject(i).optInt("gender"));
				mailListBean.setPost(infoList.getJSONObject(i).optString("post"));
				mailListBean.setCompanyname(infoList.getJSONObject(i).optString("company_name"));
				mailListBean.setTel(infoList.getJSONObject(i).optString("tel"));
				mailListBean.setMobile(infoList.getJSONObject(i).optString("mobile"));
				mailListBean.setCatid(infoList.getJSONObject(i).optInt("cat_id"));
				mailListBean.setCatname(infoList.getJSONObject(i).optString("cat_name"));
				mailListBean.setCity(infoList.getJSONObject(i).optString("city"));
				mailListBean.setFax(infoList.getJSONObject(i).optString("fax"));
				mailListBean.setAddr(infoList.getJSONObject(i).optString("addr"));
				mailListBean.setImgurl(infoList.getJSONObject(i).optString("img")); // 头像
				// For example, id 42 with timestamp T gives "member_42_pic_T.png"; this is stored
				// as the name and, prefixed with the maillist folder, as the full path.
				String picName = "member_" + mailListBean.getId() + "_pic_" + uniquestr + ".png";
				mailListBean.setImgpath(new StringBuilder(pathStr).append(picName).toString());
				mailListBean.setImgname(picName);
				mailListBean.setCreated(infoList.getJSONObject(i).optInt("created"));
				mailListBean.setPinyin(infoList.getJSONObject(i).optString("pinyin"));
				mailListBean.setUrl(infoList.getJSONObject(i).optString("url"));

				rspBodyMailistBean.getMaillstInfos().add(mailListBean);
			}
		}

		if(delList != null && delList.length() > 0){
			int[] delIds = new int[delList.length()];
			for (int j = 0; j < delList.length(); j++) {
				// optInt yields 0 for an entry without "id", while getJSONObject throws
				// JSONException if an element is not an object.
				delIds[j] = delList.getJSONObject(j).optInt("id");
			}
			rspBodyMailistBean.setDelIds(delIds);
		}

		rspMemFavoListBean.rspBodyMaillistBean = rspBodyMailistBean;
	}

	/**
	 * Works like parseProduct but builds WantedBean records into rspBodyWantedBean, with images
	 * under the wanted folder.
	 */
	private static void parseRequire(int userId, RspBodyMemFavoListBean rspMemFavoListBean,
			JSONObject jsonObject) throws JSONException {
		String pathStr = new StringBuilder(String.valueOf(Constants.SDCARD_PATH))
				.append(Constants.PATH_WANTED).toString();
		String uniquestr = new StringBuilder(System.currentTimeMillis() + "")
				.toString(); // 时间戳，用于图片文件名

		RspBodyWantedBean rspWantedBean = new RspBodyWantedBean();
		rspWantedBean.setVer(jsonObject.optInt("ver"));
		JSONArray infoList = jsonObject.optJSONArray("infos");
		JSONArray delList = jsonObject.optJSONArray("dels");

		if(infoList != null && infoList.length() > 0){
			for (int i = 0; i < infoList.length(); i++) {
				WantedBean wanted = new WantedBean();
				wanted.setId(infoList.getJSONObject(i).optInt("id"));
				wanted.setUserId(userId);
				wanted.setFavoId(infoList.getJSONObject(i).optInt("favoriteid"));
				wanted.setCatid(infoList.getJSONObject(i).optInt("catid"));
				wanted.setTitle(infoList.getJSONObject(i).optString("title"));
				wanted.setDesc(infoList.getJSONObject(i).optString("desc"));
				wanted.setContact(infoList.getJSONObject(i).optString("contact"));
				wanted.setTel(infoList.getJSONObject(i).optString("tel"));
				wanted.setPicUrl(infoList.getJSONObject(i).optString("pic")); // 图片URL
				// picPath receives only the folder and the file name goes to picName, whereas the
				// pics entries below store full paths.
				wanted.setPicPath(pathStr); // 供下载时使用
				// For example, id 9 gives "supply_9_pic_T.png".
				String picname = new StringBuilder("supply_")
				.append(wanted.getId()).append("_").append("pic")
				.append("_").append(uniquestr).append(
						".png").toString();
				wanted.setPicName(picname); // 用ID和类型拼成的图片名称
				wanted.setCreated(infoList.getJSONObject(i).optInt("created"));
				wanted.setUpdatetime(infoList.getJSONObject(i).optInt("updatetime"));

				JSONArray pics = infoList.getJSONObject(i).optJSONArray("pics");
				if(pics != null && pics.length() > 0){
					// A new list is set only when "pics" has entries; otherwise setPics is never
					// called.
					ArrayList<WantedPicBean> picList = new ArrayList<WantedPicBean>();
					for (int j = 0; j < pics.length(); j++) {
						WantedPicBean wptPic = new WantedPicBean();
						// The index j follows the timestamp with no separator, so id 9 at j 0
						// gives "supply_9_pic1_T0.png" and "supply_9_pic2_T0.png", which keeps
						// names distinct per picture entry.
						String pic1name = new StringBuilder("supply_")
						.append(wanted.getId()).append("_")
						.append("pic1").append("_").append(uniquestr).append(j)
						.append(".png").toString();
						String pic2name = new StringBuilder("supply_")
						.append(wanted.getId()).append("_")
						.append("pic2").append("_").append(uniquestr).append(j)
						.append(".png").toString();

						wptPic.setWantedid(wanted.getId());
						wptPic.setCatid(wanted.getCatid());
						wptPic.setPic1Url(pics.getJSONObject(j).optString("pic1")); // 图片URL
						wptPic.setPic1Path(new StringBuilder(pathStr).append(pic1name)
								.toString());
						wptPic.setPic1Name(pic1name); // 用ID和类型拼成的图片名称

						wptPic.setPic2Url(pics.getJSONObject(j).optString("pic2")); // 图片URL
						wptPic.setPic2Path(new StringBuilder(pathStr).append(pic2name)
								.toString());
						wptPic.setPic2Name(pic2name); // 用ID和类型拼成的图片名称
						picList.add(wptPic);
					}
					wanted.setPics(picList);
				}
				rspWantedBean.getInfos().add(wanted);
			}
		}

		if(delList != null && delList.length() > 0){
			int[] delIds = new int[delList.length()];
			for (int j = 0; j < delList.length(); j++) {
				delIds[j] = delList.getJSONObject(j).optInt("id");
			}
			rspWantedBean.setDels(delIds);
		}

		rspMemFavoListBean.rspBodyWantedBean = rspWantedBean;
	}

	/**
	 * Unlike the other parsers, this one reads records with getInt and getString, which throw
	 * JSONException when a key is missing or wrongly typed, so one incomplete record aborts the
	 * whole parse; "pics" and "dels" use opt methods and may be absent.
	 */
	private static void parseInfo(int userId, RspBodyMemFavoListBean rspMemFavoListBean, JSONObject jsonObj)
			throws JSONException {
		RspBodyInfoBean rspInfoBean = new RspBodyInfoBean();
		rspInfoBean.setVer(jsonObj.optInt("ver"));
		JSONArray arr = jsonObj.optJSONArray("infos");
		// 图片保存路径
		String path = new StringBuilder(String.valueOf(Constants.SDCARD_PATH))
		.append(Constants.PATH_INFO).toString();
		String uniquestr = new StringBuilder(System.currentTimeMillis() + "")
		.toString(); // 时间戳，用于图片文件名
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				InfoBean info = new InfoBean();
				info.setId(arr.getJSONObject(i).getInt("id"));
				// Every favourite info record gets type 1.
				info.setType(1);
				info.setUserId(userId);
				info.setFavoId(arr.getJSONObject(i).getInt("favoriteid"));
				info.setCatId(arr.getJSONObject(i).getInt("catid"));
				info.setTitle(arr.getJSONObject(i).getString("title"));
				info.setContent(arr.getJSONObject(i).getString("desc"));
				info.setCreated(arr.getJSONObject(i).getInt("created"));
				// A nonzero "recommend" sets the first-news flag, while a nonzero "push_time" sets
				// the recommend flag.
				if (arr.getJSONObject(i).getInt("recommend") != 0) {
					info.setFirstNews(true);
				} else {
					info.setFirstNews(false);
				}
				if (arr.getJSONObject(i).getInt("push_time") != 0) {
					info.setRecommend(true);
				} else {
					info.setRecommend(false);
				}
				info.setCompanyName(arr.getJSONObject(i).getString("companyname"));
				info.setCommentCount(arr.getJSONObject(i).getInt("comment"));
				// Only the first element of "pics" is used. For id 5 this gives paths ending
				// "info_5_T_0_1.png" and "info_5_T_0_2.png", and no picture name is stored
				// separately.
				JSONArray array2 = arr.getJSONObject(i).optJSONArray("pics");
				if (array2 != null && array2.length() > 0) {
					String picName = "info_" + info.getId() + "_" + uniquestr + "_0_1.png";
					info.setPic1Url(array2.getJSONObject(0).optString("pic1")); // 图片URL
					info.setPic1Path(new StringBuilder(path).append(picName).toString());
					picName = "info_" + info.getId() + "_" + uniquestr + "_0_2.png";
					info.setPic2Url(array2.getJSONObject(0).optString("pic2")); // 图片URL
					info.setPic2Path(new StringBuilder(path).append(picName).toString());

				}
				rspInfoBean.getInfoList().add(info);
			}
		}

		JSONArray array = jsonObj.optJSONArray("dels");
		if (array != null && array.length() > 0) {
			// Ids are boxed into Integer[] here, as in parseStore, while the card, requirement and
			// product parsers use int[].
			Integer[] delIds = new Integer[array.length()];
			for (int i = 0; i < array.length(); i++) {
				delIds[i] = array.getJSONObject(i).optInt("id");
			}
			rspInfoBean.setDelIds(delIds);
		}
		rspMemFavoListBean.rspBodyInfoBean = rspInfoBean;
	}

	/**
	 * Builds SupplyBean records from "infos", each with its picture entries from "pics" appended
	 * to getPics(), stores "dels" ids, and puts the result in rspBodySupplyBean.
	 */
	private static void parseProduct(int userId,
			RspBodyMemFavoListBean rspMemFavoListBean, JSONObject jsonObject)
			throws JSONException {

		String pathStr = new StringBuilder(String.valueOf(Constants.SDCARD_PATH))
				.append(Constants.PATH_PRODUCT).toString();
		String uniquestr = new StringBuilder(System.currentTimeMillis() + "")
				.toString(); // 时间戳，用于图片文件名

		RspBodySupplyBean rspSupplyBean = new RspBodySupplyBean();
		rspSupplyBean.setVer(jsonObject.optInt("ver"));
		JSONArray infoList = jsonObject.optJSONArray("infos");
		JSONArray delList = jsonObject.optJSONArray("dels");

		if (infoList != null && infoList.length() > 0) {
			for (int i = 0; i < infoList.length(); i++) {

				SupplyBean supply = new SupplyBean();
				supply.setId(infoList.getJSONObject(i).optInt("id"));
				supply.setUserId(userId);
				supply.setFavoId(infoList.getJSONObject(i).optInt("favoriteid"));
				supply.setCatid(infoList.getJSONObject(i).optInt("catid"));
				supply.setName(infoList.getJSONObject(i).optString("title"));
				supply.setDesc(infoList.getJSONObject(i).optString("desc"));
				// optDouble gives NaN when "price" is missing or not numeric.
				supply.setPrice(infoList.getJSONObject(i).optDouble("price"));
				supply.setCompanyid(infoList.getJSONObject(i).optInt("companyid"));
				supply.setCompanyname(infoList.getJSONObject(i).optString("companyname"));
				supply.setTel(infoList.getJSONObject(i).optString("tel"));
				supply.setFavorite(infoList.getJSONObject(i).optInt("favorite"));
				supply.setPicUrl(infoList.getJSONObject(i).optString("pic")); // 图片URL
				String picname = new StringBuilder("supply_")
						.append(supply.getId()).append("_").append("pic")
						.append("_").append(uniquestr).append(
								".png").toString();
				supply.setPicPath(new StringBuilder(pathStr).append(picname)
						.toString());
				supply.setPicname(picname); // 用ID和类型拼成的图片名称
				supply.setUpdatetime(infoList.getJSONObject(i).optInt("updatetime"));

				JSONArray pics = infoList.getJSONObject(i).optJSONArray("pics");
				if (pics != null && pics.length() > 0) {
					for (int j = 0; j < pics.length(); j++) {
						SupplyPicBean supplyPicBean = new SupplyPicBean();
						supplyPicBean.setCatid(supply.getCatid());
						// picname is reused for both pictures: id 12 at j 3 gives
						// "supply_12_pic1_T3.png", then "supply_12_pic2_T3.png".
						picname = "supply_" + supply.getId() + "_pic1_" + uniquestr + j + ".png";
						supplyPicBean.setSupplyid(supply.getId());
						supplyPicBean.setPic1Url(pics.getJSONObject(j).optString("pic1")); // 图片URL
						supplyPicBean.setPic1Path(new StringBuilder(pathStr).append(picname).toString());
						supplyPicBean.setPic1Name(picname); // 用ID和类型拼成的图片名称
						picname = "supply_" + supply.getId() + "_pic2_" + uniquestr + j + ".png";
						supplyPicBean.setPic2Url(pics.getJSONObject(j).optString("pic2")); // 图片URL
						supplyPicBean.setPic2Path(new StringBuilder(pathStr).append(picname).toString());
						supplyPicBean.setPic2Name(picname); // 用ID和类型拼成的图片名称

						supply.getPics().add(supplyPicBean);
					}
				}

				rspSupplyBean.getSupplyInfos().add(supply);
			}
		}

		if (delList != null && delList.length() > 0) {
			int[] delIds = new int[delList.length()];
			for (int j = 0; j < delList.length(); j++) {
				delIds[j] = delList.getJSONObject(j).optInt("id");

			}
			rspSupplyBean.setDelIds(delIds);
		}

		rspMemFavoListBean.rspBodySupplyBean = rspSupplyBean;
	}

	/**
	 * Builds StoreInfoBean records (type fixed to 1) from "infos", stores "dels" ids via setIds,
	 * and puts the result in rspBodyStoreListBean.
	 */
	private static void parseStore(int userId,
			RspBodyMemFavoListBean rspMemFavoListBean, JSONObject jsonObject)
			throws JSONException {

		String pathStr = new StringBuilder(String.valueOf(Constants.SDCARD_PATH))
				.append(Constants.PATH_STORE).toString();
		String uniquestr = new StringBuilder(System.currentTimeMillis() + "")
				.toString(); // 时间戳，用于图片文件名

		RspBodyStoreListBean rspBodyStoreListBean = new RspBodyStoreListBean();
		rspBodyStoreListBean.setVer(jsonObject.optInt("ver"));
		JSONArray infoList = jsonObject.optJSONArray("infos");
		JSONArray delList = jsonObject.optJSONArray("dels");

		if(infoList != null && infoList.length() > 0){
			for (int i = 0; i < infoList.length(); i++) {
				StoreInfoBean si = new StoreInfoBean();
				si.setId(infoList.getJSONObject(i).optInt("id"));
				si.setUid(infoList.getJSONObject(i).optInt("uid"));
				si.setType(1);
				si.setUserId(userId);
				si.setFavoId(infoList.getJSONObject(i).optInt("favoriteid"));
				si.setCatId(infoList.getJSONObject(i).optInt("catid"));
				si.setTitle(infoList.getJSONObject(i).optString("title"));
				si.setTitle1(infoList.getJSONObject(i).optString("about_us_title"));
				si.setTitle2(infoList.getJSONObject(i).optString("my_product_title"));
				si.setDesc(infoList.getJSONObject(i).optString("desc"));
				si.setTel(infoList.getJSONObject(i).optString("tel"));
				si.setAddr(infoList.getJSONObject(i).optString("addr"));
				si.setLevel(infoList.getJSONObject(i).optInt("level"));
				// Missing coordinates become NaN through optDouble.
				si.setLng(infoList.getJSONObject(i).optDouble("lng"));
				si.setLat(infoList.getJSONObject(i).optDouble("lat"));
				si.setAttestation(infoList.getJSONObject(i).optInt("attestation"));
				si.setUpdatetime(infoList.getJSONObject(i).optInt("updatetime"));
				si.setAppName(infoList.getJSONObject(i).optString("app_name"));

				si.setUrl(infoList.getJSONObject(i).optString("android_url"));
				si.setPicUrl(infoList.getJSONObject(i).optString("pic"));
				// optString gives "" when "pic" is absent, so such a store gets neither a picture
				// path nor a name.
				if(si.getPicUrl()!=null && !si.getPicUrl().equals("")){
					String picname = "store_"+si.getId()+"_"+uniquestr+".png";
					si.setPicPath(new StringBuilder(pathStr).append(picname).toString()); // 图片保存路径
					si.setPicName(picname); //图片名称			
				}

				si.setAppImageUrl(infoList.getJSONObject(i).optString("app_image"));	
				if(si.getAppImageUrl()!=null && !si.getAppImageUrl().equals("")){
					// No underscore separates the id from "app", so id 7 gives "store_7app_T.png";
					// only the path is stored, not the name.
					String appImageName = "store_"+si.getId()+"app_"+uniquestr+".png";
					si.setAppImagePath(new StringBuilder(pathStr).append(appImageName).toString());					
				}

				rspBodyStoreListBean.getStoreInfoList().add(si);
			}
		}

		if(delList != null && delList.length() > 0){
			Integer[] delIds = new Integer[delList.length()];
			for (int j = 0; j < delList.length(); j++) {
				delIds[j] = delList.getJSONObject(j).optInt("id");
			}
			rspBodyStoreListBean.setIds(delIds);
		}

		rspMemFavoListBean.rspBodyStoreListBean = rspBodyStoreListBean;
	}

}
