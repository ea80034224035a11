// Part of the backend stand-in: the 消息 tab: message centre.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer.ApiError;

public class NewsApi {

    static void register(BackendServer s) {
        s.route("teacher/getMessagePage", NewsApi::messagePage);
        s.route("teacher/viewMessage", r -> {
            int uid = r.user().get("id").getAsInt();
            for (String id : r.need("ids").split(",")) {
                JsonObject m = r.state.find("messages", "id", id.trim());
                if (m == null || m.get("userId").getAsInt() != uid) throw new ApiError("消息不存在");
                m.addProperty("viewState", 1);
            }
            return null;
        });
    }

    /** The user's messages of one kind (msgType 1 reminders, 2 to-dos), newest first, a page at a time;
     *  sort is how many of them are unread. */
    static Object messagePage(Req r) throws ApiError {
        int uid = r.user().get("id").getAsInt();
        int type = r.num("msgType", 1);
        int pageNo = Math.max(1, r.num("pageNo", 1));
        int pageSize = Math.max(1, r.num("pageSize", 20));
        List<JsonObject> mine = new ArrayList<>();
        int unread = 0;
        for (JsonElement e : r.state.table("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsInt() == uid && m.get("msgType").getAsInt() == type) {
                mine.add(m);
                if (m.get("viewState").getAsInt() == 0) unread++;
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
        int from = Math.min((pageNo - 1) * pageSize, mine.size());
        int to = Math.min(from + pageSize, mine.size());
        JsonArray list = new JsonArray();
        for (JsonObject m : mine.subList(from, to)) {
            JsonObject o = m.deepCopy();
            o.remove("userId");
            o.remove("msgType");
            list.add(o);
        }
        boolean last = to >= mine.size();
        JsonObject page = new JsonObject();
        page.addProperty("firstPage", pageNo == 1);
        page.addProperty("lastPage", last);
        page.add("list", list);
        page.addProperty("nextPage", last ? pageNo : pageNo + 1);
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("sort", unread);
        return page;
    }
}
