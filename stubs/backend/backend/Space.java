// Stand-in for the app's remote backend (not available here): spaces (zones) with members, menus, posts,
// discussions, questionnaires, videos, activities and their comments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import static backend.BackendServer.*;
import static backend.State.*;

final class Space {
  private Space() {}

  /** A zone call: who calls and in which space (from the "space" header, or "tId" for courses). */
  static final class Call {
    final int uid; final JsonObject space;
    Call(int uid, JsonObject space) { this.uid = uid; this.space = space; }
    int id() { return i(space, "id"); }
  }

  static Fail zfail(int code, String msg) { return new Fail(200, zoneErr(code, msg)); }

  /** The caller from the zone token header, else (no token sent) from access_token; statusCode 401 (a stale token) makes the app fetch a new zone token. */
  static int caller(State st, Req r) {
    boolean sent = false;
    for (String t : r.hs("token")) {
      if (st.zoneTokens.containsKey(t)) return st.zoneTokens.get(t);
      sent |= !t.isEmpty();
    }
    Tok t = sent ? null : st.auth(r);
    if (t == null) throw zfail(401, "token过期");
    return t.userId;
  }

  /** Members, or anyone when the space is open to visitors. */
  static Call call(State st, Req r, String header) {
    int uid = caller(st, r);
    JsonObject sp = st.find("spaces", "id", r.p(header, r.hd(header) == null ? "" : r.hd(header)));
    if (sp == null) throw zfail(404, "空间不存在");
    if (member(sp, uid) == null && !(i(sp, "openState") == 1 && i(sp, "allowVisitors") == 1)) throw zfail(403, "无权访问该空间");
    return new Call(uid, sp);
  }
  static Call call(State st, Req r) { return call(st, r, "space"); }

  static JsonObject member(JsonObject sp, int uid) {
    for (JsonElement e : arr(sp, "members")) if (i(e.getAsJsonObject(), "userid") == uid) return e.getAsJsonObject();
    return null;
  }
  static boolean manager(JsonObject sp, int uid) { JsonObject m = member(sp, uid); return m != null && i(m, "osRoleId") <= 2; }
  static int flag(JsonObject x, String set, int uid) { return has(arr(x, set), uid) ? 1 : 0; }

  /** Items of the call's space and, when menuId is sent, of that menu; top and newest first. */
  static List<JsonObject> items(State st, String list, Call c, Req r) {
    List<JsonObject> l = st.where(list, "spaceId", c.id());
    l.removeIf(x -> !r.p("menuId", "").isEmpty() && !r.p("menuId").equals(s(x, "menuId")));
    l.sort(Comparator.comparing((JsonObject x) -> i(x, "isTop")).thenComparing(x -> s(x, "time")).reversed());
    return l;
  }

  /** A page (pageNo from 1, pageSize <= 0 = all) with the total. */
  static JsonObject paged(List<JsonObject> l, Req r, Function<JsonObject, JsonObject> f) {
    JsonArray out = new JsonArray();
    for (JsonObject x : page(l, r.i("pageNo", 1) - 1, r.i("pageSize", 10))) out.add(f.apply(x));
    return zone(out, l.size());
  }

  static JsonObject byId(State st, String list, String key, String id) {
    JsonObject x = st.find(list, key, id);
    if (x == null) throw zfail(404, "内容不存在");
    return x;
  }

  static JsonObject own(Call c, JsonObject x) {
    if (i(x, "spaceId") != c.id()) throw zfail(404, "内容不存在");
    return x;
  }

