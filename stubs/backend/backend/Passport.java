// Stand-in for the app's remote backend (not available here): passport (login, tokens, SMS, passwords) and user info.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.*;
import static backend.State.*;

final class Passport {
  private Passport() {}

  static void routes(BackendServer b) {
    State st = b.st;
    b.on("GET passport/msg/code", r -> {
      String phone = phoneOf(st, r.need("userName"));
      if (phone == null) return base(1, "该账号未绑定手机号", null);
      st.sendSms(phone);
      return base(0, "验证码已发送", null);
    });
    b.on("GET passport/checkSmsCodeLogin", r -> st.smsOk(phoneOf(st, r.need("userName")), r.p("code")) ? ok0(null) : base(1, "手机登录验证码不正确或已失效", null));
    b.on("GET passport/cg/checkUserNameAndPassword", r -> {
      String name = r.need("userName"), pwd = r.need("password");
      for (JsonObject u : st.usersFor(name))
        if (pwd.equals(s(u, "password"))) {
          st.passwordChecked.put(name, System.currentTimeMillis());
          return ok0(null);
        }
      return base(1, "用户名或密码错误", null);
    });
    b.on("GET passport/cg/judgeUserIdentity", r -> ok0(identities(st.usersFor(r.need("userName")))));
    b.on("POST passport/thirdParty/judgeUserIdentity", r -> {
      String phone = r.p("userName", "").isEmpty() ? carrierPhone(st, r.need("phoneAccessToken")) : r.p("userName");
      List<JsonObject> us = st.where("users", "phone", phone);
      JsonObject data = o("data", us.isEmpty() ? null : identities(us), "encryptToken", st.encryptTokenFor(phone));
      return us.isEmpty() ? base(2010, "该手机号未注册", data) : ok0(data);
    });
    b.on("POST passport/oauth/token", r -> {
      String name = r.need("username"), pwd = r.p("password"), roleId = r.p("uroleId");
      JsonObject u = null; int role = 0;
      for (JsonObject c : st.usersFor(name)) {
        if (roleId != null) {
          Long at = st.passwordChecked.get(name);
          if (at != null && System.currentTimeMillis() - at < 600_000 && hasRole(c, Integer.parseInt(roleId))) { u = c; role = Integer.parseInt(roleId); }
        } else if (pwd != null && pwd.equals(s(c, "password"))) { u = c; role = firstRole(c); }
        if (u != null) break;
      }
      if (u == null) throw new Fail(400, o("error", "invalid_grant", "error_description", "用户名或密码错误"));
      if (role != 3 && roleId == null) {
        if (s(u, "phone").isEmpty()) throw new Fail(400, o("error", "invalid_grant", "error_description", "账号异常,未绑定手机号"));
        if (!st.smsOk(s(u, "phone"), r.p("phone_code"))) throw new Fail(400, o("error", "invalid_grant", "error_description", "短信验证码错误"));
      }
      return tokenModel(st.issue(u, role));
    });
    b.on("POST passport/thirdParty/login", r -> {
      String src = r.need("sourceType");
      JsonObject u; int role;
      if ("wx".equals(src) || "qq".equals(src)) {
        JsonObject bind = binding(st, src, r.p("openid"), r.p("unionId"));
        if (bind == null || i(bind, "userId") == 0) return base(1000, "该账号未绑定手机号", null);
        u = st.user(i(bind, "userId"));
        role = firstRole(u);
      } else {
        String phone;
        if ("yj".equals(src)) {
          phone = carrierPhone(st, r.need("accessToken"));
          if (!phone.equals(st.encrypt.get(r.p("encryptToken", "")))) return base(1, "一键登录校验失败", null);
        } else if ("yzm".equals(src)) {
          phone = r.need("phoneNumber");
          if (!st.smsOk(phone, r.need("verifyCode"))) return base(1, "验证码不正确或已失效", null);
        } else return base(1, "不支持的登录方式", null);
        role = r.i("identityId", 0);
        u = byPhoneAndRole(st, phone, role);
        if (u == null) return base(2010, "该手机号未注册", null);
        if (role == 0) role = firstRole(u);
      }
      return ok0(loginResult(st.issue(u, role)));
    });
    // the slider check before a new number gets a code: the page hands its session to the app through the JS bridge
    b.on("GET slider", r -> {
      String sid = "nc" + st.nextId();
      st.passwordChecked.put("slider:" + sid, System.currentTimeMillis());
      return Pages.html("滑动验证", "<input id=\"s\" type=\"range\" min=\"0\" max=\"100\" value=\"0\" style=\"width:100%\"><script>document.getElementById('s').onchange=function(){"
          + "if(this.value==100)WebViewJavascriptBridge.callHandler('send_data',JSON.stringify({sessionId:'" + sid + "',sig:'" + sid.hashCode() + "',token:'" + sid + "',scene:'register'}));else this.value=0;}</script>");
    });
    b.on("POST passport/cg/smsRegPhone", r -> {
      String sid = r.need("sessionId");
      if (st.passwordChecked.remove("slider:" + sid) == null || !String.valueOf(sid.hashCode()).equals(r.p("sig"))) return base(1, "滑动验证失败,请重试", null);
      st.sendSms(r.need("phoneNumber"));
      return base(0, "验证码已发送", null);
    });
    b.on("POST passport/thirdRegister/checkRegisterCode", r -> {
      String phone = r.need("phoneNumber");
      return st.smsOk(phone, r.p("verifyCode")) ? ok0(o("encryptToken", st.encryptTokenFor(phone))) : base(1, "验证码不正确或已失效", null);
    });
    b.on("POST passport/thirdRegister/user", r -> {
      String phone = boundPhone(st, r), name = r.need("name");
      int role = Integer.parseInt(r.need("identityId"));
      if (phone == null) return base(1, "手机号校验失败", null);
      JsonObject u = st.find("users", "phone", phone);
      if (u != null && hasRole(u, role)) return base(1, "该身份已注册", null);
      if (u == null) {
        u = o("userId", st.nextId(), "account", phone, "name", name, "phone", phone, "roles", new JsonArray(), "orgId", "", "perfect", 0, "licenseStatus", 0, "createTime", now());
        st.add("users", u);
      }
      arr(u, "roles").add(role);
      bind(st, r, u);
      return ok0(loginResult(st.issue(u, role)));
    });
    b.on("POST passport/thridBind/userBind", r -> {
      String phone = boundPhone(st, r);
      if (phone == null) return base(1, "手机号校验失败", null);
      JsonObject u = byPhoneAndRole(st, phone, r.i("identityId", 0));
      if (u == null) return base(2010, "该手机号未注册", null);
      bind(st, r, u);
      return ok0(loginResult(st.issue(u, r.i("identityId", 0) == 0 ? firstRole(u) : r.i("identityId", 0))));
    });
    b.on("GET apis/register/v1.0/appUserByAccessToken", r -> {
      Tok t = st.must(r);
      JsonObject u = st.user(t.userId);
      int role = Integer.parseInt(r.need("registerIdentity"));
      if (!r.p("user_id", "").equals(String.valueOf(t.userId))) return base(1, "用户不匹配", null);
      if (hasRole(u, role)) return base(1, "该身份已存在", null);
      arr(u, "roles").add(role);
      return ok0(null);
    });
    b.on("POST passport/rewrite/checkToken", r -> st.auth(r) == null ? base(401, "token无效", null) : ok0(null));
    b.on("GET passport/rest/get/userinfo", r -> userInfo(st, st.must(r)));
    b.on("POST passport/rest/get/getUserRoles", r -> {
      Tok t = st.must(r);
      JsonArray l = new JsonArray();
      for (JsonElement e : arr(st.user(t.userId), "roles"))
        l.add(o("isCurrentRole", e.getAsInt() == t.role ? "1" : "0", "role", e.getAsInt(), "roleName", ROLE_NAMES[e.getAsInt()]));
      return ok0(l);
    });
    b.on("POST passport/rest/get/getTokenAppInfoByRoleId", r -> {
      JsonObject u = st.user(st.must(r).userId);
      int role = r.i("identityId", 0);
      return hasRole(u, role) ? ok0(tokenModel(st.issue(u, role))) : base(1, "无此身份", null);
    });
    b.on("POST passport/cg/getH5TokenInfo", r -> {
      Tok t = st.must(r);
      String url = r.need("redirectUrl");
      JsonObject app = st.find("apps", "url", url), u = st.user(t.userId);
      if (app != null) {
        if (!u.has("appUse")) u.add("appUse", new JsonObject());
        u.getAsJsonObject("appUse").addProperty(s(app, "code"), i(u.getAsJsonObject("appUse"), s(app, "code")) + 1);
      }
      return ok0("redirect:" + url + (url.contains("?") ? "&" : "?") + "token=" + st.issue(u, t.role).access);
    });
    b.on("GET apis/userCore/V1.0/queryUserInfoByEsForToken", r -> {
      Tok t = st.must(r);
      return ok(o("data", new JsonObject[]{esData(st, st.user(t.userId), t.role)}, "total", 1));
    });
    b.on("GET apis/userCore/V1.0/queryUserInfoByEs", r -> {
      st.must(r);
      JsonObject u = st.user(r.i("userId", 0));
      return u == null ? err(404, "用户不存在") : ok(o("data", new JsonObject[]{esData(st, u, firstRole(u))}, "total", 1));
    });
    b.on("POST apis/userCore/V1.0/updateUserPassword", r -> {
      JsonObject u = st.user(st.must(r).userId);
      if (!r.need("password").equals(s(u, "password"))) throw new Fail(400, err(500, "原密码错误"));
      u.addProperty("password", r.need("newPassword"));
      return ok(null);
    });
    // password reset and phone binding by SMS
    b.on("POST passport/cg/smsPwdPhone", r -> {
      String phone = r.need("phoneNumber");
      if (st.where("users", "phone", phone).isEmpty()) throw new Fail(400, err(1, "该手机号未注册"));
      st.sendSms(phone);
      return base(0, "验证码已发送", null);
    });
    b.on("POST passport/cg/queryPhone", r -> {
      String phone = r.need("phoneNumber");
      if (!st.smsOk(phone, r.p("code"))) throw new Fail(400, err(1, "验证码不正确或已失效"));
      st.passwordChecked.put("reset:" + phone, System.currentTimeMillis());
      return ok0(null);
    });
    b.on("POST passport/cg/changePassword", r -> {
      String phone = r.need("phoneNumber"), pwd = r.need("passWord");
      Long at = st.passwordChecked.remove("reset:" + phone);
      if (at == null || System.currentTimeMillis() - at > 600_000) throw new Fail(400, err(1, "请先验证手机号"));
      for (JsonObject u : st.where("users", "phone", phone)) u.addProperty("password", pwd);
      return ok0(null);
    });
    b.on("GET passport/cg/checkUserIdentity", r -> {
      String acc = r.need("userName"), name = r.need("name"), doc = r.need("documentNumber"), pwd = r.p("password", "");
      for (JsonObject u : st.usersFor(acc))
        if (name.equals(s(u, "name")) && doc.equalsIgnoreCase(s(u, "idCard")) && (pwd.isEmpty() || pwd.equals(s(u, "password")))) {
          List<Integer> ids = new ArrayList<>();
          for (JsonObject same : st.where("users", "idCard", s(u, "idCard"))) ids.add(i(same, "userId"));
          return ok0(o("userIdList", ids, "userName", s(u, "account")));
        }
      throw new Fail(400, err(1, "信息校验失败"));
    });
    b.on("POST passport/cg/sendBindSms", r -> { st.sendSms(r.need("phoneNumber")); return base(0, "验证码已发送", null); });
    b.on("POST passport/cg/updateUserBindPhone", r -> {
      String phone = r.need("phoneNumber");
      if (!st.smsOk(phone, r.p("code"))) throw new Fail(400, err(1, "验证码不正确或已失效"));
      JsonArray ids = r.json == null || !r.json.has("userIdList") ? new JsonArray() : r.json.getAsJsonArray("userIdList");
      if (ids.size() == 0) throw new Fail(400, err(1, "缺少参数userIdList"));
      for (JsonElement e : ids) {
        JsonObject u = st.user(e.getAsInt());
        if (u == null) throw new Fail(400, err(1, "用户不存在"));
        u.addProperty("phone", phone);
      }
      return ok0(null);
    });
  }

