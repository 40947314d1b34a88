/*
 * Downloads the address-book category list for a site and returns it in a RspBodyMaillistCatBean.
 * The request sends the key value, the client's category version and the site id. The bean
 * receives the reply's version, the categories and the ids of deleted categories. The request
 * address and the raw reply are written to the Android log.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.MaillistCatBean;
import cn.gartenor.protocol.requestBean.ReqBodyMaillistCatBean;
import cn.gartenor.protocol.responseBean.RspBodyMaillistCatBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 通讯录分类协议
 * 
 */
public class MaillistCatProtocolImpl extends ProtocolBase{
	public static RspBodyMaillistCatBean dataProcess(ReqBodyMaillistCatBean reqBodyMaillistCatBean ,
            String url) throws IOException, JSONException {
        JSONObject reqJsonObject = new JSONObject();
        reqJsonObject.put("keyvalue",reqBodyMaillistCatBean.getKeyValue());
        reqJsonObject.put("ver",reqBodyMaillistCatBean.getVer());
        reqJsonObject.put("site_id", reqBodyMaillistCatBean.getSiteId());
        String dataStr = reqJsonObject.toString();
        String requestUrl = url+ URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8");
        // only the base address is logged; the encoded payload carries the key
        Log.i("norvevik", "请求地址    "+url);
        String rspData = getDataByReqServer(requestUrl);
        
        Log.i("norvevik", "得到的请求的值     "+rspData);
        RspBodyMaillistCatBean rspBodyMaillistCatBean = new RspBodyMaillistCatBean();
        // An empty or non-object reply throws JSONException here, after the raw text has already
        // been logged above.
        JSONObject rspJsonObject = new JSONObject(rspData);
        rspBodyMaillistCatBean.setVer(rspJsonObject.optInt("ver"));
        
        JSONArray storeCatArray = rspJsonObject.optJSONArray("cats");
        JSONArray delArray = rspJsonObject.optJSONArray("dels");
        // Category fields use optInt/optString, so missing values become 0 or empty strings
        // instead of failing. A parent_id of 0 therefore looks the same as an absent parent.
        if (storeCatArray != null && storeCatArray.length() > 0) { 
            for (int i = 0; i < storeCatArray.length(); i++) {
                MaillistCatBean maillistCatBean = new MaillistCatBean();
                maillistCatBean.setId(storeCatArray.getJSONObject(i).optInt("id"));
                maillistCatBean.setName(storeCatArray.getJSONObject(i).optString("name"));
                maillistCatBean.setOrder(storeCatArray.getJSONObject(i).optInt("order"));
                maillistCatBean.setParent_id(storeCatArray.getJSONObject(i).optInt("parent_id"));
                
                rspBodyMaillistCatBean.getMaillistCatList().add(maillistCatBean);
            }
                
        }
        // A dels reply of [{"id":3},{"id":8}] gives ids {3, 8}. setIds is not called when dels is
        // missing or empty.
        if(delArray != null && delArray.length() > 0)
        {
        	Integer[] ids = new Integer[delArray.length()];
        	for(int i = 0;i<delArray.length();i++)
        	{
        		ids[i] = delArray.getJSONObject(i).optInt("id");
        	}
        	rspBodyMaillistCatBean.setIds(ids);
        }
        
        return rspBodyMaillistCatBean;
    }
}
