// Stand-in for the app's remote backend (not available here): a small in-memory HTTP server on 127.0.0.1
// that answers the Retrofit interfaces under app/api and f/j/a/api, plus the web pages and OSS uploads.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class BackendServer {
  static final Gson G = new GsonBuilder().disableHtmlEscaping().create();

  interface H { Object handle(Req r) throws Exception; }

  /** Ends a request with the given HTTP status and JSON body. */
  static final class Fail extends RuntimeException {
    final int status; final Object body;
    Fail(int status, Object body) { super(String.valueOf(body)); this.status = status; this.body = body; }
  }

  /** One request: path without the leading slash, query (and form) parameters, headers and body. */
  static final class Req {
    String method, path; final Map<String, String> q = new HashMap<>(); Map<String, List<String>> h; byte[] body; JsonObject json;

    String p(String k) {
      String v = q.get(k);
      if (v == null && json != null && json.has(k) && !json.get(k).isJsonNull()) v = json.get(k).getAsString();
      return v;
    }
    String p(String k, String def) { String v = p(k); return v == null ? def : v; }
    String need(String k) {
      String v = p(k);
      if (v == null || v.isEmpty()) throw bad("缺少参数" + k);
      return v;
    }
    int i(String k, int def) {
      String v = p(k);
      try { return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { throw bad("参数格式错误" + k); }
    }
    /** A bad request, answered the way the callers of this path look for errors: in the body, or as HTTP 400. */
    Fail bad(String msg) {
      if (path.startsWith("apis/space/v1.0/")) return Space.zfail(400, msg);
      boolean inBody = path.matches("passport/(msg|checkSms|thirdParty|thirdRegister|thridBind|rewrite|rest|cg/(checkUserName|judge|smsReg|getH5)).*|apis/register/.*|app/openApi/live/.*|openLiveServer/.*");
      return new Fail(inBody ? 200 : 400, err(400, msg));
    }
    List<String> hs(String k) {
      for (Map.Entry<String, List<String>> e : h.entrySet()) if (e.getKey() != null && e.getKey().equalsIgnoreCase(k)) return e.getValue();
      return new ArrayList<>();
    }
    String hd(String k) { List<String> l = hs(k); return l.isEmpty() ? null : l.get(0); }
  }

  final State st;
  final Map<String, H> routes = new HashMap<>();
  final Map<String, byte[]> objects = new ConcurrentHashMap<>();
  private HttpServer server;

  private BackendServer(State st) {
    this.st = st;
    Passport.routes(this);
    Portal.routes(this);
    Space.routes(this);
    Pages.routes(this);
  }

  void on(String methodAndPath, H h) { routes.put(methodAndPath, h); }

  public static BackendServer start(int port) {
    try {
      BackendServer b = new BackendServer(State.load());
      b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
      Space.files(b);
      b.server.createContext("/", b::serve);
      b.server.setExecutor(Executors.newFixedThreadPool(4));
      b.server.start();
      return b;
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

  public void stop() { server.stop(0); ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow(); }

  /** The last SMS code the server issued for this phone number, or null. */
  public String lastSmsCode(String phone) { return st.sms.get(phone); }

  public static void main(String[] args) throws InterruptedException {
    BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("backend listening on " + b.url());
    Thread.currentThread().join();
  }

  private void serve(HttpExchange ex) throws IOException {
    int status = 200; Object out;
    Req r = new Req();
    try {
      r.method = ex.getRequestMethod();
      r.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
      r.h = ex.getRequestHeaders();
      r.body = readAll(ex.getRequestBody());
      parseQuery(ex.getRequestURI().getRawQuery(), r.q);
      String ct = String.valueOf(r.hd("Content-Type"));
      String text = new String(r.body, StandardCharsets.UTF_8).trim();
      if (ct.contains("x-www-form-urlencoded")) parseQuery(text, r.q);
      else if (text.startsWith("{")) r.json = JsonParser.parseString(text).getAsJsonObject();
      r.path = URLDecoder.decode(r.path, "UTF-8");
      H h = routes.get(r.method + " " + r.path);
      if (h == null) h = Pages.fallback(this, r);
      if (h == null) out = new Fail(404, o("status", 404, "error", "Not Found", "path", "/" + r.path));
      else synchronized (st) { out = h.handle(r); }
    } catch (Fail f) {
      out = f;
    } catch (Exception e) {
      e.printStackTrace();
      out = new Fail(500, err(500, "服务器内部错误: " + e));
    }
    if (out instanceof Fail) { status = ((Fail) out).status; out = ((Fail) out).body; }
    byte[] bytes; String type;
    if (out instanceof byte[]) { bytes = (byte[]) out; type = "application/octet-stream"; }
    else if (out instanceof String) { bytes = ((String) out).getBytes(StandardCharsets.UTF_8); type = "text/html; charset=utf-8"; }
    else { bytes = G.toJson(out == null ? JsonNull.INSTANCE : out).getBytes(StandardCharsets.UTF_8); type = "application/json; charset=utf-8"; }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream bo = new ByteArrayOutputStream(); byte[] buf = new byte[8192]; int n;
    while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
    return bo.toByteArray();
  }

  static void parseQuery(String raw, Map<String, String> into) throws IOException {
    if (raw == null || raw.isEmpty()) return;
    for (String kv : raw.split("&")) {
      int i = kv.indexOf('=');
      String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
      into.putIfAbsent(k, v);
    }
  }

  /** Builds a JSON object from key/value pairs; values go through Gson, nulls are left out. */
  static JsonObject o(Object... kv) {
    JsonObject j = new JsonObject();
    for (int i = 0; i + 1 < kv.length; i += 2)
      j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : G.toJsonTree(kv[i + 1]));
    return j;
  }

  /** BaseResponse: code 200 for the platform services, 0 for passport ones. */
  static JsonObject base(int code, String msg, Object data) { return o("code", code, "msg", msg, "message", msg, "data", data); }
  static JsonObject ok(Object data) { return base(200, "success", data); }
  static JsonObject ok0(Object data) { return base(0, "success", data); }
  static JsonObject err(int code, String msg) { return base(code, msg, null); }
  /** ZoneResponse: statusCode 0 is success. */
  static JsonObject zone(Object content, int total) { return o("statusCode", 0, "errorMessage", null, "content", content, "total", total); }
  static JsonObject zone(Object content) { return zone(content, 0); }
  static JsonObject zoneErr(int code, String msg) { return o("statusCode", code, "errorMessage", msg, "total", 0); }

  /** The page of a list: index counts from 0; size <= 0 means everything. */
  static <T> List<T> page(List<T> all, int index, int size) {
    if (size <= 0) return new ArrayList<>(all);
    int from = Math.max(index, 0) * size;
    return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
  }
}
