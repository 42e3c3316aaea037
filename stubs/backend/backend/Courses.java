// Stand-in for the app's remote backend (not available here): the courses of a space (CurriculumApi2):
// types, enrolment, task progress, completion with credits and certificates.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;
import static backend.Space.Call;
import static backend.Space.call;
import static backend.Space.paged;
import static backend.State.*;

final class Courses {
  private Courses() {}
  static final int EXAM = 5, LIVE = 10, VIDEO = 15, DOC = 20;
  static final String LOCAL = "http://127.0.0.1/";
  /** A certificate's picture: one white pixel. */
  static final byte[] PNG = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");

  static void routes(BackendServer b) {
    State st = b.st;
    // the seed's course documents, served at the stand-in's own address
    for (JsonObject x : st.list("courses")) for (JsonObject k : tasks(x))
      if (i(k, "type") == DOC) b.on("GET " + s(k, "url").replace(LOCAL, ""), r -> ("%PDF-1.4\n% " + r.path + "\n%%EOF\n").getBytes("UTF-8"));
    b.on("GET apis/space/v1.0/NewgetCourseTypePage", r -> {
      Call c = call(st, r, "tId");
      return paged(st.where("courseTypes", "spaceId", c.id()), r, t -> pick(t, "createTime,id#,level#,name,parentId#", "createUserId", i(c.space, "creatorUserid"),
          "createUserName", s(st.user(i(c.space, "creatorUserid")), "name"), "updateTime", s(t, "createTime")));
    });
    b.on("GET apis/space/v1.0/NewgetCoursePage", r -> {
      Call c = call(st, r, "tId");
      List<JsonObject> l = st.where("courses", "spaceId", c.id());
      l.removeIf(x -> !r.p("courseType", "").isEmpty() && !r.p("courseType").equals(s(x, "courseType")));
      return paged(l, r, x -> pick(x, "coverImg,credit#,id#,introduction,name,status#", "courseTypeName", s(st.find("courseTypes", "id", s(x, "courseType")), "name"),
          "createUserId", i(x, "userId"), "createUserName", s(st.user(i(x, "userId")), "name"), "isHide", 0, "isMyRecommend", 0, "metadata", "",
          "participantsCount", st.where("enrollments", "courseId", i(x, "id")).size(), "updateTime", s(x, "createTime")));
    });
    b.on("GET apis/space/v1.0/NewgetCourseDetails", r -> {
      Call c = call(st, r, "tId");
      JsonObject x = course(st, r, c), en = x == null ? null : enrollment(st, c.uid, i(x, "id"));
      if (x == null) return zoneErr(404, "课程不存在");
      com.google.gson.JsonArray chapters = new com.google.gson.JsonArray();
      for (JsonObject ch : Space.list(x, "chapters")) {
        com.google.gson.JsonArray kids = new com.google.gson.JsonArray();
        for (JsonObject k : Space.list(ch, "children")) {
          int pc = percent(st, k, en);
          JsonObject room = st.find("liveRooms", "roomId", s(k, "roomId"));
          kids.add(pick(k, "coverImg,duration#,endTime,id#,introduction,lecturerId#,name,roomId,sort#,startTime,type#,url", "liveStatus", i(room, "roomStatusCode"),
              "progressRate", pc + "%", "seconds", i(en == null ? null : en.getAsJsonObject("progress").getAsJsonObject(s(k, "id")), "seconds"),
              "status", pc == 100 ? 2 : pc > 0 ? 1 : 0, "examStatus", pc == 100 ? 2 : 0, "children", new com.google.gson.JsonArray()));
          kids.get(kids.size() - 1).getAsJsonObject().addProperty("url", s(k, "url").replace(LOCAL, b.url()));
        }
        chapters.add(pick(ch, "id#,name,sort#,type#", "children", kids));
      }
      return zone(pick(x, "coverImg,credit#,introduction,mode#,name,status#,validPeriod#,startTime,endTime,day#", "courseChapterInfoList", chapters, "courseId", i(x, "id"),
          "myLearningProgress", en == null ? 0 : Math.max(1, progress(st, x, en)), "participantsCount", st.where("enrollments", "courseId", i(x, "id")).size()));
    });
    b.on("GET apis/space/v1.0/NewjoinCourse", r -> {
      Call c = call(st, r, "tId");
      JsonObject x = course(st, r, c);
      if (x == null) return zoneErr(404, "课程不存在");
      if (enrollment(st, c.uid, i(x, "id")) != null) return zoneErr(1, "您已加入该课程");
      st.add("enrollments", o("id", st.nextId(), "userId", c.uid, "courseId", i(x, "id"), "spaceId", c.id(), "time", now(), "confirm", 0, "progress", new JsonObject()));
      return zone("加入成功");
    });
    b.on("GET apis/space/v1.0/NewgetUserCoursePage", r -> {
      Call c = call(st, r, "tId");
      return paged(mine(st, "enrollments", c), r, e -> {
        JsonObject x = st.find("courses", "id", s(e, "courseId"));
        int p = progress(st, x, e), sec = 0;
        for (Map.Entry<String, JsonElement> t : e.getAsJsonObject("progress").entrySet()) sec += i(t.getValue().getAsJsonObject(), "seconds");
        return pick(e, "confirm#,courseId#,id#,userId#", "code", s(x, "code"), "courseName", s(x, "name"), "courseTypeName", s(st.find("courseTypes", "id", s(x, "courseType")), "name"),
            "coverImg", s(x, "coverImg"), "createTime", s(e, "time"), "isCompulsoryCourse", i(x, "compulsory"), "schedule", p + "%", "seconds", sec,
            "startTime", s(e, "time"), "status", i(e, "confirm") == 1 ? 2 : p > 0 ? 1 : 0, "tid", "" + c.id(), "updateTime", s(e, "time"));
      });
    });
    b.on("GET apis/space/v1.0/NewclickTask", r -> { task(st, r, r.need("taskId")).addProperty("clicked", 1); return zone(true); });
    H viewing = r -> {
      JsonObject p = task(st, r, r.need(r.path.contains("Video") ? "courseVideoId" : "courseDocId"));
      p.addProperty("seconds", i(p, "seconds") + Space.seconds(r.need("startTime"), r.need("endTime")));
      return zone(true);
    };
    b.on("GET apis/space/v1.0/NewgetRecordCourseVideoViewingTime", viewing);
    b.on("GET apis/space/v1.0/NewgetRecordCourseDocViewingTime", viewing);
    b.on("GET apis/space/v1.0/NewcheckConfirm", r -> {
      Call c = call(st, r, "tId");
      JsonObject x = course(st, r, c), en = x == null ? null : enrollment(st, c.uid, i(x, "id"));
      if (en == null) return zoneErr(404, "未加入该课程");
      if (progress(st, x, en) < 100) return zoneErr(1, "课程尚未学完");
      if (i(en, "confirm") == 0) {
        en.addProperty("confirm", 1);
        st.add("credits", o("id", st.nextId(), "userId", c.uid, "spaceId", c.id(), "name", s(x, "name"), "score", i(x, "credit"), "time", now()));
        String no = "C" + c.id() + "-" + i(x, "id") + "-" + c.uid;
        st.add("certificates", o("id", st.nextId(), "userId", c.uid, "spaceId", c.id(), "course", s(x, "name"), "time", now(), "no", no));
        b.objects.put("certificates/" + no + ".png", PNG);
      }
      return zone(o("certificateNum", mine(st, "certificates", c).size(), "credit", i(x, "credit")));
    });
    b.on("GET apis/space/v1.0/getMyCertificate", r -> {
      Call c = call(st, r, "tId");
      String name = s(st.user(c.uid), "name");
      return paged(mine(st, "certificates", c), r, ce -> pick(ce, "id#,userId#", "certificateNo", s(ce, "no"), "content", "完成课程《" + s(ce, "course") + "》的全部学习内容",
          "createTime", s(ce, "time"), "certificateUrl", b.url() + "certificates/" + s(ce, "no") + ".png", "isValid", 1, "issuingAuthorityName", s(c.space, "name"), "mode", 0, "subtitle", name, "title", s(ce, "course") + "结业证书", "userName", name));
    });
    b.on("GET apis/space/v1.0/getMyCreditPage", r -> {
      Call c = call(st, r, "tId");
      return paged(mine(st, "credits", c), r, cr -> pick(cr, "id#,name,score#,userId", "createTime", s(cr, "time"), "isDelete", 0, "scoreOrigin", "课程学习", "updateTime", s(cr, "time")));
    });
    b.on("GET apis/space/v1.0/getMyCreditCount", r -> {
      int sum = 0;
      for (JsonObject cr : mine(st, "credits", call(st, r, "tId"))) sum += i(cr, "score");
      return zone(sum);
    });
  }

