// Stand-in for the app's remote backend (not available here): the courses of a space (CurriculumApi2):
// types, enrolment, task progress, completion with credits and certificates.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.Req;
import static backend.BackendServer.o;
import static backend.BackendServer.zone;
import static backend.BackendServer.zoneErr;
import static backend.Space.Call;
import static backend.Space.call;
import static backend.Space.paged;
import static backend.State.arr;
import static backend.State.i;
import static backend.State.s;

final class Courses {
    private Courses() {}
    static final int VIDEO = 15;

    static void routes(BackendServer b) {
        State st = b.st;
        b.on("GET apis/space/v1.0/NewgetCourseTypePage", r -> {
            Call c = call(st, r, "tId");
            return paged(st.where("courseTypes", "spaceId", i(c.space, "id")), r, t -> o("createTime", s(t, "createTime"), "createUserId", i(c.space, "creatorUserid"),
                    "createUserName", s(st.user(i(c.space, "creatorUserid")), "name"), "id", i(t, "id"), "level", i(t, "level"), "name", s(t, "name"),
                    "parentId", i(t, "parentId"), "updateTime", s(t, "createTime")));
        });
        b.on("GET apis/space/v1.0/NewgetCoursePage", r -> {
            Call c = call(st, r, "tId");
            List<JsonObject> l = st.where("courses", "spaceId", i(c.space, "id"));
            l.removeIf(x -> !r.p("courseType", "").isEmpty() && !r.p("courseType").equals(s(x, "courseType")));
            return paged(l, r, x -> {
                JsonObject u = st.user(i(x, "userId"));
                return o("courseTypeName", s(st.find("courseTypes", "id", s(x, "courseType")), "name"), "coverImg", s(x, "coverImg"), "createUserId", i(x, "userId"),
                        "createUserName", s(u, "name"), "credit", i(x, "credit"), "id", i(x, "id"), "introduction", s(x, "introduction"), "isHide", 0,
                        "isMyRecommend", 0, "metadata", "", "name", s(x, "name"), "participantsCount", st.where("enrollments", "courseId", i(x, "id")).size(),
                        "status", i(x, "status"), "updateTime", s(x, "createTime"));
            });
        });
        b.on("GET apis/space/v1.0/NewgetCourseDetails", r -> {
            Call c = call(st, r, "tId");
            JsonObject x = course(st, r, c);
            if (x == null) return zoneErr(404, "课程不存在");
            JsonObject en = enrollment(st, c.uid, i(x, "id"));
            JsonArray chapters = new JsonArray();
            for (JsonObject ch : Space.list(x, "chapters")) {
                JsonArray kids = new JsonArray();
                for (JsonObject k : Space.list(ch, "children")) kids.add(child(st, k, en));
                chapters.add(o("children", kids, "id", i(ch, "id"), "name", s(ch, "name"), "sort", i(ch, "sort"), "type", i(ch, "type")));
            }
            return zone(o("courseChapterInfoList", chapters, "courseId", i(x, "id"), "coverImg", s(x, "coverImg"), "credit", i(x, "credit"),
                    "introduction", s(x, "introduction"), "mode", i(x, "mode"), "myLearningProgress", en == null ? 0 : Math.max(1, progress(x, en)),
                    "name", s(x, "name"), "participantsCount", st.where("enrollments", "courseId", i(x, "id")).size(), "status", i(x, "status"),
                    "validPeriod", i(x, "validPeriod"), "startTime", s(x, "startTime"), "endTime", s(x, "endTime"), "day", i(x, "day")));
        });
        b.on("GET apis/space/v1.0/NewjoinCourse", r -> {
            Call c = call(st, r, "tId");
            JsonObject x = course(st, r, c);
            if (x == null) return zoneErr(404, "课程不存在");
            if (enrollment(st, c.uid, i(x, "id")) != null) return zoneErr(1, "您已加入该课程");
            st.add("enrollments", o("id", st.nextId(), "userId", c.uid, "courseId", i(x, "id"), "spaceId", i(c.space, "id"), "time", State.now(), "confirm", 0, "progress", new JsonObject()));
            return zone("加入成功");
        });
        b.on("GET apis/space/v1.0/NewgetUserCoursePage", r -> {
            Call c = call(st, r, "tId");
            List<JsonObject> l = st.where("enrollments", "userId", c.uid);
            l.removeIf(e -> i(e, "spaceId") != i(c.space, "id"));
            return paged(l, r, e -> {
                JsonObject x = st.find("courses", "id", s(e, "courseId"));
                int p = progress(x, e);
                return o("code", s(x, "code"), "confirm", i(e, "confirm"), "courseId", i(x, "id"), "courseName", s(x, "name"),
                        "courseTypeName", s(st.find("courseTypes", "id", s(x, "courseType")), "name"), "coverImg", s(x, "coverImg"), "createTime", s(e, "time"),
                        "id", i(e, "id"), "isCompulsoryCourse", i(x, "compulsory"), "schedule", p + "%", "seconds", seconds(e), "startTime", s(e, "time"),
                        "status", i(e, "confirm") == 1 ? 2 : p > 0 ? 1 : 0, "tid", s(c.space, "id"), "updateTime", s(e, "time"), "userId", c.uid);
            });
        });
        b.on("GET apis/space/v1.0/NewclickTask", r -> {
            JsonObject p = task(st, r, r.need("taskId"));
            p.addProperty("clicked", 1);
            return zone(true);
        });
        BackendServer.H viewing = r -> {
            JsonObject p = task(st, r, r.need(r.path.contains("Video") ? "courseVideoId" : "courseDocId"));
            p.addProperty("seconds", i(p, "seconds") + Space.seconds(r.need("startTime"), r.need("endTime")));
            return zone(true);
        };
        b.on("GET apis/space/v1.0/NewgetRecordCourseVideoViewingTime", viewing);
        b.on("GET apis/space/v1.0/NewgetRecordCourseDocViewingTime", viewing);
        b.on("GET apis/space/v1.0/NewcheckConfirm", r -> {
            Call c = call(st, r, "tId");
            JsonObject x = course(st, r, c);
            JsonObject en = x == null ? null : enrollment(st, c.uid, i(x, "id"));
            if (en == null) return zoneErr(404, "未加入该课程");
            if (progress(x, en) < 100) return zoneErr(1, "课程尚未学完");
            if (i(en, "confirm") == 0) {
                en.addProperty("confirm", 1);
                String now = State.now();
                st.add("credits", o("id", st.nextId(), "userId", c.uid, "spaceId", i(c.space, "id"), "name", s(x, "name"), "score", i(x, "credit"), "time", now));
                st.add("certificates", o("id", st.nextId(), "userId", c.uid, "spaceId", i(c.space, "id"), "course", s(x, "name"), "title", s(x, "name") + "结业证书",
                        "issuer", s(c.space, "name"), "time", now, "no", "C" + i(c.space, "id") + "-" + i(x, "id") + "-" + c.uid));
            }
            int certs = 0;
            for (JsonObject ce : st.where("certificates", "userId", c.uid)) if (i(ce, "spaceId") == i(c.space, "id")) certs++;
            return zone(o("certificateNum", certs, "credit", i(x, "credit")));
        });
        b.on("GET apis/space/v1.0/getMyCertificate", r -> {
            Call c = call(st, r, "tId");
            JsonObject u = st.user(c.uid);
            return paged(mine(st, "certificates", c), r, ce -> o("certificateNo", s(ce, "no"), "content", "完成课程《" + s(ce, "course") + "》的全部学习内容",
                    "createTime", s(ce, "time"), "expireTime", "", "id", i(ce, "id"), "isValid", 1, "issuingAgencySeal", "", "issuingAuthorityName", s(ce, "issuer"),
                    "mode", 0, "subtitle", s(u, "name"), "templateImg", "", "title", s(ce, "title"), "userId", c.uid, "userName", s(u, "name")));
        });
        b.on("GET apis/space/v1.0/getMyCreditPage", r -> {
            Call c = call(st, r, "tId");
            return paged(mine(st, "credits", c), r, cr -> o("createTime", s(cr, "time"), "id", i(cr, "id"), "isDelete", 0, "name", s(cr, "name"),
                    "score", i(cr, "score"), "scoreOrigin", "课程学习", "updateTime", s(cr, "time"), "userId", String.valueOf(c.uid)));
        });
        b.on("GET apis/space/v1.0/getMyCreditCount", r -> {
            Call c = call(st, r, "tId");
            int sum = 0;
            for (JsonObject cr : mine(st, "credits", c)) sum += i(cr, "score");
            return zone(sum);
        });
    }

