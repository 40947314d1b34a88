/*
 * Posts a comment. It builds the request JSON from the bean and the shared Constants.USER_ID,
 * applies StringUtils.encodeBase64 and URL encoding, appends the result to the base URL, and reads
 * ret and num from the reply into a RspBodyCommentBean.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyCommentBean;
import cn.gartenor.protocol.responseBean.RspBodyCommentBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <新闻评论的数据接收解析>
 *
 */
public class CommentPublishProtocolImpl extends ProtocolBase {
    public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBean,
            String requestUrl) throws IOException, JSONException {

        // The cast throws ClassCastException if any other ReqBodyBaseBean subtype is passed.
        ReqBodyCommentBean bean = (ReqBodyCommentBean) reqBodyBean;
        
        // 创建发送的报文体
        JSONObject requestJsonObject = new JSONObject();
        requestJsonObject.putOpt("keyvalue", bean.getKeyValue());
        requestJsonObject.putOpt("site_id", bean.getSiteId());
        // The user id is read from shared state at call time, not from the request bean.
        requestJsonObject.putOpt("user_id", Constants.USER_ID);
        requestJsonObject.putOpt("type", bean.getType());
        requestJsonObject.putOpt("info_id", bean.getInfoId());
        requestJsonObject.putOpt("title", bean.getTitle());
        requestJsonObject.putOpt("content", bean.getContent());

        String requestData = requestJsonObject.toString();
        String request_url = requestUrl
                + URLEncoder.encode(StringUtils.encodeBase64(requestData.getBytes()),
                        "utf-8");
        String response = getDataByReqServer(request_url);
        Log.d("Protocol", "request_url:" + request_url);
        
        // 创建接收的报文体/json解析
        RspBodyCommentBean bean_rsp = new RspBodyCommentBean();

        JSONObject jsonObject = new JSONObject(response);
        bean_rsp.setRet(jsonObject.optInt("ret"));
        // The reply key num is stored as count; like ret, a missing key reads as 0.
        bean_rsp.setCount(jsonObject.optInt("num"));
        return bean_rsp;
    }
}
