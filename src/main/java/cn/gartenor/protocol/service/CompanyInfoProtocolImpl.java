/*
 * Fetches one company's details by company id and maps the reply's body object into a
 * StoreInfoBean wrapped in a RspBodyCompanyInfoBean. The request goes through JSON,
 * StringUtils.encodeBase64 and URL encoding before it is appended to the base URL and fetched with
 * getDataByReqServer. Local file names for the store picture and the app image are built from the
 * store id and one timestamp taken per call.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.StoreInfoBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyCompanyInfoBean;
import cn.gartenor.protocol.responseBean.RspBodyCompanyInfoBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <企业信息数据解析类>
 * 
 */
public class CompanyInfoProtocolImpl extends ProtocolBase {
    public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBean,
            String requestUrl) throws IOException, JSONException {

        ReqBodyCompanyInfoBean body_bean = (ReqBodyCompanyInfoBean) reqBodyBean;
        // 创建发送的报文体/json
        JSONObject requestJsonObject = new JSONObject();
        requestJsonObject.putOpt("keyvalue", body_bean.getKeyValue());
        requestJsonObject.putOpt("site_id", body_bean.getSiteId());
        requestJsonObject.putOpt("company_id", body_bean.getCompanyId());

        String requestData = requestJsonObject.toString();
        String request_url = requestUrl
                + URLEncoder.encode(StringUtils.encodeBase64(requestData.getBytes()),
                        "utf-8");
        String response = getDataByReqServer(request_url);

        // 返回
        RspBodyCompanyInfoBean bean_rsp = new RspBodyCompanyInfoBean();

        // 保存数据路径
        String SD_PATH = Constants.SDCARD_PATH + Constants.PATH_STORE;
        String Current_Time = String.valueOf(System.currentTimeMillis());

        // json的解析
        JSONObject jsonObject = new JSONObject(response);
        JSONObject json = jsonObject.optJSONObject("body");
        // Unlike the about-us parser, this one tolerates a missing body: the response is returned
        // with no StoreInfoBean set.
        if (json == null) {
            return bean_rsp;
        }

        StoreInfoBean bean = new StoreInfoBean();

        bean.setId(json.optInt("id"));

        bean.setUid(json.optInt("uid"));
        bean.setCatId(json.optInt("catid"));
        bean.setTitle(json.optString("title"));
        bean.setDesc(json.optString("desc"));
        bean.setTel(json.optString("tel"));
        bean.setAddr(json.optString("addr"));
        bean.setLng(json.optDouble("lng"));
        bean.setLat(json.optDouble("lat"));
        bean.setAttestation(json.optInt("attestation"));
        bean.setLevel(json.optInt("level"));
        bean.setPicUrl(json.optString("pic"));
        // Path and name are set only when pic is non-empty; for example, id 5 at millis 1234 gives
        // store_5_1234.png under the store directory.
        String pic_name = "";
        if (bean.getPicUrl() != null && !bean.getPicUrl().equals("")) {
            pic_name = "store_" + bean.getId() + "_" + Current_Time + ".png";
            bean.setPicPath(SD_PATH + pic_name);
            bean.setPicName(pic_name);
        }

        // The about-us and product titles are stored as title1 and title2.
        bean.setTitle1(json.optString("about_us_title"));
        bean.setTitle2(json.optString("my_product_title"));
        bean.setAppName(json.optString("app_name"));
        // url is filled from android_url.
        bean.setUrl(json.optString("android_url"));
        bean.setAppImageUrl(json.optString("app_image"));
        if (bean.getAppImageUrl() != null && !bean.getAppImageUrl().equals("")) {
            // Reuses pic_name, and the app image name has no separator before app, for example
            // store_5app_1234.png; only its path is stored, not its name.
            pic_name = "store_" + bean.getId() + "app_" + Current_Time + ".png";
            bean.setAppImagePath(SD_PATH + pic_name);
        }

        bean_rsp.setStoreInfoBean(bean);
        return bean_rsp;
    }
}
