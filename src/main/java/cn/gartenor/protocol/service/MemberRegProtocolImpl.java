/*
 * Registers or logs in a member by sending account and Weibo fields to the server and turning its
 * JSON reply into a RspBodyMemberRegBean. dataProcess builds a JSON request, encodes it with
 * StringUtils.encodeBase64 and then URL-encodes it as UTF-8, appends it to url, and fetches the
 * reply through ProtocolBase.getDataByReqServer. It then reads the result code and member fields
 * from the reply.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.Member;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberRegBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberRegBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/** 注册登录接口 */
public class MemberRegProtocolImpl extends ProtocolBase {
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean, String url) throws IOException, JSONException {

		// Throws ClassCastException if the caller passes any other request body type.
		ReqBodyMemberRegBean reqBodyMemberRegBean = (ReqBodyMemberRegBean) reqBodyBaseBean;

		JSONObject reqJsonObject = new JSONObject();
		// putOpt leaves out any field whose getter returns null, so the server only receives
		// fields that were set.
		reqJsonObject.putOpt("keyvalue", reqBodyMemberRegBean.getKeyValue());
		reqJsonObject.putOpt("site_id", reqBodyMemberRegBean.getSiteId());
		reqJsonObject.putOpt("reg_name", reqBodyMemberRegBean.getRegName());
		reqJsonObject.putOpt("reg_pwd", reqBodyMemberRegBean.getRegPwd());
		reqJsonObject.putOpt("isWeibo", reqBodyMemberRegBean.getIsWeibo());
		reqJsonObject.putOpt("weibo_type", reqBodyMemberRegBean.getWeiboType());
		reqJsonObject.putOpt("weibo_id", reqBodyMemberRegBean.getWeiboId());

		String dataStr = reqJsonObject.toString();
		String rspData = ProtocolBase.getDataByReqServer(url + URLEncoder.encode(StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"), false);
		
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_MEMBER;
		String currentTimeStr = "" + System.currentTimeMillis();
		
		RspBodyMemberRegBean rspBodyMemberRegBean = new RspBodyMemberRegBean();
		JSONObject rspJsonObject = new JSONObject(rspData);
		// optInt yields 0 when ret is missing or not a number; the same default applies to id and
		// level below.
		rspBodyMemberRegBean.setRet(rspJsonObject.optInt("ret"));
		
		Member member = new Member();
		member.setId(rspJsonObject.optInt("id"));
		member.setName(rspJsonObject.optString("name"));
		member.setPwd(rspJsonObject.optString("pwd"));
		member.setImg(rspJsonObject.optString("img"));
		// The local image name and path are set only when the reply has a non-empty img; otherwise
		// they stay unset.
		if(member.getImg() != null && !member.getImg().equals("")){
			// The id and the timestamp are joined with no separator: id 42 at time 1234 gives
			// member_421234.png under the member directory.
			String picName = "member_" + member.getId() + currentTimeStr+".png";
			member.setImgPath(pathStr+picName);
			member.setImgName(picName);
		}
		member.setLevel(rspJsonObject.optInt("level"));
		
		rspBodyMemberRegBean.setMember(member);
		
		return rspBodyMemberRegBean;
	}

}