    static JsonObject course(State st, Req r, Call c) {
        JsonObject x = st.find("courses", "id", r.need("courseId"));
        return x != null && i(x, "spaceId") == i(c.space, "id") ? x : null;
    }

    static JsonObject enrollment(State st, int uid, int courseId) {
        for (JsonObject e : st.where("enrollments", "userId", uid)) if (i(e, "courseId") == courseId) return e;
        return null;
    }

    static List<JsonObject> mine(State st, String list, Call c) {
        List<JsonObject> l = st.where(list, "userId", c.uid);
        l.removeIf(x -> i(x, "spaceId") != i(c.space, "id"));
        return l;
    }

    /** The caller's progress record of one task of an enrolled course. */
    static JsonObject task(State st, Req r, String taskId) {
        Call c = call(st, r, "tId");
        JsonObject x = course(st, r, c);
        JsonObject en = x == null ? null : enrollment(st, c.uid, i(x, "id"));
        if (en == null) throw Space.zfail(404, "未加入该课程");
        if (child(x, taskId) == null) throw Space.zfail(404, "任务不存在");
        JsonObject prog = en.getAsJsonObject("progress");
        if (!prog.has(taskId)) prog.add(taskId, new JsonObject());
        return prog.getAsJsonObject(taskId);
    }

