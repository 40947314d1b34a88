// 替身后台：“更多”接口（图标分类与图片、关于我们、意见反馈、推荐应用）
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MoreApi {

	static final int PAGE = 20;

	static void register() {

		Backend.route("/more/acats.do", r -> {
			JSONArray cats = new JSONArray(), dels = new JSONArray();
			if (r.i("ver") < Data.ver("moreCats")) {
				// t_more_cat 没有主键：送全部分类时也把它们的 id 放进 dels
				for (JSONObject c : sorted("moreCats", "order")) {
					cats.put(new JSONObject().put("id", c.optInt("id")).put("name", c.optString("name"))
							.put("img", Backend.pic(c.optString("img"))));
					dels.put(new JSONObject().put("id", c.optInt("id")));
				}
				MemberApi.dels(dels, "moreCats");
			}
			return new JSONObject().put("ver", Data.ver("moreCats")).put("cats", cats).put("dels", dels);
		});

		Backend.route("/more/ainfo.do", r -> {
			int cat = r.i("cats_id");
			String key = "morePics" + cat;
			JSONArray infos = new JSONArray();
			if (r.i("ver") < Data.ver(key))
				for (JSONObject p : sorted("morePics", "sort_order"))
					if (p.optInt("cat_id") == cat)
						infos.put(new JSONObject().put("id", p.optInt("id")).put("cat_id", cat)
								.put("img", Backend.pic(p.optString("img"))).put("desc", p.optString("desc"))
								.put("sort_order", p.optString("sort_order")).put("updatetime", p.optInt("updatetime")));
			return new JSONObject().put("ver", Data.ver(key)).put("infos", infos).put("dels", new JSONArray());
		});

		Backend.route("/more/about.do", r -> {
			JSONObject a = Data.list("about").get(0), b = new JSONObject();
			for (String k : new String[] { "companyname", "url", "addr", "content", "contact", "tel", "mobile", "fax", "mail", "weibo" })
				b.put(k, a.optString(k));
			b.put("ver", Data.ver("about")).put("id", a.optInt("id")).put("logo", Backend.pic(a.optString("logo")))
					.put("lng", a.optDouble("lng", 0)).put("lat", a.optDouble("lat", 0));
			return new JSONObject().put("body", b);
		});

		// 会员与网站的留言对话：source 0 网站回复，1 会员
		Backend.route("/more/feedbackList.do", r -> {
			int uid = r.i("user_id"), before = r.i("info_id");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject f : Data.list("feedback"))
				if (uid > 0 && f.optInt("user_id") == uid && (before == 0 || f.optInt("id") < before))
					l.add(f);
			Collections.sort(l, (x, y) -> x.optInt("id") - y.optInt("id"));
			JSONArray infos = new JSONArray();
			for (JSONObject f : l.subList(Math.max(0, l.size() - PAGE), l.size())) {
				infos.put(new JSONObject().put("id", f.optInt("id")).put("source", f.optInt("source"))
						.put("content", f.optString("content")).put("created", f.optInt("created")));
				f.put("read", 1);
			}
			return new JSONObject().put("infos", infos);
		});

		Backend.route("/more/feedbacks.do", r -> {
			if (r.s("content").trim().length() == 0)
				return new JSONObject().put("ret", 0);
			Data.list("feedback").add(new JSONObject().put("id", Data.nextId("feedback")).put("user_id", r.i("user_id"))
					.put("source", 1).put("content", r.s("content")).put("created", MemberApi.now()).put("read", 1));
			return new JSONObject().put("ret", 1);
		});

		// 推荐应用，按 order 倒序；order>0 时取 order 更小的下一页
		Backend.route("/apprecommend.do", r -> {
			int ver = r.i("ver"), order = r.i("order");
			JSONArray infos = new JSONArray(), dels = new JSONArray();
			if (ver == -1 || ver < Data.ver("apps")) {
				List<JSONObject> l = sorted("apps", "order");
				Collections.reverse(l);
				for (JSONObject a : l)
					if (a.optInt("platform", 1) == r.i("platform") && (order == 0 || a.optInt("order") < order) && infos.length() < PAGE) {
						infos.put(new JSONObject().put("id", a.optInt("id")).put("name", a.optString("name"))
								.put("url", a.optString("url")).put("icon", Backend.pic(a.optString("icon")))
								.put("desc", a.optString("desc")).put("order", a.optInt("order")));
						dels.put(new JSONObject().put("id", a.optInt("id")));
					}
				MemberApi.dels(dels, "apps");
			}
			return new JSONObject().put("ver", Data.ver("apps")).put("infos", infos).put("dels", ver == -1 ? new JSONArray() : dels);
		});
	}

	// 按数值字段升序（相同时按 id）
	static List<JSONObject> sorted(String coll, String key) {
		List<JSONObject> l = new ArrayList<JSONObject>(Data.list(coll));
		Collections.sort(l, (x, y) -> x.optInt(key) != y.optInt(key) ? x.optInt(key) - y.optInt(key) : x.optInt("id") - y.optInt("id"));
		return l;
	}
}
