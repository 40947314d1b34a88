// 替身后台：会员店、供应（产品）、求购部分的接口
package backend;

import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

class StoreApi {

	interface Item {
		JSONObject make(JSONObject x) throws Exception;
	}

	static void register() {
		Backend.route("/ccats.do", r -> cats(r, "companyCats"));
		Backend.route("/pcats.do", r -> cats(r, "productCats"));
		Backend.route("/tcats.do", r -> cats(r, "tradeCats"));
		Backend.route("/companies.do", r -> versioned(r, "companies", inCat(r), StoreApi::company));
		Backend.route("/products.do", r -> versioned(r, "products", inCat(r), StoreApi::product));
		Backend.route("/trades.do", r -> versioned(r, "trades", inCat(r), StoreApi::trade));
		Backend.route("/recomPro.do", r -> versioned(r, "products", p -> p.optInt("recommend") == 1, StoreApi::product));
		// 最新求购：各类的求购新到旧（翻页走 /trades.do）
		Backend.route("/recomTrades.do", r -> versioned(r, "trades", inCat(r), StoreApi::trade));
		Backend.route("/shop/company.do", StoreApi::shopCompany);
		Backend.route("/userinfo.do", StoreApi::userinfo);
		Backend.route("/shop/myproducts.do", StoreApi::myproducts);
		Backend.route("/shop/mytrades.do", StoreApi::mytrades);
	}

	static Predicate<JSONObject> inCat(Req r) {
		final int cat = r.i("cats_id");
		return x -> cat == 0 || x.optInt("catid") == cat;
	}

	static Object cats(Req r, String coll) throws Exception {
		JSONObject o = new JSONObject().put("ver", Data.ver(coll));
		if (r.i("ver") < Data.ver(coll)) {
			o.put("cats", Data.cats(coll)).put("dels", Data.delArray(coll));
		}
		return o;
	}

	/** 新到旧每页 20，updatetime>0 时取更早更新的 */
	static JSONArray page(Req r, String coll, Predicate<JSONObject> f, Item item) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject x : Data.newest(Data.find(coll, f), "updatetime", r.i("updatetime"), 20)) {
			a.put(item.make(x));
		}
		return a;
	}

	/** 带版本号的列表：客户端版本（翻页时 -1）比当前旧才给数据 */
	static Object versioned(Req r, String coll, Predicate<JSONObject> f, Item item) throws Exception {
		JSONObject o = new JSONObject().put("ver", Data.ver(coll));
		if (r.i("ver") < Data.ver(coll)) {
			o.put("infos", page(r, coll, f, item)).put("dels", Data.delArray(coll));
		}
		return o;
	}

	static JSONObject company(JSONObject c) throws Exception {
		return Data.pick(c, "id", "uid", "catid", "title", "desc", "tel", "addr", "level", "lng", "lat", "attestation",
				"updatetime", "about_us_title", "my_product_title", "app_name", "android_url")
				.put("pic", Backend.pic(c.optString("pic"))).put("app_image", Backend.pic(c.optString("app_image")));
	}

	static JSONObject product(JSONObject p) throws Exception {
		JSONObject c = Data.get("companies", p.optInt("companyid"));
		return Data.pick(p, "id", "catid", "title", "desc", "price", "companyid", "tel", "favorite", "url", "recommend", "updatetime")
				.put("companyname", c == null ? "" : c.optString("title")).put("comment", InfoApi.commentCount(1, p.optInt("id")))
				.put("pic", Backend.pic(p.optString("pic"))).put("pics", InfoApi.pics(p.optJSONArray("pics")));
	}

	static JSONObject trade(JSONObject t) throws Exception {
		return Data.pick(t, "id", "catid", "title", "desc", "contact", "tel", "created", "updatetime", "recommend")
				.put("comment", InfoApi.commentCount(3, t.optInt("id")))
				.put("pic", Backend.pic(t.optString("pic"))).put("pics", InfoApi.pics(t.optJSONArray("pics")));
	}

	// 会员店详情
	static Object shopCompany(Req r) throws Exception {
		JSONObject c = Data.get("companies", r.i("company_id"));
		return new JSONObject().put("body", c == null ? new JSONObject() : company(c));
	}

	// 查看会员（按 user_id）的名片
	static Object userinfo(Req r) throws Exception {
		final int uid = r.i("user_id");
		JSONArray a = new JSONArray();
		for (JSONObject m : Data.find("members", m -> m.optInt("user_id") == uid)) {
			a.put(MaillistApi.card(m));
		}
		return new JSONObject().put("infos", a);
	}

	// 店主（uid）名下各店的产品
	static Object myproducts(Req r) throws Exception {
		final int uid = r.i("uid");
		Predicate<JSONObject> mine = p -> {
			JSONObject c = Data.get("companies", p.optInt("companyid"));
			return c != null && c.optInt("uid") == uid;
		};
		return new JSONObject().put("infos", page(r, "products", mine, StoreApi::product)).put("dels", Data.delArray("products"));
	}

	// 店主（uid）发的求购
	static Object mytrades(Req r) throws Exception {
		final int uid = r.i("uid");
		return new JSONObject().put("infos", page(r, "trades", t -> t.optInt("uid") == uid, StoreApi::trade))
				.put("dels", Data.delArray("trades"));
	}
}