    static JsonObject child(JsonObject course, String id) {
        for (JsonObject ch : Space.list(course, "chapters")) for (JsonObject k : Space.list(ch, "children")) if (s(k, "id").equals(id)) return k;
        return null;
    }

    /** Percent (0..100) of a task: a video by seconds watched, any other task once opened. */
    static int percent(JsonObject k, JsonObject en) {
        JsonObject p = en == null || !en.getAsJsonObject("progress").has(s(k, "id")) ? null : en.getAsJsonObject("progress").getAsJsonObject(s(k, "id"));
        if (p == null) return 0;
        if (i(k, "type") == VIDEO) return i(k, "duration") <= 0 ? 100 : Math.min(100, i(p, "seconds") * 100 / i(k, "duration"));
        return i(p, "clicked") == 1 || i(p, "seconds") > 0 ? 100 : 0;
    }

    static int progress(JsonObject course, JsonObject en) {
        int sum = 0, n = 0;
        for (JsonObject ch : Space.list(course, "chapters")) for (JsonObject k : Space.list(ch, "children")) { sum += percent(k, en); n++; }
        return n == 0 ? 100 : sum / n;
    }

    static int seconds(JsonObject en) {
        int sum = 0;
        for (java.util.Map.Entry<String, JsonElement> e : en.getAsJsonObject("progress").entrySet()) sum += i(e.getValue().getAsJsonObject(), "seconds");
        return sum;
    }

    static JsonObject child(State st, JsonObject k, JsonObject en) {
        int pc = percent(k, en);
        JsonObject room = st.find("liveRooms", "roomId", s(k, "roomId"));
        JsonObject p = en == null ? null : en.getAsJsonObject("progress").getAsJsonObject(s(k, "id"));
        return o("coverImg", s(k, "coverImg"), "duration", i(k, "duration"), "endTime", s(k, "endTime"), "id", i(k, "id"), "introduction", s(k, "introduction"),
                "lecturerId", i(k, "lecturerId"), "liveStatus", room == null ? 0 : i(room, "roomStatusCode"), "name", s(k, "name"), "progressRate", pc + "%",
                "roomId", s(k, "roomId"), "seconds", i(p, "seconds"), "sort", i(k, "sort"), "startTime", s(k, "startTime"), "status", pc == 100 ? 2 : pc > 0 ? 1 : 0,
                "type", i(k, "type"), "url", s(k, "url"), "examStatus", pc == 100 ? 2 : 0, "children", new ArrayList<>());
    }
}
