/*
 * Sends the device token, location, platform, mobile and version details, then reads back a
 * RspBodyApnsBean with the outcome plus the optional auto-promotion and grade sections. The
 * request follows the same path as the other protocol classes: JSON, StringUtils.encodeBase64, URL
 * encoding, appending to the base URL, then a fetch through getDataByReqServer.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyApnsBean;
import cn.gartenor.protocol.responseBean.RspBodyApnsBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <APNS数据解析类>
 *
 */
public class ApnsProtocolImpl extends ProtocolBase {
    public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBean,
            String requestUrl) throws IOException, JSONException {

        ReqBodyApnsBean body_bean = (ReqBodyApnsBean) reqBodyBean;
        // 创建发送的报文体/json
        JSONObject requestJsonObject = new JSONObject();
        requestJsonObject.putOpt("keyvalue", body_bean.getKeyValue());
        requestJsonObject.putOpt("token", body_bean.getToken());
        requestJsonObject.putOpt("pro", body_bean.getPro());
        requestJsonObject.putOpt("city", body_bean.getCity());
        requestJsonObject.putOpt("site_id", body_bean.getSiteid());
        requestJsonObject.putOpt("mac-addr", body_bean.getMacAddres());
        requestJsonObject.putOpt("lat-and-long", body_bean.getLocation());
        requestJsonObject.putOpt("platform", body_bean.getPlatform());
        requestJsonObject.putOpt("mobile", body_bean.getMobile());
        // user_id comes from the shared Constants.USER_ID, not from the request bean, so whatever
        // value it holds at call time is what gets sent.
        requestJsonObject.putOpt("user_id", Constants.USER_ID);
        requestJsonObject.putOpt("grade_ver", body_bean.getGrade_ver());
        requestJsonObject.putOpt("promote_ver", body_bean.getPromote_ver());

        String requestData = requestJsonObject.toString();
        String request_url = requestUrl
                + URLEncoder.encode(StringUtils.encodeBase64(requestData.getBytes()),
                        "utf-8");
        // The full request URL is logged under the tag picture.
        Log.d("picture", "request_url:" + request_url);
        String response = getDataByReqServer(request_url);

        // 创建接收的报文体/json解析
        RspBodyApnsBean body = new RspBodyApnsBean();

        JSONObject jsonObject = new JSONObject(response);
        // A missing isSuccess reads as 0 and missing strings read as empty, so an incomplete reply
        // still yields a bean rather than an exception.
        body.setIsSuccess(jsonObject.optInt("isSuccess"));
        body.setInfo(jsonObject.optString("info"));
        body.setMobile(jsonObject.optString("mobile"));

        // autopromotion and grade are optional objects; when either is missing, its setters are
        // skipped and those bean fields keep their defaults.
        JSONObject promote_json = jsonObject.optJSONObject("autopromotion");
        if (promote_json != null) {
            body.setPromote_ver(promote_json.optInt("promote_ver"));
            body.setPromote_url(promote_json.optString("url"));
            body.setRemark(promote_json.optString("remark"));
        }

        JSONObject grade_json = jsonObject.optJSONObject("grade");
        if (grade_json != null) {
            body.setGrade_ver(grade_json.optInt("grade_ver"));
            body.setGrade_url(grade_json.optString("url"));
        }

        return body;
    }
}
