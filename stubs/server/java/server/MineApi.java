// Part of the backend stand-in: the 我的 tab: editing one's profile, showing one's phone, the password and
// one level of the company directory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import server.BackendServer.ApiError;

public class MineApi {

    static void register(BackendServer s) {
        s.route("teacher/updateUser", MineApi::updateUser);
        s.route("teacher/updateUserMobileShow", r -> {
            r.user().addProperty("mobileShow", r.num("mobileShow", 1));
            return null;
        });
        s.route("teacher/updatePwd", r -> {
            JsonObject u = r.user();
            if (!u.get("password").getAsString().equals(r.need("oldPwd"))) throw new ApiError("原密码错误");
            u.addProperty("password", r.need("newPwd"));
            return null;
        });
        s.route("teacher/selectDeptUserListSimple", MineApi::deptLevel);
    }

    /** Stores the profile fields that the request carries; a face file goes to the file host. */
    static Object updateUser(Req r) throws ApiError {
        JsonObject u = r.user();
        for (String key : new String[]{"email", "address", "mobile", "telephone", "signature"}) {
            if (r.str(key) != null) u.addProperty(key, r.str(key));
        }
        if (r.str("birthday") != null) u.addProperty("birthday", Long.parseLong(r.str("birthday")));
        List<Req.Upload> faces = r.files.get("userFace");
        if (faces != null && !faces.isEmpty()) {
            u.addProperty("userFace", r.state.putFile(faces.get(0).fileName, faces.get(0).data));
        }
        return null;
    }

    /** The departments under deptId (userId -1) and its people; 0 is the company's top level. */
    static Object deptLevel(Req r) throws ApiError {
        r.user();
        int deptId = r.num("deptId", 0);
        int parent = deptId == 0 ? -1 : deptId;
        JsonArray out = new JsonArray();
        for (JsonElement e : r.state.table("departments")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("parentId").getAsInt() != parent) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userId", -1);
            o.add("deptId", d.get("id"));
            o.add("deptName", d.get("name"));
            out.add(o);
        }
        for (JsonElement e : r.state.table("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean inDept = u.has("deptId") && !u.get("deptId").isJsonNull() ? u.get("deptId").getAsInt() == deptId : deptId == 0;
            if (u.get("userType").getAsInt() != 1 || !inDept) continue;
            JsonObject o = new JsonObject();
            o.add("userId", u.get("id"));
            o.add("name", u.get("name"));
            o.addProperty("hxId", "u" + u.get("id").getAsInt());
            o.add("userFace", u.get("userFace"));
            o.addProperty("deptId", deptId == 0 ? -1 : deptId);
            out.add(o);
        }
        return out;
    }
}
