// 替身后台：推送服务接口（推送消息队列、设备报到与新版本信息）
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class ShellApi {

	static void register() {
		// 推送队列：id 即版本；user_id 0 发给所有人，pro/city 非空时只发给该地区；类型 0 只进系统消息
		Backend.route("/push.do", r -> {
			int ver = r.i("ver"), uid = r.i("user_id"), top = ver;
			JSONArray info = new JSONArray();
			for (JSONObject m : Data.list("pushes"))
				if (m.optInt("id") > ver && m.optInt("type") != 0 && (m.optInt("user_id") == 0 || m.optInt("user_id") == uid)
						&& (m.optString("pro").length() == 0 || m.optString("pro").equals(r.s("pro")))
						&& (m.optString("city").length() == 0 || m.optString("city").equals(r.s("city")))) {
					info.put(new JSONObject().put("content", m.optString("content")).put("type", m.optInt("type"))
							.put("url", m.optString("url")).put("infoId", m.optInt("infoId"))
							.put("img", Backend.pic(m.optString("img"))));
					top = Math.max(top, m.optInt("id"));
				}
			return new JSONObject().put("ver", top).put("Info", info);
		});

		// 设备报到：记下设备，答复最新版本、评分地址和本站电话
		Backend.route("/apns.do", r -> {
			String mac = r.s("mac-addr");
			JSONObject d = MemberApi.find("devices", "mac", mac);
			if (d == null) {
				d = new JSONObject().put("id", Data.nextId("devices")).put("mac", mac);
				Data.list("devices").add(d);
			}
			d.put("token", r.s("token")).put("pro", r.s("pro")).put("city", r.s("city")).put("location", r.s("lat-and-long"))
					.put("mobile", r.s("mobile")).put("user_id", r.i("user_id")).put("promote_ver", r.i("promote_ver"))
					.put("grade_ver", r.i("grade_ver")).put("platform", r.i("platform")).put("updated", MemberApi.now());
			JSONObject v = Data.list("appVersions").get(Data.list("appVersions").size() - 1);
			return new JSONObject().put("isSuccess", 1).put("info", "").put("mobile", Data.list("about").get(0).optString("mobile"))
					.put("autopromotion", new JSONObject().put("promote_ver", v.optInt("promote_ver"))
							.put("url", Backend.pic(v.optString("file"))).put("remark", v.optString("remark")))
					.put("grade", new JSONObject().put("grade_ver", v.optInt("grade_ver")).put("url", v.optString("grade_url")));
		});

	}
}
