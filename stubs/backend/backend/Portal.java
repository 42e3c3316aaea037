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

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.base;
import static backend.BackendServer.err;
import static backend.BackendServer.o;
import static backend.BackendServer.ok;
import static backend.BackendServer.ok0;
import static backend.BackendServer.page;
import static backend.State.Tok;
import static backend.State.arr;
import static backend.State.has;
import static backend.State.i;
import static backend.State.s;

final class Portal {
    private Portal() {}
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    static Fail notFound(String what) { return new Fail(404, err(404, what + "不存在")); }
    static int userOf(Tok t) { return t == null ? 0 : t.userId; }

    static void routes(BackendServer b) {
        State st = b.st;
        b.on("GET plat/api/app/version/newest", r -> {
            JsonObject a = st.seed.getAsJsonObject("app");
            return ok(o("code", i(a, "code"), "createTime", s(a, "createTime"), "forceUpdate", i(a, "forceUpdate"), "hasDelete", 0, "hasDisabled", 0,
                    "id", 1, "message", s(a, "message"), "name", s(a, "name"), "size", s(a, "size"), "systemType", "ios".equals(r.p("device")) ? 2 : 1,
                    "updateTime", s(a, "createTime"), "url", s(a, "url")));
        });

        // ---- messages ----
        b.on("GET apis/message/V1.0/messageTypeCountByTime", r -> {
            List<JsonObject> l = st.where("messages", "userId", st.must(r).userId);
            String since = r.p("startTime", "");
            int unread = 0, newer = 0;
            for (JsonObject m : l) {
                if (i(m, "read") == 0) unread++;
                if (s(m, "time").compareTo(since) > 0) newer++;
            }
            return ok(o("notReadCount", unread, "readedCount", l.size() - unread, "messageCount", newer));
        });
        b.on("GET apis/message/V1.0/messageList", r -> {
            List<JsonObject> l = st.where("messages", "userId", st.must(r).userId);
            if ("unread".equals(r.p("flag"))) l.removeIf(m -> i(m, "read") == 1);
            l.sort(Comparator.comparing((JsonObject m) -> s(m, "time")).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject m : page(l, r.i("page", 1) - 1, r.i("pageSize", 15))) {
                rows.add(o("id", i(m, "id"), "title", s(m, "title"), "content", s(m, "content"), "timstamp", s(m, "time"), "isRead", i(m, "read"),
                        "extraMapJson", BackendServer.G.toJson(o("message_create_date", s(m, "time"), "url", s(m, "url")))));
                m.addProperty("read", 1);
            }
            return ok(o("rows", rows, "total", l.size(), "page", r.i("page", 1), "pageSize", r.i("pageSize", 15)));
        });
        b.on("GET plat/api/pushLog", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : st.where("messages", "userId", st.must(r).userId)) {
                if (!r.p("category", "").isEmpty() && !r.p("category").equals(s(m, "category"))) continue;
                out.add(o("appName", s(m, "appName"), "appType", 1, "beDelete", 0, "beRead", i(m, "read"), "category", s(m, "category"),
                        "categoryName", s(m, "categoryName"), "content", s(m, "content"), "eventName", s(m, "title"), "eventType", s(m, "category"),
                        "id", i(m, "id"), "msgBody", s(m, "content"), "receiverId", i(m, "userId"), "receiverStatus", i(m, "read"),
                        "receiverTime", s(m, "time"), "title", s(m, "title"), "url", s(m, "url")));
            }
            return ok(out);
        });

        // ---- news ----
        b.on("GET plat/api/app/column/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : st.list("columns"))
                if (i(c, "orgId") == 0 || s(c, "orgId").equals(r.p("orgId"))) out.add(c);
            return ok(out);
        });
        b.on("GET plat/api/app/news/listByColumn", r -> {
            int col = r.i("columnId", 0), uid = userOf(st.auth(r));
            if (col != 0 && st.find("columns", "columnId", col) == null) throw notFound("栏目");
            List<JsonObject> l = col == 0 ? st.list("news") : st.where("news", "columnId", col);
            l.sort(Comparator.comparing((JsonObject n) -> i(n, "hasTop")).thenComparing(n -> s(n, "publishTime")).reversed());
            return ok(newsPage(st, l, r.i("offset", 0), r.i("limit", 10), uid));
        });
        b.on("GET plat/api/app/news/collect/list", r -> {
            int uid = st.must(r).userId;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : st.list("news")) if (has(arr(n, "collects"), uid)) l.add(n);
            return ok(newsPage(st, l, r.i("offset", 0), r.i("limit", 10), uid));
        });
        b.on("GET plat/api/app/news/details", r -> {
            JsonObject n = news(st, r);
            JsonObject d = newsItem(st, n, userOf(st.auth(r)));
            JsonArray rec = d.getAsJsonArray("recommend");
            for (JsonObject other : st.where("news", "columnId", i(n, "columnId")))
                if (other != n && rec.size() < 3) rec.add(newsItem(st, other, userOf(st.auth(r))));
            return ok(d);
        });
        b.on("POST plat/api/app/news/read", r -> { JsonObject n = news(st, r); n.addProperty("readCount", i(n, "readCount") + 1); return ok(null); });
        b.on("POST plat/api/app/news/like", r -> ok(State.toggle(arr(news(st, r), "likes"), st.must(r).userId)));
        b.on("POST plat/api/app/news/collect", r -> ok(State.toggle(arr(news(st, r), "collects"), st.must(r).userId)));

        // ---- news comments ----
        b.on("POST plat/api/app/news/comment", r -> {
            JsonObject n = news(st, r);
            return ok(addComment(st, r, i(n, "id"), 0));
        });
        b.on("POST plat/api/app/news/comment/reply", r -> {
            JsonObject c = comment(st, r);
            return ok(addComment(st, r, i(c, "newsId"), i(c, "id")));
        });
        b.on("GET plat/api/app/news/comment/page", r -> {
            List<JsonObject> l = st.where("newsComments", "newsId", news(st, r).get("id").getAsInt());
            l.removeIf(c -> i(c, "parentId") != 0);
            l.sort(Comparator.comparing((JsonObject c) -> s(c, "time")).reversed());
            return ok(commentPage(st, l, r, userOf(st.auth(r))));
        });
        b.on("GET plat/api/app/news/comment/replys/page", r -> {
            List<JsonObject> l = st.where("newsComments", "parentId", comment(st, r).get("id").getAsInt());
            l.sort(Comparator.comparing((JsonObject c) -> s(c, "time")));
            return ok(commentPage(st, l, r, userOf(st.auth(r))));
        });
        b.on("GET plat/api/app/news/comment/liker/list", r -> {
            JsonObject c = comment(st, r);
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(c, "likes")) {
                JsonObject u = st.user(e.getAsInt());
                JsonObject item = commentItem(st, c, e.getAsInt(), false);
                item.addProperty("createdBy", s(u, "name"));
                item.addProperty("createdByAvatar", s(u, "photo"));
                item.addProperty("createdById", e.getAsString());
                out.add(item);
            }
            return ok(out);
        });
        b.on("POST plat/api/app/news/comment/like", r -> ok(State.toggle(arr(comment(st, r), "likes"), st.must(r).userId)));
        b.on("POST plat/api/app/news/comment/delect", r -> {
            Tok t = st.must(r);
            JsonObject c = comment(st, r);
            if (i(c, "userId") != t.userId) throw new Fail(403, err(403, "只能删除自己的评论"));
            st.remove("newsComments", c);
            for (JsonObject reply : st.where("newsComments", "parentId", i(c, "id"))) st.remove("newsComments", reply);
            return ok(null);
        });

        // ---- live classes ----
        b.on("POST app/openApi/live/grade/courses", r -> {
            String grade = r.need("dictGradeId");
            JsonArray out = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject room : st.where("liveRooms", "gradeId", grade))
                if (!seen.contains(s(room, "courseCode"))) {
                    seen.add(s(room, "courseCode"));
                    out.add(o("courseCode", s(room, "courseCode"), "courseName", s(room, "courseName"), "dictGradeId", grade));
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
            JsonObject u = st.user(t.userId);
            JsonObject rec = null;
            for (JsonObject x : st.where("studyRecords", "userId", t.userId)) if (s(x, "roomId").equals(s(room, "roomId"))) rec = x;
            if (rec == null) st.add("studyRecords", rec = o("userId", t.userId, "roomId", s(room, "roomId")));
            rec.addProperty("time", State.now());
            JsonObject gs = room.getAsJsonObject("gensee");
            JsonObject addr = o("domain", s(gs, "domain"), "nickname", s(u, "name"), "number", s(gs, "number"), "token", s(gs, "token"), "uid", String.valueOf(t.userId));
            int status = i(room, "roomStatusCode");
            int type = status == 1 ? 1 : !s(room, "uploadAddr").isEmpty() ? 3 : 2;
            JsonArray lubo = new JsonArray();
            if (status == 2 && s(room, "uploadAddr").isEmpty()) lubo.add(addr);
            return ok(o("type", type, "address", o("livingAddr", status == 1 ? addr : null, "luboAddr", lubo, "uploadAddr", s(room, "uploadAddr"))));
        });
        BackendServer.H looking = r -> {
            Tok t = st.auth(r);
            if (t == null) return base(401, "用户中心验证失败", null);
            JsonObject room = st.find("liveRooms", "roomId", r.need("roomId"));
            if (room == null) return base(404, "直播间不存在", null);
            JsonObject gs = room.getAsJsonObject("gensee");
            String name = s(st.user(t.userId), "name");
            String url = "https://" + s(gs, "domain") + "/training/site/s/" + s(gs, "number") + "?SDKNumber=" + s(gs, "number") + "&nickname="
                    + java.net.URLEncoder.encode(name, "UTF-8") + "&SDKClientToken=" + s(gs, "token") + "&token=" + s(gs, "token") + "&uid=" + t.userId;
            boolean replay = r.path.endsWith("courseware");
            if (replay && i(room, "roomStatusCode") != 2) return base(404, "暂无回放", null);
            return ok(o("url", url, "urlList", replay ? new String[]{url} : new String[0]));
        };
        b.on("POST openLiveServer/training/room/address/join/looking", looking);
        b.on("POST openLiveServer/training/room/address/join/courseware", looking);
        b.on("POST app/openApi/live/myStudy", r -> {
            Tok t = st.must(r);
            List<JsonObject> recs = st.where("studyRecords", "userId", t.userId);
            recs.removeIf(x -> !r.p("year", "").isEmpty() && !s(x, "time").startsWith(r.p("year")));
            recs.sort(Comparator.comparing((JsonObject x) -> s(x, "time")).reversed());
            int size = r.i("pageSize", 10), idx = r.i("pageIndex", 1);
            JsonArray out = new JsonArray();
            for (JsonObject x : page(recs, idx - 1, size)) {
                JsonObject item = roomItem(st.find("liveRooms", "roomId", s(x, "roomId")), false);
                item.addProperty("lastClickTime", s(x, "time"));
                out.add(item);
            }
            return ok(o("page", idx, "pageData", out, "pageSize", size, "recordCount", recs.size(), "totalPage", size <= 0 ? 1 : (recs.size() + size - 1) / size));
        });

        // ---- workspace apps, tasks ----
        b.on("GET plat/api/app/layout/list", r -> {
            JsonObject u = st.user(st.must(r).userId);
            JsonArray home = layout(st, u), out = new JsonArray();
            if (r.i("type", 0) == 0) { for (JsonElement c : home) out.add(appItem(st.find("apps", "code", c.getAsString()))); }
            else for (JsonObject a : st.list("apps")) if (!has(home, s(a, "code"))) out.add(appItem(a));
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
                    biz.add(o("BizName", s(a, "name"), "Photo", s(a, "image"), "bizProcList", new JsonArray(), "bizTypeId", g + 1, "biz_id", s(a, "code"),
                            "biztypeName", groups.get(g), "spaceType", 0, "spaceUrl", "", "tableId", g + 1, "type", 1, "url", s(a, "url"), "user_id", String.valueOf(t.userId)));
                out.add(o("bizList", biz, "isDefault", g == 0 ? 1 : 0, "is_remove", 0, "sort", g + 1, "table_id", g + 1, "table_name", groups.get(g)));
            }
            return ok(out);
        });
        b.on("POST apis/searchApi/v1.0/taskDataCount", r -> {
            st.must(r);
            List<JsonObject> l = st.where("tasks", "executor", r.need("executorId"));
            int done = 0;
            for (JsonObject x : l) if (i(x, "state") == 2) done++;
            return ok(o("taskFinshNum", done, "taskNum", l.size()));
        });
        b.on("POST apis/searchApi/v1.0/businessTaskSearch", r -> {
            st.must(r);
            List<JsonObject> l = st.where("tasks", "executor", r.need("executor"));
            l.sort(Comparator.comparing((JsonObject x) -> s(x, "startTime")).reversed());
            int idx = r.i("page", 0), size = r.i("pageSize", 10);
            List<JsonObject> content = page(l, idx, size);
            JsonObject sort = o("empty", true, "sorted", false, "unsorted", true);
            int pages = size <= 0 ? 1 : (l.size() + size - 1) / size;
            return ok(o("content", content, "empty", content.isEmpty(), "first", idx == 0, "last", idx >= pages - 1, "number", idx,
                    "numberOfElements", content.size(), "pageable", o("offset", idx * size, "pageNumber", idx, "pageSize", size, "paged", true, "sort", sort, "unpaged", false),
                    "size", size, "sort", sort, "totalElements", l.size(), "totalPages", pages));
        });

        // ---- timetable ----
        b.on("GET apis/usercenter/v1.0/semester_index", r -> {
            st.must(r);
            String day = r.need("currentDate");
            JsonArray rows = new JsonArray();
            for (JsonObject sem : st.list("semesters"))
                if (s(sem, "startTime").compareTo(day) <= 0 && s(sem, "endTime").compareTo(day) >= 0)
                    rows.add(o("cityCode", r.i("cityId", 0), "cityName", "", "createTime", s(sem, "startTime"), "endTime", s(sem, "endTime"), "id", i(sem, "id"),
                            "isDelete", "0", "provinceId", r.i("provinceId", 0), "semester", i(sem, "semester"), "startTime", s(sem, "startTime"), "tenantId", "002",
                            "updateTime", s(sem, "startTime"), "year", s(sem, "year")));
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

        // ---- QR login ----
        Map<String, Integer> qr = new ConcurrentHashMap<>();
        for (JsonElement e : arr(st.seed, "qrTokens")) qr.put(e.getAsString(), 0);
        b.on("GET passport/qrcodeLogin/scan", r -> {
            if (!qr.containsKey(r.need("token")) || qr.get(r.p("token")) != 0) throw new Fail(400, err(1, "二维码已失效"));
            qr.put(r.p("token"), -1);
            return ok0(null);
        });
        b.on("POST passport/qrcodeLogin/authorize", r -> {
            Tok t = st.tokens.get(r.need("accessToken"));
            if (t == null) throw new Fail(401, err(401, "token无效"));
            Integer state = qr.get(r.need("token"));
            if (state == null || state != -1) throw new Fail(400, err(1, "二维码已失效"));
            qr.put(r.p("token"), t.userId);
            return ok0(null);
        });
    }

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

    static JsonObject newsPage(State st, List<JsonObject> l, int offset, int limit, int uid) {
        JsonArray rows = new JsonArray();
        for (JsonObject n : page(l, offset, limit)) rows.add(newsItem(st, n, uid));
        return o("limit", limit, "offset", offset, "rows", rows, "total", l.size());
    }

    /** HomeDataList of a news item, as seen by user uid. */
    static JsonObject newsItem(State st, JsonObject n, int uid) {
        JsonObject org = st.find("orgs", "id", s(n, "orgId"));
        int comments = st.where("newsComments", "newsId", i(n, "id")).size();
        return o("collectCount", arr(n, "collects").size(), "columnId", s(n, "columnId"), "commentCount", comments, "cover", s(n, "cover"),
                "coverType", s(n, "cover").isEmpty() ? 0 : 1, "fansCollectCount", 0, "fansCommentCount", 0, "fansLikeCount", 0, "fansReadCount", 0,
                "fansShareCount", 0, "hasCollect", has(arr(n, "collects"), uid) ? 1 : 0, "hasLike", has(arr(n, "likes"), uid) ? 1 : 0,
                "hasTop", i(n, "hasTop"), "id", i(n, "id"), "likeCount", arr(n, "likes").size(), "orgName", org == null ? "平台" : s(org, "name"),
                "orgLogo", s(org, "logo"), "publishTime", s(n, "publishTime"), "readCount", i(n, "readCount"), "shareCount", i(n, "shareCount"),
                "status", 1, "synopsis", s(n, "synopsis"), "title", s(n, "title"), "type", i(n, "type"), "recommend", new JsonArray());
    }

    static JsonObject addComment(State st, Req r, int newsId, int parentId) {
        Tok t = st.must(r);
        JsonObject u = st.user(t.userId);
        JsonObject c = o("id", st.nextId(), "newsId", newsId, "parentId", parentId, "userId", t.userId, "userName", r.p("userName", s(u, "name")),
                "avatar", r.p("userAvatar", s(u, "photo")), "content", r.need("content"), "time", State.now(), "likes", new JsonArray());
        st.add("newsComments", c);
        return commentItem(st, c, t.userId, false);
    }

    static JsonObject commentPage(State st, List<JsonObject> l, Req r, int uid) {
        int offset = r.i("offset", 0), limit = r.i("limit", 10);
        JsonArray rows = new JsonArray();
        for (JsonObject c : page(l, offset, limit)) rows.add(commentItem(st, c, uid, true));
        return o("limit", limit, "offset", offset, "rows", rows, "total", l.size());
    }

    /** CommentEntity; level-1 comments carry their first three replies when withReplies is set. */
    static JsonObject commentItem(State st, JsonObject c, int uid, boolean withReplies) {
        List<JsonObject> replies = st.where("newsComments", "parentId", i(c, "id"));
        replies.sort(Comparator.comparing((JsonObject x) -> s(x, "time")));
        JsonArray first = new JsonArray();
        if (withReplies) for (JsonObject x : page(replies, 0, 3)) first.add(commentItem(st, x, uid, false));
        return o("commentReplys", first, "content", s(c, "content"), "createdBy", s(c, "userName"), "createdByAvatar", s(c, "avatar"),
                "createdById", s(c, "userId"), "createdTime", s(c, "time"), "hasDelete", 0, "hasFans", 0, "likeCount", arr(c, "likes").size(),
                "id", i(c, "id"), "level", i(c, "parentId") == 0 ? 1 : 2, "newsId", i(c, "newsId"), "parentId", i(c, "parentId"),
                "replies", replies.size(), "hasLike", has(arr(c, "likes"), uid) ? 1 : 0);
    }

    static List<JsonObject> rooms(State st, String grade, String course, String status) {
        List<JsonObject> l = st.where("liveRooms", "gradeId", grade);
        l.removeIf(x -> (!course.isEmpty() && !course.equals(s(x, "courseCode"))) || (!status.isEmpty() && !status.equals(s(x, "roomStatusCode"))));
        l.sort(Comparator.comparing((JsonObject x) -> s(x, "startDate")).reversed());
        return l;
    }

    static final String[] ROOM_STATUS = {"即将开始", "正在直播", "已结束"};

    /** A live room as SubjectCourse.ListBean / PageData, or as a room-page Result (startDate in epoch ms). */
    static JsonObject roomItem(JsonObject x, boolean epochStart) {
        Object start = s(x, "startDate");
        if (epochStart) try { start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(x, "startDate")).getTime(); } catch (java.text.ParseException e) { start = 0L; }
        return o("clickNum", i(x, "clickNum"), "description", s(x, "description"), "gradeName", s(x, "gradeName"), "imageUrl", s(x, "imageUrl"),
                "invalidDate", s(x, "invalidDate"), "lastClickTime", "", "liveType", s(x, "liveType"), "liveTypeName", s(x, "liveTypeName"),
                "roomId", s(x, "roomId"), "roomStatus", ROOM_STATUS[i(x, "roomStatusCode")], "roomStatusCode", i(x, "roomStatusCode"),
                "scheduleInfo", s(x, "scheduleInfo"), "speakerInfo", s(x, "teacherName"), "startDate", start, "subject", s(x, "subject"),
                "courseCode", s(x, "courseCode"), "subjectName", s(x, "courseName"), "teacherName", s(x, "teacherName"), "schoolName", s(x, "schoolName"));
    }

    static JsonArray layout(State st, JsonObject u) {
        if (!u.has("layout")) {
            JsonArray l = new JsonArray();
            for (JsonObject a : st.list("apps")) if (i(a, "home") == 1) l.add(s(a, "code"));
            u.add("layout", l);
        }
        return u.getAsJsonArray("layout");
    }

    static JsonObject appItem(JsonObject a) {
        return o("appType", s(a, "appType"), "code", s(a, "code"), "image", s(a, "image"), "name", s(a, "name"), "url", s(a, "url"));
    }
}
