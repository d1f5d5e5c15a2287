package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the work-order server (Account.ashx, OrderSup.ashx, SystemMessage.ashx and the APK
 * download /app.apk), used by the tests and by hand. It answers from the seed data in data.json
 * (next to this class) and keeps changes in memory until reset(). Pictures, the video, the
 * attachments and the APK are generated at start; seeded and uploaded files are served under
 * /files/. Every .ashx reply is HTTP 200 with {"status":"ok","res":...} or {"status":"error","msg":...}.
 */
public class WorkOrderServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final DateTimeFormatter T = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	private static final Object LOCK = new Object();
	private static final List<Map<String, String>> LOG = Collections.synchronizedList(new ArrayList<>());
	private static final Map<String, String> TOKENS = new HashMap<>();
	private static final Map<String, byte[]> FILES = new HashMap<>();
	private static HttpServer server;
	private static ExecutorService pool;
	private static int port, uploads;
	private static JsonObject data;
	private static byte[] apk;

	/** A refusal; its message becomes the reply's "msg". */
	static class Err extends RuntimeException {
		Err(String msg) {
			super(msg);
		}
	}

	/** One flow step: its order, the order's steps and the step's index in them. */
	record Step(JsonObject order, List<JsonObject> steps, int i) {
		JsonObject s() {
			return steps.get(i);
		}

		String upisfinish() {
			return i == 0 ? "2" : str(steps.get(i - 1), "type");
		}
	}

	public static synchronized int start(int p) {
		if (server != null) return port;
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), p), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		port = server.getAddress().getPort();
		reset();
		server.createContext("/", WorkOrderServer::handle);
		pool = Executors.newCachedThreadPool();
		server.setExecutor(pool);
		server.start();
		return port;
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		pool.shutdownNow();
		server = null;
	}

	public static synchronized void reset() {
		synchronized (LOCK) {
			try (InputStreamReader r = new InputStreamReader(WorkOrderServer.class.getResourceAsStream("data.json"), UTF_8)) {
				data = JsonParser.parseReader(r).getAsJsonObject();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			TOKENS.clear();
			LOG.clear();
			FILES.clear();
			uploads = 0;
			JsonArray seeds = data.getAsJsonArray("seedfiles");
			for (int i = 0; i < seeds.size(); i++) {
				String n = seeds.get(i).getAsString();
				FILES.put(n, n.endsWith(".png") ? png(Color.getHSBColor(i / (float) seeds.size(), 0.8f, 0.9f))
						: n.endsWith(".mp4") ? new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'}
						: ("%PDF-1.4\n% " + n + "\n%%EOF\n").getBytes(UTF_8));
			}
			apk = zip("AndroidManifest.xml", "<manifest package=\"com.veldevo.shumahaoli\" android:versionName=\""
					+ str(data.getAsJsonObject("version"), "versionno") + "\"/>");
		}
	}

	public static List<Map<String, String>> requests() {
		synchronized (LOG) {
			return new ArrayList<>(LOG);
		}
	}

	public static void main(String[] args) {
		int p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("http://127.0.0.1:" + p);
	}

	// ---- HTTP ----

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = new LinkedHashMap<>(), log = new LinkedHashMap<>();
			List<String[]> parts = new ArrayList<>();
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			JsonObject reply = new JsonObject();
			try {
				form(ex.getRequestURI().getRawQuery(), p);
				if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
					Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
					if (m.find()) multipart(body, m.group(1), p, parts);
				} else {
					form(new String(body, UTF_8), p);
				}
			} catch (RuntimeException e) {
				reply.addProperty("status", "error");
				reply.addProperty("msg", "请求格式错误");
			}
			log.put("path", path);
			log.putAll(p);
			for (String[] f : parts) log.put("file:" + f[0], f[1]);
			LOG.add(log);
			if (path.equals("/app.apk")) {
				send(ex, 200, apk, "application/vnd.android.package-archive");
				return;
			}
			byte[] file;
			synchronized (LOCK) {
				file = path.startsWith("/files/") ? FILES.get(path.substring(7)) : null;
			}
			if (file != null) {
				send(ex, 200, file, path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4"
						: path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream");
			} else if (path.endsWith(".ashx")) {
				if (reply.size() == 0) {
					try {
						JsonElement res;
						synchronized (LOCK) {
							res = api(path.substring(1, path.length() - 5) + "." + p.get("type"), p, parts);
						}
						reply.addProperty("status", "ok");
						reply.add("res", res);
					} catch (RuntimeException e) {
						reply.addProperty("status", "error");
						reply.addProperty("msg", e instanceof Err ? e.getMessage() : "服务器内部错误");
					}
				}
				send(ex, 200, GSON.toJson(reply).getBytes(UTF_8), "application/json; charset=utf-8");
			} else {
				send(ex, 404, "not found".getBytes(UTF_8), "text/plain; charset=utf-8");
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			p.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
		}
	}

	/** Text parts become params; file parts are stored under /files/ and listed in parts as {part name, stored name}. */
	private static void multipart(byte[] b, String boundary, Map<String, String> p, List<String[]> parts) {
		byte[] delim = ("--" + boundary).getBytes(ISO_8859_1);
		Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), fname = Pattern.compile("filename=\"([^\"]*)\"");
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
			int hend = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start), next = indexOf(b, delim, start);
			if (hend < 0 || next < 0) break;
			String head = new String(b, start, hend - start, UTF_8);
			byte[] content = Arrays.copyOfRange(b, hend + 4, Math.max(hend + 4, next - 2));
			Matcher n = name.matcher(head), f = fname.matcher(head);
			if (n.find()) {
				if (!f.find()) {
					p.put(n.group(1), new String(content, UTF_8));
				} else if (!f.group(1).isEmpty()) {
					String fn = f.group(1), ext = fn.lastIndexOf('.') < 0 ? "" : fn.substring(fn.lastIndexOf('.')).replaceAll("[^.\\w]", "");
					String stored;
					synchronized (LOCK) {
						stored = "u" + (++uploads) + "_" + n.group(1).replaceAll("\\W", "") + ext;
						FILES.put(stored, content);
					}
					parts.add(new String[] {n.group(1), stored});
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] b, byte[] pat, int from) {
		outer:
		for (int i = from; i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- the endpoints ----

	private static JsonElement api(String call, Map<String, String> p, List<String[]> parts) {
		switch (call) {
		case "Account.login": {
			JsonObject u = userNamed(p.get("username"));
			if (u == null || !str(u, "pw").equals(p.get("pw"))) throw new Err("用户名或密码错误");
			String t = UUID.randomUUID().toString().replace("-", "");
			TOKENS.put(t, str(u, "username"));
			return obj("ds", arr(obj("token", t)));
		}
		case "Account.getmyinfo": {
			JsonObject u = user(p, true);
			return obj("name", str(u, "name"), "sex", str(u, "sex"), "opid", str(u, "opid"), "phone", str(u, "phone"),
					"email", str(u, "email"), "address", str(u, "address"));
		}
		case "Account.quit":
			if (p.get("token") != null) TOKENS.remove(p.get("token"));
			return new JsonPrimitive("已退出");
		case "Account.Feedback": {
			JsonObject u = user(p, false);
			String c = p.getOrDefault("content", "").trim();
			if (c.isEmpty()) throw new Err("反馈内容不能为空");
			data.getAsJsonArray("feedback").add(obj("username", u == null ? "" : str(u, "username"), "content", c, "cdate", now()));
			return new JsonPrimitive("感谢您的反馈");
		}
		case "OrderSup.getordersupnew":
			return orders(user(p, true), o -> str(row(o), "type").equals("0"));
		case "OrderSup.getorderfinishnew":
			return orders(user(p, true), o -> str(row(o), "type").equals("1"));
		case "OrderSup.ordersupsearchnew": {
			String q = p.getOrDefault("searchtext", "").trim();
			return orders(user(p, true), o -> str(o, "sono").contains(q) || str(o, "product").contains(q));
		}
		case "OrderSup.ordersupsearchbycode": {
			for (JsonObject o : each(data, "orders")) {
				if (!str(o, "sono").equals(p.getOrDefault("code", "").trim())) continue;
				JsonObject r = row(o);
				return obj("sono", str(r, "sono"), "type", str(r, "type"), "poid", str(r, "poid"), "trid", str(r, "trid"),
						"name", str(r, "tacename"));
			}
			throw new Err("未找到该工单");
		}
		case "OrderSup.getdynamicnew": {
			user(p, false);
			JsonObject o = order(p);
			List<JsonObject> recs = new ArrayList<>();
			JsonArray up = new JsonArray();
			for (JsonObject s : each(o, "steps")) {
				recs.addAll(each(s, "records"));
				up.add(obj("trid", str(s, "trid"), "name", str(s, "name"), "type", str(s, "type")));
			}
			return obj("ordertacedtlist", records(recs), "upstep", up);
		}
		case "OrderSup.getorderdynamic": {
			List<JsonObject> dyn = new ArrayList<>();
			for (JsonObject s : each(order(p), "steps")) {
				for (JsonObject r : each(s, "records")) {
					JsonArray urls = new JsonArray(), vimg = new JsonArray(), vurl = new JsonArray();
					for (JsonObject f : each(r, "urls")) {
						if (str(f, "ftype").equals("1")) {
							vimg.add(fileUrl(f.has("thumb") ? str(f, "thumb") : str(f, "file")));
							vurl.add(fileUrl(str(f, "file")));
						} else {
							urls.add(fileUrl(str(f, "file")));
						}
					}
					dyn.add(obj("flag", "1", "theme", str(r, "name"), "name", str(r, "uname"), "cdate", str(r, "cdate"),
							"remark", str(r, "remark"), "urls", urls, "videoimgurl", vimg, "videourl", vurl));
				}
				for (JsonObject c : each(s, "comments"))
					dyn.add(obj("flag", "0", "theme", str(s, "name"), "name", str(c, "name"), "cdate", str(c, "cdate"),
							"remark", str(c, "evaluate"), "urls", new JsonArray(), "videoimgurl", new JsonArray(), "videourl", new JsonArray()));
			}
			newestFirst(dyn);
			JsonArray dt0 = new JsonArray();
			for (JsonObject d : dyn) {
				d.addProperty("cdate", spaced(str(d, "cdate")));
				dt0.add(d);
			}
			return obj("dt0", dt0);
		}
		case "OrderSup.getordersupstep": {
			JsonArray res = new JsonArray();
			for (JsonObject s : each(order(p), "steps"))
				res.add(obj("trid", str(s, "trid"), "name", str(s, "name"), "type", str(s, "type")));
			return res;
		}
		case "OrderSup.getordertacefjnew": {
			user(p, false);
			JsonArray res = new JsonArray();
			for (JsonObject f : each(order(p), "files"))
				res.add(obj("name", str(f, "name"), "cdate", spaced(str(f, "cdate")), "url", fileUrl(str(f, "file"))));
			return res;
		}
		case "OrderSup.getproconfig": {
			JsonArray res = new JsonArray();
			for (JsonObject g : each(order(p), "config")) res.addAll(g.getAsJsonArray("cpdata").deepCopy());
			return res;
		}
		case "OrderSup.getproconfignew":
			return order(p).getAsJsonArray("config").deepCopy();
		case "OrderSup.getorderinfo": {
			JsonArray ds0 = new JsonArray();
			for (JsonObject o : each(data, "orders"))
				if (str(o, "sono").equals(p.get("subCoNo")))
					ds0.add(obj("cono", str(o, "cono"), "pname", str(o, "product"), "deliverdate", str(o, "deliverdate"),
							"type", str(o, "cotype")));
			return obj("ds0", ds0);
		}
		case "OrderSup.getordermessage": {
			String name = str(user(p, true), "username");
			return messages(each(data, "messages"), m -> str(m, "username").equals(name));
		}
		case "SystemMessage.getsystemmessage":
			return messages(each(data, "system"), m -> true);
		case "SystemMessage.getlastversion": {
			JsonObject v = data.getAsJsonObject("version");
			JsonArray ds = new JsonArray();
			if (str(v, "device").equals(p.getOrDefault("device", "1")))
				ds.add(obj("versionno", str(v, "versionno"), "description", str(v, "description")));
			return obj("ds", ds);
		}
		case "OrderSup.getordertacems": {
			Step st = step(p);
			JsonObject s = st.s();
			JsonArray dt1 = new JsonArray(), dt2 = new JsonArray();
			for (JsonObject t : each(s, "traces"))
				dt1.add(obj("name", str(t, "name"), "value", str(t, "value"), "type", str(t, "type"), "trid", str(s, "trid"),
						"trmsid", str(t, "trmsid")));
			List<JsonObject> cs = each(s, "comments");
			newestFirst(cs);
			for (JsonObject c : cs) dt2.add(obj("name", str(c, "name"), "cdate", str(c, "cdate"), "evaluate", str(c, "evaluate")));
			return obj("dt0", arr(obj("type", str(s, "type"), "step", String.valueOf(st.i() + 1), "oname", str(s, "oname"),
					"upisfinish", st.upisfinish(), "pstartdate", str(s, "pstartdate"), "penddate", str(s, "penddate"),
					"astartdate", str(s, "astartdate"), "aenddate", str(s, "aenddate"))),
					"dt1", dt1, "dt2", dt2, "dt3", records(each(s, "records")));
		}
		case "OrderSup.startprocess":
		case "OrderSup.endprocess": {
			Step st = step(p);
			JsonObject s = st.s(), u = user(p, true);
			if (!str(s, "oname").equalsIgnoreCase(str(u, "username"))) throw new Err("您不是该流程的责任人");
			if (!st.upisfinish().equals("2")) throw new Err("上一流程尚未完成");
			boolean start = call.endsWith("startprocess");
			String state = str(s, "type");
			if (start && !state.equals("0")) throw new Err("该流程已开始");
			if (!start && !state.equals("1")) throw new Err(state.equals("0") ? "该流程尚未开始" : "该流程已结束");
			s.addProperty("type", start ? "1" : "2");
			s.addProperty(start ? "astartdate" : "aenddate", spaced(now()));
			return new JsonPrimitive("操作成功");
		}
		case "OrderSup.addpj": {
			Step st = step(p);
			JsonObject u = user(p, true);
			String e = p.getOrDefault("Evaluate", "").trim();
			if (e.isEmpty()) throw new Err("评论内容不能为空");
			st.s().getAsJsonArray("comments").add(obj("name", str(u, "name"), "cdate", now(), "evaluate", e));
			return new JsonPrimitive("评论成功");
		}
		case "OrderSup.update":
			return update(p, parts);
		case "OrderSup.getordermember": {
			JsonArray res = new JsonArray();
			for (JsonObject m : each(order(p), "members")) {
				JsonObject u = userNamed(str(m, "username"));
				res.add(obj("username", str(m, "username"), "contel", u == null ? "" : str(u, "phone"), "cdate", spaced(str(m, "cdate"))));
			}
			return res;
		}
		default:
			throw new Err("未知的请求类型");
		}
	}

	/** Adds a record to the step with the uploaded files (a generated thumbnail beside each video); captions come from comments "image1<cap>&image2<cap>&vedio1<videocap>". */
	private static JsonElement update(Map<String, String> p, List<String[]> parts) {
		Step st = step(p);
		JsonObject s = st.s(), u = user(p, true);
		String name = p.getOrDefault("Theme", "").trim();
		if (name.isEmpty())
			for (JsonObject t : each(s, "traces"))
				if (str(t, "trmsid").equals(p.get("TrmsId"))) name = str(t, "name");
		if (name.isEmpty()) throw new Err("记录名称不能为空");
		String comments = p.getOrDefault("comments", "");
		int v = comments.indexOf("vedio1");
		String images = v < 0 ? comments : comments.substring(0, v), videoCap = v < 0 ? "" : comments.substring(v + 6);
		String[] caps = images.split("&");
		JsonArray urls = new JsonArray(), videos = new JsonArray();
		int n = 0;
		for (String[] f : parts) {
			if (f[0].startsWith("video") || f[0].equals("multipartFile")) {
				String thumb = f[1].replaceAll("\\.\\w*$", "") + "_thumb.png";
				FILES.put(thumb, png(Color.DARK_GRAY));
				videos.add(obj("ftype", "1", "remark", videoCap, "file", f[1], "thumb", thumb));
			} else {
				String pre = "image" + (n + 1), cap = n < caps.length && caps[n].startsWith(pre) ? caps[n].substring(pre.length()) : "";
				urls.add(obj("ftype", "0", "remark", cap, "file", f[1]));
				n++;
			}
		}
		urls.addAll(videos);
		s.getAsJsonArray("records").add(obj("name", name, "remark", p.getOrDefault("remark", ""), "cdate", now(),
				"type", p.getOrDefault("iType", "1"), "uname", str(u, "name"), "urls", urls));
		return new JsonPrimitive("操作成功");
	}

	// ---- helpers over the data ----

	/** The user of the token; without a token null, or a refusal when need is set. */
	private static JsonObject user(Map<String, String> p, boolean need) {
		String t = p.get("token");
		if (t == null || t.isEmpty()) {
			if (need) throw new Err("未登录");
			return null;
		}
		String name = TOKENS.get(t);
		if (name == null) throw new Err("登录已失效");
		return userNamed(name);
	}

	private static JsonObject userNamed(String name) {
		for (JsonObject u : each(data, "users")) if (str(u, "username").equals(name)) return u;
		return null;
	}

	private static JsonObject order(Map<String, String> p) {
		String id = p.containsKey("podId") ? p.get("podId") : p.get("podid");
		for (JsonObject o : each(data, "orders")) if (str(o, "poid").equals(id)) return o;
		throw new Err("未找到该工单");
	}

	private static Step step(Map<String, String> p) {
		for (JsonObject o : each(data, "orders")) {
			List<JsonObject> steps = each(o, "steps");
			for (int i = 0; i < steps.size(); i++)
				if (str(steps.get(i), "trid").equals(p.get("trId"))) return new Step(o, steps, i);
		}
		throw new Err("未找到该流程");
	}

	/** The user's orders (by membership) passing the filter, as list rows in the data's order (the app sorts them). */
	private static JsonElement orders(JsonObject u, Predicate<JsonObject> filter) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : each(data, "orders")) {
			boolean member = false;
			for (JsonObject m : each(o, "members")) member |= str(m, "username").equalsIgnoreCase(str(u, "username"));
			if (member && filter.test(o)) rows.add(row(o));
		}
		JsonArray ds = new JsonArray();
		rows.forEach(ds::add);
		return obj("ds", ds);
	}

	/** An order row computed from its steps: the current step is the first one not finished (else the last). */
	private static JsonObject row(JsonObject o) {
		List<JsonObject> steps = each(o, "steps");
		int done = 0;
		JsonObject cur = null;
		for (JsonObject s : steps) {
			if (str(s, "type").equals("2")) done++;
			else if (cur == null) cur = s;
		}
		if (cur == null) cur = steps.get(steps.size() - 1);
		return obj("sono", str(o, "sono"), "poid", str(o, "poid"), "cdate", str(o, "cdate"), "tacename", str(cur, "name"),
				"tracetype", str(cur, "type"), "trid", str(cur, "trid"), "pnumber", String.valueOf(done * 100 / steps.size()),
				"type", done == steps.size() ? "1" : "0");
	}

	private static JsonArray records(List<JsonObject> recs) {
		recs = new ArrayList<>(recs);
		newestFirst(recs);
		JsonArray res = new JsonArray();
		for (JsonObject r : recs) {
			JsonArray urls = new JsonArray();
			for (JsonObject f : each(r, "urls"))
				urls.add(obj("ftype", str(f, "ftype"), "remark", str(f, "remark"),
						"pathmin", fileUrl(f.has("thumb") ? str(f, "thumb") : str(f, "file")), "url", fileUrl(str(f, "file"))));
			res.add(obj("name", str(r, "name"), "remark", str(r, "remark"), "cdate", spaced(str(r, "cdate")), "type", str(r, "type"), "urls", urls));
		}
		return res;
	}

	private static JsonObject messages(List<JsonObject> all, Predicate<JsonObject> filter) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject m : all) if (filter.test(m)) list.add(obj("context", str(m, "context"), "cdate", str(m, "cdate")));
		newestFirst(list);
		JsonArray ds = new JsonArray();
		list.forEach(ds::add);
		return obj("ds", ds);
	}

	/** Sorts by cdate, newest first; equal dates keep the later-added entry first. */
	private static void newestFirst(List<JsonObject> list) {
		Collections.reverse(list);
		list.sort(Comparator.comparing((JsonObject o) -> str(o, "cdate")).reversed());
	}

	private static List<JsonObject> each(JsonObject o, String key) {
		List<JsonObject> list = new ArrayList<>();
		if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsJsonObject());
		return list;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** Builds an object from key/value pairs; String values become JSON strings. */
	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof JsonElement e) o.add((String) kv[i], e);
			else o.addProperty((String) kv[i], (String) kv[i + 1]);
		}
		return o;
	}

	private static JsonArray arr(JsonElement... items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) a.add(e);
		return a;
	}

	private static String now() {
		return LocalDateTime.now().format(T);
	}

	private static String spaced(String date) {
		return date.replace('T', ' ');
	}

	private static String fileUrl(String name) {
		return "http://127.0.0.1:" + port + "/files/" + name;
	}

	// ---- generated files ----

	private static byte[] png(Color c) {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[64 * 48];
		Arrays.fill(px, c.getRGB());
		img.setRGB(0, 0, 64, 48, px, 0, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private static byte[] zip(String entry, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			z.putNextEntry(new ZipEntry(entry));
			z.write(text.getBytes(UTF_8));
			z.closeEntry();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
