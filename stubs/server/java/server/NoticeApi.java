// Part of the backend stand-in: notices (teacher/…Notice…, check…, noticeGetCategory, receivers' trees).
// Seed tables in school-notice.json: noticeRights (publish / check per user), noticeCategories (checkState 1 =
// needs review by checkerIds; userType = the receiver types a category may address), notices (state 0 draft,
// 1 waiting for review, 2 published, 3 rejected, 4 withdrawn; noticeType 1 own school, 2 outside; receivers
// with viewState 1 unread, 2 read), noticeFiles (kept on the file host), noticeParents, noticeOutCompanies,
// noticeOutAccepters.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import server.BackendServer.ApiError;

public class NoticeApi {

    static void register(BackendServer s) {
        // Seeded attachments go onto the file host.
        for (JsonElement e : s.state.table("noticeFiles")) {
            JsonObject f = e.getAsJsonObject();
            if (!f.has("filePath") && f.has("text")) {
                f.addProperty("filePath", s.state.putFile(f.get("fileName").getAsString(),
                        f.get("text").getAsString().getBytes(StandardCharsets.UTF_8)));
                f.remove("text");
            }
        }
        s.route("teacher/initNoticePage", r -> {
            JsonObject o = new JsonObject();
            o.add("rights", rights(r.state, id(r.user())));
            return o;
        });
        s.route("teacher/indexNoticePage", NoticeApi::received);
        s.route("teacher/getPublishNoticePage", NoticeApi::published);
        s.route("teacher/checkStaySelect", NoticeApi::checkList);
        s.route("teacher/receiveDetails", NoticeApi::receiveDetails);
        s.route("teacher/getPublishNotice", r -> {
            int uid = id(r.user());
            JsonObject n = notice(r.state, r.num("id", -1));
            if (n.get("createdUid").getAsInt() != uid) throw new ApiError("没有查看权限");
            return detail(r.state, n, true);
        });
        s.route("teacher/checkByIdselect", r -> {
            int uid = id(r.user());
            JsonObject n = notice(r.state, r.num("id", -1));
            if (!checkerOf(r.state, uid, n)) throw new ApiError("没有审核权限");
            return detail(r.state, n, false);
        });
        s.route("teacher/checkAdd", NoticeApi::checkAdd);
        s.route("teacher/downloadFile", r -> {
            r.user();
            JsonObject f = r.state.find("noticeFiles", "id", r.num("id", -1));
            if (f == null) throw new ApiError("文件不存在");
            return f.get("filePath").getAsString();
        });
        s.route("teacher/noticeGetCategory", r -> {
            r.user();
            JsonArray out = new JsonArray();
            for (JsonElement e : r.state.table("noticeCategories")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name", "checkState", "userType"}) o.add(k, c.get(k));
                out.add(o);
            }
            return out;
        });
        s.route("teacher/getCategoryChecker", r -> {
            r.user();
            JsonObject c = r.state.find("noticeCategories", "id", r.num("categoryId", -1));
            if (c == null) throw new ApiError("公告类型不存在");
            JsonArray out = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("checkerIds")) {
                JsonObject u = r.state.user(id.getAsInt());
                JsonObject o = new JsonObject();
                o.add("userId", u.get("id"));
                o.add("userName", u.get("name"));
                out.add(o);
            }
            return out;
        });
        s.route("teacher/addNoticeFile", NoticeApi::addFile);
        s.route("teacher/addNotice", NoticeApi::addNotice);
        s.route("teacher/getStudentTree", r -> {
            r.user();
            return studentTree(r.state, false);
        });
        s.route("teacher/getSelectStudentParentList", r -> {
            r.user();
            return studentTree(r.state, true);
        });
        s.route("teacher/getCompanyAccepter", r -> {
            r.user();
            JsonObject o = new JsonObject();
            o.add("companys", r.state.table("noticeOutCompanies"));
            o.add("accepters", r.state.table("noticeOutAccepters"));
            return o;
        });
    }

    static int id(JsonObject u) {
        return u.get("id").getAsInt();
    }

    static JsonArray rights(State s, int userId) {
        JsonObject r = s.find("noticeRights", "userId", userId);
        return r == null ? new JsonArray() : r.getAsJsonArray("rights");
    }

    static boolean hasRight(State s, int userId, String right) {
        for (JsonElement e : rights(s, userId)) if (e.getAsString().equals(right)) return true;
        return false;
    }

    static JsonObject notice(State s, int id) throws ApiError {
        JsonObject n = s.find("notices", "id", id);
        if (n == null) throw new ApiError("公告不存在");
        return n;
    }

    static JsonObject receiver(JsonObject n, int userId) {
        for (JsonElement e : n.getAsJsonArray("receivers")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean checkerOf(State s, int userId, JsonObject n) {
        JsonObject c = s.find("noticeCategories", "id", n.get("categoryId").getAsInt());
        return c != null && c.getAsJsonArray("checkerIds").contains(new com.google.gson.JsonPrimitive(userId));
    }

    static JsonObject lastCheck(JsonObject n, int checkerId) {
        JsonObject last = null;
        for (JsonElement e : n.getAsJsonArray("checks")) {
            if (e.getAsJsonObject().get("checkerId").getAsInt() == checkerId) last = e.getAsJsonObject();
        }
        return last;
    }

    static String creatorName(State s, JsonObject n) {
        if (n.has("createdUname")) return n.get("createdUname").getAsString();
        JsonObject u = s.user(n.get("createdUid").getAsInt());
        return u == null ? "" : u.get("name").getAsString();
    }

    static String companyName(State s, JsonObject n) {
        return n.has("companyName") ? n.get("companyName").getAsString() : s.company().get("name").getAsString();
    }

    static String intro(String html) {
        String text = html == null ? "" : html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
        return text.length() > 60 ? text.substring(0, 60) : text;
    }

    /** One page of the notices that pass the filter, newest first, as ESNoticeListBean reads it. */
    static JsonObject page(State s, Req r, Predicate<JsonObject> keep, Integer viewerId) {
        String keyword = r.str("keyword", null);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.table("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (!keep.test(n)) continue;
            if (keyword != null && !n.get("title").getAsString().contains(keyword)) continue;
            all.add(n);
        }
        all.sort(Comparator.comparingLong((JsonObject n) -> time(n)).thenComparingInt(n -> n.get("id").getAsInt()).reversed());
        int pageNo = Math.max(1, r.num("pageNo", 1));
        int pageSize = Math.max(1, r.num("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            JsonObject n = all.get(i);
            JsonObject o = new JsonObject();
            o.add("id", n.get("id"));
            o.add("noticeId", n.get("id"));
            o.add("title", n.get("title"));
            o.addProperty("intro", intro(n.get("content").getAsString()));
            o.add("important", n.get("important"));
            o.add("noticeType", n.get("noticeType"));
            o.add("state", n.get("state"));
            o.add("createdUid", n.get("createdUid"));
            o.addProperty("createdUname", creatorName(s, n));
            o.addProperty("companyName", companyName(s, n));
            o.add("createdTime", n.get("createdTime"));
            o.add("publishTime", n.get("publishTime"));
            JsonObject me = viewerId == null ? null : receiver(n, viewerId);
            o.addProperty("viewState", me == null ? 2 : me.get("viewState").getAsInt());
            list.add(o);
        }
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("totalCount", all.size());
        p.addProperty("pageNo", pageNo);
        p.addProperty("lastPage", pageNo * pageSize >= all.size());
        p.addProperty("nextPage", pageNo * pageSize >= all.size() ? pageNo : pageNo + 1);
        return p;
    }

    static long time(JsonObject n) {
        long p = n.get("publishTime").getAsLong();
        return p == 0 ? n.get("createdTime").getAsLong() : p;
    }

    /** The signed-in user's received, published notices: viewState 1 unread only, important 1, noticeType. */
    static Object received(Req r) throws ApiError {
        int uid = id(r.user());
        int viewState = r.num("viewState", 0);
        int important = r.num("important", 0);
        int noticeType = r.num("noticeType", 0);
        return page(r.state, r, n -> {
            JsonObject me = receiver(n, uid);
            return me != null && n.get("state").getAsInt() == 2
                    && (viewState == 0 || me.get("viewState").getAsInt() == viewState)
                    && (important == 0 || n.get("important").getAsInt() == important)
                    && (noticeType == 0 || n.get("noticeType").getAsInt() == noticeType);
        }, uid);
    }

    /** The user's own notices, all or in one state (0-4). */
    static Object published(Req r) throws ApiError {
        int uid = id(r.user());
        int state = r.num("state", -1);
        return page(r.state, r, n -> n.get("createdUid").getAsInt() == uid
                && (state < 0 || n.get("state").getAsInt() == state), uid);
    }

    /** For a reviewer: 1 waiting in the categories they review, 2 passed by them, 3 rejected by them. */
    static Object checkList(Req r) throws ApiError {
        int uid = id(r.user());
        if (!hasRight(r.state, uid, "check")) throw new ApiError("没有审核权限");
        int state = r.num("state", 1);
        return page(r.state, r, n -> {
            if (!checkerOf(r.state, uid, n)) return false;
            if (state == 1) return n.get("state").getAsInt() == 1;
            JsonObject c = lastCheck(n, uid);
            return c != null && c.get("state").getAsInt() == state - 1;
        }, uid);
    }

    static JsonObject detail(State s, JsonObject n, boolean withReceivers) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "content", "important", "state", "noticeType", "categoryId",
                "createdTime", "publishTime", "createdUid"}) o.add(k, n.get(k));
        o.addProperty("createdUname", creatorName(s, n));
        o.addProperty("companyName", companyName(s, n));
        JsonArray files = new JsonArray();
        for (JsonElement id : n.getAsJsonArray("fileIds")) {
            JsonObject f = s.find("noticeFiles", "id", id.getAsInt());
            if (f == null) continue;
            JsonObject fo = new JsonObject();
            fo.add("id", f.get("id"));
            fo.add("fileName", f.get("fileName"));
            fo.add("filePath", f.get("filePath"));
            files.add(fo);
        }
        o.add("noticeFileList", files);
        JsonArray checks = new JsonArray();
        for (JsonElement e : n.getAsJsonArray("checks")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject co = new JsonObject();
            co.add("state", c.get("state"));
            co.add("reason", c.get("reason"));
            co.addProperty("checkerName", s.user(c.get("checkerId").getAsInt()).get("name").getAsString());
            co.add("createdTime", c.get("createdTime"));
            checks.add(co);
        }
        o.add("noticeCheckRecordList", checks);
        if (withReceivers) {
            JsonArray users = new JsonArray();
            for (JsonElement e : n.getAsJsonArray("receivers")) {
                JsonObject u = e.getAsJsonObject();
                JsonObject uo = new JsonObject();
                uo.add("userId", u.get("userId"));
                uo.add("userName", u.get("userName"));
                uo.add("userType", u.get("userType"));
                uo.add("viewState", u.get("viewState"));
                JsonObject user = s.user(u.get("userId").getAsInt());
                uo.addProperty("userFace", user == null || !user.has("userFace") ? "" : user.get("userFace").getAsString());
                users.add(uo);
            }
            o.add("noticeUserList", users);
        }
        return o;
    }

    /** A receiver opens a notice: it is read from then on. */
    static Object receiveDetails(Req r) throws ApiError {
        int uid = id(r.user());
        JsonObject n = notice(r.state, r.num("noticeId", -1));
        JsonObject me = receiver(n, uid);
        if (me == null || n.get("state").getAsInt() != 2) throw new ApiError("没有查看权限");
        me.addProperty("viewState", 2);
        return detail(r.state, n, false);
    }

    /** state 1 passes (the notice is published to its receivers), 2 rejects with a reason. */
    static Object checkAdd(Req r) throws ApiError {
        int uid = id(r.user());
        JsonObject n = notice(r.state, r.num("noticeId", -1));
        if (!checkerOf(r.state, uid, n)) throw new ApiError("没有审核权限");
        if (n.get("state").getAsInt() != 1) throw new ApiError("该公告已审核");
        int state = r.num("state", 0);
        String reason = r.str("reason", "");
        if (state != 1 && state != 2) throw new ApiError("审核状态错误");
        if (state == 2 && reason.trim().isEmpty()) throw new ApiError("请输入驳回理由");
        JsonObject c = new JsonObject();
        c.addProperty("checkerId", uid);
        c.addProperty("state", state);
        c.addProperty("reason", reason);
        c.addProperty("createdTime", System.currentTimeMillis());
        n.getAsJsonArray("checks").add(c);
        if (state == 1) {
            n.addProperty("state", 2);
            n.addProperty("publishTime", System.currentTimeMillis());
        } else {
            n.addProperty("state", 3);
        }
        return null;
    }

    static Object addFile(Req r) throws ApiError {
        int uid = id(r.user());
        List<Req.Upload> ups = r.files.get("uploadFile");
        if (ups == null || ups.isEmpty()) throw new ApiError("文件不存在");
        Req.Upload up = ups.get(0);
        JsonObject f = new JsonObject();
        f.addProperty("id", r.state.newId());
        f.addProperty("fileName", up.fileName);
        f.addProperty("filePath", r.state.putFile(up.fileName, up.data));
        f.addProperty("md5", r.str("md5", ""));
        f.addProperty("uploaderId", uid);
        r.state.table("noticeFiles").add(f);
        JsonObject o = new JsonObject();
        o.add("id", f.get("id"));
        o.add("fileName", f.get("fileName"));
        o.add("filePath", f.get("filePath"));
        return o;
    }

    static Object addNotice(Req r) throws ApiError {
        JsonObject u = r.user();
        int uid = id(u);
        if (!hasRight(r.state, uid, "publish")) throw new ApiError("没有发布权限");
        String title = r.str("title", "").trim();
        if (title.isEmpty()) throw new ApiError("公告标题不能为空");
        String content = r.str("content", "").trim();
        if (content.isEmpty()) throw new ApiError("公告内容不能为空");
        JsonObject category = r.state.find("noticeCategories", "id", r.num("categoryId", -1));
        if (category == null) throw new ApiError("请选择公告类型");
        JsonArray users;
        try {
            users = JsonParser.parseString(r.str("noticeUsers", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError("接收人格式错误");
        }
        if (users.size() == 0) throw new ApiError("请选择接收人");
        JsonArray fileIds = new JsonArray();
        for (String id : r.str("noticeFileIds", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject f = r.state.find("noticeFiles", "id", id.trim());
            if (f == null) throw new ApiError("文件不存在");
            fileIds.add(f.get("id"));
        }
        int outNoticeId = r.num("outNoticeId", 0);
        if (outNoticeId > 0) {
            JsonObject out = notice(r.state, outNoticeId);
            if (receiver(out, uid) == null || out.get("noticeType").getAsInt() != 2) throw new ApiError("只能转发收到的外部公告");
        }
        int state = category.get("checkState").getAsInt() == 1 ? 1 : 2;
        long now = System.currentTimeMillis();
        JsonObject n = new JsonObject();
        int id = r.state.newId();
        n.addProperty("id", id);
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("categoryId", category.get("id").getAsInt());
        n.addProperty("important", r.num("important", 2) == 1 ? 1 : 2);
        n.addProperty("state", state);
        n.addProperty("noticeType", 1);
        n.addProperty("createdUid", uid);
        n.addProperty("createdTime", now);
        n.addProperty("publishTime", state == 2 ? now : 0);
        n.add("fileIds", fileIds);
        n.add("checks", new JsonArray());
        if (outNoticeId > 0) n.addProperty("outNoticeId", outNoticeId);
        JsonArray receivers = new JsonArray();
        for (JsonElement e : users) {
            JsonObject in = e.getAsJsonObject();
            JsonObject rec = new JsonObject();
            rec.add("userId", in.get("userId"));
            rec.add("userName", in.get("userName"));
            rec.add("userType", in.get("userType"));
            rec.addProperty("noticeType", 1);
            rec.addProperty("viewState", 1);
            receivers.add(rec);
        }
        n.add("receivers", receivers);
        r.state.table("notices").add(n);
        return id;
    }

    /** Sections, grades, classes and students of the school (and the students' parents). */
    static JsonObject studentTree(State s, boolean withParents) {
        JsonArray sections = new JsonArray(), grades = new JsonArray(), classes = new JsonArray();
        for (JsonElement e : s.table("classes")) {
            JsonObject c = e.getAsJsonObject();
            int stage = c.get("stage").getAsInt();
            if (!has(sections, stage)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", stage);
                o.addProperty("name", stage == 1 ? "小学" : stage == 2 ? "初中" : "高中");
                sections.add(o);
            }
            if (!has(grades, c.get("gradeId").getAsInt())) {
                JsonObject o = new JsonObject();
                o.add("id", c.get("gradeId"));
                o.add("name", c.get("gradeName"));
                o.addProperty("sectionId", stage);
                grades.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("id", c.get("id"));
            o.add("className", c.get("name"));
            o.add("gradeId", c.get("gradeId"));
            o.addProperty("sectionId", stage);
            classes.add(o);
        }
        JsonArray students = new JsonArray();
        for (JsonElement e : s.table("students")) {
            JsonObject st = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", st.get("id"));
            o.add("studentName", st.get("name"));
            o.add("classId", st.get("classId"));
            o.addProperty("userFace", "");
            students.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("sections", sections);
        o.add("grades", grades);
        o.add("classs", classes);
        o.add("students", students);
        if (withParents) o.add("parents", s.table("noticeParents"));
        return o;
    }

    static boolean has(JsonArray a, int id) {
        for (JsonElement e : a) if (e.getAsJsonObject().get("id").getAsInt() == id) return true;
        return false;
    }
}
