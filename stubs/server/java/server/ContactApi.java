// Part of the backend stand-in: contacts, profiles and friends (people by chat id, a person's latest
// circle photos, the search for a user to add as a friend).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer.ApiError;

public class ContactApi {

    static void register(BackendServer s) {
        s.route("teacher/selectUserList", ContactApi::selectUserList);
        s.route("teacher/selectDynamicById", ContactApi::latestPhotos);
        s.route("teacher/searchUser", ContactApi::searchUser);
    }

    /** The chat id of a user: "u" + id, as the sign-in answer hands it out. */
    static String chatId(JsonObject u) {
        return "u" + u.get("id").getAsInt();
    }

    /** The people of the comma-separated chat ids (easemobIds), in that order; unknown ids are left out. */
    static Object selectUserList(Req r) throws ApiError {
        JsonObject me = r.user();
        JsonArray out = new JsonArray();
        for (String id : r.need("easemobIds").split(",")) {
            id = id.trim();
            if (!id.startsWith("u")) continue;
            JsonObject u;
            try {
                u = r.state.user(Integer.parseInt(id.substring(1)));
            } catch (NumberFormatException e) {
                continue;
            }
            if (u != null) out.add(userInfo(r.state, u, u == me));
        }
        return out;
    }

    /** A person as ESUserInfoBean.ResultEntity reads it; the mobile only when its owner shows it (mobileShow 1). */
    static JsonObject userInfo(State s, JsonObject u, boolean self) {
        JsonObject o = new JsonObject();
        o.add("id", u.get("id"));
        o.addProperty("easemobId", chatId(u));
        o.add("name", u.get("name"));
        o.add("username", u.get("username"));
        o.addProperty("userFace", CommonApi.str(u, "userFace"));
        o.addProperty("email", CommonApi.str(u, "email"));
        boolean shown = self || !u.has("mobileShow") || u.get("mobileShow").getAsInt() == 1;
        o.addProperty("mobile", shown ? CommonApi.str(u, "mobile") : null);
        o.addProperty("companyId", String.valueOf(s.company().get("id").getAsInt()));
        o.add("companyName", s.company().get("name"));
        JsonObject dept = u.has("deptId") && !u.get("deptId").isJsonNull() ? s.find("departments", "id", u.get("deptId").getAsInt()) : null;
        o.addProperty("departName", dept == null ? null : dept.get("name").getAsString());
        JsonObject first = dept;
        while (first != null && first.get("parentId").getAsInt() != -1) {
            first = s.find("departments", "id", first.get("parentId").getAsInt());
        }
        o.addProperty("firstDepartId", first == null ? null : String.valueOf(first.get("id").getAsInt()));
        return o;
    }

    /**
     * The latest pictures of a person's circle (zoneId = user id), of the dynamics of dynamicType that the
     * caller may see, newest first: at most pageSize picture URLs joined by commas, or null when there are none.
     * Dynamics are the 圈子's rows of the "dynamics" table (CircleApi: userId, state, dynamicType, createdTime,
     * message with the photos' comma-separated filePath).
     */
    static Object latestPhotos(Req r) throws ApiError {
        int me = CircleApi.id(r.user());
        int zoneId = Integer.parseInt(r.need("zoneId"));
        String type = r.str("dynamicType");
        int size = r.num("pageSize", 3);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : r.state.table("dynamics")) {
            JsonObject d = e.getAsJsonObject();
            if (CircleApi.userId(d) != zoneId || !CircleApi.visible(r.state, d, me)) continue;
            if (type != null && !d.get("dynamicType").getAsString().equals(type)) continue;
            rows.add(d);
        }
        rows.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
        List<String> urls = new ArrayList<>();
        for (JsonObject d : rows) {
            for (String url : pictures(d)) {
                if (urls.size() < size && !url.isEmpty()) urls.add(url);
            }
        }
        return urls.isEmpty() ? null : String.join(",", urls);
    }

    private static List<String> pictures(JsonObject d) {
        List<String> out = new ArrayList<>();
        String pics = CommonApi.str(d.getAsJsonObject("message"), "filePath");
        if (pics != null) {
            for (String p : pics.split(",")) out.add(p.trim());
        }
        return out;
    }

    /**
     * Staff of the school by name (name, a part of it), by username (userName, a part of it) or by mobile
     * (phone, the whole number), as ESSearchUserInfoForMoblie.ResultEntity reads them.
     */
    static Object searchUser(Req r) throws ApiError {
        r.user();
        String name = r.str("name");
        String username = r.str("userName");
        String phone = r.str("phone");
        if (empty(name) && empty(username) && empty(phone)) throw new ApiError("请输入搜索内容");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.state.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("userType").getAsInt() != 1) continue;
            boolean hit = !empty(name) && CommonApi.str(u, "name") != null && u.get("name").getAsString().contains(name.trim())
                    || !empty(username) && u.get("username").getAsString().toLowerCase().contains(username.trim().toLowerCase())
                    || !empty(phone) && phone.trim().equals(CommonApi.str(u, "mobile"));
            if (!hit) continue;
            JsonObject o = new JsonObject();
            o.add("id", u.get("id"));
            o.add("name", u.get("name"));
            o.add("username", u.get("username"));
            o.addProperty("userFace", CommonApi.str(u, "userFace"));
            o.addProperty("easemobId", chatId(u));
            out.add(o);
        }
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