  static void routes(BackendServer b) {
    State st = b.st;
    // ---- spaces ----
    b.on("GET apis/space/v1.0/getOrgSpaceToken", r -> {
      Tok t = st.tokens.containsKey(r.p("accessToken", "")) ? st.tokens.get(r.p("accessToken")) : st.auth(r);
      if (t == null) return zoneErr(100002, "登录已失效");
      String z = st.randomToken();
      st.zoneTokens.put(z, t.userId);
      return zone(z);
    });
    b.on("POST apis/space/v1.0/searchSpaceByUser", r -> {
      int uid = caller(st, r);
      List<JsonObject> l = st.list("spaces");
      l.removeIf(sp -> member(sp, uid) == null);
      return paged(l, r, sp -> entity(sp, uid));
    });
    b.on("POST apis/space/v1.0/searchMyOrManagerSpace", r -> {
      int uid = caller(st, r);
      String ids = "," + r.p("spaceIds", "") + ",";
      List<JsonObject> l = st.list("spaces");
      l.removeIf(sp -> member(sp, uid) == null || !s(sp, "name").contains(r.p("spaceName", "")) || !(ids.equals(",,") || ids.contains("," + s(sp, "id") + ",")));
      return paged(l, r, sp -> search(st, sp, uid));
    });
    b.on("POST apis/space/v1.0/searchSpace", r -> {
      int uid = caller(st, r);
      List<JsonObject> l = st.list("spaces");
      l.removeIf(sp -> !s(sp, "name").contains(r.p("name", "")));
      return paged(l, r, sp -> search(st, sp, uid));
    });
    b.on("POST apis/space/v1.0/getSpaceDetail", r -> { Call c = call(st, r); return zone(entity(c.space, c.uid)); });
    b.on("POST apis/space/v1.0/updateSpaceInfo", r -> {
      Call c = call(st, r);
      if (!manager(c.space, c.uid)) return zoneErr(403, "只有空间管理员可以修改设置");
      c.space.addProperty("allowVisitors", r.i("allowVisitors", i(c.space, "allowVisitors")));
      c.space.addProperty("openState", r.i("openState", i(c.space, "openState")));
      return zone(null);
    });
    b.on("GET apis/space/v1.0/applyJoinSpace", r -> {
      int uid = caller(st, r);
      JsonObject sp = st.find("spaces", "id", String.valueOf(r.hd("space")));
      if (sp == null) return zoneErr(404, "空间不存在");
      if (member(sp, uid) != null) return zone("您已是该空间成员");
      if (i(sp, "openState") == 1) {
        arr(sp, "members").add(o("userid", uid, "osRoleId", 3, "osRoleName", "成员", "jobTitle", ""));
        return zone("已加入空间");
      }
      if (!has(arr(sp, "applies"), uid)) arr(sp, "applies").add(String.valueOf(uid));
      return zone("申请已提交,请等待管理员审核");
    });
    b.on("GET apis/space/v1.0/getSpaceMenuList", r -> {
      Call c = call(st, r);
      JsonArray out = new JsonArray();
      for (JsonElement e : arr(c.space, "menus"))
        out.add(pick(e.getAsJsonObject(), "appKey,icon,id,name", "appId", s(e.getAsJsonObject(), "appKey"), "children", new JsonArray(), "messageTemplate", 0,
            "parentId", 0, "selectIcon", s(e.getAsJsonObject(), "icon"), "sort", out.size() + 1, "spaceId", c.id(), "type", 1));
      return zone(out, out.size());
    });
    b.on("GET apis/space/v1.0/NewgetSpaceDataStatistics", r -> {
      Call c = call(st, r);
      int res = st.where("messagePosts", "spaceId", c.id()).size() + st.where("videos", "spaceId", c.id()).size() + st.where("discusses", "spaceId", c.id()).size();
      c.space.addProperty("visitors", i(c.space, "visitors") + 1);
      return zone(o("activity", "" + st.where("activities", "spaceId", c.id()).size(), "member", "" + arr(c.space, "members").size(),
          "resource", "" + res, "spaceId", "" + c.id(), "visitors", "" + i(c.space, "visitors")));
    });
    b.on("POST apis/space/v1.0/getSpaceUserDetailList", r -> {
      Call c = call(st, r);
      List<JsonObject> l = new ArrayList<>();
      for (JsonElement e : arr(c.space, "members")) if (s(st.user(i(e.getAsJsonObject(), "userid")), "name").contains(r.p("search", ""))) l.add(e.getAsJsonObject());
      return paged(l, r, m -> {
        JsonObject u = st.user(i(m, "userid"));
        return pick(m, "jobTitle,userid", "account", s(u, "account"), "headUrl", s(u, "photo"), "id", s(m, "userid"), "name", s(u, "name"),
            "roleName", s(m, "osRoleName"), "schoolName", s(st.org(u), "name"), "tenantId", "002", "userSpaceRoles", entity(c.space, i(m, "userid")).get("userSpaceRoles"));
      });
    });
    b.on("GET apis/space/v1.0/getTagList", r -> {
      Call c = call(st, r);
      JsonArray out = new JsonArray();
      for (JsonElement e : arr(c.space, "tags")) out.add(pick(e.getAsJsonObject(), "tagId#,tagName,tagType#", "createTime", s(c.space, "createTime"), "updateTime", s(c.space, "createTime")));
      return zone(out, out.size());
    });

    // ---- message posts (Info) ----
    b.on("GET apis/space/v1.0/getMessagePostPage", r -> { Call c = call(st, r); return paged(items(st, "messagePosts", c, r), r, x -> post(st, x, c)); });
    b.on("GET apis/space/v1.0/getMessageBySpaceIndex", r -> {
      Call c = call(st, r);
      List<JsonObject> l = items(st, "messagePosts", c, r);
      return zone(l.isEmpty() ? null : post(st, l.get(0), c), l.size());
    });
    b.on("GET apis/space/v1.0/getMessagePostById", r -> { Call c = call(st, r); return zone(post(st, own(c, byId(st, "messagePosts", "messagePostId", r.need("messagePostId"))), c)); });
    b.on("POST apis/space/v1.0/addMessagePost", r -> {
      Call c = call(st, r);
      if (!manager(c.space, c.uid)) return zoneErr(403, "只有空间管理员可以发布信息");
      JsonArray att = r.json != null && r.json.has("attachmentUrl") ? r.json.getAsJsonArray("attachmentUrl") : new JsonArray();
      JsonObject x = o("messagePostId", st.nextId(), "spaceId", c.id(), "menuId", r.need("menuId"), "title", r.need("title"), "content", r.p("content", ""),
          "userId", c.uid, "time", now(), "isAllowCommented", r.i("isAllowCommented", 1), "type", att.size() > 0 ? 2 : 1, "attachments", att, "tags", tagIds(r));
      st.add("messagePosts", x);
      return zone(post(st, x, c));
    });
    b.on("POST apis/space/v1.0/messageGetClickLike", r -> setFlag(st, r, "messagePosts", "messagePostId", "messagePostId", "likes"));
    b.on("POST apis/space/v1.0/messageGetClickFavorites", r -> setFlag(st, r, "messagePosts", "messagePostId", "messagePostId", "favorites"));

    // ---- discussions ----
    b.on("POST apis/space/v1.0/getDiscussPage", r -> { Call c = call(st, r); return paged(items(st, "discusses", c, r), r, x -> discuss(st, x, c)); });
    b.on("POST apis/space/v1.0/getDiscussDetail", r -> { Call c = call(st, r); return zone(discuss(st, own(c, byId(st, "discusses", "id", r.need("discussId"))), c)); });
    b.on("POST apis/space/v1.0/addDiscuss", r -> {
      Call c = call(st, r);
      if (member(c.space, c.uid) == null) return zoneErr(403, "加入空间后才能发布动态");
      if ((r.p("content", "") + r.p("images", "") + r.p("videoUrl", "") + r.p("audioUrl", "")).isEmpty()) return zoneErr(400, "内容不能为空");
      JsonObject x = o("id", st.nextId(), "spaceId", c.id(), "menuId", r.p("menuId", ""), "content", r.p("content", ""), "images", r.p("images", ""),
          "videoUrl", r.p("videoUrl"), "audioUrl", r.p("audioUrl"), "userId", c.uid, "time", now(), "tags", tagIds(r));
      st.add("discusses", x);
      return zone(discuss(st, x, c));
    });
    b.on("POST apis/space/v1.0/getDiscussLike", r -> setFlag(st, r, "discusses", "id", "discussId", "likes"));
    b.on("POST apis/space/v1.0/getClickFavorites", r -> setFlag(st, r, "discusses", "id", "id", "favorites"));

    // ---- comments and replies (targetType 1 = message post, 3 = discussion); a comment has commentId == id ----
    b.on("GET apis/space/v1.0/NewgetCommentPage", r -> {
      Call c = call(st, r);
      List<JsonObject> l = st.where("zoneComments", "targetId", r.need("targetId"));
      l.removeIf(x -> !s(x, "targetType").equals(r.p("targetType", "")));
      l.sort(Comparator.comparing((JsonObject x) -> s(x, "time")).reversed());
      return records(l, r, x -> comment(st, x, c.uid));
    });
    b.on("POST apis/space/v1.0/NewaddComment", r -> {
      Call c = call(st, r);
      JsonObject target = "3".equals(r.need("targetType")) ? st.find("discusses", "id", r.need("targetId")) : st.find("messagePosts", "messagePostId", r.need("targetId"));
      if (target == null || i(target, "spaceId") != c.id()) return zoneErr(404, "评论对象不存在");
      if ((r.p("content", "") + r.p("images", "")).isEmpty()) return zoneErr(400, "评论内容不能为空");
      int id = st.nextId();
      JsonObject x = o("id", id, "commentId", id, "targetType", r.i("targetType", 0), "targetId", r.i("targetId", 0), "content", r.p("content", ""),
          "images", r.p("images", ""), "userId", c.uid, "time", now());
      st.add("zoneComments", x);
      return zone(comment(st, x, c.uid));
    });
    b.on("GET apis/space/v1.0/getReplyPage", r -> {
      Call c = call(st, r);
      return records(replies(st, i(byId(st, "zoneComments", "id", r.need("commentId")), "id")), r, x -> reply(st, x, c.uid));
    });
    b.on("POST apis/space/v1.0/NewaddReply", r -> {
      Call c = call(st, r);
      JsonObject parent = byId(st, "zoneComments", "id", r.need("commentId"));
      if ((r.p("content", "") + r.p("images", "")).isEmpty()) return zoneErr(400, "回复内容不能为空");
      JsonObject x = o("id", st.nextId(), "commentId", i(parent, "id"), "content", r.p("content", ""), "images", r.p("images", ""), "userId", c.uid,
          "time", now(), "replyType", r.i("replyType", 1), "targetReplyId", r.i("targetReplyId", 0), "toUserId", r.p("toUserId", s(parent, "userId")));
      st.add("zoneComments", x);
      return zone(reply(st, x, c.uid));
    });
    H delete = r -> {
      Call c = call(st, r);
      JsonObject x = byId(st, "zoneComments", "id", r.need(r.path.endsWith("Reply") ? "replyId" : "commentId"));
      if (i(x, "userId") != c.uid && !manager(c.space, c.uid)) return zoneErr(403, "只能删除自己的评论");
      for (JsonObject rep : x.has("targetId") ? replies(st, i(x, "id")) : new ArrayList<JsonObject>()) st.remove("zoneComments", rep);
      st.remove("zoneComments", x);
      return zone(null);
    };
    b.on("DELETE apis/space/v1.0/delCommentNew", delete);
    b.on("DELETE apis/space/v1.0/NewdelReply", delete);
    b.on("POST apis/space/v1.0/NewgetClickLike", r -> setFlag(st, r, "zoneComments", "id", "commentId", "likes"));

    // ---- questionnaires, videos ----
    b.on("POST apis/space/v1.0/getSearchQuestionnaireList", r -> { Call c = call(st, r); return paged(items(st, "questionnaires", c, r), r, x -> questionnaire(st, x)); });
    b.on("GET apis/space/v1.0/NewgetVideoHighlightsPage", r -> { Call c = call(st, r); return paged(items(st, "videos", c, r), r, x -> video(st, x)); });

    // ---- activities and their parts ----
    b.on("GET apis/space/v1.0/NewgetActivityPage", r -> { Call c = call(st, r); return paged(items(st, "activities", c, r), r, x -> activity(st, x, c)); });
    b.on("GET apis/space/v1.0/getActivityBySpaceIndex", r -> {
      Call c = call(st, r);
      List<JsonObject> l = items(st, "activities", c, r);
      return zone(l.isEmpty() ? null : activity(st, l.get(0), c), l.size());
    });
    b.on("GET apis/space/v1.0/NewgetActivityDoc", r -> part(st, r, "docs", (a, x) -> pick(x, "docUrl,fileName,id#", "activityId", i(a, "activityId"), "createTime", s(a, "time"))));
    b.on("GET apis/space/v1.0/NewgetActivityVideo", r -> part(st, r, "videos", (a, x) -> pick(x, "id#,title,uploadType#,videoUrl", "activityId", i(a, "activityId"), "createTime", s(a, "time"))));
    b.on("GET apis/space/v1.0/NewgetActivityCourses", r -> part(st, r, "courses", (a, x) -> {
      JsonObject course = st.find("courses", "id", s(x, "courseId"));
      return pick(x, "courseId#,id#", "activityId", i(a, "activityId"), "courseName", s(course, "name"), "createTime", s(a, "time"), "imgUrl", s(course, "coverImg"));
    }));
    b.on("GET apis/space/v1.0/NewgetActivityLiveBroadcast", r -> part(st, r, "lives", (a, x) -> {
      JsonObject room = st.find("liveRooms", "roomId", s(x, "roomId"));
      return pick(x, "id#,lecturerId,roomId", "activityId", i(a, "activityId"), "coverImg", s(room, "imageUrl"), "createTime", s(a, "time"), "introduction", s(room, "description"),
          "lecturerName", s(room, "teacherName"), "liveEndTime", s(room, "invalidDate"), "liveStartTime", s(room, "startDate"), "liveStatus", i(room, "roomStatusCode"),
          "teachingAssistantList", new JsonArray(), "title", s(room, "subject"));
    }));
    b.on("GET apis/space/v1.0/NewgetActivityQuestionnaire", r -> part(st, r, "questionnaires", (a, x) -> questionnaire(st, st.find("questionnaires", "id", s(x, "id")))));
    b.on("GET apis/space/v1.0/getActivityExamination", r -> {
      Call c = call(st, r);
      JsonObject a = activity(st, r, c);
      List<JsonObject> l = list(a, "exams");
      int size = r.i("pageSize", 10), no = r.i("pageNo", 1);
      JsonArray out = new JsonArray();
      for (JsonObject x : page(l, no - 1, size)) out.add(exam(st, x, a, c.uid));
      return zone(o("current", no, "orders", new JsonArray(), "pages", Portal.pages(l.size(), size), "records", out, "searchCount", true, "size", size, "total", l.size()), l.size());
    });
    b.on("POST apis/space/v1.0/NewgetSignDetail", r -> {
      Call c = call(st, r);
      JsonArray valid = new JsonArray();
      for (JsonObject x : list(activity(st, r, c), "signIns"))
        valid.add(pick(x, "id#,signInEndTime,signInStartTime", "activityId", r.i("activityId", 0), "createTime", s(x, "signInStartTime"), "signTime", signedAt(x, c.uid)));
      return zone(o("invalidSignIn", new JsonArray(), "validSignIn", valid));
    });
    b.on("POST apis/space/v1.0/NewaddSignByClient", r -> {
      Call c = call(st, r);
      for (JsonObject x : list(activity(st, r, c), "signIns"))
        if (s(x, "signInStartTime").compareTo(now()) <= 0 && s(x, "signInEndTime").compareTo(now()) >= 0) {
          if (signedAt(x, c.uid) != null) return zoneErr(1, "您已签到");
          arr(x, "signed").add(o("userId", c.uid, "time", now()));
          return zone(null);
        }
      return zoneErr(1, "当前不在签到时间内");
    });
    b.on("POST apis/space/v1.0/getSummaryConfig", r -> {
      Call c = call(st, r);
      JsonObject a = activity(st, r, c);
      return zone(pick(config(a), "content,endTime,isLimitedTime#,isRequired#,startTime", "activityId", i(a, "activityId"), "createTime", s(a, "time"), "id", i(a, "activityId")));
    });
    b.on("POST apis/space/v1.0/NewgetSummaryDetail", r -> {
      Call c = call(st, r);
      JsonObject a = activity(st, r, c);
      JsonArray out = new JsonArray();
      for (JsonObject x : list(a, "summaries")) if (i(x, "userId") == c.uid) out.add(pick(x, "content,createTime,fileName,fileUrl,id#,type#,updateTime,userId", "activityId", i(a, "activityId")));
      return zone(out, out.size());
    });
    b.on("POST apis/space/v1.0/NewgetSummaryDetailAdd", r -> {
      Call c = call(st, r);
      JsonObject a = activity(st, r, c), cfg = config(a), x = null;
      if (i(cfg, "isLimitedTime") == 1 && (s(cfg, "startTime").compareTo(now()) > 0 || s(cfg, "endTime").compareTo(now()) < 0)) return zoneErr(1, "不在总结提交时间内");
      if ((r.p("content", "") + r.p("fileUrl", "")).isEmpty()) return zoneErr(400, "总结内容不能为空");
      for (JsonObject y : list(a, "summaries")) if (s(y, "id").equals(r.p("id", "")) && i(y, "userId") == c.uid) x = y;
      if (x == null) arr(a, "summaries").add(x = o("id", st.nextId(), "userId", c.uid, "createTime", now()));
      for (String k : new String[]{"content", "fileUrl", "fileName"}) x.addProperty(k, r.p(k, ""));
      x.addProperty("type", r.i("type", 1));
      x.addProperty("updateTime", now());
      return zone(null);
    });

    Courses.routes(b);
  }