  /** The phone a login name stands for: the phone itself or the account's bound phone. */
  static String phoneOf(State st, String userName) {
    for (JsonObject u : st.usersFor(userName)) if (!s(u, "phone").isEmpty()) return s(u, "phone");
    return null;
  }

  /** The carrier's one-key token names the phone: its last 11 digits, else the seed's carrierPhone. */
  static String carrierPhone(State st, String token) {
    String d = token.replaceAll("\\D", "");
    return d.length() >= 11 ? d.substring(d.length() - 11) : s(st.seed, "carrierPhone");
  }

  static JsonObject byPhoneAndRole(State st, String phone, int role) {
    for (JsonObject u : st.where("users", "phone", phone)) if (role == 0 || hasRole(u, role)) return u;
    return null;
  }

  static JsonObject binding(State st, String src, String openid, String unionId) {
    for (JsonObject t : st.list("thirdParty"))
      if (src.equals(s(t, "sourceType")) && ((openid != null && openid.equals(s(t, "openid"))) || (unionId != null && unionId.equals(s(t, "unionId"))))) return t;
    return null;
  }

  /** The phone proven by a bind/register body: SMS code or carrier token, tied to the encryptToken. */
  static String boundPhone(State st, Req r) {
    String phone = "myNumber".equals(r.p("bindType")) ? carrierPhone(st, r.p("phoneAccessToken", "")) : r.p("username");
    if ("phoneVerificationCode".equals(r.p("bindType")) && !st.smsOk(phone, r.p("verifyCode"))) return null;
    return phone != null && phone.equals(st.encrypt.get(r.p("encryptToken", ""))) ? phone : null;
  }

