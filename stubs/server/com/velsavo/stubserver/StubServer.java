// Stand-in for the app's server, which can't be had (see README): HTTP, the request/answer protocol, sessions and pushed data.
package com.velsavo.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velsavo.model.ReqData;
import com.velsavo.model.RespData;
import com.velsavo.model.RespExData;

/**
 * Stands in for the app's server, which can't be had: the ReqData protocol on POST /app and /test, uploaded
 * images on GET /img/<n>.jpg, WeChat's two web calls under /weixin/, the pages of shared links under /share/,
 * and the update file that the update check names.
 * Data lives in memory (Store), seeded from seed.json on the class path.
 */
public class StubServer {
	/** A command's work; returns the answer: a String goes as it is, anything else as its JSON, null as "". */
	public interface Handler { Object run(Req r) throws Exception; }

	/** A failure: non-zero ResultCode with the message to show. */
	public static class Fail extends RuntimeException {
		public final int code;
		public Fail(String msg) { this(1, msg); }
		public Fail(int code, String msg) { super(msg); this.code = code; }
	}

	/** One request: the command, its JsonParams, the session's user (or null) and the pushes of the answer. */
	public static class Req {
		public int code;
		public String p;
		public Store.User user;
		final ArrayList<RespExData> ex = new ArrayList<RespExData>();

		/** The signed-in user, or a failure telling to sign in. */
		public Store.User me() {
			if (user == null) throw new Fail(2, "请先登录");
			return user;
		}
		/** The comma-joined parts of the params. */
		public String[] a() { return p.split(",", -1); }
		public long l(int i) { return Long.parseLong(a()[i].trim()); }
		public <T> T o(Class<T> c) { return JSON.parseObject(p, c); }
		public void push(int type, Object data) {
			RespExData d = new RespExData();
			d.setDataType(type);
			d.setSyncType(1);
			d.setJsonData(json(data));
			ex.add(d);
		}
	}

	public static final Map<Integer, Handler> H = new HashMap<Integer, Handler>();
	private static StubServer inst;
	private static int curPort;
	private HttpServer http;

	/** Starts the server on 127.0.0.1:port, once; later calls return the running instance. */
	public static synchronized StubServer start(int port) {
		if (inst != null) return inst;
		try {
			curPort = port;
			Store.load();
			AccountHandlers.register();
			PlaceHandlers.register();
			TeamHandlers.register();
			MatchHandlers.register();
			LeagueHandlers.register();
			StubServer s = new StubServer();
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.http.createContext("/", s::serve);
			s.http.start();
			return inst = s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized void stop() {
		if (inst != null) inst.http.stop(0);
		inst = null;
	}

	/** The last code that 1500 made for this phone (its text message stand-in). */
	public static String lastCode(String phone) { return Store.codes.get(phone); }

	/** The base of the URLs this server hands out, e.g. http://127.0.0.1:18080/. */
	public static String base() { return "http://127.0.0.1:" + curPort + "/"; }

	private void serve(HttpExchange x) {
		try {
			String path = x.getRequestURI().getPath();
			byte[] out;
			String type = "application/json; charset=utf-8";
			if (path.startsWith("/img/")) {
				out = Store.images.get(path.substring(5).replace("_s.jpg", "").replace(".jpg", ""));
				type = "image/jpeg";
			} else if (path.equals("/" + Store.seed.getJSONObject("version").getString("file"))) {	// the update that 1038 names
				out = Store.apk;
				type = "application/vnd.android.package-archive";
			} else if (path.startsWith("/share/")) {	// the page a shared or banner link opens
				out = ("<html><body><h3>Velsavo</h3>" + share(path.substring(7)) + "</body></html>").getBytes("UTF-8");
				type = "text/html; charset=utf-8";
			} else if (path.startsWith("/weixin/")) {
				out = weixin(path, query(x.getRequestURI().getRawQuery())).getBytes("UTF-8");
			} else if (path.equals("/app") || path.equals("/test")) {
				out = protocol(new String(read(x.getRequestBody()), "UTF-8")).getBytes("UTF-8");
			} else out = null;
			if (out == null) {
				x.sendResponseHeaders(404, -1);
			} else {
				x.getResponseHeaders().set("Content-Type", type);
				x.sendResponseHeaders(200, out.length);
				OutputStream os = x.getResponseBody();
				os.write(out);
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try { x.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
		} finally {
			x.close();
		}
	}

	/** One ReqData in, one RespData out. */
	String protocol(String body) {
		ReqData q = JSON.parseObject(body, ReqData.class);
		Req r = new Req();
		r.code = q.getBasicReqData().getReqCode();
		r.p = q.getJsonParams() == null ? "" : q.getJsonParams();
		RespData resp = new RespData();
		resp.setsTimeStamp(System.currentTimeMillis() / 1000);
		resp.setRespExDatas(r.ex);
		Handler h = H.get(r.code);
		synchronized (Store.class) {
			r.user = Store.sessions.get(q.getBasicReqData().getSessionKey());
			try {
				if (h == null) throw new Fail("未知命令 " + r.code);
				Object o = h.run(r);
				resp.setJsonActionData(o == null ? "" : o instanceof String ? (String) o : json(o));
			} catch (Fail f) {
				resp.setResultCode(f.code);
				resp.setJsonActionData(f.getMessage());
				r.ex.clear();
			} catch (Exception e) {
				e.printStackTrace();
				resp.setResultCode(99);
				resp.setJsonActionData("服务器错误");
				r.ex.clear();
			}
		}
		return JSON.toJSONString(resp);
	}

	/** A shared page's body: a league's rules (rules/<id>) or introduction (league/<id>), else the page's path. */
	private static String share(String p) {
		Store.League l = p.matches("(rules|league)/\\d+") ? Store.leagues.get(Long.valueOf(p.replaceAll("\\D", ""))) : null;
		if (l == null) return "<p>" + p + "</p>";
		return p.startsWith("rules/") ? l.rules : "<h4>" + l.fName + "</h4><p>" + l.intro + "</p>";
	}

	/** WeChat's part of the sign-in: the code gives a token and an openid, the token the user's info. */
	private String weixin(String path, Map<String, String> q) {
		JSONObject o = new JSONObject();
		if (path.endsWith("access_token")) {
			// Any code is accepted, and the token and openid are built from that code alone, so
			// the same code always gives the same WeChat user; WeChat's own access_token call
			// checks the app's appid and secret and refuses a code that is invalid or already
			// used.
			o.put("access_token", "wxtoken_" + q.get("code"));
			o.put("openid", "wx_" + q.get("code"));
		} else {
			// The user info is built from the openid alone and the access_token is never looked
			// at, so the nickname, picture and sex are made up from it; WeChat's own userinfo call
			// refuses a token that is invalid or expired.
			String id = q.get("openid");
			o.put("openid", id);
			o.put("unionid", "union_" + id);
			o.put("nickname", "微信用户" + id.substring(Math.max(0, id.length() - 4)));
			o.put("headimgurl", base() + "img/0.jpg");
			o.put("sex", 1);
		}
		return o.toJSONString();
	}

	private static Map<String, String> query(String s) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null) for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}

	/** Quotes a text as JSON, for answers the client parses as String. */
	public static String q(String s) { return JSON.toJSONString(s); }

	/** JSON without fastjson's $ref for objects met twice. */
	static String json(Object o) { return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect); }
}