  /** The seed's notice attachments, videos (of zones, activities, courses and uploaded classes) and activity documents at port-less local addresses: served, as the course documents are, and handed out at the stand-in's own address. */
  static void files(BackendServer b) {
    for (JsonObject room : b.st.list("liveRooms")) served(b, room, "uploadAddr");
    for (JsonObject c : b.st.list("courses")) for (JsonObject k : Courses.tasks(c)) if (i(k, "type") == Courses.VIDEO) served(b, k, "url");
    for (JsonObject p : b.st.list("messagePosts")) for (JsonObject x : list(p, "attachments")) served(b, x, "url");
    for (JsonObject v : b.st.list("videos")) served(b, v, "videoUrl");
    for (JsonObject a : b.st.list("activities")) {
      for (JsonObject x : list(a, "docs")) served(b, x, "docUrl");
      for (JsonObject x : list(a, "videos")) served(b, x, "videoUrl");
    }
  }

  static void served(BackendServer b, JsonObject x, String k) {
    if (!s(x, k).startsWith(Courses.LOCAL)) return;
    String path = s(x, k).substring(Courses.LOCAL.length());
    b.on("GET " + path, r -> (path.endsWith(".pdf") ? "%PDF-1.4\n% " + path + "\n%%EOF\n" : path + "\n").getBytes("UTF-8"));
    x.addProperty(k, b.url() + path);
  }

