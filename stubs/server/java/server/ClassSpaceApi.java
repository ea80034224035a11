// Part of the backend stand-in: class space: classes, home page, members, timetable, settings and co-managers.
// A class's space ("zone", id = the class id) keeps its own record in the zones table (head teacher, slogan,
// face, name and visibility once saved); a user's rights in it ("modules") are all of them for the head
// teacher, resource and work for a teacher of the class, plus whatever a co-manager entry (zoneRights) grants.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.BackendServer.ApiError;

public class ClassSpaceApi {

    static void register(BackendServer s) {
        s.route("teacher/selectTeacherClass", ClassSpaceApi::teacherClasses);
        s.route("teacher/classZoneInitPage", ClassSpaceApi::initPage);
        s.route("teacher/getArchivesInfo", ClassSpaceApi::archivesInfo);
        s.route("teacher/selectImageList", ClassSpaceApi::fivePhotos);
        s.route("teacher/activityPage", ClassSpaceApi::activityPage);
        s.route("teacher/messageBoardSave", ClassSpaceApi::messageSave);
        s.route("teacher/memberList", ClassSpaceApi::memberList);
        s.route("teacher/getClassTimeTable", ClassSpaceApi::classTimeTable);
        s.route("teacher/selectClassList", ClassSpaceApi::schoolClasses);
        s.route("teacher/uploadZoneFace", r -> {
            r.user();
            List<Req.Upload> files = r.files.get("uploadFile");
            if (files == null || files.isEmpty()) throw new ApiError("请选择图片");
            JsonObject o = new JsonObject();
            o.addProperty("fileUrl", r.state.putFile(files.get(0).fileName, files.get(0).data));
            return o;
        });
        s.route("teacher/saveZone", ClassSpaceApi::saveZone);
        s.route("teacher/rightSelectList", r -> {
            r.user();
            return r.state.table("zoneModules");
        });
        s.route("teacher/rightUserList", ClassSpaceApi::rightUserList);
        s.route("teacher/rightUserSave", ClassSpaceApi::rightUserSave);
        s.route("teacher/rightUserDetail", ClassSpaceApi::rightUserDetail);
        s.route("teacher/rightUserDelete", r -> {
            JsonObject zone = zone(r.state, r.num("zoneId", 0));
            need(r, zone, "right");
            JsonObject entry = rightEntry(r.state, zone, r.num("userId", 0));
            if (entry == null) throw new ApiError("管理员不存在");
            r.state.table("zoneRights").remove(entry);
            return null;
        });
    }

    // ---- classes and zones ----

    static JsonObject clazz(State s, int id) {
        return s.find("classes", "id", id);
    }

    /** The zone record of a class (made on first use for a class without one). */
    static JsonObject zone(State s, int classId) throws ApiError {
        JsonObject c = clazz(s, classId);
        if (c == null) throw new ApiError("班级不存在");
        JsonObject z = s.find("zones", "zoneId", classId);
        if (z == null) {
            z = new JsonObject();
            z.addProperty("zoneId", classId);
            z.addProperty("gradeYear", "");
            z.addProperty("slogans", "");
            z.addProperty("classFace", "");
            z.add("courses", new JsonObject());
            s.table("zones").add(z);
        }
        return z;
    }

    static String zoneName(State s, JsonObject zone) {
        return zone.has("name") ? zone.get("name").getAsString()
                : clazz(s, zone.get("zoneId").getAsInt()).get("name").getAsString();
    }

    static int accessAuthority(State s, JsonObject zone) {
        if (zone.has("accessAuthority")) return zone.get("accessAuthority").getAsInt();
        return clazz(s, zone.get("zoneId").getAsInt()).get("open").getAsBoolean() ? 1 : 0;
    }

    static boolean teaches(JsonObject clazz, int userId) {
        return clazz.getAsJsonArray("teacherIds").contains(new JsonPrimitive(userId));
    }

    static int headTeacher(JsonObject zone) {
        return zone.has("headTeacherId") ? zone.get("headTeacherId").getAsInt() : -1;
    }

