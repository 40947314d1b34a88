// 替身后台：内存里的网站数据（stubs/server/seed/*.json 与 pics/ 载入），带版本号与删除记录
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

public class Data {

	private static final File HOME = new File("stubs/server");
	private static final Map<String, List<JSONObject>> lists = new HashMap<String, List<JSONObject>>();
	private static final Map<String, List<Integer>> dels = new HashMap<String, List<Integer>>();
	private static final Map<String, Integer> vers = new HashMap<String, Integer>();
	private static final Map<String, byte[]> files = new HashMap<String, byte[]>();

	/** 重新载入种子数据和图片，版本号回到 1 */
	static synchronized void load() {
		lists.clear();
		dels.clear();
		vers.clear();
		files.clear();
		try {
			File[] seeds = new File(HOME, "seed").listFiles();
			if (seeds != null) {
				Arrays.sort(seeds);
				for (File f : seeds) {
					if (!f.getName().endsWith(".json")) {
						continue;
					}
					JSONObject o = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
					Iterator<String> it = o.keys();
					while (it.hasNext()) {
						String name = it.next();
						JSONArray a = o.getJSONArray(name);
						for (int i = 0; i < a.length(); i++) {
							list(name).add(a.getJSONObject(i));
						}
					}
				}
			}
			File[] pics = new File(HOME, "pics").listFiles();
			if (pics != null) {
				for (File f : pics) {
					files.put(f.getName(), Files.readAllBytes(f.toPath()));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("backend: bad seed data", e);
		}
	}

	/** 集合（活的列表），没有时建一个空的 */
	public static synchronized List<JSONObject> list(String name) {
		List<JSONObject> l = lists.get(name);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			lists.put(name, l);
		}
		return l;
	}

	/** 最大 id + 1（已删的 id 也算，不重用） */
	public static synchronized int nextId(String name) {
		int max = 0;
		for (JSONObject o : list(name)) {
			max = Math.max(max, o.optInt("id"));
		}
		for (int id : dels(name)) {
			max = Math.max(max, id);
		}
		return max + 1;
	}

	public static synchronized int ver(String key) {
		Integer v = vers.get(key);
		return v == null ? 1 : v;
	}

	/** 数据有变：版本号加一 */
	public static synchronized int bump(String key) {
		int v = ver(key) + 1;
		vers.put(key, v);
		return v;
	}

	/** 删除一条，记入 dels，并升该集合的版本 */
	public static synchronized void del(String collection, int id) {
		Iterator<JSONObject> it = list(collection).iterator();
		while (it.hasNext()) {
			if (it.next().optInt("id") == id) {
				it.remove();
			}
		}
		if (!dels(collection).contains(id)) {
			dels(collection).add(id);
		}
		bump(collection);
	}

	public static synchronized List<Integer> dels(String collection) {
		List<Integer> l = dels.get(collection);
		if (l == null) {
			l = new ArrayList<Integer>();
			dels.put(collection, l);
		}
		return l;
	}

	public static synchronized void putFile(String name, byte[] bytes) {
		files.put(name, bytes);
	}

	static synchronized byte[] file(String name) {
		return files.get(name);
	}

	// 以下为各接口共用的小工具

	/** 按 id 取一条，没有为 null */
	static synchronized JSONObject get(String collection, int id) {
		for (JSONObject o : list(collection)) {
			if (o.optInt("id") == id) {
				return o;
			}
		}
		return null;
	}

	/** 满足条件的各条（副本列表，可排序） */
	static synchronized List<JSONObject> find(String collection, Predicate<JSONObject> p) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : list(collection)) {
			if (p.test(o)) {
				l.add(o);
			}
		}
		return l;
	}

	/** dels 写成 [{id}] */
	static synchronized JSONArray delArray(String collection) throws Exception {
		JSONArray a = new JSONArray();
		for (int id : dels(collection)) {
			a.put(new JSONObject().put("id", id));
		}
		return a;
	}

	/** 按 key 从新到旧，取 key 小于 before（before<=0 为从头）的前 n 条 */
	static List<JSONObject> newest(List<JSONObject> rows, final String key, int before, int n) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			if (before <= 0 || o.optLong(key) < before) {
				l.add(o);
			}
		}
		l.sort((a, b) -> Long.compare(b.optLong(key), a.optLong(key)));
		return l.size() > n ? new ArrayList<JSONObject>(l.subList(0, n)) : l;
	}

	/** 分类表按 order 排好：[{id,name,order}] */
	static synchronized JSONArray cats(String collection) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>(list(collection));
		l.sort((a, b) -> a.optInt("order") - b.optInt("order"));
		JSONArray a = new JSONArray();
		for (JSONObject c : l) {
			a.put(pick(c, "id", "name", "order", "parent_id"));
		}
		return a;
	}

	/** 从 src 抄出给定的键（有才抄） */
	static JSONObject pick(JSONObject src, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			if (src.has(k)) {
				o.put(k, src.get(k));
			}
		}
		return o;
	}
}
