/*
 * Fetches one summary per person for a destination and message type: sender, time, count, name,
 * last content and image URL. The request is Base64- and URL-encoded JSON on the url. Each entry
 * with an image URL gets a local path in the temp directory. That path is built from the sanitized
 * name and the current time.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.MsgPersonBean;
import cn.gartenor.protocol.baseBean.ReqBodyBaseBean;
import cn.gartenor.protocol.baseBean.RspBodyBaseBean;
import cn.gartenor.protocol.requestBean.ReqBodyMemberMsgPersonBean;
import cn.gartenor.protocol.responseBean.RspBodyMemberMsgPersonBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberMsgPersonProtocolImpl extends ProtocolBase {
	public static RspBodyBaseBean dataProcess(ReqBodyBaseBean reqBodyBaseBean,
			String url) throws IOException, JSONException {

		ReqBodyMemberMsgPersonBean reqBodyBean = (ReqBodyMemberMsgPersonBean) reqBodyBaseBean;
		JSONObject reqJsonObject = new JSONObject();
		reqJsonObject.putOpt("keyvalue", reqBodyBean.getKeyValue());
		reqJsonObject.putOpt("site_id", reqBodyBean.getSiteId());
		reqJsonObject.putOpt("destination", reqBodyBean.getDestination());
		reqJsonObject.putOpt("type", reqBodyBean.getType());
		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url
				+ URLEncoder.encode(StringUtils.encodeBase64(dataStr
						.getBytes()), "utf-8"));
		// Image paths are this prefix plus the file name, joined by plain concatenation.
		String pathStr = Constants.SDCARD_PATH + Constants.PATH_TEMP;

		RspBodyMemberMsgPersonBean rspBodyBean = new RspBodyMemberMsgPersonBean();
		JSONArray infoArray = new JSONObject(rspData).optJSONArray("infos");
		if (infoArray != null && infoArray.length() > 0) {
			for (int i = 0; i < infoArray.length(); i++) {
				JSONObject jsonObj = infoArray.getJSONObject(i);
				MsgPersonBean mp = new MsgPersonBean();
				// getInt and getString throw JSONException on a missing key. Every entry must
				// carry source, created, num, img, name and content, or the call fails.
				mp.setSource(jsonObj.getInt("source"));
				mp.setCreated(jsonObj.getInt("created"));
				mp.setNum(jsonObj.getInt("num"));
				mp.setImgUrl(jsonObj.getString("img"));
				mp.setName(jsonObj.getString("name"));
				mp.setContent(jsonObj.getString("content"));
				// Entries with an empty img get no image path.
				if (mp.getImgUrl() != null && !mp.getImgUrl().equals("")) {
					// The clock is read per entry, with no separator between name and time. For
					// example, name "a/b" at time 1000 gives "a_b1000.png".
					String imgName = toFileNamePart(mp.getName())
							+ System.currentTimeMillis() + ".png";
					mp.setImgPath(pathStr + imgName);
				}
				rspBodyBean.getMsgPersonList().add(mp);
			}
		}

		return rspBodyBean;
	}

	/**
	 * Makes a name usable inside a file name by replacing each backslash, slash, colon or NUL
	 * character with an underscore. A null name becomes "", so the image name is then just the
	 * time.
	 */
	private static String toFileNamePart(String name) {
		if (name == null) {
			return "";
		}
		return name.replaceAll("[\\\\/:\\x00]", "_");
	}

}
