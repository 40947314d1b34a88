/*
 * Sends a profile update built from the request's contact and returns only the reply's ret code.
 * The JSON goes out Base64- and URL-encoded on the url through the inherited getDataByReqServer.
 * Wire keys differ from the bean getters: getUserName is sent as name, getArea as district and
 * getAddr as address.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.ContactBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberEditBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberEditBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberEditProtocolImpl extends ProtocolBase {

	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String url) throws IOException, JSONException {

		// The caller must pass a ReqBodyMemberEditBean, or this cast throws ClassCastException.
		ReqBodyMemberEditBean request = (ReqBodyMemberEditBean) reqBodyBaseBean;
		ContactBean reqcontact = request.getContact();
		JSONObject reqJsonObject = new JSONObject();
		// With no contact, not even keyvalue or site_id is added, so the request carries an empty
		// JSON object.
		if(reqcontact!=null){
			reqJsonObject.putOpt("keyvalue", request.getKeyValue());
			reqJsonObject.putOpt("site_id", request.getSiteId());
			// The user id comes from the contact, not from the request bean itself.
			reqJsonObject.putOpt("user_id", reqcontact.getUserId());
			reqJsonObject.putOpt("name", reqcontact.getUserName());
			reqJsonObject.putOpt("email", reqcontact.getEmail());
			reqJsonObject.putOpt("gender", reqcontact.getGender());
			reqJsonObject.putOpt("post", reqcontact.getPost());
			reqJsonObject.putOpt("company_name", reqcontact.getCompanyName());
			reqJsonObject.putOpt("url", reqcontact.getUrl());
			reqJsonObject.putOpt("tel", reqcontact.getTel());
			reqJsonObject.putOpt("province", reqcontact.getProvince());
			reqJsonObject.putOpt("city", reqcontact.getCity());
			reqJsonObject.putOpt("district", reqcontact.getArea());
			reqJsonObject.putOpt("address", reqcontact.getAddr());
		}
		String dataStr = reqJsonObject.toString();

		// getBytes uses the platform default charset before Base64. URL encoding is needed because
		// Base64 output can contain '+', '/' and '=', which would change meaning inside a URL.
		String rspData = getDataByReqServer(url
				+ URLEncoder.encode(StringUtils.encodeBase64(dataStr
						.getBytes()), "utf-8"));
		RspBodyMemberEditBean response = new RspBodyMemberEditBean();
		// A missing ret key yields 0.
		response.setRet(new JSONObject(rspData).optInt("ret"));
		return response;
	}

}
