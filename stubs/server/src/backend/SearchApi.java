// 替身后台：搜索接口（会员店 type 1，名片 type 3）
package backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchApi {

	static void register() {
		Backend.route("/search.do", SearchApi::search);
	}

	private static boolean has(JSONObject o, String kw, String... keys) {
		for (String k : keys) {
			if (o.optString(k).toLowerCase().contains(kw)) {
				return true;
			}
		}
		return false;
	}

	// 关键字包含匹配，按 id 升序取 info_id 之后的 20 条；counts 为匹配总数
	static Object search(Req r) throws Exception {
		final String kw = r.s("keywords").trim().toLowerCase();
		final boolean card = r.i("type") == 3;
		final int after = r.i("info_id");
		List<JSONObject> l = card
				? Data.find("members", m -> has(m, kw, "user_name", "company_name", "post", "city", "pinyin"))
				: Data.find("companies", c -> has(c, kw, "title", "desc", "addr"));
		JSONArray a = new JSONArray();
		l.sort((x, y) -> x.optInt("id") - y.optInt("id"));
		for (JSONObject o : l) {
			if (o.optInt("id") > after && a.length() < 20) {
				a.put(card ? MaillistApi.card(o) : StoreApi.company(o));
			}
		}
		return new JSONObject().put("counts", l.size()).put("infos", a);
	}
}
