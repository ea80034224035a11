// Part of the backend stand-in: class space media: activities, files, honours, albums, photos, message board.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.BackendServer.ApiError;

public class ClassMediaApi {

    static void register(BackendServer s) {
        s.route("teacher/deleteActivity", ClassMediaApi::deleteActivity);
    }

    /** Deletes activities (ids comma-separated) of a class whose space the user manages activities of. */
    static Object deleteActivity(Req r) throws ApiError {
        JsonObject u = r.user();
        for (String id : r.need("activityIds").split(",")) {
            JsonObject a = r.state.find("activities", "id", id.trim());
            if (a == null) throw new ApiError("活动不存在");
            JsonObject zone = ClassSpaceApi.zone(r.state, a.get("zoneId").getAsInt());
            if (!ClassSpaceApi.modules(r.state, zone, u.get("id").getAsInt()).contains("activity")) {
                throw new ApiError("没有操作权限");
            }
        }
        for (String id : r.need("activityIds").split(",")) {
            JsonObject a = r.state.find("activities", "id", id.trim());
            r.state.table("activities").remove(a);
            removeAll(r.state, "activityComments", "activityId", a.get("id"));
            removeAll(r.state, "activityPraises", "activityId", a.get("id"));
        }
        return null;
    }

    static void removeAll(State s, String table, String key, JsonElement value) {
        for (java.util.Iterator<JsonElement> it = s.table(table).iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get(key).equals(value)) it.remove();
        }
    }
}
