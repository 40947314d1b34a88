/*
 * Fetches address-book data from a server and turns the reply into a response bean. The request
 * fields are packed into JSON, Base64-encoded, URL-encoded and appended to the given URL. Each
 * object in the reply's "infos" array becomes a MailListBean added to the bean's list. The "id"
 * values in "dels" become the bean's deletion id array. The single static method keeps no state
 * between calls.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.MailListBean;
import cn.gartenor.protocol.requestBean.ReqBodyMaillistBean;
import cn.gartenor.protocol.responseBean.RspBodyMaillistBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 通讯录协议处理实现类
 */

public class MailtlistProtocolImpl extends ProtocolBase {

	public static RspBodyMaillistBean dataProcess(ReqBodyMaillistBean body, String url) throws IOException, JSONException{
		
		JSONObject json = new JSONObject();
		json.put("keyvalue", body.getKeyValue());
		json.put("ver", body.getVer());
		json.put("info_id", body.getInfoid());
		json.put("site_id", body.getSiteid());
		
		String jsonstr = json.toString();
		
		// getBytes() uses the platform default charset. URL encoding matters because Base64 output
		// can contain '+', '/' and '=', which have special meaning in a query string.
		String request_url = url + URLEncoder.encode(StringUtils.encodeBase64(jsonstr.getBytes()), "utf-8");
		
		Log.i("通讯录", "request_url:" + url);
		
		String rspData = getDataByReqServer(request_url, false);
		
		Log.i("通讯录", rspData);
		
		//处理结果中的json数据
		RspBodyMaillistBean rspBodyMaillistBean = new RspBodyMaillistBean();
		
		// A reply that is not a JSON object throws JSONException to the caller. A missing "ver" or
		// "complete" reads as 0 through optInt.
		JSONObject jsonObject = new JSONObject(rspData);
		
		rspBodyMaillistBean.setVer(jsonObject.optInt("ver"));
		rspBodyMaillistBean.setComplete(jsonObject.optInt("complete"));
		
		JSONArray infoArray = jsonObject.optJSONArray("infos");
		JSONArray delsArray = jsonObject.optJSONArray("dels");
		
		String sd = Constants.SDCARD_PATH + Constants.PATH_MAILLIST;
		// The timestamp is taken once per call, so every image name built from this reply shares
		// the same suffix.
		String now_time = System.currentTimeMillis() + "";
		
		if(infoArray != null && infoArray.length() > 0){//信息
			
			for(int i = 0; i < infoArray.length(); i++){
				
				MailListBean m = new MailListBean();
				// getJSONObject throws if an element is not an object. Absent keys read as 0 or an
				// empty string instead of failing.
				m.setId(infoArray.getJSONObject(i).optInt("id"));
				m.setUserid(infoArray.getJSONObject(i).optInt("user_id"));
				m.setUsername(infoArray.getJSONObject(i).optString("user_name"));
				m.setEmail(infoArray.getJSONObject(i).optString("email"));
				m.setGender(infoArray.getJSONObject(i).optInt("gender"));
				m.setPost(infoArray.getJSONObject(i).optString("post"));
				m.setCompanyname(infoArray.getJSONObject(i).optString

				("company_name"));
				m.setTel(infoArray.getJSONObject(i).optString("tel"));
				m.setMobile(infoArray.getJSONObject(i).optString("mobile"));
				m.setCatid(infoArray.getJSONObject(i).optInt("cat_id"));
				m.setCatname(infoArray.getJSONObject(i).optString

				("cat_name"));
				m.setProvince(infoArray.getJSONObject(i).optString("province"));
				m.setCity(infoArray.getJSONObject(i).optString("city"));
				m.setDistrict(infoArray.getJSONObject(i).optString("district"));
				m.setFax(infoArray.getJSONObject(i).optString("fax"));
				m.setAddr(infoArray.getJSONObject(i).optString("addr"));
				
				m.setImgurl(infoArray.getJSONObject(i).optString("img"));
				
				// For id 12 and now_time "1000" the name is "supply_12_pic_1000.png". Only this
				// name and its path are recorded; no file is written here.
				String imgName = "supply_" + m.getId() + "_" + "pic" + "_" + now_time + ".png";
				String imgPath = sd + imgName;
				
				m.setImgpath(imgPath);
				m.setImgname(imgName);
				
				m.setCreated(infoArray.getJSONObject(i).optInt("created"));
				m.setPinyin(infoArray.getJSONObject(i).optString("pinyin"));
				m.setUrl(infoArray.getJSONObject(i).optString("url"));
				m.setLng(infoArray.getJSONObject(i).optString("last_point_lng"));
				m.setLat(infoArray.getJSONObject(i).optString("last_point_lat"));
				
				//添加进结构列表中
				rspBodyMaillistBean.getMaillstInfos().add(m);
			}
		}
		
		//处理删除标志
		if(delsArray != null && delsArray.length() > 0){
			
			// When "dels" is absent or empty, setDelIds is never called, so the bean keeps its
			// default value.
			int[] delIds = new int[delsArray.length()]; //delId的数组
			for(int i = 0; i < delsArray.length(); i++){
				// An element without "id" yields 0 in the array.
				delIds[i] = delsArray.getJSONObject(i).optInt("id");
			}
			
			rspBodyMaillistBean.setDelIds(delIds);
		}
		
		return rspBodyMaillistBean;
	}
}