  static void bind(State st, Req r, JsonObject u) {
    String src = r.p("sourceType");
    if (!"wx".equals(src) && !"qq".equals(src)) return;
    JsonObject t = binding(st, src, r.p("openid"), r.p("unionId"));
    if (t == null) st.add("thirdParty", t = o("sourceType", src, "openid", r.p("openid"), "unionId", r.p("unionId")));
    t.addProperty("userId", i(u, "userId"));
  }

  static JsonArray identities(List<JsonObject> users) {
    JsonArray l = new JsonArray();
    for (JsonObject u : users)
      for (JsonElement e : arr(u, "roles"))
        l.add(o("accountName", s(u, "account"), "identityId", e.getAsInt(), "identityName", ROLE_NAMES[e.getAsInt()],
            "isHavePhone", s(u, "phone").isEmpty() ? 0 : 1, "phoneNumber", s(u, "phone")));
    return l;
  }

  /** UserRegisterEntity of the token's user in the token's role. */
  static JsonObject userInfo(State st, Tok t) {
    JsonObject u = st.user(t.userId);
    JsonObject duty = arr(u, "duties").size() > 0 ? arr(u, "duties").get(0).getAsJsonObject() : new JsonObject();
    return o("account", s(u, "account"), "duty_id", i(duty, "dutyId"), "duty_name", s(duty, "dutyName"), "head_url", s(u, "photo"),
        "licenseStatus", i(u, "licenseStatus"), "loginuser", s(u, "account"), "name", s(u, "name"), "perfect", i(u, "perfect"),
        "role", t.role, "tenantId", "002", "userid", t.userId, "usertype", String.valueOf(t.role));
  }

