// Part of the backend stand-in: the 圈子 feed. Every user's zone has the user's id (zoneId = userId).
// Tables (seeded from school-circle.json): dynamics {id, userId, dynamicType 1 text 2 images 3 article
// 4 music 5 video 6 link, relay 1 forward / 2 own, state 1 全区 2 本校 3 仅自己, createdTime, message},
// dynamicComments {id, dynamicId, userId, state 1 comment / 2 reply, replyUserId, content, createdTime},
// dynamicPraises {dynamicId, userId}, zoneFollows {userId, zoneId}, articles, reports.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import server.BackendServer.ApiError;

public class CircleApi {

    static void register(BackendServer s) {
        seedFiles(s.state);
        s.route("teacher/selectDynamicList", CircleApi::dynamicList);
        s.route("teacher/selectDynamicByUserId", CircleApi::dynamicsOfUser);
        s.route("teacher/selectDynamicCommentList", r -> {
            int me = id(r.user());
            return entry(r.state, visibleDynamic(r, r.num("dynamicId", -1), me), me);
        });
        s.route("teacher/selectDynamicArticle", r -> {
            r.user();
            JsonObject a = r.state.find("articles", "id", r.num("id", -1));
            if (a == null) throw new ApiError("文章不存在");
            a.addProperty("readCount", a.get("readCount").getAsInt() + 1);
            return a;
        });
        s.route("teacher/selectDynamicUserList", CircleApi::followList);
        s.route("teacher/openZone", r -> {
            r.user().addProperty("zoneOpen", true);
            return null;
        });
        s.route("teacher/changeDynamicLike", CircleApi::changeLike);
        s.route("teacher/addDynamicComment", r -> comment(r, false));
        s.route("teacher/replyDynamicComment", r -> comment(r, true));
        s.route("teacher/deleteDynamicComment", CircleApi::deleteComment);
        s.route("teacher/deleteDynamic", CircleApi::deleteDynamic);
        s.route("teacher/dynamicAdd", CircleApi::add);
        s.route("teacher/uploadDynamicFile", CircleApi::upload);
        s.route("teacher/reportSave", CircleApi::report);
        s.route("teacher/addZoneFollow", r -> follow(r, true));
        s.route("teacher/deleteZoneFollow", r -> follow(r, false));
    }

    // ---- reading

    /** The feed: state 1 全区, 2 全校, 4 people I follow, 5 related to me. */
    static Object dynamicList(Req r) throws ApiError {
        final JsonObject user = r.user();
        final int me = id(user);
        final State s = r.state;
        int filter = r.num("state", 1);
        Predicate<JsonObject> keep;
        switch (filter) {
            case 1:
                keep = d -> true;
                break;
            case 2:
                keep = d -> companyOf(s, userId(d)) == companyOf(s, me);
                break;
            case 4:
                keep = d -> follows(s, me, userId(d));
                break;
            case 5:
                keep = d -> related(s, d, me);
                break;
            default:
                throw new ApiError("动态范围错误");
        }
        return page(r, s, me, keep);
    }

    static Object dynamicsOfUser(Req r) throws ApiError {
        int me = id(r.user());
        int zone = r.num("zoneId", -1);
        if (r.state.user(zone) == null) throw new ApiError("用户不存在");
        return page(r, r.state, me, d -> userId(d) == zone);
    }

