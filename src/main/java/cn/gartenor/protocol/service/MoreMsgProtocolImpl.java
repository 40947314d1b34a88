/*
 * Fetches the message list for a user and info id and returns it as a RspBodyMsgBean of
 * MsgItemBean entries. The request JSON, with null fields dropped by putOpt, is encoded onto url
 * and sent through ProtocolBase.getDataByReqServer.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.MsgItemBean;
import cn.gartenor.protocol.requestBean.ReqReactionBean;
import cn.gartenor.protocol.responseBean.RspBodyMsgBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获取消息列表接口 */
public class MoreMsgProtocolImpl extends ProtocolBase {
    public static RspBodyMsgBean dataProcess(ReqReactionBean reqReactionBean, String url) throws IOException, JSONException {
        JSONObject jsonObjRequest = new JSONObject();
        jsonObjRequest.putOpt("keyvalue", reqReactionBean.getKeyValue());
        jsonObjRequest.putOpt("site_id", reqReactionBean.getSiteId());
        jsonObjRequest.putOpt("user_id", reqReactionBean.getUserId());
        jsonObjRequest.putOpt("info_id", reqReactionBean.getInfoId());

        String strRequest = jsonObjRequest.toString();
        String rspData = ProtocolBase.getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(strRequest.getBytes()), "utf-8"));
        JSONObject jsonObjResponse = new JSONObject(rspData);

        RspBodyMsgBean moreMsgBean = new RspBodyMsgBean();

        JSONArray infosArray = jsonObjResponse.optJSONArray("infos");
        // A missing or empty infos array returns the bean with nothing added; no result code is
        // read on either path.
        if (infosArray == null || infosArray.length() <= 0) {
            return moreMsgBean;
        }
        MsgItemBean msgItemBean;
        // Each element must be a JSON object; otherwise getJSONObject throws JSONException and no
        // partial list is returned.
        for (int i = 0; i < infosArray.length(); i++) {
            msgItemBean = new MsgItemBean();
            msgItemBean.setId(infosArray.getJSONObject(i).optInt("id"));
            // source and created are read as ints, so a missing or non-numeric value becomes 0.
            msgItemBean.setSource(infosArray.getJSONObject(i).optInt("source"));
            msgItemBean.setContent(infosArray.getJSONObject(i).optString("content"));
            msgItemBean.setCreated(infosArray.getJSONObject(i).optInt("created"));
            moreMsgBean.getInfos().add(msgItemBean);
        }
        return moreMsgBean;
    }
}
