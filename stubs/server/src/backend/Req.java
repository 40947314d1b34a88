// 替身后台：一次请求（解出的 param JSON 与 POST 正文）
package backend;

import org.json.JSONObject;

public class Req {
	public final String path;
	public final JSONObject p;
	public final byte[] body;

	Req(String path, JSONObject p, byte[] body) {
		this.path = path;
		this.p = p;
		this.body = body;
	}

	/** 整数参数，缺省为 0；数字或数字串都收 */
	public int i(String key) {
		Object v = p.opt(key);
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		try {
			return v == null ? 0 : (int) Double.parseDouble(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 字符串参数，缺省为 "" */
	public String s(String key) {
		Object v = p.opt(key);
		return v == null || v == JSONObject.NULL ? "" : v.toString();
	}
}