  static JsonObject config(JsonObject a) { return a.has("summaryConfig") ? a.getAsJsonObject("summaryConfig") : new JsonObject(); }

  static JsonArray tagIds(Req r) { return r.json != null && r.json.has("tags") ? r.json.getAsJsonArray("tags") : new JsonArray(); }

  /** The space's tags that item x carries, as Tag. */
  static JsonArray tags(JsonObject sp, JsonObject x) {
    JsonArray out = new JsonArray();
    for (JsonElement t : arr(sp, "tags")) if (has(arr(x, "tags"), i(t.getAsJsonObject(), "tagId"))) out.add(pick(t.getAsJsonObject(), "tagId#,tagName,tagType#"));
    return out;
  }

  /** Sets (status 1) or clears (status 0) the caller in the like/favorite set of an item. */
  static Object setFlag(State st, Req r, String list, String key, String param, String set) {
    Call c = call(st, r);
    JsonArray a = arr(byId(st, list, key, r.need(param)), set);
    if ((r.i("status", 1) == 1) != has(a, c.uid)) toggle(a, c.uid);
    return zone(null);
  }

  static JsonObject records(List<JsonObject> l, Req r, Function<JsonObject, JsonObject> f) {
    JsonObject page = paged(l, r, f);
    return zone(o("records", page.get("content")), l.size());
  }

