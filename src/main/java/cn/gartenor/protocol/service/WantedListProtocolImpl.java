/*
 * Requests a batch of wanted entries and converts the reply into a RspBodyWantedBean with
 * WantedBean items, their WantedPicBean images and deleted ids. The request JSON is Base64-encoded
 * with StringUtils, URL-encoded as UTF-8 and appended to url, and the result of the inherited
 * getDataByReqServer is parsed as a JSON object. Local image names and paths are built under
 * Constants.SDCARD_PATH plus Constants.PATH_WANTED from each item's id and one timestamp read
 * before parsing. Elements of "infos", "pics" or "dels" that are not objects end the call with
 * JSONException.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.protocol.requestBean.ReqBodyWantedBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WantedListProtocolImpl extends ProtocolBase
{
	/**
	 * 请求参数数据设置和数据响应后转换成JavaBean
	 * 
	 * @param reqBodyWantedBean
	 * 			  请求实体
	 * @param url
	 * 			  请求地址
	 * @return RspBodyWantedBean
	 * 			  响应实体
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspBodyWantedBean dataProcess(
			ReqBodyWantedBean reqBodyWantedBean, String url) throws IOException, JSONException
	{

		// putOpt skips null values, so a null field in the request bean is simply not sent.
		JSONObject reqJsonObject = new JSONObject();
		// keyvalue
		reqJsonObject.putOpt("keyvalue", reqBodyWantedBean.getKeyvalue());
		// ver
		reqJsonObject.putOpt("ver", reqBodyWantedBean.getVer());
		// site_id
		reqJsonObject.putOpt("site_id", reqBodyWantedBean.getSit_id());
		// cats_id
		reqJsonObject.putOpt("cats_id", reqBodyWantedBean.getCat_id());
		// updatetime
		reqJsonObject.putOpt("updatetime", reqBodyWantedBean.getUpdatetime());

		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url
				+ URLEncoder.encode(
						StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));

		// 图片保存路径
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_WANTED;
		// 获取当前时间
		String currentTimeStr = System.currentTimeMillis() + "";

		JSONObject rspJsonObject = new JSONObject(rspData);

		RspBodyWantedBean rspBodyWantedBean = new RspBodyWantedBean();

		// ver
		rspBodyWantedBean.setVer(rspJsonObject.optInt("ver"));
		// infos
		JSONArray itemArray = rspJsonObject.optJSONArray("infos");
		// Both arrays are read with optJSONArray, so a key whose value is not an array is handled
		// the same as a missing key.
		JSONArray delsArray = rspJsonObject.optJSONArray("dels");
		
		if (itemArray != null && itemArray.length() > 0)
		{
			// Items are appended to getInfos in reply order, and each element must be a JSON
			// object.
			for (int i = 0; i < itemArray.length(); i++)
			{
				WantedBean wantedBean = new WantedBean();
				
				Log.i("i",itemArray.getJSONObject(i).optInt("title")+"");
				wantedBean.setId(itemArray.getJSONObject(i).optInt("id"));
				
				// With a request cat_id of 0, every item's catid is 0 whatever the server sends;
				// otherwise the server's catid is kept, and the pic beans below copy this value.
				if (reqBodyWantedBean.getCat_id() == 0)
				{
					wantedBean.setCatid(0);
				}else {
					wantedBean.setCatid(itemArray.getJSONObject(i).optInt("catid"));
				}
				
				wantedBean.setTitle(itemArray.getJSONObject(i).optString("title"));
				wantedBean.setDesc(itemArray.getJSONObject(i).optString("desc"));
				wantedBean.setContact(itemArray.getJSONObject(i).optString("contact"));
				wantedBean.setTel(itemArray.getJSONObject(i).optString("tel"));
				wantedBean.setPicUrl(itemArray.getJSONObject(i).optString("pic"));
				
				// 处理商品信息中的 pics 数组
				JSONArray wantedPics = itemArray.getJSONObject(i).optJSONArray("pics");
				
				// 生成图片名称（demo:wanted_(id)_pic_(时间)）
				String picName = "wanted_" + wantedBean.getId() + "_" + "pic"
						+ "_" + currentTimeStr + ".png";
				// 设置本地路径
				wantedBean.setPicPath(pathStr + picName);
				// The local names share one timestamp taken before parsing, e.g. id 7 at time 1000
				// gives "wanted_7_pic_1000.png", and "wanted_7_pic1_1000_0.png" and
				// "wanted_7_pic2_1000_0.png" for the first of the pics.
				wantedBean.setPicName(picName);
				// Missing numeric fields fall back to 0 through optInt.
				wantedBean.setCreated(itemArray.getJSONObject(i).optInt("created"));
				wantedBean.setUpdatetime(itemArray.getJSONObject(i).optInt("updatetime"));
				wantedBean.setRecommend(itemArray.getJSONObject(i).optInt("recommend"));
				wantedBean.setComment(itemArray.getJSONObject(i).optInt("comment"));
				
				// An item without "pics" keeps the bean's empty list; an empty "pics" sets an
				// empty list.
				List<WantedPicBean> pics = new ArrayList<WantedPicBean>();
				if(wantedPics != null && !wantedPics.equals(""))
				{
					// The loop bound reads "pics" again with getJSONArray, which yields the same
					// array as wantedPics because wantedPics was found non-null.
					for (int k = 0; k < itemArray.getJSONObject(i).getJSONArray("pics").length(); k++)
					{
						// Every name in one response shares currentTimeStr, so names stay apart
						// only through the item id and the index k, and pic1 and pic2 of one entry
						// differ only by their label.
						WantedPicBean wantedPicBean = new WantedPicBean();
						// (pic1)
						picName = "wanted_" + wantedBean.getId() + "_" + "pic1"
								+ "_" + currentTimeStr + "_" + k + ".png";
						// 设置求购信息ID
						wantedPicBean.setWantedid(wantedBean.getId());
						// 求购信息栏目CATID
						wantedPicBean.setCatid(wantedBean.getCatid());
						// pics/pic1(url)
						wantedPicBean.setPic1Url(wantedPics.getJSONObject(k).optString("pic1"));
						// 设置本地路径
						wantedPicBean.setPic1Path(pathStr + picName);
						// 设置本地名
						wantedPicBean.setPic1Name(picName);
						
						// (pic2)
						picName = "wanted_" + wantedBean.getId() + "_" + "pic2"
								+ "_" + currentTimeStr + "_" + k + ".png";
						// pics/pic2(url)
						wantedPicBean.setPic2Url(wantedPics.getJSONObject(k).optString("pic2"));
						// 设置本地路径
						wantedPicBean.setPic2Path(pathStr + picName);
						// 设置本地名
						wantedPicBean.setPic2Name(picName);
						
						pics.add(wantedPicBean);
					}
					
					wantedBean.setPics(pics);
				}
				
				
				rspBodyWantedBean.getInfos().add(wantedBean);
			}
		}
		
		// 删除数据，数组级别（dels）处理
		if (delsArray != null && delsArray.length() > 0)
		{
			// Ids keep the order of "dels", and an element without "id" gives 0; with "dels"
			// missing or empty, setDels is not called.
			int categoriesid []= new int[delsArray.length()];
			for (int i = 0; i < delsArray.length(); i++)
			{
				categoriesid[i] = delsArray.getJSONObject(i).optInt("id");
			}
			rspBodyWantedBean.setDels(categoriesid);
		}
		
		return rspBodyWantedBean;
	}

}
