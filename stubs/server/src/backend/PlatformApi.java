// 替身后台：协会活动接口（活动列表、照片、感兴趣、报名、我的活动、上传照片）
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlatformApi {

	static final int PAGE = 4; // 活动每页条数
	static final int IMG_PAGE = 6; // 参与者照片每批张数
	static final Set<Integer> ended = new HashSet<Integer>(); // 已移入往期的活动

	static void register() {
		ended.clear();
		// 种子里的时间是相对今天的天数（begin_day、join_day、created_day 等），启动时换成秒
		long day0 = (System.currentTimeMillis() / 1000 + 8 * 3600) / 86400 * 86400 - 8 * 3600;
		for (String c : new String[] { "activities", "activityImgs", "activityJoins" })
			for (JSONObject a : Data.list(c))
				for (int i = 0; a.names() != null && i < a.names().length(); i++) {
					String k = a.names().optString(i);
					if (k.endsWith("_day"))
						try {
							a.put(k.equals("created_day") ? "created" : k.replace("_day", "_time"), (int) (day0 + (long) (a.optDouble(k) * 86400)));
						} catch (JSONException e) {
							throw new RuntimeException(e);
						}
				}
		for (JSONObject a : Data.list("activities"))
			if (a.optInt("end_time") < MemberApi.now())
				ended.add(a.optInt("id"));

		Backend.route("/activitylist.do", r -> {
			checkEnded();
			int type = r.i("type"), ver = r.i("ver");
			String key = type == 1 ? "activities_recent" : "activities_past";
			JSONObject o = new JSONObject();
			JSONArray infos = new JSONArray(), dels = new JSONArray();
			int now = MemberApi.now();
			List<JSONObject> list = new ArrayList<JSONObject>();
			if (ver == -1) { // 往期翻页：结束时间早于 end_time
				for (JSONObject a : byEnd())
					if (a.optInt("end_time") < now && a.optInt("end_time") < r.i("end_time") && list.size() < PAGE)
						list.add(a);
			} else if (ver < Data.ver(key)) {
				// 本地表没有主键，dels 列出全部 id，客户端先删后插
				for (JSONObject a : Data.list("activities"))
					dels.put(new JSONObject().put("id", a.optInt("id")));
				for (int id : Data.dels("activities"))
					dels.put(new JSONObject().put("id", id));
				for (JSONObject a : byEnd())
					if (type == 1 ? a.optInt("end_time") >= now : a.optInt("end_time") < now && list.size() < PAGE)
						list.add(a);
			}
			for (JSONObject a : list)
				infos.put(at(a));
			o.put("ver", ver == -1 ? ver : Data.ver(key));
			o.put("infos", infos);
			o.put("dels", dels);
			return o;
		});

		Backend.route("/activityimglist.do", r -> {
			return new JSONObject().put("activity_img", imgs(r.i("activity_id"), r.i("info_id")));
		});

		Backend.route("/activityinterest.do", r -> {
			JSONObject a = Data.get("activities", r.i("info_id"));
			if (a == null)
				return ret(0);
			a.put("interests", a.optInt("interests") + 1);
			changed();
			return ret(1);
		});

		Backend.route("/attendactivity.do", r -> {
			int uid = r.i("user_id"), id = r.i("info_id");
			JSONObject a = Data.get("activities", id);
			if (a == null || MemberApi.member(uid) == null)
				return ret(0);
			JSONObject j = join(uid, id);
			if (r.i("type") == 1 && j == null) { // 报名
				Data.list("activityJoins").add(new JSONObject().put("id", Data.nextId("activityJoins"))
						.put("activity_id", id).put("user_id", uid).put("join_time", MemberApi.now()));
				a.put("sum", a.optInt("sum") + 1);
				changed();
			} else if (r.i("type") == 2 && j != null) { // 取消报名
				Data.list("activityJoins").remove(j);
				a.put("sum", Math.max(0, a.optInt("sum") - 1));
				changed();
			}
			return ret(1);
		});

		Backend.route("/member/joinactivitylist.do", r -> {
			int uid = r.i("user_id"), before = r.i("join_time");
			List<JSONObject> js = new ArrayList<JSONObject>();
			for (JSONObject j : Data.list("activityJoins"))
				if (uid > 0 && j.optInt("user_id") == uid && (before == 0 || j.optInt("join_time") < before))
					js.add(j);
			Collections.sort(js, (x, y) -> y.optInt("join_time") - x.optInt("join_time"));
			JSONArray infos = new JSONArray();
			for (JSONObject j : js) {
				JSONObject a = Data.get("activities", j.optInt("activity_id"));
				if (a != null && infos.length() < PAGE)
					infos.put(at(a).put("join_time", j.optInt("join_time")).put("is_join", 1));
			}
			return new JSONObject().put("infos", infos);
		});

		Backend.route("/uploadactivityimage.do", r -> {
			int uid = r.i("user_id"), id = r.i("info_id");
			byte[] b = r.body;
			String ext = b == null || b.length < 4 ? null
					: (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "jpg"
					: (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? "png" : null;
			if (ext == null || MemberApi.member(uid) == null || Data.get("activities", id) == null)
				return ret(0);
			int imgId = Data.nextId("activityImgs");
			String name = "at_up_" + imgId + "." + ext, thumb = "at_up_" + imgId + "_s." + ext;
			Data.putFile(name, b);
			Data.putFile(thumb, thumb(b, ext));
			Data.list("activityImgs").add(new JSONObject().put("id", imgId).put("activity_id", id).put("user_id", uid)
					.put("desc", r.s("desc")).put("img", name).put("thumb", thumb).put("created", MemberApi.now()));
			changed();
			return ret(1).put("url", Backend.pic(name)).put("lessen_url", Backend.pic(thumb));
		});
	}

	static JSONObject ret(int ret) throws JSONException {
		return new JSONObject().put("ret", ret);
	}

	// 活动有变化：两个列表的版本都升高，客户端重取
	static void changed() {
		Data.bump("activities_recent");
		Data.bump("activities_past");
	}

	// 结束时间已过的活动从近期移到往期
	static void checkEnded() {
		boolean moved = false;
		for (JSONObject a : Data.list("activities"))
			if (a.optInt("end_time") < MemberApi.now() && ended.add(a.optInt("id")))
				moved = true;
		if (moved)
			changed();
	}

	static List<JSONObject> byEnd() {
		List<JSONObject> l = new ArrayList<JSONObject>(Data.list("activities"));
		Collections.sort(l, (x, y) -> x.optInt("end_time") != y.optInt("end_time")
				? y.optInt("end_time") - x.optInt("end_time") : y.optInt("id") - x.optInt("id"));
		return l;
	}

	static JSONObject join(int uid, int id) {
		for (JSONObject j : Data.list("activityJoins"))
			if (j.optInt("user_id") == uid && j.optInt("activity_id") == id)
				return j;
		return null;
	}

	// 活动照片，id 倒序，before>0 时只取 id 更小的
	static JSONArray imgs(int id, int before) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : Data.list("activityImgs"))
			if (p.optInt("activity_id") == id && (before == 0 || p.optInt("id") < before))
				l.add(p);
		Collections.sort(l, (x, y) -> y.optInt("id") - x.optInt("id"));
		JSONArray a = new JSONArray();
		for (JSONObject p : l.subList(0, Math.min(IMG_PAGE, l.size())))
			a.put(new JSONObject().put("id", p.optInt("id")).put("img_path", Backend.pic(p.optString("img")))
					.put("thumb_pic", Backend.pic(p.optString("thumb"))).put("desc", p.optString("desc")));
		return a;
	}

	// 活动对象，客户端 HuoDongBean 的字段
	static JSONObject at(JSONObject a) throws JSONException {
		JSONObject o = new JSONObject();
		int id = a.optInt("id"), n = 0;
		o.put("id", id);
		for (String k : new String[] { "title", "organizer", "address", "point_lat", "point_lng", "desc", "phone", "report_url" })
			o.put(k, a.optString(k));
		for (String k : new String[] { "begin_time", "end_time", "reg_end_time", "sum", "interests" })
			o.put(k, a.optInt(k));
		o.put("pic", Backend.pic(a.optString("pic")));
		JSONArray pics = new JSONArray(), names = a.optJSONArray("pics");
		for (int i = 0; names != null && i < names.length(); i++)
			pics.put(new JSONObject().put("img_path", Backend.pic(names.optString(i))).put("thumb_pic", Backend.pic(names.optString(i))));
		o.put("pics", pics);
		for (JSONObject p : Data.list("activityImgs"))
			if (p.optInt("activity_id") == id)
				n++;
		o.put("activity_img_num", n);
		o.put("activity_img", imgs(id, 0));
		return o;
	}

	// 缩略图：宽 160，失败时用原图
	static byte[] thumb(byte[] b, String ext) {
		try {
			BufferedImage src = ImageIO.read(new ByteArrayInputStream(b));
			int w = 160, h = Math.max(1, src.getHeight() * w / src.getWidth());
			BufferedImage t = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			t.getGraphics().drawImage(src, 0, 0, w, h, null);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(t, ext.equals("jpg") ? "jpeg" : "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			return b;
		}
	}
}
