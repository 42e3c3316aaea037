// Stand-in for the app's remote backend (not available here): the web pages the app opens in its web views,
// built from the state, and an OSS-like object store (PUT /<bucket>/<object>, read back by GET).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;
import static backend.State.*;

final class Pages {
  private Pages() {}

  static String esc(String t) { return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

  static String html(String title, String body) {
    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
        + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
  }

  /** A form posting the token and one radio group q0, q1, ... per question. */
  static String form(String token, JsonArray qs, String submit) {
    StringBuilder sb = new StringBuilder("<form method=\"post\"><input type=\"hidden\" name=\"access_token\" value=\"" + esc(token) + "\">");
    for (int k = 0; k < qs.size(); k++) {
      JsonObject q = qs.get(k).getAsJsonObject();
      sb.append("<fieldset><legend>").append(k + 1).append(". ").append(esc(s(q, "q"))).append("</legend>");
      for (JsonElement opt : arr(q, "options"))
        sb.append("<label><input type=\"radio\" name=\"q").append(k).append("\" value=\"").append(esc(opt.getAsString())).append("\">").append(esc(opt.getAsString())).append("</label> ");
      sb.append("</fieldset>");
    }
    return sb + "<button type=\"submit\">" + submit + "</button></form>";
  }

  static Fail missing(String what) { return new Fail(404, html("404", "<p>" + esc(what) + "不存在</p>")); }

  static Tok user(State st, Req r) {
    Tok t = st.auth(r);
    if (t == null) throw new Fail(401, html("未登录", "<p>请先登录</p>"));
    return t;
  }

  static void routes(BackendServer b) {
    State st = b.st;
    BackendServer.H article = r -> {
      JsonObject n = st.find("news", "id", r.need("id"));
      if (n == null) throw missing("资讯");
      JsonObject org = st.org(n);
      return html(s(n, "title"), "<p class=\"meta\">" + esc(org == null ? "平台" : s(org, "name")) + " · " + esc(s(n, "publishTime"))
          + " · 阅读 " + i(n, "readCount") + "</p><article>" + s(n, "content") + "</article>");
    };
    b.on("GET plat/api/news/newsContent", article);
    b.on("GET plat/api/news/infoDetal", r -> {
      StringBuilder sb = new StringBuilder();
      for (JsonObject p : st.list("messagePosts"))
        if (r.p("id", "").isEmpty() || r.p("id").equals(s(p, "messagePostId"))) {
          sb.append("<section><h2>").append(esc(s(p, "title"))).append("</h2><p class=\"meta\">").append(esc(s(st.user(i(p, "userId")), "name")))
              .append(" · ").append(esc(s(p, "time"))).append("</p><div>").append(esc(s(p, "content"))).append("</div>");
          for (JsonElement a : arr(p, "attachments"))
            sb.append("<p><a href=\"").append(esc(s(a.getAsJsonObject(), "url"))).append("\">").append(esc(s(a.getAsJsonObject(), "name"))).append("</a></p>");
          sb.append("</section>");
        }
      if (sb.length() == 0) throw missing("信息");
      return html("信息详情", sb.toString());
    });
    b.on("GET plat/api/helpFeedback/hot", r -> {
      StringBuilder sb = new StringBuilder();
      for (JsonObject h : st.list("help")) sb.append("<details><summary>").append(esc(s(h, "q"))).append("</summary><p>").append(esc(s(h, "a"))).append("</p></details>");
      return html("常见问题", sb.toString());
    });
    for (String doc : new String[]{"ServiceAgreement", "privacyPolicy"})
      b.on("GET announcement/" + doc + ".html", r -> {
        JsonObject a = st.seed.getAsJsonObject("agreements").getAsJsonObject(doc);
        StringBuilder sb = new StringBuilder();
        for (JsonElement p : arr(a, "paragraphs")) sb.append("<p>").append(esc(p.getAsString())).append("</p>");
        return html(s(a, "title"), sb.toString());
      });
    BackendServer.H questionnaire = r -> {
      // Opened without an id, the page waits for the app's registerAction data, then loads the questionnaire it names.
      if (r.p("id", "").isEmpty()) return html("问卷", "<script>document.addEventListener('WebViewJavascriptBridgeReady',function(e){e.bridge.registerHandler('registerAction',"
          + "function(d){d=JSON.parse(d);location.href='?id='+d.questionnaireId+'&access_token='+d.access_token;});});</script>");
      JsonObject q = st.find("questionnaires", "id", r.need("id"));
      if (q == null) throw missing("问卷");
      StringBuilder sb = new StringBuilder("<p>" + esc(s(q, "beginDesc")) + "</p>");
      if ("POST".equals(r.method)) {
        Tok t = user(st, r);
        JsonObject ans = new JsonObject();
        JsonArray qs = arr(q, "questions");
        for (int k = 0; k < qs.size(); k++) ans.addProperty("q" + k, r.p("q" + k, ""));
        arr(q, "answers").add(o("userId", t.userId, "time", now(), "answers", ans));
        return html(s(q, "title"), sb + "<p>提交成功,感谢参与</p>");
      }
      return html(s(q, "title"), sb + "<p>已有 " + arr(q, "answers").size() + " 人提交</p>" + form(r.p("access_token", ""), arr(q, "questions"), "提交"));
    };
    b.on("GET announcement/questionnaireDet/html/questionnaireDet.html", questionnaire);
    b.on("POST announcement/questionnaireDet/html/questionnaireDet.html", questionnaire);
  }

  /** Routes with a value in the path, role pages, and the object store. */
  static BackendServer.H fallback(BackendServer b, Req r) {
    State st = b.st;
    String p = r.path;
    if (p.startsWith("passport/qrcodeLogin/scan/")) {
      r.q.put("token", p.substring(p.lastIndexOf('/') + 1));
      return b.routes.get("GET passport/qrcodeLogin/scan");
    }
    if (p.startsWith("por/student/exam-start/")) return x -> exam(st, x, p.substring(p.lastIndexOf('/') + 1));
    if (p.matches("(Teacher|Manager|Parent|Student)PerfectInfo")) return x -> perfect(st, x, p.substring(0, p.length() - 11));
    if ("PUT".equals(r.method) && p.indexOf('/') > 0) return x -> { b.objects.put(p, x.body); return ""; };
    if ("GET".equals(r.method) && b.objects.containsKey(p)) return x -> b.objects.get(p);
    return null;
  }

  static final String[] ROLES = {"", "Teacher", "Parent", "Student", "Manager"};

  static Object perfect(State st, Req r, String role) {
    Tok t = user(st, r);
    JsonObject u = st.user(t.userId);
    if (!ROLES[t.role].equals(role)) throw new Fail(403, html("身份不符", "<p>当前身份不能填写该信息</p>"));
    if ("POST".equals(r.method)) {
      if (r.p("name", "").isEmpty() || st.find("orgs", "id", r.p("orgId", "")) == null) return html("完善信息", "<p>请填写姓名并选择所在机构</p>");
      u.addProperty("name", r.p("name"));
      u.addProperty("orgId", r.p("orgId"));
      u.addProperty("perfect", 1);
      return html("完善信息", "<p>信息已保存</p><script>window.WebViewJavascriptBridge&&WebViewJavascriptBridge.callHandler('closed','')</script>");
    }
    StringBuilder sb = new StringBuilder("<form method=\"post\"><input type=\"hidden\" name=\"access_token\" value=\"" + esc(t.access) + "\">"
        + "<label>姓名 <input name=\"name\" value=\"" + esc(s(u, "name")) + "\"></label><label>机构 <select name=\"orgId\">");
    for (JsonObject org : st.list("orgs"))
      sb.append("<option value=\"").append(esc(s(org, "id"))).append(s(org, "id").equals(s(u, "orgId")) ? "\" selected>" : "\">").append(esc(s(org, "name"))).append("</option>");
    return html("完善信息", sb + "</select></label><button type=\"submit\">保存</button></form>");
  }

  static Object exam(State st, Req r, String id) {
    JsonObject ex = null;
    for (JsonObject a : st.list("activities")) for (JsonObject e : Space.list(a, "exams")) if (s(e, "examinationId").equals(id)) ex = e;
    if (ex == null) throw missing("考试");
    Tok t = user(st, r);
    JsonArray qs = arr(ex, "questions");
    if ("POST".equals(r.method)) {
      int right = 0;
      for (int k = 0; k < qs.size(); k++) if (s(qs.get(k).getAsJsonObject(), "answer").equals(r.p("q" + k, ""))) right++;
      double score = qs.size() == 0 ? 0 : Math.round(right * 1000.0 / qs.size()) / 10.0;
      JsonObject old = st.find("examResults", "examinationId", id, "userId", t.userId);
      if (old != null) st.remove("examResults", old);
      st.add("examResults", o("examinationId", Integer.parseInt(id), "userId", t.userId, "name", s(ex, "examinationName"), "score", score,
          "approved", score >= i(ex, "passPoint") ? 1 : 0, "time", now()));
      return html(s(ex, "examinationName"), "<p>得分 " + score + (score >= i(ex, "passPoint") ? ",已通过" : ",未通过") + "</p>");
    }
    return html(s(ex, "examinationName"), "<p>时长 " + i(ex, "duration") + " 分钟,及格分 " + i(ex, "passPoint") + "</p>" + form(t.access, qs, "交卷"));
  }
}