  static int comments(State st, int type, int id) {
    List<JsonObject> l = st.where("zoneComments", "targetId", id);
    l.removeIf(x -> i(x, "targetType") != type);
    return l.size();
  }

  static JsonObject post(State st, JsonObject x, Call c) {
    JsonObject u = st.user(i(x, "userId"));
    JsonArray att = new JsonArray();
    for (JsonElement e : arr(x, "attachments")) att.add(pick(e.getAsJsonObject(), "name,url", "id", att.size() + 1, "messagePostId", i(x, "messagePostId")));
    return pick(x, "content,isAllowCommented#,isTop#,messagePostId#,spaceId#,title,type#", "attachmentUrl", att, "commentCount", comments(st, 1, i(x, "messagePostId")),
        "createTime", s(x, "time"), "createUserId", s(x, "userId"), "favoritesCount", arr(x, "favorites").size(), "headUrl", s(u, "photo"),
        "isMyFavorites", flag(x, "favorites", c.uid), "isMyLike", flag(x, "likes", c.uid), "likeCount", arr(x, "likes").size(),
        "spaceName", s(c.space, "name"), "tags", tags(c.space, x), "updateTime", s(x, "time"), "userName", s(u, "name"));
  }

  static JsonObject discuss(State st, JsonObject x, Call c) {
    JsonObject u = st.user(i(x, "userId"));
    return pick(x, "content,id#,images,isTop#,spaceId#,videoUrl!,audioUrl!", "commentCount", comments(st, 3, i(x, "id")), "createHeadUrl", s(u, "photo"),
        "createTime", s(x, "time"), "createUserId", s(x, "userId"), "createUserName", s(u, "name"), "favoritesCount", arr(x, "favorites").size(),
        "isMyFavorites", flag(x, "favorites", c.uid), "isMyLike", flag(x, "likes", c.uid), "likeCount", arr(x, "likes").size(),
        "spaceName", s(c.space, "name"), "tags", tags(c.space, x), "updateTime", s(x, "time"));
  }

