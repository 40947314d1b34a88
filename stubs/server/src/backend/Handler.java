// 替身后台：一个接口路径的处理者
package backend;

public interface Handler {
	/** 返回 JSONObject/JSONArray（作为 UTF-8 正文）、String 或 byte[] */
	Object handle(Req r) throws Exception;
}
