// 替身：协会网站的后台服务器（accessLink 所指的 HTTP 接口），测试与启动命令在本进程内启动它
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Backend {

	private static final String CONFIG = "src/main/res/raw/config.xml";
	private static final Map<String, Handler> routes = new HashMap<String, Handler>();
	private static HttpServer server;
	private static String host = "127.0.0.1", prefix = "/api", siteId = "1";
	private static int port = 18089;

	static {
		// 地址与站点号取自 res/raw/config.xml，读不到时用默认值
		try {
			String xml = new String(Files.readAllBytes(new File(CONFIG).toPath()), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("name=\"accessLink\">\\s*([^<\\s]+)").matcher(xml);
			if (m.find()) {
				URI u = new URI(m.group(1));
				host = u.getHost();
				port = u.getPort() > 0 ? u.getPort() : 80;
				prefix = u.getPath().endsWith("/") ? u.getPath().substring(0, u.getPath().length() - 1) : u.getPath();
			}
			m = Pattern.compile("name=\"siteId\">\\s*(\\d+)").matcher(xml);
			if (m.find()) {
				siteId = m.group(1);
			}
		} catch (Exception e) {
			System.err.println("backend: " + CONFIG + " not read, using defaults (" + e + ")");
		}
	}

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		port = Integer.getInteger("backend.port", port); // 并行的测试进程各用一个端口
		reset();
		try {
			server = HttpServer.create(new InetSocketAddress(host, port), 0);
		} catch (IOException e) {
			throw new RuntimeException("backend: cannot listen on " + host + ":" + port, e);
		}
		server.createContext(prefix + "/", Backend::serve);
		server.start(); // 默认执行器：请求在一个线程里依次处理
	}

	/** 数据回到种子的样子（每个测试从同样的数据开始） */
	public static synchronized void reset() {
		Data.load();
		routes.clear();
		InfoApi.register();
		StoreApi.register();
		SearchApi.register();
		MaillistApi.register();
		MemberApi.register();
		PlatformApi.register();
		MoreApi.register();
		ShellApi.register();
	}

	public static void route(String path, Handler h) {
		synchronized (routes) {
			routes.put(path, h);
		}
	}

	/** 服务器下的完整地址，如 url("pic/a.png") */
	public static String url(String relative) {
		return "http://" + host + ":" + port + prefix + "/" + (relative.startsWith("/") ? relative.substring(1) : relative);
	}

	/** 种子里的图片文件名 → 图片地址；空名给空串 */
	static String pic(String name) {
		if (name == null || name.length() == 0 || name.startsWith("http")) {
			return name == null ? "" : name;
		}
		return url("pic/" + name);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void serve(HttpExchange ex) throws IOException {
		int code = 200;
		Object out;
		String path = ex.getRequestURI().getRawPath().substring(prefix.length());
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/pic/")) {
				out = Data.file(URLDecoder.decode(path.substring(5), "UTF-8"));
				if (out == null) {
					code = 404;
					out = "no such file";
				}
			} else {
				Handler h;
				synchronized (routes) {
					h = routes.get(path);
				}
				Req r = new Req(path, decode(ex.getRequestURI().getRawQuery()), body);
				if (h == null) {
					code = 404;
					out = new JSONObject().put("ret", 0).put("msg", "no such path");
				} else if (!md5(siteId + System.getProperty("backend.seckey", "YOUR_SECKEY")).equalsIgnoreCase(r.s("keyvalue"))) {
					out = new JSONObject().put("ret", 0).put("msg", "bad key");
				} else {
					out = h.handle(r);
				}
			}
		} catch (Exception e) {
			System.err.println("backend: " + path + " failed");
			e.printStackTrace();
			code = 500;
			out = "{\"ret\":0,\"msg\":\"server error\"}";
		}
		byte[] bytes;
		String type = "application/json; charset=utf-8";
		if (out instanceof byte[]) {
			bytes = (byte[]) out;
			type = path.endsWith(".png") ? "image/png" : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		} else {
			bytes = out == null ? new byte[0] : out.toString().getBytes(StandardCharsets.UTF_8);
			if (out instanceof String) {
				type = "text/plain; charset=utf-8";
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/** param = URL 编码的 Base64（标准或 URL 安全，可带换行、可缺填充）的 UTF-8 JSON */
	private static JSONObject decode(String query) {
		try {
			for (String kv : (query == null ? "" : query).split("&")) {
				if (kv.startsWith("param=")) {
					String b64 = URLDecoder.decode(kv.substring(6), "UTF-8").replace(' ', '+')
							.replaceAll("[\\r\\n\\t]", "").replace('-', '+').replace('_', '/').replaceAll("=+$", "");
					String json = new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8).trim();
					return new JSONObject(json);
				}
			}
		} catch (Exception e) {
			System.err.println("backend: bad param (" + e + ")");
		}
		return new JSONObject(); // 解不出的 param 按无参数处理（随后 keyvalue 不符）
	}

	public static void main(String[] a) throws Exception {
		start();
		System.out.println("backend at " + url(""));
		Thread.sleep(Long.MAX_VALUE);
	}
}