  static List<JsonObject> replies(State st, int commentId) {
    List<JsonObject> l = st.where("zoneComments", "commentId", commentId);
    l.removeIf(x -> x.has("targetId"));
    l.sort(Comparator.comparing((JsonObject x) -> s(x, "time")));
    return l;
  }

  static JsonObject comment(State st, JsonObject x, int uid) {
    JsonObject u = st.user(i(x, "userId"));
    JsonArray reps = new JsonArray();
    for (JsonObject y : page(replies(st, i(x, "id")), 0, 3)) reps.add(reply(st, y, uid));
    return pick(x, "commentId#,content,images,targetId#,targetType#", "createTime", s(x, "time"), "createUserId", s(x, "userId"), "createUserName", s(u, "name"),
        "headUrl", s(u, "photo"), "isMyLike", flag(x, "likes", uid), "likeCount", arr(x, "likes").size(), "replyList", reps);
  }

  static JsonObject reply(State st, JsonObject x, int uid) {
    JsonObject u = st.user(i(x, "userId")), to = st.user(i(x, "toUserId"));
    return pick(x, "commentId#,content,images,replyType#,targetReplyId#,toUserId", "createTime", s(x, "time"), "createUserHeadUrl", s(u, "photo"),
        "createUserId", s(x, "userId"), "createUserName", s(u, "name"), "isMyLike", flag(x, "likes", uid), "likeCount", arr(x, "likes").size(),
        "replyId", i(x, "id"), "toUserHeadUrl", s(to, "photo"), "toUserName", s(to, "name"));
  }

