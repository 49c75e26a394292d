// Part of the backend stand-in (stubs/server): a small working replacement of the app's REST
// backend on com.sun.net.httpserver. This file: start/stop, the state (loaded from seed.json),
// routing by the last path segment to the handler methods of the area classes, request parsing
// (query, form, multipart, JSON), sessions and access tokens, and the JSON reply helpers.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {
	static final Gson GSON = new Gson();
	/** Error codes: 20001 not signed in and 20004 token expired are the app's; the rest are plain. */
	static final int WRONG_LOGIN = 10001, TAKEN = 10002, WRONG_CODE = 10003, NOT_FOUND = 10004, BAD = 10005;
	private static final Class<?>[] AREAS = { Accounts.class, Profiles.class, Jobs.class, Campaigns.class,
			Tutoring.class, Fairs.class, Notices.class };
	private static final Pattern SID = Pattern.compile("(?:^|;\\s*)SID=([^;]+)");
	private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");
	private static final Pattern IMG = Pattern.compile("\"/img/([^\"/]+)\"");

	final JsonObject db;
	final Map<String, Long> tokens = new HashMap<String, Long>();
	final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
	private final Map<String, Method> routes = new HashMap<String, Method>();
	private final SecureRandom random = new SecureRandom();
	private final Path uploads;
	private final HttpServer http;
	private long seq = 1000;

	private StubServer(int port) throws IOException {
		String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
		String text = new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8);
		db = JsonParser.parseString(text).getAsJsonObject();
		uploads = Files.createTempDirectory("stub-uploads");
		Files.write(uploads.resolve("update.apk"), new byte[] { 'P', 'K', 5, 6 });
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", uploads.resolve("photo.png").toFile());
		// the seed's pictures (/img/…) are the same placeholder
		for (Matcher img = IMG.matcher(text); img.find();)
			Files.copy(uploads.resolve("photo.png"), uploads.resolve(img.group(1)), StandardCopyOption.REPLACE_EXISTING);
		for (Class<?> area : AREAS)
			for (Method m : area.getDeclaredMethods())
				if (m.getReturnType() == JsonElement.class && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == Req.class)
					routes.put(m.getName(), m);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} finally {
					ex.close();
				}
			}
		});
		http.start();
	}

	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in at http://127.0.0.1:" + s.port() + "/");
	}

	/** The last SMS (or reset) code made for this phone or account, null if none. */
	public synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	/** Sets the version code the update check reports (the app's own is 1: no update). */
	public synchronized void setLatestVersion(int code) {
		db.getAsJsonObject("update").addProperty("latest_version_code", code);
	}

	/** Test data: n tutors in all, copies of the first one with new ids (0: none). */
	public synchronized void setTutors(int n) {
		JsonArray tutors = db.getAsJsonArray("tutors"), all = new JsonArray();
		for (int i = 0; i < n; i++) {
			JsonObject t = tutors.get(0).getAsJsonObject().deepCopy();
			t.addProperty("id", String.valueOf(id()));
			all.add(t);
		}
		db.add("tutors", all);
	}

	/** Test data: no recommended jobs and no banners. */
	public synchronized void clearJobs() {
		db.remove("job_series");
		db.add("jobs", new JsonArray());
		db.add("banners", new JsonArray());
	}

	/** Test data: one of the account's getnotification counts (e.g. "connection"). */
	public synchronized void setNotification(String account, String kind, int n) {
		account(account).getAsJsonObject("notification").addProperty(kind, n);
	}

	/** Test data: n orders of the first tutor for the account. */
	public synchronized void addOrders(String account, int n) {
		for (int i = 0; i < n; i++)
			Tutoring.order(this, account(account), db.getAsJsonArray("tutors").get(0).getAsJsonObject());
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.contains("/uploads/") || path.contains("/img/")) {
			Path f = uploads.resolve(name);
			byte[] bytes = Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
			ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
			if (bytes != null)
				ex.getResponseBody().write(bytes);
			return;
		}
		Method m = routes.get(name.replace(".php", ""));
		if (m == null) {
			System.out.println("[stub] no such path: " + path);
			ex.sendResponseHeaders(404, -1);
			return;
		}
		JsonObject out = new JsonObject();
		int status = 200;
		try {
			out.addProperty("error_code", 0);
			out.addProperty("error", "");
			out.add("data", (JsonElement) m.invoke(null, new Req(this, ex)));
		} catch (InvocationTargetException e) {
			if (!(e.getCause() instanceof Fail)) {
				e.getCause().printStackTrace();
				status = 500;
			}
			Fail f = e.getCause() instanceof Fail ? (Fail) e.getCause() : new Fail(500, String.valueOf(e.getCause()));
			out.addProperty("error_code", f.code);
			out.addProperty("error", f.getMessage());
			out.add("data", f.data);
		} catch (IllegalAccessException e) {
			throw new IOException(e);
		}
		byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	long id() {
		return ++seq;
	}

	/** A new bill of the item: its number (the time and a new id) and creation time. */
	JsonObject bill(JsonElement item) {
		return o("item_id", item, "bill_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id(), "create_time",
				String.valueOf(now()));
	}

	String save(String filename, byte[] bytes) throws IOException {
		String name = id() + (filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "");
		Files.write(uploads.resolve(name), bytes);
		return "/uploads/" + name;
	}

	/** A new access token for the user. */
	String token(JsonObject user) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, user.get("id").getAsLong());
		return t;
	}

	void revokeTokens(JsonObject user) {
		tokens.values().removeAll(Collections.singleton(user.get("id").getAsLong()));
	}

	/** Makes a 6-digit code for the phone (or account), keeps it and prints it (SMS is a device). */
	void sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[stub] SMS code for " + phone + ": " + code);
	}

	JsonObject user(String id) {
		return find(db.getAsJsonArray("users"), "id", id);
	}

	/** The user whose phone or e-mail is this account name. */
	JsonObject account(String name) {
		for (JsonElement e : db.getAsJsonArray("users")) {
			JsonObject p = e.getAsJsonObject().getAsJsonObject("profile");
			if (name.equals(str(p, "phone")) || name.equals(str(p, "profile_email")))
				return e.getAsJsonObject();
		}
		return null;
	}

	/** The constant table entry (getconstdata's maps), or null. */
	JsonElement constant(String table, String key) {
		return key == null ? null : db.getAsJsonObject("const").getAsJsonObject(table).get(key);
	}

	// ---- JSON helpers ----

	/** An object of the key/value pairs; null values are left out. */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null)
				o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static JsonArray arr(JsonObject o, String key) {
		if (!o.has(key))
			o.add(key, new JsonArray());
		return o.getAsJsonArray(key);
	}

	static JsonObject find(JsonArray a, String key, String value) {
		for (JsonElement e : a)
			if (value != null && value.equals(str(e.getAsJsonObject(), key)))
				return e.getAsJsonObject();
		return null;
	}

	static JsonObject need(JsonObject found, String what) {
		if (found == null)
			throw new Fail(NOT_FOUND, what + "不存在");
		return found;
	}

	/** {total, list}: the slice of all given by the params start and count. */
	static JsonObject page(JsonArray all, Req r) {
		int start = r.num("start", 0), count = r.num("count", all.size());
		JsonArray list = new JsonArray();
		for (int i = start; i < all.size() && i < start + count; i++)
			list.add(all.get(i));
		return o("total", all.size(), "list", list);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** A reply with a non-zero error_code (and data when the app reads some with it). */
	static class Fail extends RuntimeException {
		final int code;
		final JsonElement data;

		Fail(int code, String msg) {
			this(code, msg, JsonNull.INSTANCE);
		}

		Fail(int code, String msg, JsonElement data) {
			super(msg);
			this.code = code;
			this.data = data;
		}
	}

	/** One request: its params (query, form, multipart text and saved files, JSON), session and token. */
	static class Req {
		final StubServer s;
		final Map<String, String> params = new HashMap<String, String>();
		final JsonObject session;
		final String host;
		private final String token;

		Req(StubServer s, HttpExchange ex) throws IOException {
			this.s = s;
			host = ex.getRequestHeaders().getFirst("Host");
			String t = ex.getRequestHeaders().getFirst("access_token");
			token = t == null || t.isEmpty() ? ex.getRequestHeaders().getFirst("Authorization") : t;
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			Matcher sid = SID.matcher(cookie == null ? "" : cookie);
			JsonObject known = sid.find() ? s.sessions.get(sid.group(1)) : null;
			if (known == null) {
				String id = UUID.randomUUID().toString();
				s.sessions.put(id, known = new JsonObject());
				ex.getResponseHeaders().add("Set-Cookie", "SID=" + id + "; Path=/");
			}
			session = known;
			form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/"))
				multipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
			else if (type != null && type.contains("json") && body.length > 0)
				for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
						.getAsJsonObject().entrySet())
					params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
			else
				form(new String(body, StandardCharsets.UTF_8));
		}

		private void form(String text) {
			if (text != null && !text.isEmpty())
				for (String pair : text.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0)
						params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
								URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
		}

		/** Text parts become params; a file part is saved and its param is its served path. */
		private void multipart(byte[] body, String boundary) throws IOException {
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				Matcher name = NAME.matcher(split < 0 ? "" : part.substring(0, split));
				if (!name.find())
					continue;
				String value = part.substring(split + 4);
				byte[] bytes = (value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value)
						.getBytes(StandardCharsets.ISO_8859_1);
				Matcher file = FILE.matcher(part.substring(0, split));
				params.put(name.group(1), file.find() ? s.save(file.group(1), bytes) : new String(bytes, StandardCharsets.UTF_8));
			}
		}

		String p(String key) {
			return params.get(key);
		}

		/** A param that must be there and not empty. */
		String need(String key) {
			String v = params.get(key);
			if (v == null || v.isEmpty())
				throw new Fail(BAD, "缺少参数 " + key);
			return v;
		}

		int num(String key, int def) {
			String v = params.get(key);
			try {
				return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				throw new Fail(BAD, "参数错误 " + key);
			}
		}

		/** The signed-in user: by access token, else by the session; 20001 / 20004 when none. */
		JsonObject user() {
			Long id = token == null || token.isEmpty() ? null : s.tokens.get(token);
			if (token != null && !token.isEmpty() && id == null)
				throw new Fail(20004, "登录已过期，请重新登录");
			if (id == null && session.has("user"))
				id = session.get("user").getAsLong();
			JsonObject u = id == null ? null : s.user(String.valueOf(id));
			if (u == null)
				throw new Fail(20001, "请先登录");
			return u;
		}

		String uid() {
			return user().get("id").getAsString();
		}
	}
}
