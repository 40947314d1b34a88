/*
 * Fetches recommended software entries for a site, platform and ordering, and parses the reply
 * into a RspRecomSoftBean carrying the reply version, RecomSoftBean entries and deleted ids. Each
 * entry gets a local icon path under Constants.SDCARD_PATH + Constants.PATH_RECOM_SOFT, built from
 * its id and one timestamp for the whole call.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.RecomSoftBean;
import cn.gartenor.protocol.requestBean.ReqRecomSoftBean;
import cn.gartenor.protocol.responseBean.RspRecomSoftBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecomSoftProtocolImpl extends ProtocolBase {
	
	public static RspRecomSoftBean dataProcess(ReqRecomSoftBean reqRecomSoftBean,String url) throws IOException, JSONException{
		
		JSONObject reqJsonObject=new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqRecomSoftBean.getKeyvalue());
		reqJsonObject.putOpt("ver", reqRecomSoftBean.getVer());
		reqJsonObject.putOpt("site_id", reqRecomSoftBean.getSite_id());
		reqJsonObject.putOpt("platform", reqRecomSoftBean.getPlatform());
		reqJsonObject.putOpt("order", reqRecomSoftBean.getOrder());
		
		String reqValue=reqJsonObject.toString();

		

		// The JSON bytes pass through StringUtils.encodeBase64, are URL-encoded as UTF-8 and
		// appended to url; the one-argument helper also logs the full URL.
		String rspData =getDataByReqServer(url+URLEncoder.encode(StringUtils.encodeBase64(reqValue.getBytes()),"utf-8"));
		
		String pathStr=Constants.SDCARD_PATH+Constants.PATH_RECOM_SOFT;
		

		String currentTimeStr=System.currentTimeMillis()+"";
		JSONObject rspJsonObject=new JSONObject(rspData);
		RspRecomSoftBean rspRecomSoftBean = new RspRecomSoftBean();
		// ver is 0 if the reply omits it or it is not numeric.
		rspRecomSoftBean.setVer(rspJsonObject.optInt("ver"));
		JSONArray infoArray = rspJsonObject.optJSONArray("infos");
		JSONArray delArray = rspJsonObject.optJSONArray("dels");

		if(infoArray!=null&&infoArray.length()>0){
			for (int i = 0; i < infoArray.length(); i++) {
				RecomSoftBean recomSoftBean=new RecomSoftBean();
				recomSoftBean.setId(infoArray.getJSONObject(i).optInt("id"));
				recomSoftBean.setName(infoArray.getJSONObject(i).optString("name"));
				recomSoftBean.setUrl(infoArray.getJSONObject(i).optString("url"));
				recomSoftBean.setIconurl(infoArray.getJSONObject(i).optString("icon"));
				// With id 7 and timestamp string 123, the icon is named wanted_7_pic_123.png and
				// its path is pathStr followed by that name.
				String picName="wanted_"+recomSoftBean.getId()+"_pic_"+currentTimeStr+".png";
				recomSoftBean.setIconpath(pathStr+picName);
				recomSoftBean.setIconname(picName);
				recomSoftBean.setDesc(infoArray.getJSONObject(i).optString("desc"));

				// order defaults to 0 when absent, so such entries all share that value.
				recomSoftBean.setOrder(infoArray.getJSONObject(i).optInt("order"));

				rspRecomSoftBean.getRecomSoftBeans().add(recomSoftBean);
			}
			
			
			
		} 
		// dels is read even when infos is empty or missing; an element without an id becomes 0.
		if(delArray!=null&&delArray.length()>0){
				int ids[]= new int[delArray.length()];
			for (int i = 0; i < delArray.length(); i++) {
				ids[i]=delArray.getJSONObject(i).optInt("id");
			}
			rspRecomSoftBean.setDels(ids);
		}
		return rspRecomSoftBean;
	}

}
