// Stand-in for the app's remote backend (not available here): spaces (zones) with members, menus, posts,
// discussions, questionnaires, videos, activities and their comments, plus the per-space courses.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.o;
import static backend.BackendServer.page;
import static backend.BackendServer.zone;
import static backend.BackendServer.zoneErr;
import static backend.State.arr;
import static backend.State.has;
import static backend.State.i;
import static backend.State.s;

final class Space {
    private Space() {}

    /** A zone call as seen by the server: who calls and, when the space header is sent, in which space. */
    static final class Call {
        final int uid; final JsonObject space;
        Call(int uid, JsonObject space) { this.uid = uid; this.space = space; }
    }

    static Fail zfail(int code, String msg) { return new Fail(200, zoneErr(code, msg)); }

    /** The caller from a zone token header, else from access_token; statusCode 401 lets the app fetch a new zone token. */
    static int caller(State st, Req r) {
        for (String t : r.hs("token")) {
            Integer uid = st.zoneTokens.get(t);
            if (uid != null) return uid;
        }
        State.Tok t = st.auth(r);
        if (t == null) throw zfail(401, "token过期");
        return t.userId;
    }

    /** Caller plus the space named by the "space" (or, for courses, "tId") header; members or open spaces only. */
    static Call call(State st, Req r, String header) {
        int uid = caller(st, r);
        String id = r.hd(header);
        JsonObject sp = id == null ? null : st.find("spaces", "id", id);
        if (sp == null) throw zfail(404, "空间不存在");
        if (member(sp, uid) == null && !(i(sp, "openState") == 1 && i(sp, "allowVisitors") == 1)) throw zfail(403, "无权访问该空间");
        return new Call(uid, sp);
    }
    static Call call(State st, Req r) { return call(st, r, "space"); }

    static JsonObject member(JsonObject sp, int uid) {
        for (JsonElement e : arr(sp, "members")) if (i(e.getAsJsonObject(), "userid") == uid) return e.getAsJsonObject();
        return null;
    }
    static boolean manager(JsonObject sp, int uid) { JsonObject m = member(sp, uid); return i(sp, "creatorUserid") == uid || (m != null && i(m, "osRoleId") <= 2); }

    /** Items of a list that belong to the call's space and, when menuId is sent, to that menu; newest first. */
    static List<JsonObject> items(State st, String list, Call c, Req r) {
        List<JsonObject> l = st.where(list, "spaceId", i(c.space, "id"));
        String menu = r.p("menuId", "");
        l.removeIf(x -> !menu.isEmpty() && !menu.equals(s(x, "menuId")));
        l.sort(Comparator.comparing((JsonObject x) -> i(x, "isTop")).thenComparing(x -> s(x, "time")).reversed());
        return l;
    }

    static JsonObject paged(List<JsonObject> l, Req r, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray out = new JsonArray();
        for (JsonObject x : page(l, r.i("pageNo", 1) - 1, r.i("pageSize", 10))) out.add(f.apply(x));
        return zone(out, l.size());
    }

    static JsonObject byId(State st, String list, String key, String id) {
        JsonObject x = st.find(list, key, id);
        if (x == null) throw zfail(404, "内容不存在");
        return x;
    }