  static JsonObject questionnaire(State st, JsonObject x) {
    JsonObject u = st.user(i(x, "userId"));
    String now = now();
    return pick(x, "beginDesc,deliveryEnd,deliveryStart,id#,spaceId#,title", "createTime", s(x, "time"), "createUserid", s(x, "userId"), "headUrl", s(u, "photo"),
        "isHidden", "0", "name", s(u, "name"), "questionCount", arr(x, "questions").size(), "spaceName", s(st.find("spaces", "id", s(x, "spaceId")), "name"),
        "status", 1, "updateTime", s(x, "time"), "deliveryStatus", s(x, "deliveryStart").compareTo(now) > 0 ? 0 : s(x, "deliveryEnd").compareTo(now) < 0 ? 2 : 1);
  }

  static JsonObject video(State st, JsonObject x) {
    JsonObject u = st.user(i(x, "userId"));
    JsonArray tags = new JsonArray();
    for (JsonElement t : tags(st.find("spaces", "id", s(x, "spaceId")), x))
      tags.add(pick(t.getAsJsonObject(), "tagId,tagName,tagType", "createTime", s(x, "time"), "updateTime", s(x, "time")));
    return pick(x, "description,id,image,isRecommend,menuId,spaceId,title,videoName,videoUrl", "createTime", s(x, "time"), "createUserHeadUrl", s(u, "photo"),
        "createUserId", s(x, "userId"), "createUserName", s(u, "name"), "deleteTime", "", "deleteUserId", "", "isDelete", "0", "isHide", "0", "tags", tags,
        "updateTime", s(x, "time"), "updateUserId", s(x, "userId"), "uploadType", "1");
  }

