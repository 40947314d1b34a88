/*
 * Builds a JSON request from the request bean, then turns it into a string with
 * StringUtils.encodeBase64, URL-encodes that string and appends it to the given base URL. It
 * fetches the reply through getDataByReqServer and maps the reply's body object into a
 * RspBodyAboutUS. Besides copying fields, it derives a local file name and path for the logo under
 * the SD card's more-directory, stamped with the current time.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.requestBean.ReqBodyAboutUS;
import cn.gartenor.protocol.responseBean.RspBodyAboutUS;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <关于我们request_Json解析实现类>
 * 
 */
public class AboutProtocolImpl extends ProtocolBase {
	
    /**
     * [关于我们解析]
     */
    public static RspBodyAboutUS dataProcess(ReqBodyAboutUS reqBodyBean, String mRequestUrlString) throws IOException, JSONException
    {
        /* 通过网络取得 json数据*/
        JSONObject requestJsonObject = new JSONObject();
        requestJsonObject.put("keyvalue", reqBodyBean.getKeyvalue());
        // The request key is ver, but its value comes from getVar().
        requestJsonObject.put("ver", reqBodyBean
                .getVar());
        requestJsonObject.put("site_id", reqBodyBean.getSite_id());

        // 创建发送的报文体
        String requestData = requestJsonObject.toString();
        // getBytes() uses the platform default charset before encoding; URLEncoder then escapes
        // characters such as + and / so the string can be carried in the URL.
        String request_url = mRequestUrlString+ URLEncoder.encode(StringUtils.encodeBase64(requestData.getBytes()), "utf-8");
        Log.d("picture", "request_url:" + request_url);
        String response = getDataByReqServer(request_url);
        
        // 保存数据路径
        String SD_PATH = Constants.SDCARD_PATH + Constants.PATH_MORE;
        String Current_Time = String.valueOf(System.currentTimeMillis());

        /** json解析 **/
        RspBodyAboutUS bodyBean = new RspBodyAboutUS();
        JSONObject jsonObject = new JSONObject(response);
        // getJSONObject throws JSONException when body is absent, so a reply without it fails the
        // whole call; the opt reads below fall back to 0, an empty string or NaN for missing keys.
        JSONObject jsonObjectSon = jsonObject.getJSONObject("body");
        bodyBean.setVer(jsonObjectSon.optInt("ver"));
        bodyBean.setId(jsonObjectSon.optInt("id"));
        bodyBean.setCompanyname(jsonObjectSon.optString("companyname"));
        bodyBean.setUrl(jsonObjectSon.optString("url"));
        bodyBean.setAddr(jsonObjectSon.optString("addr"));
        bodyBean.setContent(jsonObjectSon.optString("content"));
        bodyBean.setLogo(jsonObjectSon.optString("logo"));    
        
        // The logo name and path are set even when logo is empty; for example, id 3 at millis 1234
        // gives supply_3_pic_1234.png.
        String logoPicName = "supply_" + bodyBean.getId() + "_pic_" + Current_Time + ".png";
        bodyBean.setLogoPath(SD_PATH + logoPicName);
        bodyBean.setLogoName(logoPicName);
        
        bodyBean.setContact(jsonObjectSon.optString("contact"));
        bodyBean.setTel(jsonObjectSon.optString("tel"));
        bodyBean.setMobile(jsonObjectSon.optString("mobile"));
        bodyBean.setFax(jsonObjectSon.optString("fax"));
        bodyBean.setMail(jsonObjectSon.optString("mail"));
        bodyBean.setLng(jsonObjectSon.optDouble("lng"));
        bodyBean.setLat(jsonObjectSon.optDouble("lat"));
        bodyBean.setWeibo(jsonObjectSon.optString("weibo"));
        
        return bodyBean;
    }
}