  /** NewUserEntity.data item of a user. */
  static JsonObject esData(State st, JsonObject u, int role) {
    JsonObject org = st.org(u), child = st.user(i(u, "childId"));
    JsonArray roles = new JsonArray(), duties = new JsonArray();
    for (JsonElement e : arr(u, "roles")) {
      int r = e.getAsInt();
      roles.add(o("identityId", r, "roleId", r, "roleName", ROLE_NAMES[r], "roleType", "" + r, "userRoleId", i(u, "userId") * 10 + r));
    }
    for (JsonElement e : arr(u, "duties")) {
      JsonObject d = e.getAsJsonObject();
      duties.add(pick(d, "classId,className,courseId,courseName,dutyId,dutyName,gradeId,gradeName", "ccClassId", s(d, "classId"), "ccClassName", s(d, "className"),
          "dutyBasicNum", "1", "gradeLever", s(d, "gradeId"), "ioClassId", s(d, "classId"), "ioClassName", s(d, "className"), "ioGradeId", s(d, "gradeId"),
          "ioId", s(org, "id"), "ioName", s(org, "name"), "workDutyId", s(d, "dutyId")));
    }
    return pick(org, "cityId,cityName,districtId,districtName,provinceId,provinceName", "account", s(u, "account"), "accountId", s(u, "account"),
        "createTime", s(u, "createTime"), "departments", new JsonArray(), "identityRoleEntityList", roles, "organizationId", s(org, "id"),
        "organizationName", s(org, "name"), "parentsStudentAccountId", s(child, "account"), "parentsStudentId", s(child, "userId"), "parentsStudentName", s(child, "name"),
        "perfect", s(u, "perfect"), "phoneNumber", s(u, "phone"), "photo", s(u, "photo"), "roleId", "" + role, "roleName", ROLE_NAMES[role], "roleSortNum", "1",
        "sex", s(u, "sex"), "simpleOrgName", s(org, "simpleName"), "tenantId", "002", "updateTime", now(), "userId", s(u, "userId"), "userName", s(u, "name"),
        "workDutys", duties, "workExperienceId", "", "licenseStatus", s(u, "licenseStatus"));
  }
}
