/*
 * Requests the advertisement lists for a site and turns the reply into a RspBodyAdvertisementBean.
 * Top and foot ads become AdvBean entries, and the published top and foot sections become plain id
 * arrays. The request JSON is serialized, passed through StringUtils.encodeBase64, URL-encoded and
 * appended to the base URL before getDataByReqServer fetches it. One timestamp is taken per call
 * and shared by every image file name, so names differ only by section prefix and ad id.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.AdvBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyAdvertisementBean;
import cn.gartenor.protocol.responseBean.RspBodyAdvertisementBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <广告数据解析类>
 *
 */
public class AdvertisementProtocolImpl extends ProtocolBase {
    public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBean,
            String requestUrl) throws IOException, JSONException {

        // The cast throws ClassCastException if the caller passes any other ReqBodyBaseBean
        // subtype.
        ReqBodyAdvertisementBean advBean = (ReqBodyAdvertisementBean) reqBodyBean;

        // 创建发送的报文体
        JSONObject requestJsonObject = new JSONObject();
        // putOpt skips a key whose value is null, so absent fields are left out of the request.
        requestJsonObject.putOpt("keyvalue", advBean.getKeyValue());
        requestJsonObject.putOpt("ver", advBean.getVerAdv());
        requestJsonObject.putOpt("site_id", advBean.getSiteId());
        requestJsonObject.putOpt("is_activity", advBean.getIsActivity());

        String requestData = requestJsonObject.toString();
        String request_url = requestUrl
                + URLEncoder.encode(StringUtils.encodeBase64(requestData.getBytes()),
                        "utf-8");

        String response = getDataByReqServer(request_url);

        // 创建接收的报文体/json解析
        RspBodyAdvertisementBean RspBean = new RspBodyAdvertisementBean();

        JSONObject jsonObject = new JSONObject(response);
        RspBean.setVerAdv(jsonObject.optInt("ver"));

        // optJSONArray returns null when a key is missing or is not an array, and the null checks
        // below rely on that.
        JSONArray top_json = jsonObject.optJSONArray("tops");
        JSONArray foot_json = jsonObject.optJSONArray("foots");

         // 保存数据路径
         String Current_Time = String.valueOf(System.currentTimeMillis());
    
         String SD_PATH = Constants.SDCARD_PATH + Constants.PATH_INFO;

        if (top_json != null && top_json.length() > 0) {
            for (int i = 0; i < top_json.length(); i++) {
                AdvBean adv_bean = new AdvBean();
                adv_bean.setId(top_json.getJSONObject(i).optInt("id"));
                adv_bean.setImgUrl(top_json.getJSONObject(i).optString("img"));
                adv_bean.setDesc(top_json.getJSONObject(i).optString("desc"));
                adv_bean.setUrl(top_json.getJSONObject(i).optString("url"));
                adv_bean.setSort_id(top_json.getJSONObject(i).optInt("order"));
                adv_bean.setInfoId(top_json.getJSONObject(i).optInt("info_id"));
                adv_bean.setType(top_json.getJSONObject(i).optInt("type"));
                
                String pic_adv_name = ""; // 广告的图片
                // Only ads with an image get a file name; for example, id 7 at millis 1234 gives
                // top_7_1234.png, while an ad without an image keeps the empty name and its path
                // is just the directory.
                if (adv_bean.getImgUrl() != null && !adv_bean.getImgUrl().equals(""))
                    pic_adv_name = "top_" + adv_bean.getId() + "_" + Current_Time + ".png";
                
                adv_bean.setImgPath(SD_PATH + pic_adv_name);
                
                RspBean.getTops().add(adv_bean);
            }
        }

        if (foot_json != null && foot_json.length() > 0) {
            for (int i = 0; i < foot_json.length(); i++) {
                // Foot entries read only id, img, url and order; desc, info id and type keep
                // whatever AdvBean starts with.
                AdvBean adv_bean = new AdvBean();
                adv_bean.setId(foot_json.getJSONObject(i).optInt("id"));
                adv_bean.setImgUrl(foot_json.getJSONObject(i).optString("img"));
                adv_bean.setUrl(foot_json.getJSONObject(i).optString("url"));
                adv_bean.setSort_id(foot_json.getJSONObject(i).optInt("order"));
                
                
                String pic_adv_name = ""; // 广告的图片
                if (adv_bean.getImgUrl() != null && !adv_bean.getImgUrl().equals(""))
                    pic_adv_name = "foot_" + adv_bean.getId() + "_" + Current_Time + ".png";
                
                adv_bean.setImgPath(SD_PATH + pic_adv_name);
                
                RspBean.getFoots().add(adv_bean);
            }
        }

        JSONArray top_id_json = jsonObject.optJSONArray("publishedtop");
        JSONArray foot_id_json = jsonObject.optJSONArray("publishedfoot");

        if (top_id_json != null && top_id_json.length() > 0) {
            int[] top_ids = new int[top_id_json.length()];
            for (int i = 0; i < top_id_json.length(); i++) {
                // Each element must be an object with an id: getJSONObject throws JSONException
                // for any other element type, and a missing id reads as 0.
                top_ids[i] = top_id_json.getJSONObject(i).optInt("id");
            }
            // The setter runs only for a non-empty array, so an absent or empty publishedtop
            // leaves the bean's own default in place.
            RspBean.setPublishedtop(top_ids);
        }

        if (foot_id_json != null && foot_id_json.length() > 0) {
            int[] foot_ids = new int[foot_id_json.length()];
            for (int i = 0; i < foot_id_json.length(); i++) {
                foot_ids[i] = foot_id_json.getJSONObject(i).optInt("id");
            }
            RspBean.setPublishedfoot(foot_ids);
        }
        return RspBean;
    }
}
