// 替身后台：商圈通讯录接口（会员名片分页同步、名片分类）
package backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MaillistApi {

	static void register() {
		Backend.route("/maillist.do", MaillistApi::maillist);
		Backend.route("/mailcats.do", MaillistApi::mailcats);
	}

	/** 会员的名片（各接口 infos/mems 里的一项） */
	static JSONObject card(JSONObject m) throws Exception {
		JSONObject o = Data.pick(m, "id", "user_id", "user_name", "gender", "post", "company_name", "tel", "mobile", "fax",
				"email", "cat_id", "cat_name", "province", "city", "district", "addr", "created", "url", "pinyin",
				"last_point_lng", "last_point_lat");
		JSONObject cat = Data.get("mailCats", m.optInt("cat_id"));
		if (cat != null) {
			o.put("cat_name", cat.optString("name"));
		}
		return o.put("img", Backend.pic(m.optString("img")));
	}

	// 通讯录：id 大于 info_id 的会员按 id 升序每页 20；还有下一页时 complete=1，末页或已是最新时 0
	static Object maillist(Req r) throws Exception {
		final int after = r.i("info_id");
		JSONObject o = new JSONObject().put("ver", Data.ver("members")).put("complete", 0);
		if (r.i("ver") < Data.ver("members")) {
			List<JSONObject> l = Data.find("members", m -> m.optInt("id") > after);
			l.sort((a, b) -> a.optInt("id") - b.optInt("id"));
			JSONArray a = new JSONArray();
			for (int i = 0; i < l.size() && i < 20; i++) {
				a.put(card(l.get(i)));
			}
			o.put("infos", a).put("complete", l.size() > 20 ? 1 : 0).put("dels", Data.delArray("members"));
		}
		return o;
	}

	// 名片分类（parent_id 0 为一级）
	static Object mailcats(Req r) throws Exception {
		JSONObject o = new JSONObject().put("ver", Data.ver("mailCats"));
		if (r.i("ver") < Data.ver("mailCats")) {
			o.put("cats", Data.cats("mailCats")).put("dels", Data.delArray("mailCats"));
		}
		return o;
	}
}