  static JsonObject activity(State st, JsonObject x, Call c) {
    return pick(x, "activityId#,spaceId#,menuId,title,content,processStep,activityStartTime,activityEndTime,visitors#,external#,activityUrl,coverImg",
        "tags", tags(c.space, x), "createTime", s(x, "time"), "createUserId", s(x, "userId"), "createUserName", s(st.user(i(x, "userId")), "name"));
  }

  /** The activity named by activityId, which must belong to the call's space. */
  static JsonObject activity(State st, Req r, Call c) { return own(c, byId(st, "activities", "activityId", r.need("activityId"))); }

  static List<JsonObject> list(JsonObject x, String k) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonElement e : arr(x, k)) l.add(e.isJsonObject() ? e.getAsJsonObject() : o("id", e.getAsInt()));
    return l;
  }

  interface Part { JsonObject apply(JsonObject activity, JsonObject item); }

  static Object part(State st, Req r, String k, Part f) {
    Call c = call(st, r);
    JsonObject a = activity(st, r, c);
    return paged(list(a, k), r, x -> f.apply(a, x));
  }

  static String signedAt(JsonObject signIn, int uid) {
    for (JsonElement e : arr(signIn, "signed")) if (i(e.getAsJsonObject(), "userId") == uid) return s(e.getAsJsonObject(), "time");
    return null;
  }

  static JsonObject exam(State st, JsonObject x, JsonObject a, int uid) {
    JsonObject res = st.find("examResults", "examinationId", i(x, "examinationId"), "userId", uid);
    String url = "por/student/exam-start/" + i(x, "examinationId");
    return pick(x, "duration#,endTime,examinationId#,examinationName,id#,passPoint#,startTime", "activityId", i(a, "activityId"),
        "answerAddress", res == null ? null : url, "approved", i(res, "approved"), "createTime", s(a, "time"), "examAddress", url,
        "examAgainAddress", url, "pointGet", res == null ? null : res.get("score"));
  }

  static JsonObject search(State st, JsonObject sp, int uid) {
    JsonObject creator = st.user(i(sp, "creatorUserid"));
    return pick(sp, "allowVisitors#,certificationStatus#,creatorUserid,id#,introduction,logoUrl,name,openState#,type#", "checkJoin", member(sp, uid) == null ? 0 : 1,
        "creatorAccount", s(creator, "account"), "creatorUserName", s(creator, "name"), "spaceUrl", "space?space=" + s(sp, "id"));
  }

  static JsonObject entity(JsonObject sp, int uid) {
    JsonObject m = member(sp, uid);
    JsonArray roles = new JsonArray();
    if (m != null) roles.add(pick(m, "osRoleId#,osRoleName"));
    return pick(sp, "allowVisitors#,certificationStatus#,introduction,id,logoUrl,name,openState#,type#", "spaceUrl", "space?space=" + s(sp, "id"), "userSpaceRoles", roles);
  }

  /** Seconds between two times given as epoch (s or ms) or "yyyy-MM-dd HH:mm:ss". */
  static long seconds(String from, String to) {
    try {
      return Math.max(0, (millis(to) - millis(from)) / 1000);
    } catch (Exception e) {
      throw zfail(400, "时间格式错误");
    }
  }
  static long millis(String t) throws Exception {
    if (t.matches("\\d+")) { long v = Long.parseLong(t); return v < 100_000_000_000L ? v * 1000 : v; }
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
  }
}
