// 替身后台：资讯部分的接口（首页推荐、广告、分类资讯、最新会员、评论、广告点击计数）
package backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class InfoApi {

	static void register() {
		Backend.route("/recommend.do", InfoApi::recommend);
		Backend.route("/ad/advertising.do", InfoApi::advertising);
		Backend.route("/news.do", InfoApi::news);
		Backend.route("/newest.do", InfoApi::newest);
		Backend.route("/comment/list.do", InfoApi::commentList);
		Backend.route("/comment/pro.do", InfoApi::commentPro);
		Backend.route("/pvcount.do", InfoApi::pvcount);
	}

	/** 评论的 type 对应的集合：1 供应（产品），2 资讯，3 求购 */
	static String target(int type) {
		return type == 1 ? "products" : type == 2 ? "news" : type == 3 ? "trades" : null;
	}

	static int commentCount(final int type, final int infoId) {
		return Data.find("comments", c -> c.optInt("type") == type && c.optInt("info_id") == infoId).size();
	}

	/** 图片对 [{pic1,pic2}] */
	static JSONArray pics(JSONArray src) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = 0; src != null && i < src.length(); i++) {
			JSONObject p = src.getJSONObject(i);
			a.put(new JSONObject().put("pic1", Backend.pic(p.optString("pic1"))).put("pic2", Backend.pic(p.optString("pic2"))));
		}
		return a;
	}

	static JSONObject newsItem(JSONObject n) throws Exception {
		JSONObject o = Data.pick(n, "id", "catid", "title", "desc", "created", "updatetime", "companyname", "recommend", "push_time");
		o.put("comment", commentCount(2, n.optInt("id")));
		if (n.optString("pic1").length() > 0) {
			o.put("pics", new JSONArray().put(new JSONObject().put("pic1", Backend.pic(n.optString("pic1")))
					.put("pic2", Backend.pic(n.optString("pic2")))));
		}
		return o;
	}

	// 首页：封面资讯（最新 3 条推荐）、资讯分类、推荐会员；各按版本号给
	static Object recommend(Req r) throws Exception {
		JSONObject o = new JSONObject().put("ver_news", Data.ver("news")).put("ver_cats", Data.ver("newsCats"));
		if (r.i("ver_news") < Data.ver("news")) {
			JSONArray a = new JSONArray();
			for (JSONObject n : Data.newest(Data.find("news", n -> n.optInt("recommend") == 1), "created", 0, 3)) {
				a.put(newsItem(n));
			}
			o.put("news", a).put("news_dels", Data.delArray("news"));
		}
		if (r.i("ver_cats") < Data.ver("newsCats")) {
			o.put("cats", Data.cats("newsCats")).put("cats_dels", Data.delArray("newsCats"));
		}
		JSONArray mems = new JSONArray();
		for (JSONObject m : Data.find("members", m -> m.optInt("recom") == 1)) {
			mems.put(MaillistApi.card(m));
		}
		return o.put("mems", mems);
	}

	// 广告：顶部与底部；旧版本的客户端先删 published* 里的 id（含本次重发的）再插入
	static Object advertising(Req r) throws Exception {
		JSONObject o = new JSONObject().put("ver", Data.ver("ads"));
		if (r.i("ver") < Data.ver("ads")) {
			JSONArray tops = new JSONArray(), foots = new JSONArray();
			JSONArray pubTop = Data.delArray("ads"), pubFoot = Data.delArray("ads");
			for (JSONObject ad : Data.list("ads")) {
				JSONObject a = Data.pick(ad, "id", "desc", "url", "order", "info_id", "type").put("img", Backend.pic(ad.optString("img")));
				boolean top = "top".equals(ad.optString("pos"));
				(top ? tops : foots).put(a);
				(top ? pubTop : pubFoot).put(new JSONObject().put("id", ad.optInt("id")));
			}
			o.put("tops", tops).put("foots", foots).put("publishedtop", pubTop).put("publishedfoot", pubFoot);
		}
		return o;
	}

	// 分类资讯（cats_id 0 = 全部），新到旧每页 20；updatetime>0 时取更早发布的
	static Object news(Req r) throws Exception {
		final int cat = r.i("cats_id");
		JSONObject o = new JSONObject().put("ver", Data.ver("news"));
		if (r.i("ver") < Data.ver("news")) {
			JSONArray a = new JSONArray();
			List<JSONObject> l = Data.find("news", n -> cat == 0 || n.optInt("catid") == cat);
			for (JSONObject n : Data.newest(l, "created", r.i("updatetime"), 20)) {
				a.put(newsItem(n));
			}
			o.put("infos", a).put("dels", Data.delArray("news"));
		}
		return o;
	}

	// 最新加入的 20 位会员；客户端只删 dels 里的再插入，所以重发的 id 也列进 dels
	static Object newest(Req r) throws Exception {
		JSONObject o = new JSONObject().put("ver", Data.ver("members"));
		if (r.i("ver") < Data.ver("members")) {
			JSONArray a = new JSONArray(), dels = Data.delArray("members");
			for (JSONObject m : Data.newest(Data.list("members"), "created", 0, 20)) {
				a.put(MaillistApi.card(m));
				dels.put(new JSONObject().put("id", m.optInt("id")));
			}
			o.put("infos", a).put("dels", dels);
		}
		return o;
	}

	// 评论列表：(type, info_id) 的评论新到旧每页 20，comment_id>0 时取更早的
	static Object commentList(Req r) throws Exception {
		final int type = r.i("type"), infoId = r.i("info_id"), last = r.i("comment_id");
		JSONObject o = new JSONObject().put("ver", Data.ver("comments"));
		if (r.i("ver") < Data.ver("comments")) {
			JSONArray a = new JSONArray();
			List<JSONObject> l = Data.find("comments", c -> c.optInt("type") == type && c.optInt("info_id") == infoId
					&& (last <= 0 || c.optInt("id") < last));
			for (JSONObject c : Data.newest(l, "id", 0, 20)) {
				a.put(Data.pick(c, "id", "created", "username", "title", "content"));
			}
			o.put("comments", a).put("dels", Data.delArray("comments"));
		}
		return o;
	}

	// 发表评论：须是会员；条目关闭评论时 ret 3；成功回 ret 1 与新的评论数
	static Object commentPro(Req r) throws Exception {
		final int uid = r.i("user_id"), type = r.i("type"), infoId = r.i("info_id");
		List<JSONObject> mem = Data.find("members", m -> uid != 0 && m.optInt("user_id") == uid);
		String coll = target(type);
		JSONObject item = coll == null ? null : Data.get(coll, infoId);
		if (mem.isEmpty() || item == null || r.s("content").trim().length() == 0) {
			return new JSONObject().put("ret", 0);
		}
		if (item.optInt("comment_off") == 1) {
			return new JSONObject().put("ret", 3);
		}
		JSONObject c = new JSONObject().put("id", Data.nextId("comments")).put("type", type).put("info_id", infoId)
				.put("user_id", uid).put("username", mem.get(0).optString("user_name"))
				.put("title", r.s("title").length() > 0 ? r.s("title") : item.optString("title"))
				.put("content", r.s("content")).put("created", System.currentTimeMillis() / 1000);
		Data.list("comments").add(c);
		Data.bump("comments");
		Data.bump(coll); // 条目的评论数变了
		return new JSONObject().put("ret", 1).put("num", commentCount(type, infoId));
	}

	// 广告点击计数：记一条
	static Object pvcount(Req r) throws Exception {
		Data.list("pvs").add(new JSONObject().put("id", Data.nextId("pvs")).put("type", r.i("type"))
				.put("created", System.currentTimeMillis() / 1000));
		return new JSONObject().put("ret", 1);
	}
}