    static JsonObject rightEntry(State s, JsonObject zone, int userId) {
        for (JsonElement e : s.table("zoneRights")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("zoneId").getAsInt() == zone.get("zoneId").getAsInt() && o.get("userId").getAsInt() == userId) return o;
        }
        return null;
    }

    static JsonObject module(State s, int id) {
        return s.find("zoneModules", "id", id);
    }

    /** The module names (classInfo, right, …) a user holds in a class's space. */
    static Set<String> modules(State s, JsonObject zone, int userId) {
        Set<String> out = new LinkedHashSet<>();
        JsonObject c = clazz(s, zone.get("zoneId").getAsInt());
        if (headTeacher(zone) == userId) {
            for (JsonElement e : s.table("zoneModules")) out.add(e.getAsJsonObject().get("moduleId").getAsString());
            return out;
        }
        if (teaches(c, userId)) {
            out.add("resource");
            out.add("work");
        }
        JsonObject entry = rightEntry(s, zone, userId);
        if (entry != null) {
            for (JsonElement id : entry.getAsJsonArray("rightIds")) {
                JsonObject m = module(s, id.getAsInt());
                if (m != null) out.add(m.get("moduleId").getAsString());
            }
        }
        return out;
    }

    /** Refuses a user without the module in the zone. */
    static JsonObject need(Req r, JsonObject zone, String module) throws ApiError {
        JsonObject u = r.user();
        if (!modules(r.state, zone, u.get("id").getAsInt()).contains(module)) throw new ApiError("没有操作权限");
        return u;
    }

    static JsonObject semester(State s) {
        for (JsonElement e : s.table("semesters")) {
            if (e.getAsJsonObject().get("state").getAsInt() == 1) return e.getAsJsonObject();
        }
        return null;
    }

    static int semesterId(State s) {
        JsonObject sem = semester(s);
        return sem == null ? 0 : sem.get("semesterId").getAsInt();
    }

    // ---- entering a class ----

    static Object teacherClasses(Req r) throws ApiError {
        int userId = r.user().get("id").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("semesterId", semesterId(r.state));
        String year = null;
        JsonArray sections = new JsonArray();
        for (JsonElement e : r.state.table("classes")) {
            JsonObject c = e.getAsJsonObject();
            if (!teaches(c, userId)) continue;
            JsonObject zone = zone(r.state, c.get("id").getAsInt());
            if (year == null) year = zone.get("gradeYear").getAsString();
            JsonObject section = null;
            for (JsonElement g : sections) {
                if (g.getAsJsonObject().get("sectionId").equals(c.get("stage"))) section = g.getAsJsonObject();
            }
            if (section == null) {
                section = new JsonObject();
                section.add("sectionId", c.get("stage"));
                section.add("clazz", new JsonArray());
                sections.add(section);
            }
            JsonObject item = new JsonObject();
            item.addProperty("semesterId", semesterId(r.state));
            item.add("sectionId", c.get("stage"));
            item.add("gradeId", c.get("gradeId"));
            item.add("gradeName", c.get("gradeName"));
            item.add("classId", c.get("id"));
            // the screens put the grade name before the class name: "一年级" + "(1)班"
            String name = zoneName(r.state, zone);
            String grade = c.get("gradeName").getAsString();
            item.addProperty("className", name.startsWith(grade) ? name.substring(grade.length()) : name);
            item.addProperty("year", zone.get("gradeYear").getAsString());
            section.getAsJsonArray("clazz").add(item);
        }
        out.addProperty("gradeYear", year);
        out.add("gradeAndClass", sections);
        return out;
    }

    static Object initPage(Req r) throws ApiError {
        int userId = r.user().get("id").getAsInt();
        JsonObject zone = zone(r.state, r.num("classId", 0));
        JsonObject c = clazz(r.state, zone.get("zoneId").getAsInt());
        JsonObject out = new JsonObject();
        JsonArray modules = new JsonArray();
        for (String m : modules(r.state, zone, userId)) modules.add(m);
        out.add("modules", modules);
        JsonObject dto = new JsonObject();
        dto.add("classId", c.get("id"));
        dto.add("companyId", r.state.company().get("id"));
        dto.add("gradeId", c.get("gradeId"));
        dto.add("sectionId", c.get("stage"));
        dto.addProperty("semesterId", semesterId(r.state));
        out.add("zoneDTO", dto);
        return out;
    }

    static Object archivesInfo(Req r) throws ApiError {
        r.user();
        JsonObject zone = zone(r.state, r.num("zoneId", 0));
        JsonObject c = clazz(r.state, zone.get("zoneId").getAsInt());
        JsonObject o = new JsonObject();
        o.add("zoneId", zone.get("zoneId"));
        o.addProperty("name", zoneName(r.state, zone));
        o.add("classFace", zone.get("classFace"));
        o.add("slogans", zone.get("slogans"));
        o.addProperty("section", c.get("stage").getAsInt() == 1 ? "小学" : "中学");
        o.add("grade", c.get("gradeName"));
        o.add("gradeYear", zone.get("gradeYear"));
        JsonObject head = r.state.user(headTeacher(zone));
        o.addProperty("headmaster", head == null ? "" : head.get("name").getAsString());
        o.addProperty("accessAuthority", accessAuthority(r.state, zone));
        o.add("companyId", r.state.company().get("id"));
        o.add("companyName", r.state.company().get("name"));
        o.addProperty("fansCount", 0);
        o.addProperty("indexImg", zone.has("indexImg") ? zone.get("indexImg").getAsString() : "");
        o.addProperty("indexImgType", 1);
        o.addProperty("createdTime", zone.has("createdTime") ? zone.get("createdTime").getAsLong() : 0L);
        o.addProperty("follow", 0);
        o.addProperty("studentNum", students(r.state, c).size());
        o.addProperty("teacherNum", c.getAsJsonArray("teacherIds").size());
        return o;
    }

    /** The school's classes by grade, as one entry (the school). */
    static Object schoolClasses(Req r) throws ApiError {
        r.user();
        JsonArray grades = new JsonArray();
        for (JsonElement e : r.state.table("classes")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject zone = zone(r.state, c.get("id").getAsInt());
            JsonObject grade = null;
            for (JsonElement g : grades) {
                if (g.getAsJsonObject().get("gradeId").equals(c.get("gradeId"))) grade = g.getAsJsonObject();
            }
            if (grade == null) {
                grade = new JsonObject();
                grade.add("gradeId", c.get("gradeId"));
                grade.add("name", c.get("gradeName"));
                grade.add("sectionId", c.get("stage"));
                grade.add("classWithUser", new JsonArray());
                grades.add(grade);
            }
            JsonObject item = new JsonObject();
            item.add("id", c.get("id"));
            // the screen puts the grade name before the class name: "一年级" + "(1)班"
            String name = zoneName(r.state, zone);
            String gradeName = c.get("gradeName").getAsString();
            item.addProperty("className", name.startsWith(gradeName) ? name.substring(gradeName.length()) : name);
            item.add("gradeId", c.get("gradeId"));
            item.addProperty("sectionName", c.get("stage").getAsInt() == 1 ? "小学" : "中学");
            item.add("classFace", zone.get("classFace"));
            item.addProperty("accessAuthority", accessAuthority(r.state, zone));
            grade.getAsJsonArray("classWithUser").add(item);
        }
        JsonObject school = new JsonObject();
        school.add("gradeDtoList", grades);
        JsonArray out = new JsonArray();
        out.add(school);
        return out;
    }

    // ---- home page ----

    static Object fivePhotos(Req r) throws ApiError {
        r.user();
        int zoneId = zone(r.state, r.num("zoneId", 0)).get("zoneId").getAsInt();
        List<JsonObject> photos = new ArrayList<>();
        for (JsonElement e : r.state.table("photos")) {
            if (e.getAsJsonObject().get("zoneId").getAsInt() == zoneId) photos.add(e.getAsJsonObject());
        }
        photos.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject p : photos.subList(0, Math.min(5, photos.size()))) {
            JsonObject album = r.state.find("albums", "id", p.get("albumId").getAsInt());
            JsonObject o = new JsonObject();
            o.add("id", p.get("id"));
            o.add("albumId", p.get("albumId"));
            o.addProperty("albumTitle", album == null ? "" : album.get("title").getAsString());
            int count = 0;
            for (JsonElement e : r.state.table("photos")) {
                if (e.getAsJsonObject().get("albumId").equals(p.get("albumId"))) count++;
            }
            o.addProperty("albumImageCount", count);
            o.add("imageName", p.get("imageName"));
            o.add("imgUrl", p.get("imgUrl"));
            out.add(o);
        }
        return out;
    }

    /** One page of a class's activities, newest first, with the user's like state and the counts. */
    static Object activityPage(Req r) throws ApiError {
        int userId = r.user().get("id").getAsInt();
        int zoneId = zone(r.state, r.num("zoneId", 0)).get("zoneId").getAsInt();
        int pageNo = Math.max(1, r.num("pageNo", 1));
        int pageSize = Math.max(1, r.num("pageSize", 15));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : r.state.table("activities")) {
            if (e.getAsJsonObject().get("zoneId").getAsInt() == zoneId) all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Long.compare(b.get("publishTime").getAsLong(), a.get("publishTime").getAsLong()));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        JsonArray list = new JsonArray();
        for (JsonObject a : all.subList(from, to)) list.add(activityRow(r.state, a, userId));
        JsonObject out = new JsonObject();
        out.add("list", list);
        boolean last = to >= all.size();
        out.addProperty("lastPage", last);
        out.addProperty("nextPage", last ? pageNo : pageNo + 1);
        return out;
    }

    static JsonObject activityRow(State s, JsonObject a, int userId) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "content", "thumbnailUrl", "permitComment", "createdTime", "publishTime"}) {
            o.add(k, a.get(k));
        }
        int praises = 0, comments = 0, state = 0;
        for (JsonElement e : s.table("activityPraises")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("activityId").equals(a.get("id"))) {
                praises++;
                if (p.get("userId").getAsInt() == userId) state = 1;
            }
        }
        for (JsonElement e : s.table("activityComments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("activityId").equals(a.get("id")) && (!c.has("replyId") || c.get("replyId").getAsInt() == 0)) comments++;
        }
        o.addProperty("praiseCount", praises);
        o.addProperty("praiseState", state);
        o.addProperty("commentCount", comments);
        return o;
    }

    /** A message (or, with replyId, a reply) on a class's message board; answers its id. */
    static Object messageSave(Req r) throws ApiError {
        JsonObject u = r.user();
        int zoneId = zone(r.state, r.num("zoneId", 0)).get("zoneId").getAsInt();
        String content = r.str("content");
        if (content == null || content.trim().isEmpty()) throw new ApiError("留言内容不能为空");
        int replyId = r.num("replyId", 0);
        if (replyId != 0 && r.state.find("zoneMessages", "id", replyId) == null) throw new ApiError("留言不存在");
        JsonObject m = new JsonObject();
        int id = r.state.newId();
        m.addProperty("id", id);
        m.addProperty("zoneId", zoneId);
        m.add("userId", u.get("id"));
        m.add("userName", u.get("name"));
        m.add("userFace", u.get("userFace"));
        m.add("userType", u.get("userType"));
        m.addProperty("content", content);
        m.addProperty("replyId", replyId);
        m.addProperty("authority", r.num("authority", 1));
        m.addProperty("createdTime", System.currentTimeMillis());
        r.state.table("zoneMessages").add(m);
        return id;
    }

    // ---- members ----

    static List<JsonObject> students(State s, JsonObject clazz) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("students")) {
            if (e.getAsJsonObject().get("classId").equals(clazz.get("id"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject teacherRow(State s, JsonObject zone, JsonObject u) {
        JsonObject t = new JsonObject();
        t.add("teacherId", u.get("id"));
        t.add("teacherName", u.get("name"));
        t.add("teacherFace", u.get("userFace"));
        t.add("mobole", u.get("mobile"));
        t.add("companyId", s.company().get("id"));
        JsonObject courses = zone.getAsJsonObject("courses");
        String key = u.get("id").getAsString();
        t.addProperty("curriculumChooiceName", courses != null && courses.has(key) ? courses.get(key).getAsString() : "");
        return t;
    }

    static Object memberList(Req r) throws ApiError {
        r.user();
        JsonObject zone = zone(r.state, r.num("zoneId", 0));
        JsonObject c = clazz(r.state, zone.get("zoneId").getAsInt());
        JsonArray heads = new JsonArray();
        JsonArray teachers = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("teacherIds")) {
            JsonObject u = r.state.user(id.getAsInt());
            if (u == null) continue;
            teachers.add(teacherRow(r.state, zone, u));
            if (id.getAsInt() == headTeacher(zone)) heads.add(teacherRow(r.state, zone, u));
        }
        JsonArray students = new JsonArray();
        for (JsonObject st : students(r.state, c)) {
            JsonObject o = new JsonObject();
            o.add("studentId", st.get("id"));
            o.add("studentName", st.get("name"));
            JsonObject u = r.state.user(st.get("id").getAsInt());
            o.addProperty("userFace", u == null ? "" : u.get("userFace").getAsString());
            o.add("companyId", r.state.company().get("id"));
            students.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("headTeacher", heads);
        out.add("teacherList", teachers);
        out.add("studentList", students);
        return out;
    }

    // ---- class timetable ----

    /** The class's week, Monday to Friday: each day its date and its lessons. */
    static Object classTimeTable(Req r) throws ApiError {
        r.user();
        JsonObject zone = zone(r.state, r.num("classId", 0));
        JsonObject c = clazz(r.state, zone.get("zoneId").getAsInt());
        java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        JsonArray days = new JsonArray();
        for (int day = 1; day <= 5; day++) {
            JsonArray detail = new JsonArray();
            for (JsonElement e : r.state.table("classTimetable")) {
                JsonObject l = e.getAsJsonObject();
                if (!l.get("classId").equals(c.get("id")) || l.get("day").getAsInt() != day) continue;
                JsonObject o = new JsonObject();
                o.add("className", c.get("name"));
                o.add("courseName", l.get("courseName"));
                o.add("lesson", l.get("lesson"));
                JsonObject time = r.state.find("lessonTimes", "lesson", l.get("lesson").getAsInt());
                o.addProperty("lessonStart", time == null ? "" : time.get("start").getAsString());
                o.addProperty("lessonEnd", time == null ? "" : time.get("end").getAsString());
                o.addProperty("merge", false);
                o.addProperty("state", 1);
                detail.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("courseNum", detail.size());
            d.addProperty("showDate", monday.plusDays(day - 1).atStartOfDay(java.time.ZoneId.systemDefault())
                    .toInstant().toEpochMilli());
            d.add("detailList", detail);
            days.add(d);
        }
        return days;
    }

    // ---- settings ----

    static Object saveZone(Req r) throws ApiError {
        JsonObject zone = zone(r.state, r.num("zoneId", 0));
        JsonObject u = r.user();
        Set<String> mine = modules(r.state, zone, u.get("id").getAsInt());
        if (!mine.contains("classInfo") && !mine.contains("right")) throw new ApiError("没有操作权限");
        String name = r.str("zoneName");
        if (name != null) {
            if (name.trim().isEmpty()) throw new ApiError("请输入班级名称");
            zone.addProperty("name", name);
        }
        String slogans = r.str("slogans");
        if (slogans != null) {
            if (slogans.length() > 30) throw new ApiError("班级口号不能超过30字");
            zone.addProperty("slogans", slogans);
        }
        if (r.str("classFace") != null) zone.addProperty("classFace", r.str("classFace"));
        if (r.str("accessAuthority") != null) {
            int a = r.num("accessAuthority", -1);
            if (a != 0 && a != 1) throw new ApiError("访问权限有误");
            zone.addProperty("accessAuthority", a);
        }
        return null;
    }

    // ---- co-managers ----

    static Object rightUserList(Req r) throws ApiError {
        r.user();
        JsonObject zone = zone(r.state, r.num("zoneId", 0));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.state.table("zoneRights")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("zoneId").getAsInt() != zone.get("zoneId").getAsInt()) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"companyId", "userId", "userName", "userType"}) row.add(k, o.get(k));
            JsonArray names = new JsonArray();
            for (JsonElement id : o.getAsJsonArray("rightIds")) {
                JsonObject m = module(r.state, id.getAsInt());
                if (m == null) continue;
                JsonObject n = new JsonObject();
                n.add("name", m.get("name"));
                names.add(n);
            }
            row.add("resurceList", names);
            out.add(row);
        }
        return out;
    }

    /** Adds a co-manager or replaces the rights of one. */
    static Object rightUserSave(Req r) throws ApiError {
        JsonObject zone = zone(r.state, r.num("zoneId", 0));
        JsonObject me = need(r, zone, "right");
        int userId = r.num("userId", 0);
        if (userId <= 0) throw new ApiError("请选择人员");
        if (userId == me.get("id").getAsInt()) throw new ApiError("不能设置自己");
        JsonArray ids = new JsonArray();
        for (String id : Arrays.asList(r.str("rightIds", "").split(","))) {
            if (id.trim().isEmpty()) continue;
            JsonObject m = module(r.state, Integer.parseInt(id.trim()));
            if (m == null) throw new ApiError("管理权限有误");
            ids.add(m.get("id"));
        }
        if (ids.size() == 0) throw new ApiError("请选择管理权限");
        int userType = r.num("userType", 1);
        if (userType != 1 && userType != 2) throw new ApiError("人员类型有误");
        JsonObject entry = rightEntry(r.state, zone, userId);
        if (entry == null) {
            entry = new JsonObject();
            entry.add("zoneId", zone.get("zoneId"));
            entry.addProperty("userId", userId);
            r.state.table("zoneRights").add(entry);
        }
        entry.addProperty("companyId", r.num("companyId", r.state.company().get("id").getAsInt()));
        entry.addProperty("userName", r.str("userName", ""));
        entry.addProperty("userType", userType);
        entry.add("rightIds", ids);
        return null;
    }

    /** Every module, state 1 where the co-manager holds it. */
    static Object rightUserDetail(Req r) throws ApiError {
        r.user();
        JsonObject zone = zone(r.state, r.num("zoneId", 0));
        JsonObject entry = rightEntry(r.state, zone, r.num("userId", 0));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.state.table("zoneModules")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", m.get("id"));
            o.add("name", m.get("name"));
            o.addProperty("state", entry != null && entry.getAsJsonArray("rightIds").contains(m.get("id")) ? 1 : 0);
            out.add(o);
        }
        return out;
    }
}