    /** One page, newest first: loadState 2 from the top, 1 the posts older than id. */
    static JsonObject page(Req r, State s, int me, Predicate<JsonObject> keep) {
        boolean more = "1".equals(r.str("loadState"));
        int before = r.num("id", 0);
        int size = Math.max(1, r.num("pageSize", 20));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.table("dynamics")) {
            JsonObject d = e.getAsJsonObject();
            if (!visible(s, d, me) || !keep.test(d)) continue;
            if (more && before > 0 && d.get("id").getAsInt() >= before) continue;
            all.add(d);
        }
        all.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(size, all.size()); i++) list.add(entry(s, all.get(i), me));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("lastPage", all.size() <= size);
        o.addProperty("pageNo", 1);
        o.addProperty("nextPage", all.size() <= size ? 1 : 2);
        o.addProperty("totalPage", (all.size() + size - 1) / size);
        return o;
    }

    /** A post as the feed and the detail read it; message is a JSON text. */
    static JsonObject entry(State s, JsonObject d, int me) {
        int dynamicId = d.get("id").getAsInt();
        JsonObject author = s.user(userId(d));
        JsonObject o = new JsonObject();
        o.add("id", d.get("id"));
        o.add("zoneId", d.get("userId"));
        o.addProperty("companyId", companyOf(s, userId(d)));
        o.add("name", author.get("name"));
        o.add("userface", author.get("userFace"));
        o.add("dynamicType", d.get("dynamicType"));
        o.add("relay", d.get("relay"));
        o.add("createdTime", d.get("createdTime"));
        o.addProperty("message", BackendServer.GSON.toJson(d.get("message")));
        JsonArray praises = new JsonArray();
        boolean liked = false;
        for (JsonElement e : s.table("dynamicPraises")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("dynamicId").getAsInt() != dynamicId) continue;
            int uid = p.get("userId").getAsInt();
            liked |= uid == me;
            JsonObject u = s.user(uid);
            JsonObject item = new JsonObject();
            item.addProperty("userId", uid);
            item.add("name", u.get("name"));
            item.add("userFace", u.get("userFace"));
            praises.add(item);
        }
        List<JsonObject> newestFirst = new ArrayList<>();
        for (JsonElement e : s.table("dynamicComments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("dynamicId").getAsInt() != dynamicId) continue;
            JsonObject u = s.user(c.get("userId").getAsInt());
            JsonObject item = new JsonObject();
            item.add("id", c.get("id"));
            item.add("userId", c.get("userId"));
            item.add("name", u.get("name"));
            item.add("userFace", u.get("userFace"));
            item.add("content", c.get("content"));
            item.add("createdTime", c.get("createdTime"));
            item.add("state", c.get("state"));
            if (c.has("replyUserId")) {
                item.add("commentId", c.get("replyUserId"));
                item.add("commentName", s.user(c.get("replyUserId").getAsInt()).get("name"));
            }
            newestFirst.add(0, item);
        }
        JsonArray comments = new JsonArray();
        for (JsonObject c : newestFirst) comments.add(c);
        o.add("zoneDynamicPraiseList", praises);
        o.addProperty("praiseCount", praises.size());
        o.addProperty("dynamicPraise", liked ? 1 : 2);
        o.add("dynamicCommentList", comments);
        o.addProperty("commentCount", comments.size());
        return o;
    }

    static Object followList(Req r) throws ApiError {
        int me = id(r.user());
        int type = r.num("followType", 1);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.state.table("zoneFollows")) {
            JsonObject f = e.getAsJsonObject();
            int other;
            if (type == 1 && f.get("userId").getAsInt() == me) other = f.get("zoneId").getAsInt();
            else if (type == 2 && f.get("zoneId").getAsInt() == me) other = f.get("userId").getAsInt();
            else continue;
            JsonObject u = r.state.user(other);
            JsonObject o = new JsonObject();
            o.addProperty("id", other);
            o.addProperty("userId", other);
            o.addProperty("zoneId", other);
            o.addProperty("companyId", companyOf(r.state, other));
            o.add("companyName", r.state.company().get("name"));
            o.add("name", u.get("name"));
            o.add("userFace", u.get("userFace"));
            o.add("signature", u.get("signature"));
            o.addProperty("zoneType", 1);
            o.addProperty("follow", follows(r.state, me, other) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    // ---- changes

    static Object changeLike(Req r) throws ApiError {
        int me = id(r.user());
        JsonObject d = visibleDynamic(r, r.num("dynamicId", -1), me);
        JsonArray praises = r.state.table("dynamicPraises");
        for (Iterator<JsonElement> it = praises.iterator(); it.hasNext(); ) {
            JsonObject p = it.next().getAsJsonObject();
            if (p.get("dynamicId").equals(d.get("id")) && p.get("userId").getAsInt() == me) {
                it.remove();
                return 2;
            }
        }
        JsonObject p = new JsonObject();
        p.add("dynamicId", d.get("id"));
        p.addProperty("userId", me);
        praises.add(p);
        return 1;
    }

    /** A comment, or a reply to comment id whose author is commentId; gives the new comment's id. */
    static Object comment(Req r, boolean reply) throws ApiError {
        int me = id(r.user());
        JsonObject d = visibleDynamic(r, r.num("dynamicId", -1), me);
        String content = r.str("content", "").trim();
        if (content.isEmpty()) throw new ApiError("评论内容不能为空");
        JsonObject c = new JsonObject();
        int newId = r.state.newId();
        c.addProperty("id", newId);
        c.add("dynamicId", d.get("id"));
        c.addProperty("userId", me);
        c.addProperty("state", reply ? 2 : 1);
        if (reply) {
            JsonObject to = r.state.find("dynamicComments", "id", r.num("id", -1));
            if (to == null || !to.get("dynamicId").equals(d.get("id"))) throw new ApiError("评论不存在");
            if (r.state.user(r.num("commentId", -1)) == null) throw new ApiError("用户不存在");
            c.addProperty("replyUserId", r.num("commentId", -1));
        }
        c.addProperty("content", content);
        c.addProperty("createdTime", System.currentTimeMillis());
        r.state.table("dynamicComments").add(c);
        return newId;
    }

    static Object deleteComment(Req r) throws ApiError {
        int me = id(r.user());
        JsonObject c = r.state.find("dynamicComments", "id", r.num("id", -1));
        if (c == null) throw new ApiError("评论不存在");
        JsonObject d = r.state.find("dynamics", "id", c.get("dynamicId").getAsInt());
        if (c.get("userId").getAsInt() != me && (d == null || userId(d) != me)) throw new ApiError("只能删除自己的评论");
        r.state.table("dynamicComments").remove(c);
        return true;
    }

    static Object deleteDynamic(Req r) throws ApiError {
        int me = id(r.user());
        JsonObject d = r.state.find("dynamics", "id", r.num("dynamicId", -1));
        if (d == null) throw new ApiError("动态不存在");
        if (userId(d) != me) throw new ApiError("只能删除自己的动态");
        r.state.table("dynamics").remove(d);
        removeWhere(r.state.table("dynamicComments"), d.get("id"));
        removeWhere(r.state.table("dynamicPraises"), d.get("id"));
        return null;
    }

    /** A new post (relay 2) or a forward (relay 1, sourceId the forwarded post); gives its id. */
    static Object add(Req r) throws ApiError {
        int me = id(r.user());
        int type = r.num("dynamicType", 0);
        if (type < 1 || type > 6) throw new ApiError("动态类型错误");
        int state = r.num("state", 1);
        if (state < 1 || state > 3) throw new ApiError("可见范围错误");
        int relay = r.num("relay", 2);
        String text = r.str("text", "");
        JsonObject m = new JsonObject();
        m.addProperty("text", text);
        if (relay == 1) {
            if (text.trim().isEmpty()) throw new ApiError("转发内容不能为空");
            JsonObject src = visibleDynamic(r, r.num("sourceId", -1), me);
            JsonObject sm = src.getAsJsonObject("message");
            boolean srcForward = src.get("relay").getAsInt() == 1;
            int origin = srcForward && sm.has("zoneId") ? sm.get("zoneId").getAsInt() : userId(src);
            m.addProperty("zoneId", origin);
            m.addProperty("zoneName", r.str("zoneName", r.state.user(origin).get("name").getAsString()));
            m.addProperty("textOne", r.str("textOne", srcForward ? str(sm, "textOne") : str(sm, "text")));
            m.addProperty("companyId", companyOf(r.state, origin));
            if (sm.has("articleId")) m.add("articleId", sm.get("articleId"));
            type = src.get("dynamicType").getAsInt();
        } else {
            if (type == 1 && text.trim().isEmpty()) throw new ApiError("请输入发布内容");
            if ((type == 2 || type == 5) && r.str("filePath", "").isEmpty()) throw new ApiError("请先上传文件");
            if (type == 6 && r.str("url", "").isEmpty()) throw new ApiError("链接地址不能为空，请输入内容");
        }
        for (String k : new String[]{"filePath", "title", "content", "url", "pictureUrl", "author"}) {
            if (r.str(k) != null) m.addProperty(k, r.str(k));
        }
        JsonObject d = new JsonObject();
        int newId = r.state.newId();
        d.addProperty("id", newId);
        d.addProperty("userId", me);
        d.addProperty("dynamicType", type);
        d.addProperty("relay", relay == 1 ? 1 : 2);
        d.addProperty("state", state);
        d.addProperty("createdTime", System.currentTimeMillis());
        d.add("message", m);
        r.state.table("dynamics").add(d);
        return newId;
    }

    static Object upload(Req r) throws ApiError {
        r.user();
        for (List<Req.Upload> files : r.files.values()) {
            for (Req.Upload f : files) {
                String url = r.state.putFile(f.fileName, f.data);
                String lower = f.fileName.toLowerCase();
                boolean image = lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                        || lower.endsWith(".gif") || lower.endsWith(".webp");
                JsonObject o = new JsonObject();
                o.addProperty("fileUrl", url);
                o.addProperty("imageUrl", image ? url : null);
                return o;
            }
        }
        throw new ApiError("没有收到文件");
    }

    static Object report(Req r) throws ApiError {
        int me = id(r.user());
        JsonObject d = r.state.find("dynamics", "id", r.num("targetId", -1));
        if (d == null) throw new ApiError("举报的动态不存在");
        if (userId(d) == me) throw new ApiError("不能举报自己的动态");
        int reason = r.num("coverType", 0);
        if (reason < 1 || reason > 6) throw new ApiError("请选择举报原因");
        String content = r.str("content", "").trim();
        if (content.isEmpty()) throw new ApiError("请输入举报内容");
        if (content.length() > 200) throw new ApiError("举报内容不能超过200字");
        for (JsonElement e : r.state.table("reports")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("targetId").equals(d.get("id")) && o.get("userId").getAsInt() == me) throw new ApiError("您已举报过该动态");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", r.state.newId());
        o.addProperty("userId", me);
        o.addProperty("targetType", r.num("targetType", 2));
        o.add("targetId", d.get("id"));
        o.add("coverReportUserId", d.get("userId"));
        o.addProperty("coverReportUserName", r.str("coverReportUserName"));
        o.addProperty("coverType", reason);
        o.addProperty("content", content);
        o.add("dynamicType", d.get("dynamicType"));
        r.state.table("reports").add(o);
        return null;
    }

    static Object follow(Req r, boolean add) throws ApiError {
        int me = id(r.user());
        int zone = r.num("zoneId", -1);
        if (r.state.user(zone) == null) throw new ApiError("用户不存在");
        if (zone == me) throw new ApiError("不能关注自己");
        JsonArray follows = r.state.table("zoneFollows");
        JsonObject found = null;
        for (JsonElement e : follows) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsInt() == me && f.get("zoneId").getAsInt() == zone) found = f;
        }
        if (add) {
            if (found != null) throw new ApiError("已关注");
            JsonObject f = new JsonObject();
            f.addProperty("userId", me);
            f.addProperty("zoneId", zone);
            follows.add(f);
        } else {
            if (found == null) throw new ApiError("未关注");
            follows.remove(found);
        }
        return null;
    }

    // ---- helpers

    static JsonObject visibleDynamic(Req r, int dynamicId, int me) throws ApiError {
        JsonObject d = r.state.find("dynamics", "id", dynamicId);
        if (d == null || !visible(r.state, d, me)) throw new ApiError("动态不存在或已删除");
        return d;
    }

    static boolean visible(State s, JsonObject d, int me) {
        int state = d.get("state").getAsInt();
        return userId(d) == me || state == 1 || (state == 2 && companyOf(s, userId(d)) == companyOf(s, me));
    }

    static boolean related(State s, JsonObject d, int me) {
        if (userId(d) == me) return true;
        for (JsonElement e : s.table("dynamicPraises")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("dynamicId").equals(d.get("id")) && p.get("userId").getAsInt() == me) return true;
        }
        for (JsonElement e : s.table("dynamicComments")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("dynamicId").equals(d.get("id"))) continue;
            if (c.get("userId").getAsInt() == me || (c.has("replyUserId") && c.get("replyUserId").getAsInt() == me)) return true;
        }
        return false;
    }

    static boolean follows(State s, int me, int zone) {
        for (JsonElement e : s.table("zoneFollows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsInt() == me && f.get("zoneId").getAsInt() == zone) return true;
        }
        return false;
    }

    /** Every staff member belongs to the one seeded school. */
    static int companyOf(State s, int userId) {
        return s.user(userId) == null ? -1 : s.company().get("id").getAsInt();
    }

    static int userId(JsonObject d) {
        return d.get("userId").getAsInt();
    }

    static int id(JsonObject u) {
        return u.get("id").getAsInt();
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static void removeWhere(JsonArray table, JsonElement dynamicId) {
        for (Iterator<JsonElement> it = table.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("dynamicId").equals(dynamicId)) it.remove();
        }
    }

    /** Puts the seeded posts' files ("file:name" in a message) on the file host. */
    static void seedFiles(State s) {
        for (JsonElement e : s.table("dynamics")) {
            JsonObject m = e.getAsJsonObject().getAsJsonObject("message");
            for (String k : new String[]{"filePath", "pictureUrl", "urlImage"}) {
                String v = str(m, k);
                if (v == null || !v.contains("file:")) continue;
                StringBuilder out = new StringBuilder();
                for (String part : v.split(",")) {
                    String name = part.substring("file:".length());
                    if (out.length() > 0) out.append(',');
                    out.append(s.putFile(name, fileBytes(name)));
                }
                m.addProperty(k, out.toString());
            }
        }
    }

    /** A small solid picture for an image name; for sound and video a short placeholder body. */
    static byte[] fileBytes(String name) {
        if (!name.endsWith(".png")) return ("seeded " + name).getBytes(StandardCharsets.UTF_8);
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(Math.abs(name.hashCode()) & 0xffffff);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return out.toByteArray();
    }
}