  static JsonObject course(State st, Req r, Call c) {
    JsonObject x = st.find("courses", "id", r.need("courseId"));
    return x != null && i(x, "spaceId") == c.id() ? x : null;
  }

  static JsonObject enrollment(State st, int uid, int courseId) {
    return st.find("enrollments", "userId", uid, "courseId", courseId);
  }

  static List<JsonObject> mine(State st, String list, Call c) {
    List<JsonObject> l = st.where(list, "userId", c.uid);
    l.removeIf(x -> i(x, "spaceId") != c.id());
    return l;
  }

  /** The caller's progress record of one task of an enrolled course. */
  static JsonObject task(State st, Req r, String taskId) {
    Call c = call(st, r, "tId");
    JsonObject x = course(st, r, c), en = x == null ? null : enrollment(st, c.uid, i(x, "id"));
    if (en == null) throw Space.zfail(404, "未加入该课程");
    if (tasks(x).stream().noneMatch(k -> s(k, "id").equals(taskId))) throw Space.zfail(404, "任务不存在");
    JsonObject prog = en.getAsJsonObject("progress");
    if (!prog.has(taskId)) prog.add(taskId, new JsonObject());
    return prog.getAsJsonObject(taskId);
  }

  /** Percent (0..100) of a task: a live once its room was looked at, an exam once passed, a video by seconds watched, any other task once opened. */
  static int percent(State st, JsonObject k, JsonObject en) {
    if (en == null) return 0;
    if (i(k, "type") == LIVE || i(k, "type") == EXAM) {
      String list = i(k, "type") == LIVE ? "studyRecords" : "examResults", key = i(k, "type") == LIVE ? "roomId" : "examinationId";
      String id = i(k, "type") == LIVE ? s(k, "roomId") : s(k, "url").substring(s(k, "url").lastIndexOf('/') + 1);
      JsonObject done = st.find(list, "userId", i(en, "userId"), key, id);
      return done != null && (i(k, "type") == LIVE || i(done, "approved") == 1) ? 100 : 0;
    }
    JsonObject p = en.getAsJsonObject("progress").getAsJsonObject(s(k, "id"));
    if (p == null) return 0;
    if (i(k, "type") == VIDEO) return i(k, "duration") <= 0 ? 100 : Math.min(100, i(p, "seconds") * 100 / i(k, "duration"));
    return i(p, "clicked") == 1 || i(p, "seconds") > 0 ? 100 : 0;
  }

  /** The tasks of all the course's chapters, in order. */
  static List<JsonObject> tasks(JsonObject course) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject ch : Space.list(course, "chapters")) l.addAll(Space.list(ch, "children"));
    return l;
  }

  static int progress(State st, JsonObject course, JsonObject en) {
    int sum = 0, n = 0;
    for (JsonObject k : tasks(course)) { sum += percent(st, k, en); n++; }
    return n == 0 ? 100 : sum / n;
  }
}
