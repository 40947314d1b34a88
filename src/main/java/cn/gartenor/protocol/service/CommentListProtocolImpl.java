/*
 * Requests the comments for an item and parses the reply into a RspCommentListBean that holds the
 * reply version, new CommentBean entries and an array of deleted comment ids. The request JSON is
 * serialized, passed through StringUtils.encodeBase64, URL-encoded and appended to the base URL,
 * then fetched with getDataByReqServer.
 */
package cn.gartenor.protocol.service;

import android.util.Log;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.CommentBean;
import cn.gartenor.protocol.requestBean.ReqCommentListBean;
import cn.gartenor.protocol.responseBean.RspCommentListBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <评论的接收的解析数据>
 * 
 */
public class CommentListProtocolImpl extends ProtocolBase {
    public static RspCommentListBean dataProcess(ReqCommentListBean reqBody,
            String mRequestUrlString) throws IOException, JSONException {
        // 评论列表的通过网络取得 json数据
        JSONObject RequestJsonObject = new JSONObject();
        RequestJsonObject.putOpt("keyvalue", reqBody
                .getKeyvalue());
        RequestJsonObject.putOpt("ver", reqBody.getVer());
        RequestJsonObject.putOpt("site_id", reqBody.getSite_id());
        RequestJsonObject.putOpt("type", reqBody.getType());
        RequestJsonObject.putOpt("info_id", (reqBody.getInfo_id()));
        RequestJsonObject.putOpt("comment_id", reqBody.getComment_id());
        // edition is always sent as 1, whatever the request bean holds.
        RequestJsonObject.putOpt("edition", 1);

        // 创建发送的报文体
        String requestData = RequestJsonObject.toString();
        String request_url = mRequestUrlString
                + URLEncoder.encode(StringUtils.encodeBase64(requestData.getBytes()),
                        "utf-8");
        String response = getDataByReqServer(request_url);
        // The URL is logged after the fetch, so a request that throws in getDataByReqServer is
        // never logged here.
        Log.d("picture", "request_url:" + request_url);

        // 创建接收的报文体
        JSONObject jsonObject = new JSONObject(response);
        RspCommentListBean body = new RspCommentListBean();

        body.setVer(jsonObject.optInt("ver"));

        JSONArray info_json = jsonObject.optJSONArray("comments");
        JSONArray del_json = jsonObject.optJSONArray("dels");

        if (info_json != null && info_json.length() > 0) {
            for (int i = 0; i < info_json.length(); i++) {
                CommentBean comment_bean = new CommentBean();
                comment_bean.setId(info_json.getJSONObject(i).optInt("id"));
                comment_bean.setCreated(info_json.getJSONObject(i).optInt("created"));
                comment_bean.setUsername(info_json.getJSONObject(i).optString("username"));
                comment_bean.setTitle(info_json.getJSONObject(i).optString("title"));
                comment_bean.setContent(info_json.getJSONObject(i).optString("content"));
                // Comments are appended in reply order to the list returned by getComments().
                body.getComments().add(comment_bean);
            }
        }

        if (del_json != null && del_json.length() > 0) {
            int[] dels = new int[del_json.length()];
            for (int i = 0; i < del_json.length(); i++) {
                // Each dels element must be an object carrying an id; for example,
                // [{"id":4},{"id":9}] becomes {4, 9}, while a bare number element makes
                // getJSONObject throw JSONException.
                dels[i] = del_json.getJSONObject(i).optInt("id");
            }
            // setDels runs only when the array has entries, so an empty or missing dels leaves the
            // bean's default.
            body.setDels(dels);
        }
        return body;
    }
}
