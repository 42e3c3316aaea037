// Stand-in for the app's remote backend (not available here): the in-memory state, seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.BackendServer.o;

final class State {
  static final String[] ROLE_NAMES = {"", "教师", "家长", "学生", "管理人员"};
  static final int[] ROLE_ORDER = {4, 1, 3, 2};

  /** An access token and whom it was issued to. */
  static final class Tok {
    final String access, refresh; final int userId, role;
    Tok(String access, String refresh, int userId, int role) { this.access = access; this.refresh = refresh; this.userId = userId; this.role = role; }
  }

  final JsonObject seed;
  final Map<String, Tok> tokens = new ConcurrentHashMap<>();
  final Map<String, Integer> zoneTokens = new ConcurrentHashMap<>();
  final Map<String, String> sms = new ConcurrentHashMap<>();
  final Map<String, String> encrypt = new ConcurrentHashMap<>();
  final Map<String, Long> passwordChecked = new ConcurrentHashMap<>();
  final AtomicInteger seq = new AtomicInteger(100000);
  private final SecureRandom rnd = new SecureRandom();

  private State(JsonObject seed) { this.seed = seed; }

  static State load() throws Exception {
    try (Reader rd = Files.newBufferedReader(new File("stubs/backend/seed.json").toPath(), StandardCharsets.UTF_8)) { return new State(JsonParser.parseReader(rd).getAsJsonObject()); }
  }

  /** A seeded list (created empty when the seed has none); entries are the live state. */
  private JsonArray array(String name) {
    if (!seed.has(name)) seed.add(name, new JsonArray());
    return seed.getAsJsonArray(name);
  }
  /** A copy of the list, for callers that sort it or remove from it. */
  List<JsonObject> list(String name) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonElement e : array(name)) l.add(e.getAsJsonObject());
    return l;
  }
  void add(String name, JsonObject item) { array(name).add(item); }
  void remove(String name, JsonObject item) { array(name).remove(item); }
  private static boolean matches(JsonObject j, String key, Object value) {
    return j.has(key) && !j.get(key).isJsonNull() && j.get(key).getAsString().equals(String.valueOf(value));
  }
  JsonObject find(String name, String key, Object value) {
    for (JsonElement e : array(name)) if (matches(e.getAsJsonObject(), key, value)) return e.getAsJsonObject();
    return null;
  }
  /** The one entry whose two keys hold the two values (e.g. a user's record of one item), or null. */
  JsonObject find(String name, String key, Object value, String key2, Object value2) {
    for (JsonElement e : array(name)) if (matches(e.getAsJsonObject(), key, value) && matches(e.getAsJsonObject(), key2, value2)) return e.getAsJsonObject();
    return null;
  }
  List<JsonObject> where(String name, String key, Object value) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonElement e : array(name)) if (matches(e.getAsJsonObject(), key, value)) l.add(e.getAsJsonObject());
    return l;
  }
  int nextId() { return seq.incrementAndGet(); }

  static String s(JsonObject j, String k) { return j == null || !j.has(k) || j.get(k).isJsonNull() ? "" : j.get(k).getAsString(); }
  static int i(JsonObject j, String k) { return j == null || !j.has(k) || j.get(k).isJsonNull() ? 0 : j.get(k).getAsInt(); }
  /** Copies the listed fields of src ("k" as text, "k#" as a number, "k!" as stored), then adds the key/value pairs in more. */
  static JsonObject pick(JsonObject src, String fields, Object... more) {
    JsonObject j = new JsonObject();
    for (String f : fields.split(",")) {
      char t = f.charAt(f.length() - 1);
      String k = t == '#' || t == '!' ? f.substring(0, f.length() - 1) : f;
      if (t == '#') j.addProperty(k, i(src, k));
      else if (t != '!') j.addProperty(k, s(src, k));
      else if (src.has(k)) j.add(k, src.get(k));
    }
    for (java.util.Map.Entry<String, JsonElement> e : o(more).entrySet()) j.add(e.getKey(), e.getValue());
    return j;
  }
  static JsonArray arr(JsonObject j, String k) {
    if (!j.has(k) || !j.get(k).isJsonArray()) j.add(k, new JsonArray());
    return j.getAsJsonArray(k);
  }
  static boolean has(JsonArray a, Object v) {
    for (JsonElement e : a) if (e.getAsString().equals(String.valueOf(v))) return true;
    return false;
  }
  /** Adds v to the set a when absent, else removes it; returns 1 when it is now present. */
  static int toggle(JsonArray a, Object v) {
    for (JsonElement e : a) if (e.getAsString().equals(String.valueOf(v))) { a.remove(e); return 0; }
    a.add(String.valueOf(v));
    return 1;
  }
  static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

  String randomToken() { return Long.toHexString(rnd.nextLong() & Long.MAX_VALUE) + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE); }

  // ---- users ----
  JsonObject user(int id) { return find("users", "userId", id); }
  /** The users an account name or phone number stands for. */
  List<JsonObject> usersFor(String userName) {
    List<JsonObject> l = new ArrayList<>();
    if (userName == null || userName.isEmpty()) return l;
    for (JsonObject u : list("users")) if (userName.equals(s(u, "account")) || userName.equals(s(u, "phone"))) l.add(u);
    return l;
  }
  static boolean hasRole(JsonObject u, int role) { return has(arr(u, "roles"), role); }
  static int firstRole(JsonObject u) {
    for (int r : ROLE_ORDER) if (hasRole(u, r)) return r;
    return 0;
  }
  JsonObject org(JsonObject u) { return find("orgs", "id", s(u, "orgId")); }

  // ---- tokens ----
  Tok issue(JsonObject u, int role) {
    Tok t = new Tok(randomToken(), randomToken(), i(u, "userId"), role);
    tokens.put(t.access, t);
    return t;
  }
  /** The caller's token from access_token / accessToken or an "Authorization: Bearer" header, or null. */
  Tok auth(BackendServer.Req r) {
    for (String k : new String[]{"access_token", "accessToken", "access-token"}) {
      Tok t = tokens.get(r.p(k, ""));
      if (t != null) return t;
    }
    String a = r.hd("Authorization");
    if (a != null && a.regionMatches(true, 0, "Bearer ", 0, 7)) return tokens.get(a.substring(7).trim());
    return null;
  }
  Tok must(BackendServer.Req r) {
    Tok t = auth(r);
    if (t == null) throw new BackendServer.Fail(401, o("error", "invalid_token", "error_description", "Invalid access token", "code", 401, "msg", "token无效或已过期"));
    return t;
  }
  static JsonObject tokenModel(Tok t) { return o("access_token", t.access, "expires_in", 7199, "refresh_token", t.refresh, "scope", "read", "token_type", "bearer"); }
  static JsonObject loginResult(Tok t) { return o("tokenInfo", o("body", tokenModel(t), "statusCode", "OK", "statusCodeValue", 200)); }

  // ---- SMS ----
  String sendSms(String phone) {
    String code = String.format("%06d", rnd.nextInt(1000000));
    sms.put(phone, code);
    System.out.println("[backend] SMS code for " + phone + ": " + code);
    return code;
  }
  boolean smsOk(String phone, String code) { return phone != null && code != null && code.equals(sms.get(phone)); }
  String encryptTokenFor(String phone) { String e = randomToken(); encrypt.put(e, phone); return e; }
}
