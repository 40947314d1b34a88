/*
 * Fetches the user's wanted-list updates and turns the reply into a RspBodyMyWantedBean.
 * dataProcess builds JSON from ReqBodyMyWantedBean and sends it through
 * ProtocolBase.getDataByReqServer. It then parses the reply's "infos" array into WantedBean
 * objects, each with optional WantedPicBean pictures, and its "dels" array into an int array of
 * ids. Local picture paths and names are composed under Constants.SDCARD_PATH +
 * Constants.PATH_WANTED, using one timestamp for the whole call.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.protocol.requestBean.ReqBodyMyWantedBean;
import cn.gartenor.protocol.responseBean.RspBodyMyWantedBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWantedListProtocolImpl extends ProtocolBase {

	/**
	 * Throws JSONException when the reply is not a JSON object, which includes the empty string
	 * getDataByReqServer returns when there is no data.
	 */
	public static RspBodyMyWantedBean dataProcess(ReqBodyMyWantedBean reqBodyMyWantedBean,String url) throws IOException, JSONException{
		
		JSONObject reqJsonObject=new JSONObject();
		// putOpt skips a null value, so request fields that are absent are simply left out of the
		// JSON.
		reqJsonObject.putOpt("keyvalue", reqBodyMyWantedBean.getKeyValue());
		reqJsonObject.putOpt("site_id", reqBodyMyWantedBean.getSiteId());
		reqJsonObject.putOpt("uid", reqBodyMyWantedBean.getuId());
		reqJsonObject.putOpt("updatetime", reqBodyMyWantedBean.getUpdateTime());
			
		String dataStr=reqJsonObject.toString();
		
		
		// The JSON text is turned into bytes, passed through StringUtils.encodeBase64, URL-encoded
		// as UTF-8 and appended directly to url, so url must already end where the parameter value
		// belongs.
		String rspData =getDataByReqServer(url+URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()),"utf-8"));
		String pathStr=Constants.SDCARD_PATH+Constants.PATH_WANTED;
		// This one timestamp string is shared by every name built in the call, so names differ
		// only by id and picture index; for example, id 5 with string 123 gives
		// wanted_5_pic_123.png.
		String currentTimeStr=System.currentTimeMillis()+"";
		JSONObject rspJsonObject=new JSONObject(rspData);
		RspBodyMyWantedBean rspBodyMyWantedBean=new RspBodyMyWantedBean();
		//设置求购列表
		JSONArray array=rspJsonObject.optJSONArray("infos");
		if(array!=null&&array.length()>0){
			
			for (int i = 0; i < array.length(); i++) {
				WantedBean wantedBean=new WantedBean();
				
				Log.i("i", array.getJSONObject(i).optInt("title")+"");
				// optInt and optString return 0 and an empty string for missing keys, so an
				// incomplete entry still yields a bean instead of failing.
				wantedBean.setId(array.getJSONObject(i).optInt("id"));
				wantedBean.setCatid(array.getJSONObject(i).optInt("catid"));
				wantedBean.setTitle(array.getJSONObject(i).optString("title"));
				wantedBean.setDesc(array.getJSONObject(i).optString("desc"));
				wantedBean.setContact(array.getJSONObject(i).optString("contact"));
				wantedBean.setTel(array.getJSONObject(i).optString("tel"));
				wantedBean.setPicUrl(array.getJSONObject(i).optString("pic"));
				
					
				// optJSONArray returns null when an entry has no "pics" array, so that entry
				// is kept without pictures.
				JSONArray jsonArray=array.getJSONObject(i).optJSONArray("pics");
				
				String picName="wanted"+"_"+wantedBean.getId()+"_"+"pic"+"_"+currentTimeStr+".png";
				wantedBean.setPicPath(pathStr+picName);
				wantedBean.setPicName(picName);
				wantedBean.setCreated(array.getJSONObject(i).optInt("created"));
				wantedBean.setUpdatetime(array.getJSONObject(i).optInt("updatetime"));
				wantedBean.setRecommend(array.getJSONObject(i).optInt("recommend"));
				List<WantedPicBean> wantedPics=new ArrayList<WantedPicBean>();
				if(jsonArray!=null&&!jsonArray.equals("")){
					
						for (int k = 0; k < array.getJSONObject(i).getJSONArray("pics").length(); k++) {

							WantedPicBean pictureBean=new WantedPicBean();
							// Picture k puts its index after the timestamp: id 5, k 0 gives
							// wanted_5_pic1_123_0.png, and the pic2 name below follows the same
							// pattern.
							picName="wanted"+"_"+wantedBean.getId()+"_"+"pic1"+"_"+currentTimeStr+"_"+k+".png";
							pictureBean.setWantedid(wantedBean.getId());
							pictureBean.setPic1Url(jsonArray.getJSONObject(k).optString("pic1"));
							pictureBean.setPic1Path(pathStr+picName);
							pictureBean.setPic1Name(picName);

							picName="wanted"+"_"+wantedBean.getId()+"_"+"pic2"+"_"+currentTimeStr+"_"+k+".png";
							pictureBean.setPic2Url(jsonArray.getJSONObject(k).optString("pic2"));
							pictureBean.setPic2Path(pathStr+picName);
							pictureBean.setPic2Name(picName);
							
							wantedPics.add(pictureBean);


						}
					
					wantedBean.setPics(wantedPics);
				}
				
				
				rspBodyMyWantedBean.getInfos().add(wantedBean);
			}
			
			
		}
			//设置删除id列表
			JSONArray delArray=rspJsonObject.optJSONArray("dels");
			if(delArray!=null&&delArray.length()>0){
				// Each "dels" element must be an object, or getJSONObject throws JSONException; a
				// missing "id" becomes 0, and when "dels" is absent or empty, setDels is never
				// called.
				int ids[]=new int[delArray.length()];
			for (int i = 0; i < delArray.length(); i++) {
				ids[i]=delArray.getJSONObject(i).optInt("id");
			}
			rspBodyMyWantedBean.setDels(ids);
			}
			
		return rspBodyMyWantedBean;
		
		
	}

}
