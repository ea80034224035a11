// Part of the backend stand-in: class space media: activities, files, honours, albums, photos, message board.
// Comments (of activities, photos and files) are rows of a table each: a top-level comment has replyId 0;
// a reply names the comment it answers (replyId) and the top-level comment it belongs to (replySourceId).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer.ApiError;

public class ClassMediaApi {

    static void register(BackendServer s) {
        s.route("teacher/deleteActivity", ClassMediaApi::deleteActivity);
        s.route("teacher/seleteActivityDetail", ClassMediaApi::activityDetail);
        s.route("teacher/updateActivityPraise", ClassMediaApi::activityPraise);
        s.route("teacher/selectActivityCommentPage", r -> {
            r.user();
            JsonObject a = activity(r);
            return commentPage(r, "activityComments", "activityId", a.get("id"), r.num("lastId", 0));
        });
        s.route("teacher/insertActivityComment", r -> {
            JsonObject a = activity(r);
            if (a.get("permitComment").getAsInt() == 0) throw new ApiError("该活动不允许评论");
            return saveComment(r, "activityComments", "activityId", a.get("id"));
        });
        s.route("teacher/deleteActivityComment", r -> deleteComment(r, "activityComments"));
        s.route("teacher/addActivity", r -> {
            JsonObject zone = ClassSpaceApi.zone(r.state, r.num("zoneId", 0));
            JsonObject u = ClassSpaceApi.need(r, zone, "activity");
            JsonObject a = new JsonObject();
            a.addProperty("id", r.state.newId());
            a.add("zoneId", zone.get("zoneId"));
            a.add("userId", u.get("id"));
            a.addProperty("createdTime", 0L);
            a.addProperty("publishTime", 0L);
            a.add("images", new JsonArray());
            saveActivity(r, a);
            r.state.table("activities").add(a);
            return a.get("id");
        });
        s.route("teacher/updateActivity", r -> {
            JsonObject a = r.state.find("activities", "id", r.need("id"));
            if (a == null) throw new ApiError("活动不存在");
            ClassSpaceApi.need(r, ClassSpaceApi.zone(r.state, a.get("zoneId").getAsInt()), "activity");
            saveActivity(r, a);
            return a.get("id");
        });
        s.route("teacher/categoryList", r -> {
            r.user();
            return r.state.table("resourceCategories");
        });
        s.route("teacher/subjectList", ClassMediaApi::subjects);
        s.route("teacher/zoneResourcePage", ClassMediaApi::resourcePage);
        s.route("teacher/resourcePreview", r -> {
            r.user();
            return resource(r).get("fileUrl");
        });
        s.route("teacher/resourceCommentPage", r -> {
            r.user();
            JsonObject res = resource(r);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : r.state.table("resourceComments")) {
                if (e.getAsJsonObject().get("resourceId").equals(res.get("id"))) all.add(e.getAsJsonObject());
            }
            all.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
            JsonObject out = page(r, all, 20);
            JsonArray rows = new JsonArray();
            for (JsonElement c : out.getAsJsonArray("list")) rows.add(commentRow(r.state, c.getAsJsonObject()));
            out.add("list", rows);
            return out;
        });
        s.route("teacher/saveResourceComment", r -> {
            JsonObject res = resource(r);
            if (r.num("type", 1) != 1) throw new ApiError("参数有误");
            return saveComment(r, "resourceComments", "resourceId", res.get("id"));
        });
        s.route("teacher/deleteResourceComment", r -> deleteComment(r, "resourceComments"));
        s.route("teacher/getHonorList", ClassMediaApi::honorList);
        s.route("teacher/albumList", ClassMediaApi::albumList);
        s.route("teacher/photoPage", ClassMediaApi::photoPage);
        s.route("teacher/uploadPhoto", r -> upload(r, "uploadFile"));
        s.route("teacher/savePhoto", ClassMediaApi::savePhoto);
        s.route("teacher/deleteImage", r -> {
            JsonObject album = album(r, r.need("ablumId"), true); // the app names the album ablumId on deletes
            List<JsonObject> photos = new ArrayList<>();
            for (String id : r.need("imageIds").split(",")) {
                JsonObject p = r.state.find("photos", "id", id.trim());
                if (p == null || !p.get("albumId").equals(album.get("id"))) throw new ApiError("照片不存在");
                photos.add(p);
            }
            for (JsonObject p : photos) removePhoto(r.state, p);
            return null;
        });
        s.route("teacher/photoPraise", r -> {
            JsonObject u = r.user();
            JsonObject photo = photo(r);
            JsonObject mine = null;
            for (JsonElement e : r.state.table("photoPraises")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("photoId").equals(photo.get("id")) && p.get("userId").equals(u.get("id"))) mine = p;
            }
            int state = r.num("state", 0);
            if (state == 1 && mine == null) {
                JsonObject p = new JsonObject();
                p.add("photoId", photo.get("id"));
                p.add("userId", u.get("id"));
                r.state.table("photoPraises").add(p);
            } else if (state == 2 && mine != null) {
                r.state.table("photoPraises").remove(mine);
            } else {
                throw new ApiError(state == 1 ? "已经赞过了" : state == 2 ? "还没有赞过" : "参数有误");
            }
            return null;
        });
        s.route("teacher/photoCommentPage", r -> {
            r.user();
            return commentPage(r, "photoComments", "photoId", photo(r).get("id"), r.num("lastId", 0));
        });
        s.route("teacher/photoCommentSave", r -> saveComment(r, "photoComments", "photoId", photo(r).get("id")));
        s.route("teacher/photoCommentDelete", r -> deleteComment(r, "photoComments"));
        s.route("common/getFileExtension", r -> {
            r.user();
            String name = r.need("fileId");
            int dot = name.lastIndexOf('.');
            if (dot < 0) throw new ApiError("文件不存在");
            return name.substring(dot);
        });
        s.route("teacher/messageBoardPage", ClassMediaApi::messagePage);
        s.route("teacher/messageBoardDetele", r -> {
            JsonObject u = r.user();
            JsonObject m = r.state.find("zoneMessages", "id", r.need("messageId"));
            if (m == null || m.get("zoneId").getAsInt() != r.num("zoneId", 0)) throw new ApiError("留言不存在");
            if ((r.num("type", 1) == 1) != (m.get("replyId").getAsInt() == 0)) throw new ApiError("留言不存在"); // 1 a message, 2 a reply
            JsonObject zone = ClassSpaceApi.zone(r.state, m.get("zoneId").getAsInt());
            if (!m.get("userId").equals(u.get("id"))
                    && !ClassSpaceApi.modules(r.state, zone, u.get("id").getAsInt()).contains("message")) {
                throw new ApiError("只能删除自己的留言");
            }
            r.state.table("zoneMessages").remove(m);
            removeAll(r.state, "zoneMessages", "replyId", m.get("id"));
            return null;
        });
        s.route("teacher/saveAlbum", ClassMediaApi::saveAlbum);
        s.route("teacher/deleteAlbum", r -> {
            // the app names the album ablumId on deletes
            JsonObject album = album(r, r.need("ablumId"), true);
            r.state.table("albums").remove(album);
            List<JsonElement> photos = new ArrayList<>();
            for (JsonElement p : r.state.table("photos")) {
                if (p.getAsJsonObject().get("albumId").equals(album.get("id"))) photos.add(p);
            }
            for (JsonElement p : photos) removePhoto(r.state, p.getAsJsonObject());
            return null;
        });
        s.route("teacher/honorUploadFile", r -> upload(r, "file"));
        s.route("teacher/addHonor", r -> {
            JsonObject zone = ClassSpaceApi.zone(r.state, r.num("zoneId", 0));
            JsonObject u = ClassSpaceApi.need(r, zone, "honor");
            JsonObject h = new JsonObject();
            h.addProperty("id", r.state.newId());
            h.add("zoneId", zone.get("zoneId"));
            h.add("userId", u.get("id"));
            h.addProperty("createdTime", System.currentTimeMillis());
            h.add("images", new JsonArray());
            saveHonor(r, h);
            r.state.table("honors").add(h);
            return h.get("id");
        });
        s.route("teacher/updateHonor", r -> {
            JsonObject h = honor(r, r.need("id"));
            saveHonor(r, h);
            return h.get("id");
        });
        s.route("teacher/getHonorDetail", r -> {
            r.user();
            JsonObject h = r.state.find("honors", "id", r.need("id"));
            if (h == null) throw new ApiError("荣誉不存在");
            JsonObject honor = new JsonObject();
            honor.add("name", h.get("name"));
            honor.add("type", h.get("type"));
            JsonArray images = new JsonArray();
            for (JsonElement e : h.getAsJsonArray("images")) {
                JsonObject o = new JsonObject();
                o.add("honorId", e.getAsJsonObject().get("id"));
                o.add("imageUrl", e.getAsJsonObject().get("imageUrl"));
                images.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("honor", honor);
            out.add("honorDetailList", images);
            return out;
        });
        s.route("teacher/deleteHonor", r -> {
            r.user();
            for (String id : r.need("ids").split(",")) {
                JsonObject h = null, image = null;
                for (JsonElement e : r.state.table("honors")) {
                    for (JsonElement i : e.getAsJsonObject().getAsJsonArray("images")) {
                        if (i.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                            h = e.getAsJsonObject();
                            image = i.getAsJsonObject();
                        }
                    }
                }
                if (h == null) throw new ApiError("荣誉不存在");
                honor(r, h.get("id").getAsString());
                h.getAsJsonArray("images").remove(image);
                if (h.getAsJsonArray("images").size() == 0) r.state.table("honors").remove(h);
            }
            return null;
        });
    }

    /** One page (pageNo, pageSize or the given size) of rows: list, lastPage, nextPage. */
    static JsonObject page(Req r, List<JsonObject> all, int size) {
        int pageNo = Math.max(1, r.num("pageNo", 1));
        int pageSize = Math.max(1, r.num("pageSize", size));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        JsonArray list = new JsonArray();
        for (JsonObject o : all.subList(from, to)) list.add(o);
        JsonObject out = new JsonObject();
        out.add("list", list);
        boolean last = to >= all.size();
        out.addProperty("lastPage", last);
        out.addProperty("nextPage", last ? pageNo : pageNo + 1);
        return out;
    }

    // ---- albums and photos (album authority: 2 the whole school sees it, 3 the class) ----

    /** An album; with manage, one the user may change (the album right in its class's space). */
    static JsonObject album(Req r, String id, boolean manage) throws ApiError {
        JsonObject a = r.state.find("albums", "id", id);
        if (a == null) throw new ApiError("相册不存在");
        if (manage) ClassSpaceApi.need(r, ClassSpaceApi.zone(r.state, a.get("zoneId").getAsInt()), "album");
        else r.user();
        return a;
    }

    static List<JsonObject> photosOf(State s, JsonElement albumId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("photos")) {
            if (e.getAsJsonObject().get("albumId").equals(albumId)) out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
        return out;
    }

    static void removePhoto(State s, JsonObject photo) {
        s.table("photos").remove(photo);
        removeAll(s, "photoComments", "photoId", photo.get("id"));
        removeAll(s, "photoPraises", "photoId", photo.get("id"));
    }

    /** A class's albums, newest first; one who does not teach the class sees those the whole school may. */
    static Object albumList(Req r) throws ApiError {
        r.user();
        int zoneId = ClassSpaceApi.zone(r.state, r.num("zoneId", 0)).get("zoneId").getAsInt();
        boolean teaches = Boolean.parseBoolean(r.str("isTeachClazz", "false"));
        List<JsonObject> albums = new ArrayList<>();
        for (JsonElement e : r.state.table("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("zoneId").getAsInt() == zoneId && (teaches || a.get("authority").getAsInt() == 2)) albums.add(a);
        }
        albums.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject a : albums) {
            List<JsonObject> photos = photosOf(r.state, a.get("id"));
            JsonObject o = new JsonObject();
            o.add("id", a.get("id"));
            o.add("name", a.get("title"));
            o.add("authority", a.get("authority"));
            o.addProperty("imageCount", photos.size());
            o.addProperty("coverImg", photos.isEmpty() ? "" : photos.get(0).get("imgUrl").getAsString());
            out.add(o);
        }
        return out;
    }

    /** Makes an album, or with albumId renames it / changes who sees it. */
    static Object saveAlbum(Req r) throws ApiError {
        String name = r.str("albumName", "").trim();
        if (name.isEmpty()) throw new ApiError("请填写相册名称");
        int authority = r.num("authority", 0);
        if (authority != 2 && authority != 3) throw new ApiError("请选择相册权限");
        JsonObject a;
        if (r.num("albumId", 0) != 0) {
            a = album(r, r.str("albumId"), true);
        } else {
            JsonObject zone = ClassSpaceApi.zone(r.state, r.num("zoneId", 0));
            JsonObject u = ClassSpaceApi.need(r, zone, "album");
            a = new JsonObject();
            a.addProperty("id", r.state.newId());
            a.add("zoneId", zone.get("zoneId"));
            a.add("userId", u.get("id"));
            a.addProperty("createdTime", System.currentTimeMillis());
            r.state.table("albums").add(a);
        }
        a.addProperty("title", name);
        a.addProperty("authority", authority);
        return a.get("id");
    }

    static JsonObject photo(Req r) throws ApiError {
        JsonObject p = r.state.find("photos", "id", r.need("photoId"));
        if (p == null) throw new ApiError("照片不存在");
        return p;
    }

    /** An album (its name and authority) and a page of its photos, newest first, with counts and one's like. */
    static Object photoPage(Req r) throws ApiError {
        int userId = r.user().get("id").getAsInt();
        JsonObject album = album(r, r.need("albumId"), false);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : photosOf(r.state, album.get("id"))) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "albumId", "imageName", "imgUrl", "createdTime"}) o.add(k, p.get(k));
            JsonObject by = r.state.user(p.get("userId").getAsInt());
            o.addProperty("createdUname", by == null ? "" : by.get("name").getAsString());
            int praises = 0, state = 0, comments = 0;
            for (JsonElement e : r.state.table("photoPraises")) {
                if (e.getAsJsonObject().get("photoId").equals(p.get("id"))) {
                    praises++;
                    if (e.getAsJsonObject().get("userId").getAsInt() == userId) state = 1;
                }
            }
            for (JsonElement e : r.state.table("photoComments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("photoId").equals(p.get("id")) && c.get("replyId").getAsInt() == 0) comments++;
            }
            o.addProperty("praiseCount", praises);
            o.addProperty("praiseState", state);
            o.addProperty("commentCount", comments);
            o.addProperty("position", rows.size());
            rows.add(o);
        }
        JsonObject out = new JsonObject();
        JsonObject a = new JsonObject();
        a.add("name", album.get("title"));
        a.add("authority", album.get("authority"));
        out.add("album", a);
        out.add("page", page(r, rows, 20));
        return out;
    }

    /** Adds uploaded photos to an album (albumId, imageUrls JSON) or captions one (imageId, imageName). */
    static Object savePhoto(Req r) throws ApiError {
        if (r.str("imageId") != null) {
            JsonObject p = r.state.find("photos", "id", r.str("imageId"));
            if (p == null) throw new ApiError("照片不存在");
            album(r, p.get("albumId").getAsString(), true);
            String name = r.str("imageName", "").trim();
            if (name.isEmpty()) throw new ApiError("请添加描述");
            p.addProperty("imageName", name);
            return null;
        }
        JsonObject album = album(r, r.need("albumId"), true);
        JsonObject u = r.user();
        JsonArray images;
        try {
            images = com.google.gson.JsonParser.parseString(r.need("imageUrls")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError("图片信息有误");
        }
        if (images.size() == 0) throw new ApiError("请选择照片");
        long now = System.currentTimeMillis();
        for (JsonElement e : images) {
            JsonObject p = new JsonObject();
            p.addProperty("id", r.state.newId());
            p.add("albumId", album.get("id"));
            p.add("zoneId", album.get("zoneId"));
            String name = e.getAsJsonObject().has("imageName") ? e.getAsJsonObject().get("imageName").getAsString() : "";
            int dot = name.lastIndexOf('.');
            p.addProperty("imageName", dot > 0 ? name.substring(0, dot) : name);
            p.add("imgUrl", e.getAsJsonObject().get("imgUrl"));
            p.addProperty("createdTime", now);
            p.add("userId", u.get("id"));
            r.state.table("photos").add(p);
        }
        return null;
    }

    // ---- message board ----

    /** A class's messages, newest first, each with its replies (oldest first). */
    static Object messagePage(Req r) throws ApiError {
        r.user();
        int zoneId = ClassSpaceApi.zone(r.state, r.num("zoneId", 0)).get("zoneId").getAsInt();
        List<JsonObject> top = new ArrayList<>();
        for (JsonElement e : r.state.table("zoneMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("zoneId").getAsInt() == zoneId && m.get("replyId").getAsInt() == 0) top.add(m);
        }
        top.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()) != 0
                ? Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong())
                : b.get("id").getAsInt() - a.get("id").getAsInt());
        JsonObject out = page(r, top, 10);
        JsonArray rows = new JsonArray();
        for (JsonElement e : out.getAsJsonArray("list")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", m.get("id"));
            o.add("message", m.get("content"));
            o.add("userId", m.get("userId"));
            o.add("userName", m.get("userName"));
            o.add("userFace", m.get("userFace"));
            o.add("userType", m.get("userType"));
            JsonArray replies = new JsonArray();
            for (JsonElement x : r.state.table("zoneMessages")) {
                JsonObject reply = x.getAsJsonObject();
                if (!reply.get("replyId").equals(m.get("id"))) continue;
                JsonObject ro = new JsonObject();
                ro.add("id", reply.get("id"));
                ro.add("replyMessage", reply.get("content"));
                ro.add("userId", reply.get("userId"));
                ro.add("userName", reply.get("userName"));
                ro.add("createdTime", reply.get("createdTime"));
                replies.add(ro);
            }
            o.add("replyList", replies);
            rows.add(o);
        }
        out.add("list", rows);
        return out;
    }

    // ---- honours: each an entry (name, type 1 personal / 2 class) with its pictures ----

    /** An honour the user may change (the honor right in its class's space). */
    static JsonObject honor(Req r, String id) throws ApiError {
        JsonObject h = r.state.find("honors", "id", id);
        if (h == null) throw new ApiError("荣誉不存在");
        ClassSpaceApi.need(r, ClassSpaceApi.zone(r.state, h.get("zoneId").getAsInt()), "honor");
        return h;
    }

    /** Name, type and pictures (photoJson: kept ones by honorId, new ones by imageUrl). */
    static void saveHonor(Req r, JsonObject h) throws ApiError {
        String name = r.str("name", "").trim();
        if (name.isEmpty()) throw new ApiError("请输入荣誉名称");
        if (name.length() > 30) throw new ApiError("荣誉名称不能超过30字");
        int type = r.num("type", 0);
        if (type != 1 && type != 2) throw new ApiError("请选择荣誉分类");
        JsonArray photos;
        try {
            photos = com.google.gson.JsonParser.parseString(r.str("photoJson", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError("图片信息有误");
        }
        if (photos.size() == 0) throw new ApiError("请添加荣誉图片");
        if (photos.size() > 9) throw new ApiError("最多9张图片");
        JsonArray images = new JsonArray();
        for (JsonElement e : photos) {
            JsonObject p = e.getAsJsonObject();
            JsonObject image = null;
            if (p.has("honorId")) {
                for (JsonElement i : h.getAsJsonArray("images")) {
                    if (i.getAsJsonObject().get("id").equals(p.get("honorId"))) image = i.getAsJsonObject();
                }
                if (image == null) throw new ApiError("图片信息有误");
            } else {
                image = new JsonObject();
                image.addProperty("id", r.state.newId());
                image.add("imageUrl", p.get("imageUrl"));
            }
            images.add(image);
        }
        h.addProperty("name", name);
        h.addProperty("type", type);
        h.add("images", images);
    }

    /** A class's honours of a type, a row per picture, newest honour first. */
    static Object honorList(Req r) throws ApiError {
        r.user();
        int zoneId = ClassSpaceApi.zone(r.state, r.num("zoneId", 0)).get("zoneId").getAsInt();
        int type = r.num("type", 2);
        List<JsonObject> honors = new ArrayList<>();
        for (JsonElement e : r.state.table("honors")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("zoneId").getAsInt() == zoneId && h.get("type").getAsInt() == type) honors.add(h);
        }
        honors.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : honors) {
            for (JsonElement i : h.getAsJsonArray("images")) {
                JsonObject o = new JsonObject();
                o.add("id", h.get("id"));
                o.add("honorDetailId", i.getAsJsonObject().get("id"));
                o.add("imageUrl", i.getAsJsonObject().get("imageUrl"));
                o.add("name", h.get("name"));
                o.add("type", h.get("type"));
                o.add("createdTime", h.get("createdTime"));
                o.addProperty("position", rows.size());
                rows.add(o);
            }
        }
        return page(r, rows, 20);
    }

    // ---- class files ----

    static JsonObject resource(Req r) throws ApiError {
        JsonObject res = r.state.find("zoneResources", "id", r.need("resourceId"));
        if (res == null) throw new ApiError("资源不存在");
        return res;
    }

    /** The subjects the class is taught (from its timetable). */
    static Object subjects(Req r) throws ApiError {
        r.user();
        JsonObject c = ClassSpaceApi.clazz(r.state, r.num("classId", 0));
        if (c == null) throw new ApiError("班级不存在");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.state.table("curricula")) {
            JsonObject course = e.getAsJsonObject();
            boolean taught = false;
            for (JsonElement l : r.state.table("classTimetable")) {
                JsonObject lesson = l.getAsJsonObject();
                taught |= lesson.get("classId").equals(c.get("id")) && lesson.get("courseName").equals(course.get("name"));
            }
            if (!taught) continue;
            JsonObject o = new JsonObject();
            o.add("chooiceId", course.get("id"));
            o.add("curriculumName", course.get("name"));
            out.add(o);
        }
        return out;
    }

    /** A class's files, newest first, by subject (courseId), type (categoryId) or a word of the name (keyword). */
    static Object resourcePage(Req r) throws ApiError {
        r.user();
        int zoneId = ClassSpaceApi.zone(r.state, r.num("zoneId", 0)).get("zoneId").getAsInt();
        int courseId = r.num("courseId", 0);
        int categoryId = r.num("categoryId", 0);
        String keyword = r.str("keyword", "");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : r.state.table("zoneResources")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("zoneId").getAsInt() != zoneId) continue;
            if (courseId != 0 && f.get("courseId").getAsInt() != courseId) continue;
            if (categoryId != 0 && f.get("categoryId").getAsInt() != categoryId) continue;
            if (!keyword.isEmpty() && !f.get("fileName").getAsString().contains(keyword)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "fileName", "fileSize", "fileUrl", "createdTime"}) o.add(k, f.get(k));
            JsonObject cat = r.state.find("resourceCategories", "id", f.get("categoryId").getAsInt());
            o.addProperty("categoryName", cat == null ? "" : cat.get("name").getAsString());
            int comments = 0;
            for (JsonElement c : r.state.table("resourceComments")) {
                if (c.getAsJsonObject().get("resourceId").equals(f.get("id"))) comments++;
            }
            o.addProperty("commentCount", comments);
            all.add(o);
        }
        all.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
        return page(r, all, 20);
    }

    // ---- activities ----

    static JsonObject activity(Req r) throws ApiError {
        JsonObject a = r.state.find("activities", "id", r.need("activityId"));
        if (a == null) throw new ApiError("活动不存在");
        return a;
    }

    /** An activity with its class's name; each look counts as a visit. */
    static Object activityDetail(Req r) throws ApiError {
        int userId = r.user().get("id").getAsInt();
        JsonObject a = activity(r);
        a.addProperty("visitCount", (a.has("visitCount") ? a.get("visitCount").getAsInt() : 0) + 1);
        JsonObject row = ClassSpaceApi.activityRow(r.state, a, userId);
        JsonObject zone = new JsonObject();
        for (String k : new String[]{"id", "title", "content", "permitComment", "createdTime", "publishTime", "zoneId",
                "praiseCount", "commentCount"}) {
            zone.add(k, row.has(k) ? row.get(k) : a.get(k));
        }
        zone.addProperty("attachmentUrl", a.get("thumbnailUrl").getAsString());
        zone.add("visitCount", a.get("visitCount"));
        JsonObject out = new JsonObject();
        out.addProperty("clazzName", ClassSpaceApi.zoneName(r.state, ClassSpaceApi.zone(r.state, a.get("zoneId").getAsInt())));
        out.add("zone", zone);
        return out;
    }

    /** state 1 likes the activity, 2 takes the like back. */
    static Object activityPraise(Req r) throws ApiError {
        JsonObject u = r.user();
        JsonObject a = activity(r);
        JsonObject mine = null;
        for (JsonElement e : r.state.table("activityPraises")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("activityId").equals(a.get("id")) && p.get("userId").equals(u.get("id"))) mine = p;
        }
        int state = r.num("state", 0);
        if (state == 1) {
            if (mine != null) throw new ApiError("已经赞过了");
            JsonObject p = new JsonObject();
            p.add("activityId", a.get("id"));
            p.add("userId", u.get("id"));
            r.state.table("activityPraises").add(p);
        } else if (state == 2) {
            if (mine == null) throw new ApiError("还没有赞过");
            r.state.table("activityPraises").remove(mine);
        } else {
            throw new ApiError("参数有误");
        }
        return null;
    }

    /** Title, content (HTML), thumbnail and comment permission; saveState 2 publishes (1 keeps a draft). */
    static void saveActivity(Req r, JsonObject a) throws ApiError {
        String title = r.str("title", "").trim();
        if (title.isEmpty()) throw new ApiError("标题不能为空");
        String thumbnail = r.str("thumbnailUrl", "");
        if (thumbnail.isEmpty()) throw new ApiError("请添加缩略图");
        int permit = r.num("permitComment", 1);
        if (permit != 0 && permit != 1) throw new ApiError("评论设置有误");
        int saveState = r.num("saveState", 2);
        if (saveState != 1 && saveState != 2) throw new ApiError("保存状态有误");
        a.addProperty("title", title);
        a.addProperty("content", r.str("content", ""));
        a.addProperty("thumbnailUrl", thumbnail);
        a.addProperty("permitComment", permit);
        if (saveState == 2 && a.get("createdTime").getAsLong() == 0) {
            long now = System.currentTimeMillis();
            a.addProperty("createdTime", now);
            a.addProperty("publishTime", now);
        }
    }

    /** Puts the uploaded file of a part on the file host: its name and address. */
    static JsonObject upload(Req r, String part) throws ApiError {
        r.user();
        List<Req.Upload> files = r.files.get(part);
        if (files == null || files.isEmpty()) throw new ApiError("请选择文件");
        JsonObject o = new JsonObject();
        o.addProperty("fileName", files.get(0).fileName);
        o.addProperty("fileUrl", r.state.putFile(files.get(0).fileName, files.get(0).data));
        return o;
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

    // ---- comments (activities, photos) ----

    static final int COMMENT_PAGE = 10;

    /** Top-level comments of a thing, newest first, 10 after lastId (0: from the newest); sort is the next lastId. */
    static JsonObject commentPage(Req r, String table, String key, JsonElement owner, int lastId) {
        List<JsonObject> top = new ArrayList<>();
        for (JsonElement e : r.state.table(table)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get(key).equals(owner) && c.get("replyId").getAsInt() == 0
                    && (lastId == 0 || c.get("id").getAsInt() < lastId)) top.add(c);
        }
        top.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        List<JsonObject> page = top.subList(0, Math.min(COMMENT_PAGE, top.size()));
        JsonArray list = new JsonArray();
        for (JsonObject c : page) {
            JsonObject o = commentRow(r.state, c);
            o.add("replyList", replies(r.state, table, c));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        boolean last = top.size() <= COMMENT_PAGE;
        out.addProperty("lastPage", last);
        out.addProperty("nextPage", 0);
        out.addProperty("sort", page.isEmpty() ? 0 : page.get(page.size() - 1).get("id").getAsInt());
        return out;
    }

    /** The replies to a comment, oldest first, each with its own replies. */
    static JsonArray replies(State s, String table, JsonObject parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table(table)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("replyId").equals(parent.get("id"))) {
                JsonObject o = commentRow(s, c);
                o.add("replyList", replies(s, table, c));
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject commentRow(State s, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "content", "type", "createdTime", "userId"}) o.add(k, c.get(k));
        JsonObject u = s.user(c.get("userId").getAsInt());
        o.add("userName", u.get("name"));
        o.add("userFace", u.get("userFace"));
        o.add("userType", u.get("userType"));
        if (c.get("replyId").getAsInt() != 0) {
            JsonObject to = s.user(c.get("beReplyUid").getAsInt());
            o.add("beReplyUid", c.get("beReplyUid"));
            o.add("beReplyUname", to.get("name"));
        }
        return o;
    }

    /** A comment (type 1) or a reply (type 2, replyId: the comment answered) on a thing; answers the stored row. */
    static Object saveComment(Req r, String table, String key, JsonElement owner) throws ApiError {
        JsonObject u = r.user();
        String content = r.str("content");
        if (content == null || content.trim().isEmpty()) throw new ApiError("评论内容不能为空");
        int type = r.num("type", 1);
        JsonObject c = new JsonObject();
        c.addProperty("id", r.state.newId());
        c.add(key, owner);
        c.add("userId", u.get("id"));
        c.addProperty("content", content);
        c.addProperty("type", type);
        c.addProperty("createdTime", System.currentTimeMillis());
        if (type == 1) {
            c.addProperty("replyId", 0);
            c.addProperty("replySourceId", 0);
        } else {
            JsonObject to = r.state.find(table, "id", r.num("replyId", 0));
            if (to == null || !to.get(key).equals(owner)) throw new ApiError("评论不存在");
            c.add("replyId", to.get("id"));
            c.add("replySourceId", to.get("replyId").getAsInt() == 0 ? to.get("id") : to.get("replySourceId"));
            c.add("beReplyUid", to.get("userId"));
        }
        r.state.table(table).add(c);
        return commentRow(r.state, c);
    }

    /** Deletes one's own comment and the replies under it. */
    static Object deleteComment(Req r, String table) throws ApiError {
        JsonObject u = r.user();
        JsonObject c = r.state.find(table, "id", r.need("commentId"));
        if (c == null) throw new ApiError("评论不存在");
        if (!c.get("userId").equals(u.get("id"))) throw new ApiError("只能删除自己的评论");
        removeTree(r.state, table, c);
        return null;
    }

    static void removeTree(State s, String table, JsonObject c) {
        s.table(table).remove(c);
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : s.table(table)) rows.add(e);
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get("replyId").equals(c.get("id"))) removeTree(s, table, e.getAsJsonObject());
        }
    }

    static void removeAll(State s, String table, String key, JsonElement value) {
        for (java.util.Iterator<JsonElement> it = s.table(table).iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get(key).equals(value)) it.remove();
        }
    }
}
