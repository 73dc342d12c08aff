/*
 * Backend replacement (not the real backend): a small HTTP server on 127.0.0.1 for tests and the
 * start command. It answers the endpoints the app posts to under webbsservices/ (and
 * webservices/save), serves the images under eventuploads/, the geocoding stand-in and the payment
 * page. Every answer is computed from the in-memory Store and the request.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Backend {

	/** Answers one endpoint; the returned object is written as JSON. */
	public interface Endpoint {
		Object answer(Req req) throws Exception;
	}

	/** A raw answer (content type and bytes), for pages, redirects and images. */
	public static class Raw {
		public final int code;
		public final String type;
		public final byte[] body;
		public final String location;

		public Raw(int code, String type, byte[] body, String location) {
			this.code = code;
			this.type = type;
			this.body = body;
			this.location = location;
		}
	}

	/** One request: its path, query and body fields (JSON object or url-encoded form). */
	public static class Req {
		public String method;
		public String path;
		public Map<String, String> query = new HashMap<String, String>();
		public Map<String, String> form = new HashMap<String, String>();
		public JsonObject json = new JsonObject();

		/** A body or query field as a string, "" when absent. */
		public String str(String key) {
			if (form.containsKey(key)) return form.get(key);
			JsonElement e = json.get(key);
			if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
			String q = query.get(key);
			return q == null ? "" : q;
		}
	}

	private static final Map<String, Endpoint> ENDPOINTS = new LinkedHashMap<String, Endpoint>();
	private static final Gson GSON = new Gson();
	private static String baseUrl;

	/** Registers the endpoint served at webbsservices/NAME (and webservices/NAME). */
	public static void register(String name, Endpoint endpoint) {
		ENDPOINTS.put(name, endpoint);
	}

	/**
	 * Starts the server once in this class loader, loads the store and points the app at it
	 * through the system properties base_url, geocode_url and directions_url. Returns the base URL.
	 */
	public static synchronized String start() {
		if (baseUrl != null) return baseUrl;
		try {
			Store.load();
			Api.registerAll();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", Backend::handle);
			server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
			server.start();
			baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			System.setProperty("base_url", baseUrl);
			System.setProperty("geocode_url", baseUrl + "maps/api/geocode/json?address=");
			System.setProperty("directions_url", baseUrl + "maps/api/directions/json?origin=");
			return baseUrl;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String baseUrl() {
		return start();
	}

	private static void handle(HttpExchange ex) {
		try {
			Req req = new Req();
			String path = ex.getRequestURI().getPath();
			req.method = ex.getRequestMethod();
			req.path = path.startsWith("/") ? path.substring(1) : path;
			parseForm(ex.getRequestURI().getRawQuery(), req.query, StandardCharsets.UTF_8);
			// The body's charset is the one its Content-Type declares, else ISO-8859-1 (what the app's entities send).
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Charset charset = type.matches("(?i).*charset=.*") ? Charset.forName(type.replaceAll("(?i).*charset=\"?([^\";\\s]+).*", "$1")) : StandardCharsets.ISO_8859_1;
			String body = new String(readAll(ex.getRequestBody()), charset).trim();
			if (body.startsWith("{")) {
				req.json = JsonParser.parseString(body).getAsJsonObject();
			} else if (body.length() > 0) {
				parseForm(body, req.form, charset);
			}
			Object answer;
			// One request at a time: endpoints read and change the store in several steps.
			synchronized (Store.class) {
				answer = route(req);
			}
			Raw raw = answer instanceof Raw ? (Raw) answer
					: new Raw(200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), null);
			if (raw.location != null) ex.getResponseHeaders().add("Location", raw.location);
			ex.getResponseHeaders().add("Content-Type", raw.type);
			ex.sendResponseHeaders(raw.code, raw.body.length == 0 ? -1 : raw.body.length);
			OutputStream out = ex.getResponseBody();
			out.write(raw.body);
			out.close();
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				byte[] b = GSON.toJson(Api.fail("server error: " + t)).getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(500, b.length);
				ex.getResponseBody().write(b);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static Object route(Req req) throws Exception {
		String p = req.path;
		for (String prefix : new String[] { "webbsservices/", "webservices/" }) {
			if (p.startsWith(prefix)) {
				String name = p.substring(prefix.length());
				if (name.endsWith("/")) name = name.substring(0, name.length() - 1);
				Endpoint e = ENDPOINTS.get(name);
				if (e == null) return new Raw(404, "text/plain", ("no endpoint " + name).getBytes(), null);
				return e.answer(req);
			}
		}
		Endpoint e = ENDPOINTS.get(p.contains("/") ? p.substring(0, p.indexOf('/')) : p);
		if (e != null) return e.answer(req);
		return new Raw(404, "text/plain", ("not found " + p).getBytes(), null);
	}

	static void parseForm(String s, Map<String, String> into, Charset charset) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, charset), URLDecoder.decode(v, charset));
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