    static void routes(BackendServer b) {
        State st = b.st;
        // ---- spaces ----
        b.on("GET apis/space/v1.0/getOrgSpaceToken", r -> {
            State.Tok t = st.tokens.get(r.p("accessToken", ""));
            if (t == null) t = st.auth(r);
            if (t == null) return zoneErr(100002, "登录已失效");
            String z = st.randomToken();
            st.zoneTokens.put(z, t.userId);
            return zone(z);
        });
        b.on("POST apis/space/v1.0/searchSpaceByUser", r -> {
            int uid = caller(st, r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sp : st.list("spaces")) if (member(sp, uid) != null) l.add(sp);
            return paged(l, r, sp -> spaceEntity(sp, uid));
        });
        BackendServer.H managed = r -> {
            int uid = caller(st, r);
            String name = r.p("spaceName", ""), ids = "," + r.p("spaceIds", "") + ",";
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sp : st.list("spaces"))
                if (manager(sp, uid) && s(sp, "name").contains(name) && (ids.equals(",,") || ids.contains("," + s(sp, "id") + ","))) l.add(sp);
            return paged(l, r, sp -> search(st, sp, uid));
        };
        b.on("POST apis/space/v1.0/searchMyOrManagerSpace", managed);
        b.on("POST apis/space/v1.0/searchSpace", r -> {
            int uid = caller(st, r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sp : st.list("spaces")) if (s(sp, "name").contains(r.p("name", ""))) l.add(sp);
            return paged(l, r, sp -> search(st, sp, uid));
        });
        b.on("POST apis/space/v1.0/getSpaceDetail", r -> {
            Call c = call(st, r);
            JsonObject e = spaceEntity(c.space, c.uid), creator = st.user(i(c.space, "creatorUserid"));
            JsonArray managers = new JsonArray();
            for (JsonElement m : arr(c.space, "members"))
                if (i(m.getAsJsonObject(), "osRoleId") <= 2) managers.add(o("name", s(st.user(i(m.getAsJsonObject(), "userid")), "name"), "userid", s(m.getAsJsonObject(), "userid")));
            JsonObject m = member(c.space, c.uid);
            e.add("managerUsers", managers);
            for (Object[] kv : new Object[][]{{"backgroundColor", s(c.space, "backgroundColor")}, {"creatorUserName", s(creator, "name")},
                    {"creatorUserid", s(c.space, "creatorUserid")}, {"role", m == null ? 0 : i(m, "osRoleId")}, {"usertype", m == null ? "visitor" : "member"}})
                e.add((String) kv[0], BackendServer.G.toJsonTree(kv[1]));
            return zone(e);
        });
        b.on("POST apis/space/v1.0/updateSpaceInfo", r -> {
            Call c = call(st, r);
            if (!manager(c.space, c.uid)) return zoneErr(403, "只有空间管理员可以修改设置");
            c.space.addProperty("allowVisitors", r.i("allowVisitors", i(c.space, "allowVisitors")));
            c.space.addProperty("openState", r.i("openState", i(c.space, "openState")));
            return zone(null);
        });
        b.on("GET apis/space/v1.0/applyJoinSpace", r -> {
            int uid = caller(st, r);
            JsonObject sp = st.find("spaces", "id", r.hd("space"));
            if (sp == null) return zoneErr(404, "空间不存在");
            if (member(sp, uid) != null) return zone("您已是该空间成员");
            if (i(sp, "openState") == 1) {
                arr(sp, "members").add(o("userid", uid, "osRoleId", 3, "osRoleName", "成员", "jobTitle", ""));
                return zone("已加入空间");
            }
            JsonArray applies = arr(sp, "applies");
            if (!has(applies, uid)) applies.add(String.valueOf(uid));
            return zone("申请已提交,请等待管理员审核");
        });
        b.on("GET apis/space/v1.0/getSpaceMenuList", r -> {
            Call c = call(st, r);
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(c.space, "menus")) {
                JsonObject m = e.getAsJsonObject();
                out.add(o("appAddressUrl", null, "appId", s(m, "appKey"), "appKey", s(m, "appKey"), "children", new JsonArray(), "icon", s(m, "icon"),
                        "id", s(m, "id"), "messageTemplate", 0, "name", s(m, "name"), "parentId", 0, "selectIcon", s(m, "icon"), "sort", out.size() + 1,
                        "spaceId", i(c.space, "id"), "type", 1));
            }
            return zone(out, out.size());
        });
        b.on("GET apis/space/v1.0/NewgetSpaceDataStatistics", r -> {
            Call c = call(st, r);
            int sid = i(c.space, "id");
            int resources = st.where("messagePosts", "spaceId", sid).size() + st.where("videos", "spaceId", sid).size() + st.where("discusses", "spaceId", sid).size();
            c.space.addProperty("visitors", i(c.space, "visitors") + 1);
            return zone(o("activity", String.valueOf(st.where("activities", "spaceId", sid).size()), "member", String.valueOf(arr(c.space, "members").size()),
                    "resource", String.valueOf(resources), "spaceId", String.valueOf(sid), "visitors", String.valueOf(i(c.space, "visitors"))));
        });
        b.on("POST apis/space/v1.0/getSpaceUserDetailList", r -> {
            Call c = call(st, r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : arr(c.space, "members")) {
                JsonObject u = st.user(i(e.getAsJsonObject(), "userid"));
                if (u != null && s(u, "name").contains(r.p("search", ""))) l.add(e.getAsJsonObject());
            }
            return paged(l, r, m -> {
                JsonObject u = st.user(i(m, "userid"));
                return o("account", s(u, "account"), "headUrl", s(u, "photo"), "id", s(m, "userid"), "jobTitle", s(m, "jobTitle"), "name", s(u, "name"),
                        "roleName", s(m, "osRoleName"), "schoolName", s(st.org(u), "name"), "tenantId", "002",
                        "userSpaceRoles", new JsonObject[]{o("osRoleId", i(m, "osRoleId"), "osRoleName", s(m, "osRoleName"))}, "userid", s(m, "userid"));
            });
        });
        b.on("GET apis/space/v1.0/getTagList", r -> {
            Call c = call(st, r);
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(c.space, "tags"))
                out.add(o("createTime", s(c.space, "createTime"), "tagId", i(e.getAsJsonObject(), "tagId"), "tagName", s(e.getAsJsonObject(), "tagName"),
                        "tagType", i(e.getAsJsonObject(), "tagType"), "updateTime", s(c.space, "createTime")));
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
            JsonObject x = o("messagePostId", st.nextId(), "spaceId", i(c.space, "id"), "menuId", r.need("menuId"), "title", r.need("title"),
                    "content", r.p("content", ""), "userId", c.uid, "time", State.now(), "isAllowCommented", r.i("isAllowCommented", 1), "type", att.size() > 0 ? 2 : 1,
                    "attachments", att, "tags", tagIds(r));
            st.add("messagePosts", x);
            return zone(post(st, x, c));
        });
        b.on("POST apis/space/v1.0/messageGetClickLike", r -> setFlag(st, r, "messagePosts", "messagePostId", "likes"));
        b.on("POST apis/space/v1.0/messageGetClickFavorites", r -> setFlag(st, r, "messagePosts", "messagePostId", "favorites"));

        // ---- discussions ----
        BackendServer.H discussPage = r -> { Call c = call(st, r); return paged(items(st, "discusses", c, r), r, x -> discuss(st, x, c)); };
        b.on("POST apis/space/v1.0/getDiscussPage", discussPage);
        b.on("POST apis/space/v1.0/getDiscussDetail", r -> { Call c = call(st, r); return zone(discuss(st, own(c, byId(st, "discusses", "id", r.need("discussId"))), c)); });
        b.on("POST apis/space/v1.0/addDiscuss", r -> {
            Call c = call(st, r);
            if (member(c.space, c.uid) == null) return zoneErr(403, "加入空间后才能发布动态");
            if (r.p("content", "").isEmpty() && r.p("images", "").isEmpty() && r.p("videoUrl", "").isEmpty() && r.p("audioUrl", "").isEmpty()) return zoneErr(400, "内容不能为空");
            JsonObject x = o("id", st.nextId(), "spaceId", i(c.space, "id"), "menuId", r.p("menuId", ""), "content", r.p("content", ""), "images", r.p("images", ""),
                    "videoUrl", r.p("videoUrl"), "audioUrl", r.p("audioUrl"), "userId", c.uid, "time", State.now(), "tags", tagIds(r));
            st.add("discusses", x);
            return zone(discuss(st, x, c));
        });
        b.on("POST apis/space/v1.0/getDiscussLike", r -> setFlag(st, r, "discusses", "discussId", "likes"));
        b.on("POST apis/space/v1.0/getClickFavorites", r -> setFlag(st, r, "discusses", "id", "favorites"));

        // ---- comments and replies (targetType 1 = message post, 3 = discussion) ----
        b.on("GET apis/space/v1.0/NewgetCommentPage", r -> {
            Call c = call(st, r);
            List<JsonObject> l = st.where("zoneComments", "targetId", r.need("targetId"));
            l.removeIf(x -> !s(x, "targetType").equals(r.p("targetType", "")) || i(x, "commentId") != i(x, "id"));
            l.sort(Comparator.comparing((JsonObject x) -> s(x, "time")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject x : page(l, r.i("pageNo", 1) - 1, r.i("pageSize", 10))) out.add(comment(st, x, c.uid));
            return zone(o("records", out), l.size());
        });
        b.on("POST apis/space/v1.0/NewaddComment", r -> {
            Call c = call(st, r);
            JsonObject target = "3".equals(r.need("targetType")) ? st.find("discusses", "id", r.need("targetId")) : st.find("messagePosts", "messagePostId", r.need("targetId"));
            if (target == null) return zoneErr(404, "评论对象不存在");
            if (i(target, "isAllowCommented") == 0 && target.has("isAllowCommented")) return zoneErr(403, "该信息不允许评论");
            if (r.p("content", "").isEmpty() && r.p("images", "").isEmpty()) return zoneErr(400, "评论内容不能为空");
            int id = st.nextId();
            JsonObject x = o("id", id, "commentId", id, "targetType", r.i("targetType", 0), "targetId", r.i("targetId", 0), "content", r.p("content", ""),
                    "images", r.p("images", ""), "userId", c.uid, "time", State.now());
            st.add("zoneComments", x);
            return zone(comment(st, x, c.uid));
        });
        b.on("GET apis/space/v1.0/getReplyPage", r -> {
            Call c = call(st, r);
            List<JsonObject> l = replies(st, i(byId(st, "zoneComments", "id", r.need("commentId")), "id"));
            JsonArray out = new JsonArray();
            for (JsonObject x : page(l, r.i("pageNo", 1) - 1, r.i("pageSize", 10))) out.add(reply(st, x, c.uid));
            return zone(o("records", out), l.size());
        });
        b.on("POST apis/space/v1.0/NewaddReply", r -> {
            Call c = call(st, r);
            JsonObject parent = byId(st, "zoneComments", "id", r.need("commentId"));
            if (r.p("content", "").isEmpty() && r.p("images", "").isEmpty()) return zoneErr(400, "回复内容不能为空");
            JsonObject x = o("id", st.nextId(), "commentId", i(parent, "id"), "content", r.p("content", ""), "images", r.p("images", ""), "userId", c.uid,
                    "time", State.now(), "replyType", r.i("replyType", 1), "targetReplyId", r.i("targetReplyId", 0), "toUserId", r.p("toUserId", s(parent, "userId")));
            st.add("zoneComments", x);
            return zone(reply(st, x, c.uid));
        });
        b.on("DELETE apis/space/v1.0/delCommentNew", r -> {
            Call c = call(st, r);
            JsonObject x = byId(st, "zoneComments", "id", r.need("commentId"));
            if (i(x, "userId") != c.uid && !manager(c.space, c.uid)) return zoneErr(403, "只能删除自己的评论");
            for (JsonObject rep : replies(st, i(x, "id"))) st.remove("zoneComments", rep);
            st.remove("zoneComments", x);
            return zone(null);
        });
        b.on("DELETE apis/space/v1.0/NewdelReply", r -> {
            Call c = call(st, r);
            JsonObject x = byId(st, "zoneComments", "id", r.need("replyId"));
            if (i(x, "userId") != c.uid && !manager(c.space, c.uid)) return zoneErr(403, "只能删除自己的回复");
            st.remove("zoneComments", x);
            return zone(null);
        });
        b.on("POST apis/space/v1.0/NewgetClickLike", r -> setFlag(st, r, "zoneComments", "commentId", "likes"));

        // ---- questionnaires, videos ----
        b.on("POST apis/space/v1.0/getSearchQuestionnaireList", r -> { Call c = call(st, r); return paged(items(st, "questionnaires", c, r), r, x -> questionnaire(st, x)); });
        b.on("GET apis/space/v1.0/NewgetVideoHighlightsPage", r -> { Call c = call(st, r); return paged(items(st, "videos", c, r), r, x -> video(st, x)); });

        // ---- activities ----
        b.on("GET apis/space/v1.0/NewgetActivityPage", r -> { Call c = call(st, r); return paged(items(st, "activities", c, r), r, x -> activity(st, x, c)); });
        b.on("GET apis/space/v1.0/getActivityBySpaceIndex", r -> {
            Call c = call(st, r);
            List<JsonObject> l = items(st, "activities", c, r);
            return zone(l.isEmpty() ? null : activity(st, l.get(0), c), l.size());
        });
        b.on("GET apis/space/v1.0/NewgetActivityDoc", r -> sub(st, r, "docs", (a, x) -> o("activityId", i(a, "activityId"), "createTime", s(a, "time"),
                "docUrl", s(x, "docUrl"), "fileName", s(x, "fileName"), "id", i(x, "id"))));
        b.on("GET apis/space/v1.0/NewgetActivityVideo", r -> sub(st, r, "videos", (a, x) -> o("activityId", i(a, "activityId"), "createTime", s(a, "time"),
                "id", i(x, "id"), "title", s(x, "title"), "uploadType", i(x, "uploadType"), "videoUrl", s(x, "videoUrl"))));
        b.on("GET apis/space/v1.0/NewgetActivityCourses", r -> sub(st, r, "courses", (a, x) -> {
            JsonObject course = st.find("courses", "id", s(x, "courseId"));
            return o("activityId", i(a, "activityId"), "courseId", i(x, "courseId"), "courseName", s(course, "name"), "createTime", s(a, "time"),
                    "id", i(x, "id"), "imgUrl", s(course, "coverImg"));
        }));
        b.on("GET apis/space/v1.0/NewgetActivityLiveBroadcast", r -> sub(st, r, "lives", (a, x) -> {
            JsonObject room = st.find("liveRooms", "roomId", s(x, "roomId"));
            return o("activityId", i(a, "activityId"), "coverImg", s(room, "imageUrl"), "createTime", s(a, "time"), "id", i(x, "id"),
                    "introduction", s(room, "description"), "lecturerId", s(x, "lecturerId"), "lecturerName", s(room, "teacherName"),
                    "liveEndTime", s(room, "invalidDate"), "liveStartTime", s(room, "startDate"), "liveStatus", i(room, "roomStatusCode"),
                    "roomId", s(x, "roomId"), "teachingAssistantList", new JsonArray(), "title", s(room, "subject"));
        }));
        b.on("GET apis/space/v1.0/NewgetActivityQuestionnaire", r -> sub(st, r, "questionnaires", (a, x) -> questionnaire(st, st.find("questionnaires", "id", x.get("id").getAsString()))));
        b.on("GET apis/space/v1.0/getActivityExamination", r -> {
            Call c = call(st, r);
            JsonObject a = activity(st, r, c);
            List<JsonObject> l = list(a, "exams");
            int size = r.i("pageSize", 10), no = r.i("pageNo", 1);
            JsonArray out = new JsonArray();
            for (JsonObject x : page(l, no - 1, size)) out.add(exam(st, x, a, c.uid));
            return zone(o("current", no, "orders", new JsonArray(), "pages", size <= 0 ? 1 : (l.size() + size - 1) / size, "records", out,
                    "searchCount", true, "size", size, "total", l.size()), l.size());
        });
        b.on("POST apis/space/v1.0/NewgetSignDetail", r -> {
            Call c = call(st, r);
            JsonArray valid = new JsonArray();
            for (JsonObject x : list(activity(st, r, c), "signIns")) {
                String at = signedAt(x, c.uid);
                valid.add(o("activityId", r.i("activityId", 0), "createTime", s(x, "signInStartTime"), "id", i(x, "id"), "signInEndTime", s(x, "signInEndTime"),
                        "signInStartTime", s(x, "signInStartTime"), "signTime", at.isEmpty() ? null : at));
            }
            return zone(o("invalidSignIn", new JsonArray(), "validSignIn", valid));
        });
        b.on("POST apis/space/v1.0/NewaddSignByClient", r -> {
            Call c = call(st, r);
            String now = State.now();
            for (JsonObject x : list(activity(st, r, c), "signIns"))
                if (s(x, "signInStartTime").compareTo(now) <= 0 && s(x, "signInEndTime").compareTo(now) >= 0) {
                    if (!signedAt(x, c.uid).isEmpty()) return zoneErr(1, "您已签到");
                    arr(x, "signed").add(o("userId", c.uid, "time", now));
                    return zone(null);
                }
            return zoneErr(1, "当前不在签到时间内");
        });
        b.on("POST apis/space/v1.0/getSummaryConfig", r -> {
            Call c = call(st, r);
            JsonObject a = activity(st, r, c), cfg = a.has("summaryConfig") ? a.getAsJsonObject("summaryConfig") : new JsonObject();
            return zone(o("activityId", i(a, "activityId"), "content", s(cfg, "content"), "createTime", s(a, "time"), "endTime", s(cfg, "endTime"),
                    "id", i(a, "activityId"), "isLimitedTime", i(cfg, "isLimitedTime"), "isRequired", i(cfg, "isRequired"), "startTime", s(cfg, "startTime")));
        });
        b.on("POST apis/space/v1.0/NewgetSummaryDetail", r -> {
            Call c = call(st, r);
            JsonObject a = activity(st, r, c);
            JsonArray out = new JsonArray();
            for (JsonObject x : list(a, "summaries")) if (i(x, "userId") == c.uid) out.add(summary(a, x));
            return zone(out, out.size());
        });
        b.on("POST apis/space/v1.0/NewgetSummaryDetailAdd", r -> {
            Call c = call(st, r);
            JsonObject a = activity(st, r, c), cfg = a.has("summaryConfig") ? a.getAsJsonObject("summaryConfig") : new JsonObject();
            String now = State.now();
            if (i(cfg, "isLimitedTime") == 1 && (s(cfg, "startTime").compareTo(now) > 0 || s(cfg, "endTime").compareTo(now) < 0)) return zoneErr(1, "不在总结提交时间内");
            if (r.p("content", "").isEmpty() && r.p("fileUrl", "").isEmpty()) return zoneErr(400, "总结内容不能为空");
            JsonObject x = null;
            for (JsonObject y : list(a, "summaries")) if (s(y, "id").equals(r.p("id", "")) && i(y, "userId") == c.uid) x = y;
            if (x == null) { arr(a, "summaries").add(x = o("id", st.nextId(), "userId", c.uid, "createTime", now)); }
            for (String k : new String[]{"content", "fileUrl", "fileName"}) x.addProperty(k, r.p(k, ""));
            x.addProperty("type", r.i("type", 1));
            x.addProperty("updateTime", now);
            return zone(null);
        });

        Courses.routes(b);
    }

    static JsonObject own(Call c, JsonObject x) {
        if (i(x, "spaceId") != i(c.space, "id")) throw zfail(404, "内容不存在");
        return x;
    }

    static JsonArray tagIds(Req r) { return r.json != null && r.json.has("tags") ? r.json.getAsJsonArray("tags") : new JsonArray(); }

    static JsonArray tags(JsonObject sp, JsonObject x) {
        JsonArray out = new JsonArray();
        for (JsonElement t : arr(sp, "tags"))
            if (has(arr(x, "tags"), i(t.getAsJsonObject(), "tagId"))) out.add(o("tagId", i(t.getAsJsonObject(), "tagId"), "tagName", s(t.getAsJsonObject(), "tagName"), "tagType", i(t.getAsJsonObject(), "tagType")));
        return out;
    }

    /** Sets (status 1) or clears (status 0) the caller in a like/favorite set of an item. */
    static Object setFlag(State st, Req r, String list, String param, String set) {
        Call c = call(st, r);
        JsonObject x = byId(st, list, "messagePosts".equals(list) ? "messagePostId" : "id", r.need(param));
        JsonArray a = arr(x, set);
        boolean on = r.i("status", 1) == 1;
        if (on != has(a, c.uid)) State.toggle(a, c.uid);
        return zone(null);
    }

    static int comments(State st, int type, int id) {
        int n = 0;
        for (JsonObject x : st.where("zoneComments", "targetId", id)) if (i(x, "targetType") == type && i(x, "id") == i(x, "commentId")) n++;
        return n;
    }

    static JsonObject post(State st, JsonObject x, Call c) {
        JsonObject u = st.user(i(x, "userId"));
        JsonArray att = new JsonArray();
        for (JsonElement e : arr(x, "attachments")) {
            JsonObject a = e.getAsJsonObject();
            att.add(o("id", att.size() + 1, "messagePostId", i(x, "messagePostId"), "name", s(a, "name"), "url", s(a, "url")));
        }
        return o("attachmentUrl", att, "commentCount", comments(st, 1, i(x, "messagePostId")), "content", s(x, "content"), "createTime", s(x, "time"),
                "createUserId", s(x, "userId"), "favoritesCount", arr(x, "favorites").size(), "headUrl", s(u, "photo"), "isAllowCommented", i(x, "isAllowCommented"),
                "isDelete", 0, "isHide", "0", "isMyFavorites", has(arr(x, "favorites"), c.uid) ? 1 : 0, "isMyLike", has(arr(x, "likes"), c.uid) ? 1 : 0,
                "isTop", i(x, "isTop"), "likeCount", arr(x, "likes").size(), "messagePostId", i(x, "messagePostId"), "shareCount", 0, "spaceId", i(x, "spaceId"),
                "spaceName", s(c.space, "name"), "tags", tags(c.space, x), "title", s(x, "title"), "type", i(x, "type"), "updateTime", s(x, "time"), "userName", s(u, "name"));
    }

    static JsonObject discuss(State st, JsonObject x, Call c) {
        JsonObject u = st.user(i(x, "userId"));
        return o("commentCount", comments(st, 3, i(x, "id")), "content", s(x, "content"), "createHeadUrl", s(u, "photo"), "createTime", s(x, "time"),
                "createUserId", s(x, "userId"), "createUserName", s(u, "name"), "favoritesCount", arr(x, "favorites").size(), "id", i(x, "id"),
                "images", s(x, "images"), "isDelete", 0, "isHide", "0", "isMyFavorites", has(arr(x, "favorites"), c.uid) ? 1 : 0,
                "isMyLike", has(arr(x, "likes"), c.uid) ? 1 : 0, "isTop", i(x, "isTop"), "likeCount", arr(x, "likes").size(), "shareCount", 0,
                "spaceId", i(x, "spaceId"), "spaceName", s(c.space, "name"), "tags", tags(c.space, x), "updateTime", s(x, "time"),
                "videoUrl", x.has("videoUrl") ? s(x, "videoUrl") : null, "audioUrl", x.has("audioUrl") ? s(x, "audioUrl") : null);
    }

    static List<JsonObject> replies(State st, int commentId) {
        List<JsonObject> l = st.where("zoneComments", "commentId", commentId);
        l.removeIf(x -> i(x, "id") == commentId);
        l.sort(Comparator.comparing((JsonObject x) -> s(x, "time")));
        return l;
    }

    static JsonObject comment(State st, JsonObject x, int uid) {
        JsonObject u = st.user(i(x, "userId"));
        JsonArray reps = new JsonArray();
        for (JsonObject y : page(replies(st, i(x, "id")), 0, 3)) reps.add(reply(st, y, uid));
        return o("commentId", i(x, "id"), "content", s(x, "content"), "createTime", s(x, "time"), "createUserId", s(x, "userId"), "createUserName", s(u, "name"),
                "headUrl", s(u, "photo"), "images", s(x, "images"), "isMyLike", has(arr(x, "likes"), uid) ? 1 : 0, "likeCount", arr(x, "likes").size(),
                "replyList", reps, "targetId", i(x, "targetId"), "targetType", i(x, "targetType"));
    }

    static JsonObject reply(State st, JsonObject x, int uid) {
        JsonObject u = st.user(i(x, "userId")), to = st.user(i(x, "toUserId"));
        return o("commentId", i(x, "commentId"), "content", s(x, "content"), "createTime", s(x, "time"), "createUserHeadUrl", s(u, "photo"),
                "createUserId", s(x, "userId"), "createUserName", s(u, "name"), "images", s(x, "images"), "isMyLike", has(arr(x, "likes"), uid) ? 1 : 0,
                "likeCount", arr(x, "likes").size(), "replyId", i(x, "id"), "replyType", i(x, "replyType"), "targetReplyId", i(x, "targetReplyId"),
                "toUserHeadUrl", s(to, "photo"), "toUserId", s(x, "toUserId"), "toUserName", s(to, "name"));
    }

    static JsonObject questionnaire(State st, JsonObject x) {
        JsonObject u = st.user(i(x, "userId")), sp = st.find("spaces", "id", s(x, "spaceId"));
        String now = State.now();
        int delivery = s(x, "deliveryStart").compareTo(now) > 0 ? 0 : s(x, "deliveryEnd").compareTo(now) < 0 ? 2 : 1;
        return o("beginDesc", s(x, "beginDesc"), "createTime", s(x, "time"), "createUserid", s(x, "userId"), "deliveryEnd", s(x, "deliveryEnd"),
                "deliveryStart", s(x, "deliveryStart"), "headUrl", s(u, "photo"), "id", i(x, "id"), "isHidden", "0", "name", s(u, "name"),
                "questionCount", arr(x, "questions").size(), "spaceId", i(x, "spaceId"), "spaceName", s(sp, "name"), "status", 1, "title", s(x, "title"),
                "updateTime", s(x, "time"), "deliveryStatus", delivery);
    }

    static JsonObject video(State st, JsonObject x) {
        JsonObject u = st.user(i(x, "userId")), sp = st.find("spaces", "id", s(x, "spaceId"));
        JsonArray tags = new JsonArray();
        for (JsonElement t : tags(sp, x))
            tags.add(o("createTime", s(x, "time"), "tagId", s(t.getAsJsonObject(), "tagId"), "tagName", s(t.getAsJsonObject(), "tagName"),
                    "tagType", s(t.getAsJsonObject(), "tagType"), "updateTime", s(x, "time")));
        return o("createTime", s(x, "time"), "createUserHeadUrl", s(u, "photo"), "createUserId", s(x, "userId"), "createUserName", s(u, "name"),
                "deleteTime", "", "deleteUserId", "", "description", s(x, "description"), "id", s(x, "id"), "image", s(x, "image"), "isDelete", "0",
                "isHide", "0", "isRecommend", s(x, "isRecommend"), "menuId", s(x, "menuId"), "spaceId", s(x, "spaceId"), "tags", tags, "title", s(x, "title"),
                "updateTime", s(x, "time"), "updateUserId", s(x, "userId"), "uploadType", "1", "videoName", s(x, "videoName"), "videoUrl", s(x, "videoUrl"));
    }

    static JsonObject activity(State st, JsonObject x, Call c) {
        JsonObject u = st.user(i(x, "userId"));
        return o("activityId", i(x, "activityId"), "spaceId", i(x, "spaceId"), "menuId", s(x, "menuId"), "title", s(x, "title"), "content", s(x, "content"),
                "processStep", s(x, "processStep"), "activityStartTime", s(x, "activityStartTime"), "activityEndTime", s(x, "activityEndTime"),
                "tags", tags(c.space, x), "createTime", s(x, "time"), "createUserId", s(x, "userId"), "createUserName", s(u, "name"),
                "visitors", i(x, "visitors"), "external", i(x, "external"), "activityUrl", s(x, "activityUrl"), "coverImg", s(x, "coverImg"));
    }

    /** The activity named by activityId, which must belong to the call's space. */
    static JsonObject activity(State st, Req r, Call c) { return own(c, byId(st, "activities", "activityId", r.need("activityId"))); }

    static List<JsonObject> list(JsonObject x, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(x, k)) l.add(e.isJsonObject() ? e.getAsJsonObject() : o("id", e.getAsInt()));
        return l;
    }

    interface Sub { JsonObject apply(JsonObject activity, JsonObject item); }

    static Object sub(State st, Req r, String k, Sub f) {
        Call c = call(st, r);
        JsonObject a = activity(st, r, c);
        List<JsonObject> l = list(a, k);
        JsonArray out = new JsonArray();
        for (JsonObject x : page(l, r.i("pageNo", 1) - 1, r.i("pageSize", 10))) out.add(f.apply(a, x));
        return zone(out, l.size());
    }

    static String signedAt(JsonObject signIn, int uid) {
        for (JsonElement e : arr(signIn, "signed")) if (i(e.getAsJsonObject(), "userId") == uid) return s(e.getAsJsonObject(), "time");
        return "";
    }

    static JsonObject exam(State st, JsonObject x, JsonObject a, int uid) {
        JsonObject res = null;
        for (JsonObject y : st.where("examResults", "examinationId", i(x, "examinationId"))) if (i(y, "userId") == uid) res = y;
        String url = "por/student/exam-start/" + i(x, "examinationId");
        return o("activityId", i(a, "activityId"), "answerAddress", res == null ? null : url + "?answer=1", "approved", res == null ? 0 : i(res, "approved"),
                "createTime", s(a, "time"), "duration", i(x, "duration"), "endTime", s(x, "endTime"), "examAddress", url, "examAgainAddress", url,
                "examinationId", i(x, "examinationId"), "examinationName", s(x, "examinationName"), "id", i(x, "id"), "passPoint", i(x, "passPoint"),
                "pointGet", res == null ? null : res.get("score").getAsDouble(), "startTime", s(x, "startTime"));
    }

    static JsonObject summary(JsonObject a, JsonObject x) {
        return o("activityId", i(a, "activityId"), "content", s(x, "content"), "createTime", s(x, "createTime"), "fileName", s(x, "fileName"),
                "fileUrl", s(x, "fileUrl"), "id", i(x, "id"), "type", i(x, "type"), "updateTime", s(x, "updateTime"), "userId", s(x, "userId"));
    }

    static JsonObject search(State st, JsonObject sp, int uid) {
        JsonObject creator = st.user(i(sp, "creatorUserid"));
        return o("allowVisitors", i(sp, "allowVisitors"), "certificationStatus", i(sp, "certificationStatus"), "checkJoin", member(sp, uid) == null ? 0 : 1,
                "creatorAccount", s(creator, "account"), "creatorUserName", s(creator, "name"), "creatorUserid", s(sp, "creatorUserid"), "id", i(sp, "id"),
                "introduction", s(sp, "introduction"), "logoUrl", s(sp, "logoUrl"), "name", s(sp, "name"), "openState", i(sp, "openState"),
                "spaceUrl", "space?space=" + s(sp, "id"), "type", i(sp, "type"));
    }

    static JsonObject spaceEntity(JsonObject sp, int uid) {
        JsonObject m = member(sp, uid);
        return o("allowVisitors", i(sp, "allowVisitors"), "certificationStatus", i(sp, "certificationStatus"), "introduction", s(sp, "introduction"),
                "id", s(sp, "id"), "logoUrl", s(sp, "logoUrl"), "name", s(sp, "name"), "openState", i(sp, "openState"), "spaceUrl", "space?space=" + s(sp, "id"),
                "type", i(sp, "type"), "userSpaceRoles", m == null ? new JsonArray() : BackendServer.G.toJsonTree(new JsonObject[]{o("osRoleId", i(m, "osRoleId"), "osRoleName", s(m, "osRoleName"))}));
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
