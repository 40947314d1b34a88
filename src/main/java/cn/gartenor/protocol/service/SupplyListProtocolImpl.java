/*
 * Builds a request JSON from a ReqBodySupplyBean, sends it through the inherited
 * getDataByReqServer, and turns the JSON reply into a RspBodySupplyBean of SupplyBean items plus
 * an array of deleted ids. The request is serialized, Base64-encoded with
 * StringUtils.encodeBase64, URL-encoded as UTF-8 and appended to the given url. Each item is given
 * local image paths under Constants.SDCARD_PATH plus Constants.PATH_PRODUCT, built from its id and
 * a timestamp, next to the server's image URLs. Any element of "infos", "pics" or "dels" that is
 * not a JSON object ends the call with JSONException, as does a reply that is not a JSON object.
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

public class SupplyListProtocolImpl extends ProtocolBase
{

	public static RspBodySupplyBean dataProcess(
			ReqBodySupplyBean reqBodySupplyBean, String url) throws IOException, JSONException
	{

		// Each field goes in with putOpt, which skips a null value, so a null field in the request
		// bean is left out of the request rather than sent as null.
		JSONObject reqJsonObject = new JSONObject();
		// keyvalue
		reqJsonObject.putOpt("keyvalue", reqBodySupplyBean.getKeyvalue());
		// ver
		reqJsonObject.putOpt("ver", reqBodySupplyBean.getVer());
		// site_id
		reqJsonObject.putOpt("site_id", reqBodySupplyBean.getSite_id());
		// cats_id
		reqJsonObject.putOpt("cats_id", reqBodySupplyBean.getCats_id());
		// updatetime
		reqJsonObject.putOpt("updatetime", reqBodySupplyBean.getUpdatetime());

		// getBytes uses the platform default charset before Base64, and the Base64 text is
		// URL-encoded so that characters such as '+', '/' and '=' survive inside the URL; url is
		// used as a plain prefix with nothing added in between, so it must already end where the
		// payload belongs.
		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url
				+ URLEncoder.encode(
						StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));

		// 图片保存路径
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_PRODUCT;
		// 获取当前时间
		String currentTimeStr = System.currentTimeMillis() + "";

		// The reply must be a JSON object or JSONException is thrown here; missing top-level keys
		// are tolerated, since ver falls back to 0 and an absent "infos" or "dels" is skipped
		// below.
		JSONObject rspJsonObject = new JSONObject(rspData);

		RspBodySupplyBean rspBodySupplyBean = new RspBodySupplyBean();

		// ver
		rspBodySupplyBean.setVer(rspJsonObject.optInt("ver"));
		// infos
		JSONArray itemArray = rspJsonObject.optJSONArray("infos");
		// 删除列表
		JSONArray delArray = rspJsonObject.optJSONArray("dels");
		
		if (itemArray != null && itemArray.length() > 0)
		{
			// Each element must be a JSON object. If the request asked for cats_id 0, every item's
			// catid is forced to 0 instead of the server's value, and its pic beans copy that
			// catid. Keys missing from an item become 0 or an empty string, and a missing price
			// becomes NaN, through the opt getters.
			for (int i = 0; i < itemArray.length(); i++)
			{
				// "recommend" and "pics" are read with optInt/optJSONArray, so an item missing
				// either one falls back to 0 or no pics.
				SupplyBean supplyBean = new SupplyBean();
				
				Log.i("i",itemArray.getJSONObject(i).optInt("title")+"");
				// id
				supplyBean.setId(itemArray.getJSONObject(i).optInt("id"));
				// catid
				if (reqBodySupplyBean.getCats_id() == 0)
				{
					//首页-供应的catid为 0 
					supplyBean.setCatid(0);
				}else {
					//栏目-供应的catid按服务器给定值设..
					supplyBean.setCatid(itemArray.getJSONObject(i).optInt("catid"));
				}
				
				// title
				supplyBean.setName(itemArray.getJSONObject(i).optString("title"));
				// desc
				supplyBean.setDesc(itemArray.getJSONObject(i).optString("desc"));
				// price
				supplyBean.setPrice(itemArray.getJSONObject(i).optDouble("price"));
				// companyid
				supplyBean.setCompanyid(itemArray.getJSONObject(i).optInt("companyid"));
				// companyname
				supplyBean.setCompanyname(itemArray.getJSONObject(i).optString("companyname"));
				// tel
				supplyBean.setTel(itemArray.getJSONObject(i).optString("tel"));
				// favorite
				supplyBean.setFavorite(itemArray.getJSONObject(i).optInt("favorite"));
				// comment
				supplyBean.setComment(itemArray.getJSONObject(i).optInt("comment"));
				// pic(url)
				supplyBean.setPicUrl(itemArray.getJSONObject(i).optString("pic"));
				// 生成图片名称（demo:supply_(id)_pic_(时间)）
				String picName = "supply_" + supplyBean.getId() + "_" + "pic"
						+ "_" + currentTimeStr + ".png";
				// 设置本地路径
				supplyBean.setPicPath(pathStr + picName);
				// 设置本地名
				supplyBean.setPicname(picName);
				
				// url 
				supplyBean.setUrl(itemArray.getJSONObject(i).optString("url"));
				// recommend
				supplyBean.setRecommend(itemArray.getJSONObject(i).optInt("recommend"));
				// updatetime
				supplyBean.setUpdatetime(itemArray.getJSONObject(i).optInt("updatetime"));
				// pics
				JSONArray supplyPics = itemArray.getJSONObject(i).optJSONArray("pics");
				// The list is only attached when "pics" is present and non-empty; otherwise
				// setPics is never called for this item.
				List<SupplyPicBean> pics = new ArrayList<SupplyPicBean>();
				if (supplyPics != null && supplyPics.length() > 0)
				{
					for (int k = 0; k < supplyPics.length(); k++)
					{
						// Unlike the item's own pic name, which reuses the one timestamp taken
						// before parsing, these names read the clock again for pic1 and again for
						// pic2, so the two halves of one entry can carry different millis; the
						// index k keeps one item's names apart within the same millisecond.
						SupplyPicBean supplyPic = new SupplyPicBean();
						// (pic1)
						picName = "supply_" + supplyBean.getId() + "_pic1_" + System.currentTimeMillis() + "_" + k + ".png";
						// 设置供应信息ID
						supplyPic.setSupplyid(supplyBean.getId());
						// 供应信息栏目CATID
						supplyPic.setCatid(supplyBean.getCatid());
						// pics/pic1(url)
						supplyPic.setPic1Url(supplyPics.getJSONObject(k).optString("pic1"));
						// 设置本地路径
						supplyPic.setPic1Path(pathStr + picName);
						// 设置本地名
						supplyPic.setPic1Name(picName);
						
						// (pic2)
						picName = "supply_" + supplyBean.getId() + "_pic2_" + System.currentTimeMillis() + "_" + k + ".png";
						// pics/pic2(url)
						supplyPic.setPic2Url(supplyPics.getJSONObject(k).optString("pic2"));
						// 设置本地路径
						supplyPic.setPic2Path(pathStr + picName);
						// 设置本地名
						supplyPic.setPic2Name(picName);
						
						// Each "pics" entry yields one SupplyPicBean carrying both pic1 and pic2.
						// Local names use the current millis and the entry index, e.g. id 12 at
						// time 1000 gives "supply_12_pic1_1000_0.png" for the first entry.
						pics.add(supplyPic);
					}
					
					supplyBean.setPics(pics);
				}
				
				rspBodySupplyBean.getSupplyInfos().add(supplyBean);
			}
		}
		
		// 删除列表处理
		if (delArray != null && delArray.length() > 0)
		{
			// Ids are copied by position, so an element without "id" gives 0; with "dels" missing
			// or empty, setDelIds is not called and the response keeps no delete array from this
			// reply.
			int resultTmp[] = new int[delArray.length()];
			for (int i = 0; i < delArray.length(); i++)
			{
					resultTmp[i] = delArray.getJSONObject(i).optInt("id");
			}
			rspBodySupplyBean.setDelIds(resultTmp);
		}
		
		return rspBodySupplyBean;
	}
}
