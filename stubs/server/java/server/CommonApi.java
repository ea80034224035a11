// Part of the backend stand-in: sign-in, sign-out, the user's profile, the company directory and the
// app version.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.BackendServer.ApiError;

public class CommonApi {

    static void register(BackendServer s) {
        s.route("common/login", CommonApi::login);
        s.route("common/logout", r -> {
            r.user();
            r.state.logout(r.str("accessToken"));
            return null;
        });
        s.route("teacher/initPage", r -> r.user().get("zoneOpen").getAsBoolean());
        s.route("teacher/selectUserDetail", r -> {
            int me = r.user().get("id").getAsInt();
            JsonObject u = r.state.user(r.num("userId", me));
            if (u == null) throw new ApiError("用户不存在");
            JsonObject o = profile(r.state, u);
            o.addProperty("follow", CircleApi.follows(r.state, me, u.get("id").getAsInt()) ? 1 : 0);
            return o;
        });
        s.route("teacher/selectDeptUserList", CommonApi::deptUserList);
        s.route("common/getCurrentVersion", r -> {
            JsonObject v = r.state.data.getAsJsonObject("versions").getAsJsonObject(r.need("clientId"));
            if (v == null) throw new ApiError("没有版本信息");
            return v;
        });
    }

    static Object login(Req r) throws ApiError {
        JsonObject u = r.state.find("users", "username", r.need("username"));
        if (u == null || !u.get("password").getAsString().equals(r.need("password"))) {
            throw new ApiError("用户名或密码错误");
        }
        JsonObject c = r.state.company();
        JsonObject o = new JsonObject();
        int id = u.get("id").getAsInt();
        o.addProperty("id", id);
        o.addProperty("name", u.get("name").getAsString());
        o.addProperty("username", u.get("username").getAsString());
        o.addProperty("userType", u.get("userType").getAsInt());
        o.addProperty("userFace", str(u, "userFace"));
        o.addProperty("accessToken", r.state.login(u));
        o.addProperty("companyId", c.get("id").getAsInt());
        o.addProperty("companyName", c.get("name").getAsString());
        o.addProperty("companyType", c.get("type").getAsInt());
        o.addProperty("easemobAccount", "u" + id);
        o.addProperty("easemobPassword", u.get("password").getAsString());
        o.add("classListForTeacher", teacherClasses(r.state, id));
        return o;
    }

    /** The teacher's classes grouped by grade, as the sign-in answer lists them. */
    static JsonArray teacherClasses(State s, int userId) {
        JsonArray grades = new JsonArray();
        for (JsonElement e : s.table("classes")) {
            JsonObject clazz = e.getAsJsonObject();
            if (!clazz.getAsJsonArray("teacherIds").contains(new com.google.gson.JsonPrimitive(userId))) continue;
            JsonObject grade = null;
            for (JsonElement g : grades) {
                if (g.getAsJsonObject().get("gradeId").equals(clazz.get("gradeId"))) grade = g.getAsJsonObject();
            }
            if (grade == null) {
                grade = new JsonObject();
                grade.add("gradeId", clazz.get("gradeId"));
                grade.add("gradeName", clazz.get("gradeName"));
                grade.add("clazz", new JsonArray());
                grades.add(grade);
            }
            JsonObject item = new JsonObject();
            item.add("id", clazz.get("id"));
            item.add("className", clazz.get("name"));
            grade.getAsJsonArray("clazz").add(item);
        }
        return grades;
    }

    static JsonObject profile(State s, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "username", "sex", "mobile", "email", "userFace", "address",
                "birthday", "signature", "userType", "deptId", "mobileShow"}) {
            if (u.has(k)) o.add(k, u.get(k));
        }
        o.add("userId", u.get("id"));
        o.add("fullName", u.get("name"));
        o.add("sign", u.get("signature"));
        o.add("companyName", s.company().get("name"));
        o.add("companyId", s.company().get("id"));
        JsonObject dept = s.find("departments", "id", u.has("deptId") ? u.get("deptId").getAsInt() : -1);
        o.addProperty("deptName", dept == null ? "" : dept.get("name").getAsString());
        return o;
    }

    static JsonObject person(JsonObject u) {
        JsonObject p = new JsonObject();
        p.add("userId", u.get("id"));
        p.add("deptId", u.has("deptId") ? u.get("deptId") : null);
        for (String k : new String[]{"name", "username", "sex", "mobile", "email", "userFace"}) p.add(k, u.get(k));
        return p;
    }

    static Object deptUserList(Req r) throws ApiError {
        r.user();
        JsonObject c = r.state.company();
        JsonObject company = new JsonObject();
        company.add("id", c.get("id"));
        company.add("name", c.get("name"));
        company.add("deptList", departments(r.state, -1, c.get("id").getAsInt()));
        JsonArray loose = new JsonArray();
        for (JsonElement e : r.state.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("userType").getAsInt() == 1 && (!u.has("deptId") || u.get("deptId").isJsonNull())) loose.add(person(u));
        }
        company.add("userList", loose);
        JsonArray list = new JsonArray();
        list.add(company);
        return list;
    }

    static JsonArray departments(State s, int parentId, int companyId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("departments")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("parentId").getAsInt() != parentId) continue;
            JsonObject o = new JsonObject();
            o.add("id", d.get("id"));
            o.add("name", d.get("name"));
            o.add("parentId", d.get("parentId"));
            o.addProperty("companyId", companyId);
            JsonArray users = new JsonArray();
            for (JsonElement ue : s.table("users")) {
                JsonObject u = ue.getAsJsonObject();
                if (u.has("deptId") && !u.get("deptId").isJsonNull() && u.get("deptId").getAsInt() == d.get("id").getAsInt()) users.add(person(u));
            }
            o.add("userList", users);
            o.add("childDeptList", departments(s, d.get("id").getAsInt(), companyId));
            out.add(o);
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
