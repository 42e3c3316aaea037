// Stand-in for the app's remote backend (not available here): app version, messages, news and comments,
// live classes, workspace apps and tasks, timetable and QR login.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import static backend.BackendServer.*;
import static backend.State.*;

final class Portal {
  private Portal() {}
  static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}, ROOM_STATUS = {"即将开始", "正在直播", "已结束"};
  static final String ROOM = "clickNum#,description,gradeName,imageUrl,invalidDate,liveType,liveTypeName,roomId,roomStatusCode#,scheduleInfo,subject,courseCode,teacherName,schoolName";

  static Fail notFound(String what) { return new Fail(404, err(404, what + "不存在")); }
  static int uid(Tok t) { return t == null ? 0 : t.userId; }
  static Comparator<JsonObject> by(String k) { return Comparator.comparing((JsonObject x) -> s(x, k)); }

  static void routes(BackendServer b) {
    State st = b.st;
    b.on("GET plat/api/app/version/newest", r -> {
      JsonObject a = st.seed.getAsJsonObject("app");
      return ok(pick(a, "code#,createTime,forceUpdate#,message,name,size,url", "hasDelete", 0, "hasDisabled", 0, "id", 1,
          "systemType", "ios".equals(r.p("device")) ? 2 : 1, "updateTime", s(a, "createTime")));
    });

    // ---- messages ----
    b.on("GET apis/message/V1.0/messageTypeCountByTime", r -> {
      List<JsonObject> l = st.where("messages", "userId", st.must(r).userId);
      int unread = 0, newer = 0;
      for (JsonObject m : l) {
        if (i(m, "read") == 0) unread++;
        if (s(m, "time").compareTo(r.p("startTime", "")) > 0) newer++;
      }
      return ok(o("notReadCount", unread, "readedCount", l.size() - unread, "messageCount", newer));
    });
    b.on("GET apis/message/V1.0/messageList", r -> {
      List<JsonObject> l = st.where("messages", "userId", st.must(r).userId);
      l.sort(by("time").reversed());
      JsonArray rows = new JsonArray();
      for (JsonObject m : page(l, r.i("page", 1) - 1, r.i("pageSize", 15))) {
        rows.add(pick(m, "id#,title,content", "timstamp", s(m, "time"),
            "extraMapJson", G.toJson(o("message_create_date", s(m, "time"), "url", s(m, "url")))));
        m.addProperty("read", 1);
      }
      return ok(o("rows", rows, "total", l.size(), "page", r.i("page", 1), "pageSize", r.i("pageSize", 15)));
    });
    // pushLog rows are home-content pushes (appType 1): msgBody is the pushed item as HomeDataList JSON.
    b.on("GET plat/api/pushLog", r -> {
      JsonArray out = new JsonArray();
      int userId = st.must(r).userId;
      JsonObject org = st.org(st.user(userId));
      for (JsonObject m : st.where("messages", "userId", userId))
        if (r.p("category", "").isEmpty() || r.p("category").equals(s(m, "category")))
          out.add(pick(m, "appName,category,categoryName,content,id#,title,url", "appType", 1, "beDelete", 0, "beRead", i(m, "read"),
              "eventName", s(m, "title"), "eventType", s(m, "category"), "msgBody", G.toJson(o("title", s(m, "title"),
              "synopsis", s(m, "content"), "orgName", s(org, "name"), "orgLogo", s(org, "logo"), "publishTime", s(m, "time"))), "receiverId", i(m, "userId"),
              "receiverStatus", i(m, "read"), "receiverTime", s(m, "time")));
      return ok(out);
    });

    // ---- news ----
    b.on("GET plat/api/app/column/list", r -> {
      JsonArray out = new JsonArray();
      for (JsonObject c : st.list("columns")) if (i(c, "orgId") == 0 || s(c, "orgId").equals(r.p("orgId"))) out.add(c);
      return ok(out);
    });
    b.on("GET plat/api/app/news/listByColumn", r -> {
      int col = r.i("columnId", 0);
      if (col != 0 && st.find("columns", "columnId", col) == null) throw notFound("栏目");
      List<JsonObject> l = col == 0 ? st.list("news") : st.where("news", "columnId", col);
      l.sort(Comparator.comparing((JsonObject n) -> i(n, "hasTop")).thenComparing(by("publishTime")).reversed());
      return ok(newsPage(st, l, r, uid(st.auth(r))));
    });
    b.on("GET plat/api/app/news/collect/list", r -> {
      int uid = st.must(r).userId;
      List<JsonObject> l = new ArrayList<>();
      for (JsonObject n : st.list("news")) if (has(arr(n, "collects"), uid)) l.add(n);
      return ok(newsPage(st, l, r, uid));
    });
    b.on("GET plat/api/app/news/details", r -> {
      int uid = uid(st.auth(r));
      JsonObject n = news(st, r), d = newsItem(st, n, uid);
      for (JsonObject other : st.where("news", "columnId", i(n, "columnId")))
        if (other != n && d.getAsJsonArray("recommend").size() < 3) d.getAsJsonArray("recommend").add(newsItem(st, other, uid));
      return ok(d);
    });
    b.on("POST plat/api/app/news/read", r -> { JsonObject n = news(st, r); n.addProperty("readCount", i(n, "readCount") + 1); return ok(null); });
    b.on("POST plat/api/app/news/like", r -> ok(toggle(arr(news(st, r), "likes"), st.must(r).userId)));
    b.on("POST plat/api/app/news/collect", r -> ok(toggle(arr(news(st, r), "collects"), st.must(r).userId)));

    // ---- news comments ----
    b.on("POST plat/api/app/news/comment", r -> ok(addComment(st, r, i(news(st, r), "id"), 0)));
    b.on("POST plat/api/app/news/comment/reply", r -> { JsonObject c = comment(st, r); return ok(addComment(st, r, i(c, "newsId"), i(c, "id"))); });
    b.on("GET plat/api/app/news/comment/page", r -> {
      List<JsonObject> l = st.where("newsComments", "newsId", i(news(st, r), "id"));
      l.removeIf(c -> i(c, "parentId") != 0);
      l.sort(by("time").reversed());
      return ok(commentPage(st, l, r));
    });
    b.on("GET plat/api/app/news/comment/replys/page", r -> ok(commentPage(st, replies(st, i(comment(st, r), "id")), r)));
    b.on("GET plat/api/app/news/comment/liker/list", r -> {
      JsonObject c = comment(st, r);
      JsonArray out = new JsonArray();
      for (JsonElement e : arr(c, "likes")) {
        JsonObject u = st.user(e.getAsInt()), item = commentItem(st, c, e.getAsInt(), false);
        item.addProperty("createdBy", s(u, "name"));
        item.addProperty("createdByAvatar", s(u, "photo"));
        item.addProperty("createdById", e.getAsString());
        out.add(item);
      }
      return ok(out);
    });
    b.on("POST plat/api/app/news/comment/like", r -> ok(toggle(arr(comment(st, r), "likes"), st.must(r).userId)));
    b.on("POST plat/api/app/news/comment/delect", r -> {
      Tok t = st.must(r);
      JsonObject c = comment(st, r);
      if (i(c, "userId") != t.userId) throw new Fail(403, err(403, "只能删除自己的评论"));
      for (JsonObject reply : replies(st, i(c, "id"))) st.remove("newsComments", reply);
      st.remove("newsComments", c);
      return ok(null);
    });

    // ---- live classes (anonymous browsing; watching needs a login) ----
    b.on("POST app/openApi/live/grade/courses", r -> {
      JsonArray out = new JsonArray();
      List<String> seen = new ArrayList<>();
      for (JsonObject room : st.where("liveRooms", "gradeId", r.need("dictGradeId")))
        if (!seen.contains(s(room, "courseCode"))) {
          seen.add(s(room, "courseCode"));
          out.add(pick(room, "courseCode,courseName", "dictGradeId", r.p("dictGradeId")));
        }
      return out.size() == 0 ? base(404, "该年级暂无课程", out) : ok(out);
    });
    b.on("POST app/openApi/live/index", r -> {
      JsonObject out = new JsonObject();
      String[] keys = {"comming", "process", "history"};
      for (int k = 0; k < 3; k++) {
        JsonArray l = new JsonArray();
        for (JsonObject room : rooms(st, r.need("dictGradeId"), r.need("courseCode"), String.valueOf(k))) l.add(roomItem(room, false));
        out.add(keys[k], o("num", l.size(), "roomStatusCode", k, "list", l));
      }
      return ok(out);
    });
    b.on("POST app/openApi/live/room/page", r -> {
      List<JsonObject> l = rooms(st, r.need("dictGradeId"), r.p("courseCode", ""), r.p("roomStatusCode", ""));
      JsonArray out = new JsonArray();
      for (JsonObject room : page(l, r.i("pageIndex", 1) - 1, r.i("pageSize", 10))) out.add(roomItem(room, true));
      return ok(o("results", out, "pageIndex", r.i("pageIndex", 1), "pageSize", r.i("pageSize", 10), "totalCount", l.size()));
    });
    b.on("POST app/openApi/live/room/join/look/address", r -> {
      Tok t = st.must(r);
      JsonObject room = st.find("liveRooms", "roomId", r.need("roomId"));
      if (room == null) return base(404, "直播间不存在", null);
      room.addProperty("clickNum", i(room, "clickNum") + 1);
      watched(st, t.userId, room);
      JsonObject gs = room.getAsJsonObject("gensee");
      JsonObject addr = pick(gs, "domain,number,token", "nickname", s(st.user(t.userId), "name"), "uid", String.valueOf(t.userId));
      int status = i(room, "roomStatusCode");
      boolean upload = !s(room, "uploadAddr").isEmpty();
      JsonArray lubo = new JsonArray();
      if (status == 2 && !upload) lubo.add(addr);
      return ok(o("type", status == 1 ? 1 : upload ? 3 : 2, "address", o("livingAddr", status == 1 ? addr : null, "luboAddr", lubo, "uploadAddr", s(room, "uploadAddr"))));
    });
    H looking = r -> {
      // the app sends its client name where the token would be: the user centre checks the user id
      JsonObject u = r.p("userId", "").matches("\\d+") ? st.user(Integer.parseInt(r.p("userId"))) : null;
      if (u == null || i(u, "perfect") != 1) return base(401, "用户中心验证失败", null);
      JsonObject room = st.find("liveRooms", "roomId", r.need("roomId"));
      if (room == null) return base(404, "直播间不存在", null);
      JsonObject gs = room.getAsJsonObject("gensee");
      String url = "https://" + s(gs, "domain") + "/training/site/s/" + s(gs, "number") + "?SDKNumber=" + s(gs, "number") + "&nickname="
          + java.net.URLEncoder.encode(s(u, "name"), "UTF-8") + "&SDKClientToken=" + s(gs, "token") + "&token=" + s(gs, "token") + "&uid=" + s(u, "userId");
      boolean replay = r.path.endsWith("courseware");
      if (replay && i(room, "roomStatusCode") != 2) return base(404, "暂无回放", null);
      watched(st, i(u, "userId"), room);
      return ok(o("url", url, "urlList", replay ? new String[]{url} : new String[0]));
    };
    b.on("POST openLiveServer/training/room/address/join/looking", looking);
    b.on("POST openLiveServer/training/room/address/join/courseware", looking);
    b.on("POST app/openApi/live/myStudy", r -> {
      List<JsonObject> recs = st.where("studyRecords", "userId", st.must(r).userId);
      recs.removeIf(x -> !s(x, "time").startsWith(r.p("year", "")));
      recs.sort(by("time").reversed());
      int size = r.i("pageSize", 10), idx = r.i("pageIndex", 1);
      JsonArray out = new JsonArray();
      for (JsonObject x : page(recs, idx - 1, size)) {
        JsonObject item = roomItem(st.find("liveRooms", "roomId", s(x, "roomId")), false);
        item.addProperty("lastClickTime", s(x, "time"));
        out.add(item);
      }
      return ok(o("page", idx, "pageData", out, "pageSize", size, "recordCount", recs.size(), "totalPage", pages(recs.size(), size)));
    });

    // ---- workspace apps, tasks ----
    b.on("GET plat/api/app/layout/list", r -> {
      JsonArray home = layout(st, st.user(st.must(r).userId)), out = new JsonArray();
      if (r.i("type", 0) == 0) for (JsonElement c : home) out.add(pick(st.find("apps", "code", c.getAsString()), "appType,code,image,name,url"));
      else for (JsonObject a : st.list("apps")) if (!has(home, s(a, "code"))) out.add(pick(a, "appType,code,image,name,url"));
      return ok(out);
    });
    b.on("GET plat/api/app/layout/edit", r -> {
      JsonObject u = st.user(st.must(r).userId);
      JsonArray l = new JsonArray();
      for (String c : r.need("layoutId").split(",")) {
        if (c.trim().isEmpty()) continue;
        if (st.find("apps", "code", c.trim()) == null) throw notFound("应用" + c);
        l.add(c.trim());
      }
      u.add("layout", l);
      return ok(null);
    });
    b.on("GET apis/space/V1.0/getCommonbizCount", r -> {
      Tok t = st.must(r);
      JsonObject u = st.user(t.userId);
      JsonArray out = new JsonArray();
      for (JsonElement c : layout(st, u)) {
        JsonObject a = st.find("apps", "code", c.getAsString());
        out.add(o("biz_id", s(a, "code"), "biz_name", s(a, "name"), "count", i(u.getAsJsonObject("appUse"), s(a, "code")), "id", s(a, "code"),
            "photo", s(a, "image"), "type", 1, "user_id", String.valueOf(t.userId)));
      }
      return ok(out);
    });
    b.on("GET apis/space/V1.0/queryCommonbiz", r -> {
      Tok t = st.must(r);
      List<String> groups = new ArrayList<>();
      for (JsonObject a : st.list("apps")) if (!groups.contains(s(a, "group"))) groups.add(s(a, "group"));
      JsonArray out = new JsonArray();
      for (int g = 0; g < groups.size(); g++) {
        JsonArray biz = new JsonArray();
        for (JsonObject a : st.where("apps", "group", groups.get(g)))
          biz.add(pick(a, "url", "BizName", s(a, "name"), "Photo", s(a, "image"), "bizProcList", new JsonArray(), "bizTypeId", g + 1, "biz_id", s(a, "code"),
              "biztypeName", groups.get(g), "spaceType", 0, "spaceUrl", "", "tableId", g + 1, "type", 1, "user_id", String.valueOf(t.userId)));
        out.add(o("bizList", biz, "isDefault", g == 0 ? 1 : 0, "is_remove", 0, "sort", g + 1, "table_id", g + 1, "table_name", groups.get(g)));
      }
      return ok(out);
    });
    b.on("POST apis/searchApi/v1.0/taskDataCount", r -> {
      st.must(r);
      List<JsonObject> l = st.where("tasks", "executor", r.need("executorId"));
      return ok(o("taskFinshNum", (int) l.stream().filter(x -> i(x, "state") == 2).count(), "taskNum", l.size()));
    });
    b.on("POST apis/searchApi/v1.0/businessTaskSearch", r -> {
      st.must(r);
      List<JsonObject> l = st.where("tasks", "executor", r.need("executor"));
      l.sort(by("startTime").reversed());
      int idx = r.i("page", 0), size = r.i("pageSize", 10), pages = pages(l.size(), size);
      JsonArray content = new JsonArray();
      for (JsonObject x : page(l, idx, size))
        content.add(pick(x, "businessName,businessTaskCode,endTime,executor,id,luncherHeadImg,sponsor,sponsorId#,startTime,state#,title,updateTime",
            "accountId", s(st.user(i(x, "executor")), "account"), "isDelete", 0, "lunchTime", s(x, "startTime"), "tenantId", "002", "tid", "002"));
      JsonObject sort = o("empty", true, "sorted", false, "unsorted", true);
      return ok(o("content", content, "empty", content.size() == 0, "first", idx == 0, "last", idx >= pages - 1, "number", idx, "numberOfElements", content.size(),
          "pageable", o("offset", idx * size, "pageNumber", idx, "pageSize", size, "paged", true, "sort", sort, "unpaged", false),
          "size", size, "sort", sort, "totalElements", l.size(), "totalPages", pages));
    });

    // ---- timetable ----
    b.on("GET apis/usercenter/v1.0/semester_index", r -> {
      st.must(r);
      String day = r.need("currentDate");
      JsonArray rows = new JsonArray();
      for (JsonObject x : st.list("semesters"))
        if (s(x, "startTime").compareTo(day) <= 0 && s(x, "endTime").compareTo(day) >= 0)
          rows.add(pick(x, "endTime,id#,semester#,startTime,year", "cityCode", r.i("cityId", 0), "cityName", "", "createTime", s(x, "startTime"),
              "isDelete", "0", "provinceId", r.i("provinceId", 0), "tenantId", "002", "updateTime", s(x, "startTime")));
      return ok(o("page", 1, "records", rows.size(), "rows", rows, "total", rows.size()));
    });
    b.on("GET apis/usercenter/V1.0/class_table_index", r -> {
      st.must(r);
      JsonObject tt = st.find("timetables", "classId", r.need("classId"));
      if (tt == null || st.find("semesters", "year", r.need("year")) == null) throw notFound("课表");
      JsonObject out = o("classId", s(tt, "classId"), "year", r.p("year"), "organizationId", r.p("organizationId"));
      JsonArray periods = arr(tt, "periods");
      for (int p = 0; p < 11; p++)
        for (int d = 0; d < 7; d++) {
          JsonArray row = p < periods.size() ? periods.get(p).getAsJsonArray() : new JsonArray();
          out.addProperty(DAYS[d] + (p + 1) + "Name", d < row.size() ? row.get(d).getAsString() : "");
        }
      return ok(out);
    });

    // ---- QR login: 0 = issued, -1 = scanned, else the authorizing user ----
    Map<String, Integer> qr = new ConcurrentHashMap<>();
    for (JsonElement e : arr(st.seed, "qrTokens")) qr.put(e.getAsString(), 0);
    b.on("GET passport/qrcodeLogin/scan", r -> {
      if (qr.get(r.need("token")) == null || qr.get(r.p("token")) != 0) throw new Fail(400, err(1, "二维码已失效"));
      qr.put(r.p("token"), -1);
      return ok0(null);
    });
    b.on("POST passport/qrcodeLogin/authorize", r -> {
      Tok t = st.tokens.get(r.need("accessToken"));
      if (t == null) throw new Fail(401, err(401, "token无效"));
      if (qr.get(r.need("token")) == null || qr.get(r.p("token")) != -1) throw new Fail(400, err(1, "二维码已失效"));
      qr.put(r.p("token"), t.userId);
      return ok0(null);
    });
  }

  static int pages(int n, int size) { return size <= 0 ? 1 : (n + size - 1) / size; }

  static JsonObject news(State st, Req r) {
    JsonObject n = st.find("news", "id", r.need("id"));
    if (n == null) throw notFound("资讯");
    return n;
  }

  static JsonObject comment(State st, Req r) {
    JsonObject c = st.find("newsComments", "id", r.need("commentId"));
    if (c == null) throw notFound("评论");
    return c;
  }

  static List<JsonObject> replies(State st, int id) {
    List<JsonObject> l = st.where("newsComments", "parentId", id);
    l.sort(by("time"));
    return l;
  }

  /** One offset/limit page of l, each row made by row. */
  static JsonObject offsetPage(List<JsonObject> l, Req r, Function<JsonObject, JsonObject> row) {
    JsonArray rows = new JsonArray();
    for (JsonObject x : page(l, r.i("offset", 0), r.i("limit", 10))) rows.add(row.apply(x));
    return o("limit", r.i("limit", 10), "offset", r.i("offset", 0), "rows", rows, "total", l.size());
  }

  static JsonObject newsPage(State st, List<JsonObject> l, Req r, int uid) { return offsetPage(l, r, n -> newsItem(st, n, uid)); }

  /** HomeDataList of a news item, as seen by user uid. */
  static JsonObject newsItem(State st, JsonObject n, int uid) {
    JsonObject org = st.org(n);
    return pick(n, "columnId,cover,hasTop#,id#,publishTime,readCount#,shareCount#,synopsis,title,type#", "collectCount", arr(n, "collects").size(),
        "commentCount", st.where("newsComments", "newsId", i(n, "id")).size(), "coverType", s(n, "cover").isEmpty() ? 0 : 1, "fansCollectCount", 0,
        "fansCommentCount", 0, "fansLikeCount", 0, "fansReadCount", 0, "fansShareCount", 0, "hasCollect", has(arr(n, "collects"), uid) ? 1 : 0,
        "hasLike", has(arr(n, "likes"), uid) ? 1 : 0, "likeCount", arr(n, "likes").size(), "orgName", org == null ? "平台" : s(org, "name"),
        "orgLogo", s(org, "logo"), "status", 1, "recommend", new JsonArray());
  }

  static JsonObject addComment(State st, Req r, int newsId, int parentId) {
    Tok t = st.must(r);
    JsonObject u = st.user(t.userId);
    JsonObject c = o("id", st.nextId(), "newsId", newsId, "parentId", parentId, "userId", t.userId, "userName", r.p("userName", s(u, "name")),
        "avatar", r.p("userAvatar", s(u, "photo")), "content", r.need("content"), "time", now());
    st.add("newsComments", c);
    return commentItem(st, c, t.userId, false);
  }

  static JsonObject commentPage(State st, List<JsonObject> l, Req r) {
    int uid = uid(st.auth(r));
    return offsetPage(l, r, c -> commentItem(st, c, uid, true));
  }

  /** CommentEntity; level-1 comments carry their first three replies when withReplies is set. */
  static JsonObject commentItem(State st, JsonObject c, int uid, boolean withReplies) {
    List<JsonObject> replies = replies(st, i(c, "id"));
    JsonArray first = new JsonArray();
    if (withReplies) for (JsonObject x : page(replies, 0, 3)) first.add(commentItem(st, x, uid, false));
    return pick(c, "content,id#,newsId#,parentId#", "commentReplys", first, "createdBy", s(c, "userName"), "createdByAvatar", s(c, "avatar"),
        "createdById", s(c, "userId"), "createdTime", s(c, "time"), "hasDelete", 0, "hasFans", 0, "likeCount", arr(c, "likes").size(),
        "level", i(c, "parentId") == 0 ? 1 : 2, "replies", replies.size(), "hasLike", has(arr(c, "likes"), uid) ? 1 : 0);
  }

  /** The user's study record of a room (my attended classes), at the time of the last look. */
  static void watched(State st, int userId, JsonObject room) {
    JsonObject rec = st.find("studyRecords", "userId", userId, "roomId", s(room, "roomId"));
    if (rec == null) st.add("studyRecords", rec = o("userId", userId, "roomId", s(room, "roomId")));
    rec.addProperty("time", now());
  }

  static List<JsonObject> rooms(State st, String grade, String course, String status) {
    List<JsonObject> l = st.where("liveRooms", "gradeId", grade);
    l.removeIf(x -> (!course.isEmpty() && !course.equals(s(x, "courseCode"))) || (!status.isEmpty() && !status.equals(s(x, "roomStatusCode"))));
    l.sort(by("startDate").reversed());
    return l;
  }

  /** A live room as SubjectCourse.ListBean / PageData, or as a room-page Result (startDate in epoch ms). */
  static JsonObject roomItem(JsonObject x, boolean epochStart) {
    Object start = s(x, "startDate");
    if (epochStart) try { start = Space.millis(s(x, "startDate")); } catch (Exception e) { start = 0L; }
    return pick(x, ROOM, "lastClickTime", "", "roomStatus", ROOM_STATUS[i(x, "roomStatusCode")], "speakerInfo", s(x, "teacherName"),
        "startDate", start, "subjectName", s(x, "courseName"));
  }

  static JsonArray layout(State st, JsonObject u) {
    if (!u.has("layout")) {
      JsonArray l = new JsonArray();
      for (JsonObject a : st.list("apps")) if (i(a, "home") == 1) l.add(s(a, "code"));
      u.add("layout", l);
    }
    return u.getAsJsonArray("layout");
  }
}
