// 替身后台：会员接口（登录、注册、资料、头像、密码、收藏、私信与系统消息）
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MemberApi {

	static final int PAGE = 20;
	static final Map<String, Integer> favGiven = new HashMap<String, Integer>(); // 用户+类型 -> 最近给出的收藏版本
	static final Map<String, List<Integer>> favDels = new HashMap<String, List<Integer>>(); // 用户+类型 -> 取消收藏的 id

	static void register() {
		favGiven.clear();
		favDels.clear();
		Backend.route("/member/login.do", r -> {
			JSONObject m = byLogin(r.s("login_name"));
			if (m == null || !m.optString("password").equals(r.s("login_pwd")))
				return new JSONObject().put("ret", 0);
			if (r.p.has("lat-and-long"))
				m.put("location", r.s("lat-and-long"));
			int uid = m.optInt("user_id"), sys = unreadSys(m), msg = 0, fb = 0;
			for (JSONObject x : Data.list("messages"))
				if (x.optInt("destination") == uid && x.optInt("read") == 0 && x.optInt("del_dst") == 0)
					msg++;
			for (JSONObject f : Data.list("feedback"))
				if (f.optInt("user_id") == uid && f.optInt("source") == 0 && f.optInt("read") == 0)
					fb++;
			StringBuilder ats = new StringBuilder();
			for (JSONObject j : Data.list("activityJoins"))
				if (j.optInt("user_id") == uid)
					ats.append(ats.length() > 0 ? "," : "").append(j.optInt("activity_id"));
			JSONObject o = MaillistApi.card(m).put("num", msg + sys).put("feedback_num", fb).put("sysmessage_num", sys)
					.put("activitys_id", ats.toString());
			return new JSONObject().put("ret", 1).put("infos", new JSONArray().put(o));
		});

		// 注册：1 成功，2 名字已被使用；微博注册时同一微博账号直接返回原会员
		Backend.route("/member/register.do", r -> {
			String name = r.s("reg_name"), pwd = r.s("reg_pwd");
			JSONObject m = null;
			if (r.i("isWeibo") == 1) {
				for (JSONObject x : Data.list("members"))
					if (r.s("weibo_id").length() > 0 && r.s("weibo_id").equals(x.optString("weibo_id"))
							&& r.s("weibo_type").equals(x.optString("weibo_type")))
						m = x;
				if (m == null && byLogin(name) != null)
					name = name + "_" + r.s("weibo_type");
			} else if (byLogin(name) != null)
				return new JSONObject().put("ret", 2);
			if (name.length() == 0)
				return new JSONObject().put("ret", 0);
			if (m == null) {
				int uid = 0;
				for (JSONObject x : Data.list("members"))
					uid = Math.max(uid, x.optInt("user_id"));
				m = new JSONObject().put("id", Data.nextId("members")).put("user_id", uid + 1).put("login_name", name)
						.put("user_name", name).put("password", pwd).put("pinyin", name).put("created", now())
						.put("level", 0).put("weibo_id", r.s("weibo_id")).put("weibo_type", r.s("weibo_type"));
				Data.list("members").add(m);
				Data.bump("members");
			}
			return new JSONObject().put("ret", 1).put("id", m.optInt("user_id")).put("name", login(m))
					.put("pwd", m.optString("password")).put("img", Backend.pic(m.optString("img"))).put("level", m.optInt("level"));
		});

		Backend.route("/member/edit.do", r -> {
			JSONObject m = member(r.i("user_id"));
			if (m == null)
				return new JSONObject().put("ret", 0);
			m.put("login_name", login(m)); // 改名不改登录名
			String[][] keys = { { "name", "user_name" }, { "email", "email" }, { "post", "post" }, { "company_name", "company_name" },
					{ "url", "url" }, { "tel", "tel" }, { "province", "province" }, { "city", "city" },
					{ "district", "district" }, { "address", "addr" } };
			for (String[] k : keys)
				if (r.p.has(k[0]))
					m.put(k[1], r.s(k[0]));
			if (r.p.has("gender"))
				m.put("gender", r.i("gender"));
			Data.bump("members");
			return new JSONObject().put("ret", 1);
		});

		// 上传头像：请求体就是图片
		Backend.route("/member/updateinfo.do", r -> {
			JSONObject m = member(r.i("user_id"));
			byte[] b = r.body;
			if (m == null || b == null || b.length < 4)
				return new JSONObject().put("ret", 0);
			String name = "head_" + m.optInt("user_id") + "_" + System.currentTimeMillis()
					+ ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? ".jpg" : ".png");
			Data.putFile(name, b);
			m.put("img", name);
			Data.bump("members");
			return new JSONObject().put("ret", 1).put("url", Backend.pic(name));
		});

		// 修改密码：1 成功，2 原密码不对
		Backend.route("/member/alterpwd.do", r -> {
			JSONObject m = byLogin(r.s("username"));
			if (m == null || r.s("new_pwd").length() == 0)
				return new JSONObject().put("ret", 0);
			if (!m.optString("password").equals(r.s("old_pwd")))
				return new JSONObject().put("ret", 2);
			m.put("password", r.s("new_pwd"));
			return new JSONObject().put("ret", 1);
		});

		// 收藏：1 成功，2 已收藏
		Backend.route("/member/favorites.do", r -> {
			int uid = r.i("user_id"), id = r.i("info_id"), type = r.p.has("info_type") ? r.i("info_type") : r.i("type");
			JSONObject it = item(type, id);
			if (member(uid) == null || it == null)
				return new JSONObject().put("ret", 0);
			if (favorite(uid, type, id) != null)
				return new JSONObject().put("ret", 2);
			Data.list("favorites").add(new JSONObject().put("id", Data.nextId("favorites")).put("user_id", uid)
					.put("type", type).put("info_id", id).put("title", r.s("title")).put("created", now()));
			if (type == 2)
				it.put("favorite", it.optInt("favorite") + 1);
			favGiven.remove(uid + "_" + type);
			favDels(uid, type).remove((Integer) id);
			return new JSONObject().put("ret", 1);
		});

		Backend.route("/member/delfavorite.do", r -> {
			int uid = r.i("user_id"), id = r.i("info_id"), type = r.p.has("type") ? r.i("type") : r.i("info_type");
			JSONObject f = favorite(uid, type, id);
			if (f == null)
				return new JSONObject().put("ret", 0);
			Data.list("favorites").remove(f);
			JSONObject it = item(type, id);
			if (type == 2 && it != null)
				it.put("favorite", Math.max(0, it.optInt("favorite") - 1));
			favGiven.remove(uid + "_" + type);
			favDels(uid, type).add(id);
			return new JSONObject().put("ret", 1);
		});

		// 收藏列表：ver>=0 取最新一页（版本没变时不给数据），ver=-1 取 favoriteid 更小的下一页
		Backend.route("/member/favoritelist.do", r -> {
			int uid = r.i("user_id"), type = r.i("type"), ver = r.i("ver"), before = r.i("favorite_id");
			JSONObject o = new JSONObject();
			JSONArray infos = new JSONArray(), dels = new JSONArray();
			if (ver >= 0) {
				String k = uid + "_" + type;
				Integer given = favGiven.get(k);
				if (given == null || given != ver) { // 有变化，或本机缓存不是这个会员的
					given = Data.bump("favorites" + type);
					favGiven.put(k, given);
					for (int id : favDels(uid, type))
						dels.put(new JSONObject().put("id", id));
				} else
					before = -1;
				o.put("ver", given);
			} else
				o.put("ver", ver);
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject f : Data.list("favorites"))
				if (before >= 0 && f.optInt("user_id") == uid && f.optInt("type") == type && (before == 0 || f.optInt("id") < before))
					l.add(f);
			Collections.sort(l, (x, y) -> y.optInt("id") - x.optInt("id"));
			for (JSONObject f : l) {
				JSONObject it = item(type, f.optInt("info_id"));
				if (it != null && infos.length() < PAGE)
					infos.put(favItem(type, it).put("favoriteid", f.optInt("id")));
			}
			return o.put("complete", 0).put("infos", infos).put("dels", dels);
		});

		// 消息中心：每个对话一行（最新一条、未读数），有系统消息时加 source 0 一行
		Backend.route("/member/mperson.do", r -> {
			int me = r.i("destination");
			Map<Integer, JSONObject> rows = new LinkedHashMap<Integer, JSONObject>();
			List<JSONObject> msgs = new ArrayList<JSONObject>(Data.list("messages"));
			Collections.sort(msgs, (x, y) -> y.optInt("id") - x.optInt("id"));
			for (JSONObject x : msgs) {
				if (!visible(x, me))
					continue;
				int other = x.optInt("source") == me ? x.optInt("destination") : x.optInt("source");
				JSONObject row = rows.get(other);
				if (row == null) {
					JSONObject m = member(other);
					row = new JSONObject().put("source", other).put("created", x.optInt("created")).put("num", 0)
							.put("img", m == null ? "" : Backend.pic(m.optString("img"))).put("name", m == null ? "" : m.optString("user_name"))
							.put("content", x.optString("content"));
					rows.put(other, row);
				}
				if (x.optInt("destination") == me && x.optInt("read") == 0)
					row.put("num", row.optInt("num") + 1);
			}
			JSONArray infos = new JSONArray();
			List<JSONObject> sys = sysMsgs(me);
			if (me > 0 && sys.size() > 0)
				infos.put(new JSONObject().put("source", 0).put("created", sys.get(0).optInt("created")).put("name", "系统消息")
						.put("img", "").put("content", sys.get(0).optString("content")).put("num", unreadSys(member(me))));
			for (JSONObject row : rows.values())
				infos.put(row);
			return new JSONObject().put("infos", infos);
		});

		// 与一个会员的对话，新的在前；读过即标为已读
		Backend.route("/member/messagelist.do", r -> {
			int other = r.i("source"), me = r.i("destination"), before = r.i("info_id");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : Data.list("messages"))
				if (visible(x, me) && (x.optInt("source") == other || x.optInt("destination") == other)
						&& (before == 0 || x.optInt("id") < before))
					l.add(x);
			Collections.sort(l, (x, y) -> y.optInt("id") - x.optInt("id"));
			JSONArray infos = new JSONArray();
			for (JSONObject x : l.subList(0, Math.min(PAGE, l.size()))) {
				infos.put(new JSONObject().put("id", x.optInt("id")).put("source", x.optInt("source"))
						.put("destination", x.optInt("destination")).put("content", x.optString("content")).put("created", x.optInt("created")));
				if (x.optInt("destination") == me)
					x.put("read", 1);
			}
			return new JSONObject().put("infos", infos);
		});

		// 发消息：存下，并推送给收信人（push 类型 4）
		Backend.route("/member/message.do", r -> {
			int src = r.i("source"), dst = r.i("destination");
			JSONObject m = member(src);
			if (m == null || member(dst) == null || src == dst || r.s("content").length() == 0)
				return new JSONObject().put("ret", 0);
			Data.list("messages").add(new JSONObject().put("id", Data.nextId("messages")).put("source", src).put("destination", dst)
					.put("content", r.s("content")).put("created", now()).put("read", 0));
			Data.list("pushes").add(new JSONObject().put("id", Data.nextId("pushes")).put("type", 4).put("user_id", dst)
					.put("infoId", src).put("img", m.optString("img")).put("content", r.s("content")).put("created", now()));
			return new JSONObject().put("ret", 1);
		});

		// 删除消息（只对该会员）：type 1 与 info_id 的整个对话，type 2 一条消息
		Backend.route("/member/delmessage.do", r -> {
			int me = r.i("user_id"), id = r.i("info_id"), n = 0;
			for (JSONObject x : Data.list("messages"))
				if (visible(x, me) && (r.i("type") == 1 ? x.optInt("source") == id || x.optInt("destination") == id
						: x.optInt("id") == id)) {
					x.put(x.optInt("source") == me ? "del_src" : "del_dst", 1);
					n++;
				}
			return new JSONObject().put("ret", member(me) != null && (n > 0 || r.i("type") == 1) ? 1 : 0);
		});

		// 系统消息列表：ver=-1 时取 id 小于 info_id 的下一页
		Backend.route("/member/pushlist.do", r -> {
			int uid = r.i("user_id"), before = r.i("ver") == -1 ? r.i("info_id") : 0;
			JSONObject m = member(uid);
			List<JSONObject> sys = sysMsgs(uid);
			JSONArray infos = new JSONArray(), dels = new JSONArray();
			for (JSONObject x : sys)
				if ((before == 0 || x.optInt("id") < before) && infos.length() < PAGE)
					infos.put(new JSONObject().put("id", x.optInt("id")).put("created", x.optInt("created"))
							.put("content", x.optString("content")).put("url", x.optString("url")));
			if (m != null && sys.size() > 0 && before == 0)
				m.put("sys_read", sys.get(0).optInt("id"));
			dels(dels, "pushes");
			return new JSONObject().put("ver", sys.size() > 0 ? sys.get(0).optInt("id") : 0).put("infos", infos).put("dels", dels);
		});

		// 店铺下载页“通知店主”：给店主发一条系统消息
		Backend.route("/sendmessage.do", r -> {
			if (member(r.i("user_id")) == null)
				return new JSONObject().put("ret", 0);
			Data.list("pushes").add(new JSONObject().put("id", Data.nextId("pushes")).put("type", 0).put("user_id", r.i("user_id"))
					.put("content", "有会员想下载贵店的手机客户端，请尽快上传安装包。").put("created", now()));
			return new JSONObject().put("ret", 1);
		});
	}

	// ---- 共用的小工具（PlatformApi、MoreApi、ShellApi 也用） ----

	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	static JSONObject find(String coll, String key, Object v) {
		for (JSONObject o : Data.list(coll))
			if (String.valueOf(v).equals(o.optString(key)))
				return o;
		return null;
	}

	static JSONObject member(int uid) {
		return uid > 0 ? find("members", "user_id", uid) : null;
	}

	static String login(JSONObject m) {
		return m.has("login_name") ? m.optString("login_name") : m.optString("user_name");
	}

	static JSONObject byLogin(String name) {
		for (JSONObject m : Data.list("members"))
			if (name.length() > 0 && name.equals(login(m)))
				return m;
		return null;
	}

	static void dels(JSONArray a, String coll) throws JSONException {
		List<Integer> l = Data.dels(coll);
		for (int i = 0; l != null && i < l.size(); i++)
			a.put(new JSONObject().put("id", l.get(i)));
	}

	static boolean visible(JSONObject x, int me) {
		return x.optInt("source") == me && x.optInt("del_src") == 0 || x.optInt("destination") == me && x.optInt("del_dst") == 0;
	}

	// 发给该会员或全体的系统消息（不含私信），新的在前
	static List<JSONObject> sysMsgs(int uid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject x : Data.list("pushes"))
			if (x.optInt("type") != 4 && (x.optInt("user_id") == 0 || uid > 0 && x.optInt("user_id") == uid))
				l.add(x);
		Collections.sort(l, (x, y) -> y.optInt("id") - x.optInt("id"));
		return l;
	}

	static int unreadSys(JSONObject m) {
		int n = 0;
		for (JSONObject x : sysMsgs(m.optInt("user_id")))
			if (x.optInt("id") > m.optInt("sys_read"))
				n++;
		return n;
	}

	static JSONObject favorite(int uid, int type, int id) {
		for (JSONObject f : Data.list("favorites"))
			if (f.optInt("user_id") == uid && f.optInt("type") == type && f.optInt("info_id") == id)
				return f;
		return null;
	}

	// 该会员该类型取消收藏的 id
	static List<Integer> favDels(int uid, int type) {
		List<Integer> l = favDels.get(uid + "_" + type);
		if (l == null)
			favDels.put(uid + "_" + type, l = new ArrayList<Integer>());
		return l;
	}

	// 收藏的条目：1 店铺，2 产品，3 资讯，4 求购，5 名片
	static final String[] ITEM_COLL = { null, "companies", "products", "news", "trades", "members" };

	static JSONObject item(int type, int id) {
		return type > 0 && type < ITEM_COLL.length ? Data.get(ITEM_COLL[type], id) : null;
	}

	// 收藏列表里一条：与各列表接口的条目相同
	static JSONObject favItem(int type, JSONObject it) throws Exception {
		return type == 1 ? StoreApi.company(it) : type == 2 ? StoreApi.product(it) : type == 3 ? InfoApi.newsItem(it)
				: type == 4 ? StoreApi.trade(it) : MaillistApi.card(it);
	}
}
