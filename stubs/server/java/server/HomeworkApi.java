// Part of the backend stand-in: homework and the timetable. The teacher's classes by school stage,
// the subjects of grades, homework published to classes (with files on the file host), the students'
// submissions and reads, the teacher's comments on submissions, semesters with their weeks and the
// teacher's lessons of a week. Seed tables: school-homework.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import server.BackendServer.ApiError;

public class HomeworkApi {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static void register(BackendServer s) {
        seedFiles(s.state);
        dateSemesters(s.state);
        s.route("teacher/batchGradeSubjectList", HomeworkApi::subjects);
        s.route("teacher/uploadWork", HomeworkApi::upload);
        s.route("teacher/uploadWorkCommitComment", HomeworkApi::upload);
        s.route("teacher/saveWork", HomeworkApi::saveWork);
        s.route("teacher/workList", HomeworkApi::workList);
        s.route("teacher/workDetail", HomeworkApi::workDetail);
        s.route("teacher/doWorkStudent", r -> students(r, 1));
        s.route("teacher/unDoWorkStudent", r -> students(r, 2));
        s.route("teacher/readWorkStudent", r -> students(r, 3));
        s.route("teacher/unReadWorkStudent", r -> students(r, 4));
        s.route("teacher/getStudentWork", HomeworkApi::studentWork);
        s.route("teacher/getWorkCommit", HomeworkApi::workComment);
        s.route("teacher/addWorkCommentCommit", HomeworkApi::addComment);
        s.route("teacher/selectAllSemester", HomeworkApi::semesters);
        s.route("teacher/getMineTimeTable", HomeworkApi::timeTable);
        s.route("common/getFileStream", HomeworkApi::fileStream);
        // The screens build this address as HttpHead() + "/common/…", so the path has a double slash.
        s.route("/common/getFileStream", HomeworkApi::fileStream);
    }

    /**
     * Dates the seeded semesters from today: the current one (state 1) began four weeks before this
     * week's Monday, each earlier one ends the week before the next begins.
     */
    static void dateSemesters(State st) {
        LocalDate start = LocalDate.now(ZONE).with(DayOfWeek.MONDAY).minusWeeks(4);
        JsonArray semesters = st.table("semesters");
        int current = 0;
        for (int i = 0; i < semesters.size(); i++) {
            if (semesters.get(i).getAsJsonObject().get("state").getAsInt() == 1) current = i;
        }
        for (int i = current; i >= 0; i--) {
            JsonObject sem = semesters.get(i).getAsJsonObject();
            sem.addProperty("startDate", start.toString());
            if (i > 0) start = start.minusWeeks(semesters.get(i - 1).getAsJsonObject().get("weekNum").getAsInt() + 1);
        }
    }

    /** Seeded homework files named by "seed" are put on the file host (a small picture, a voice clip). */
    static void seedFiles(State st) {
        for (JsonElement e : st.table("homeworks")) {
            for (JsonElement f : e.getAsJsonObject().getAsJsonArray("files")) {
                JsonObject file = f.getAsJsonObject();
                if (!file.has("seed")) continue;
                String name = file.remove("seed").getAsString();
                file.addProperty("fileUrl", st.putFile(name, name.endsWith(".png") ? picture() : voice()));
            }
        }
    }

    static byte[] picture() {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, 0x4CAF50);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static byte[] voice() {
        byte[] head = "#!AMR\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[3000];
        System.arraycopy(head, 0, data, 0, head.length);
        return data;
    }

    // ---- classes and subjects ----

    static int userId(Req r) throws ApiError {
        return r.user().get("id").getAsInt();
    }

    static boolean teaches(JsonObject clazz, int userId) {
        return clazz.getAsJsonArray("teacherIds").contains(new JsonPrimitive(userId));
    }

    static JsonObject currentSemester(State st) {
        JsonObject current = null;
        for (JsonElement e : st.table("semesters")) {
            if (e.getAsJsonObject().get("state").getAsInt() == 1) current = e.getAsJsonObject();
        }
        return current;
    }

    static Set<Integer> ids(String csv) {
        Set<Integer> out = new HashSet<>();
        if (csv == null) return out;
        for (String p : csv.split(",")) {
            p = p.trim();
            if (!p.isEmpty()) {
                try {
                    out.add(Integer.parseInt(p));
                } catch (NumberFormatException e) {
                    // not an id
                }
            }
        }
        return out;
    }

    /** The subjects of a stage that every grade asked for has. */
    static Object subjects(Req r) throws ApiError {
        r.user();
        int section = r.num("sectionId", -1);
        Set<Integer> grades = ids(r.need("gradeIds"));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.state.table("homeworkSubjects")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("sectionId").getAsInt() != section) continue;
            Set<Integer> has = new HashSet<>();
            for (JsonElement g : s.getAsJsonArray("gradeIds")) has.add(g.getAsInt());
            if (!has.containsAll(grades)) continue;
            JsonObject o = new JsonObject();
            o.add("id", s.get("id"));
            o.add("companyId", r.state.company().get("id"));
            o.addProperty("semesterId", r.num("semesterId", 0));
            o.add("sectionId", s.get("sectionId"));
            o.addProperty("curriculumId", s.get("id").getAsString());
            o.addProperty("curriculumFrom", 1);
            o.add("curriculumName", s.get("name"));
            o.add("gradeId", JsonNull.INSTANCE);
            o.add("classId", JsonNull.INSTANCE);
            out.add(o);
        }
        return out;
    }

    // ---- files ----

    static int fileType(String name) {
        String n = name.toLowerCase();
        if (n.matches(".*\\.(png|jpe?g|gif|bmp|webp)$")) return 1;
        if (n.matches(".*\\.(amr|mp3|aac|wav|m4a)$")) return 3;
        if (n.matches(".*\\.(mp4|3gp|mov|avi|mkv)$")) return 4;
        return 2;
    }

    /** One file of a homework or of a comment, put on the file host. */
    static Object upload(Req r) throws ApiError {
        r.user();
        List<Req.Upload> files = r.files.get("uploadFile");
        if (files == null || files.isEmpty()) throw new ApiError("请选择要上传的文件");
        Req.Upload f = files.get(0);
        JsonObject o = new JsonObject();
        o.addProperty("fileName", f.fileName);
        o.addProperty("fileUrl", r.state.putFile(f.fileName, f.data));
        o.addProperty("type", fileType(f.fileName));
        o.addProperty("sort", r.num("sort", 0));
        o.add("iconUrl", JsonNull.INSTANCE);
        return o;
    }

    static JsonArray fileList(String json, String what) throws ApiError {
        if (json == null || json.trim().isEmpty()) return new JsonArray();
        JsonArray out = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                if (!f.has("fileUrl") || !f.has("type")) throw new ApiError(what + "格式不正确");
                JsonObject o = new JsonObject();
                o.add("fileUrl", f.get("fileUrl"));
                o.add("type", f.get("type"));
                o.add("fileName", f.has("fileName") ? f.get("fileName") : JsonNull.INSTANCE);
                o.add("iconUrl", f.has("iconUrl") ? f.get("iconUrl") : JsonNull.INSTANCE);
                out.add(o);
            }
        } catch (RuntimeException e) {
            throw new ApiError(what + "格式不正确");
        }
        return out;
    }

    static Object fileStream(Req r) throws ApiError {
        r.user();
        String url = r.need("fileUrl");
        String host = "http://" + BackendServer.FILE_HOST;
        byte[] data = url.startsWith(host) ? r.state.file(url.substring(host.length())) : null;
        if (data == null) throw new ApiError("文件不存在");
        return new BackendServer.Raw(data, "application/octet-stream");
    }

    // ---- homework ----

    static Object saveWork(Req r) throws ApiError {
        JsonObject user = r.user();
        int uid = user.get("id").getAsInt();
        String content = r.str("content", "").trim();
        if (content.isEmpty()) throw new ApiError("请填写作业内容");
        Set<Integer> zones = ids(r.str("zoneIds"));
        if (zones.isEmpty()) throw new ApiError("请先选择发布班级");
        JsonArray zoneIds = new JsonArray();
        for (int z : zones) {
            JsonObject c = r.state.find("classes", "id", z);
            if (c == null || !teaches(c, uid)) throw new ApiError("不能给没有任教的班级发布作业");
            zoneIds.add(z);
        }
        JsonObject subject = r.state.find("homeworkSubjects", "id", r.num("courseId", -1));
        if (subject == null) throw new ApiError("请先选择科目");
        JsonArray files = fileList(r.str("workfiles"), "作业附件");
        JsonObject work;
        int workId = r.num("workId", 0);
        if (workId != 0) {
            work = r.state.find("homeworks", "id", workId);
            if (work == null) throw new ApiError("作业不存在");
            if (work.get("createdBy").getAsInt() != uid) throw new ApiError("只能修改自己发布的作业");
        } else {
            work = new JsonObject();
            work.addProperty("id", r.state.newId());
            work.addProperty("createdTime", System.currentTimeMillis());
            work.addProperty("createdBy", uid);
            r.state.table("homeworks").add(work);
        }
        work.addProperty("content", content);
        work.add("subjectId", subject.get("id"));
        work.add("subjectName", subject.get("name"));
        work.add("zoneIds", zoneIds);
        work.addProperty("onlineCommit", r.num("onlineCommit", 0) == 1 ? 1 : 0);
        work.add("files", files);
        return work.get("id");
    }

    static String userName(State st, int id) {
        JsonObject u = st.user(id);
        return u == null ? "" : u.get("name").getAsString();
    }

    /** The homework of the given classes, one row per homework and class, newest first, a page at a time. */
    static Object workList(Req r) throws ApiError {
        r.user();
        Set<Integer> zones = ids(r.str("zoneIds"));
        int pageNo = Math.max(1, r.num("pageNo", 1));
        int pageSize = Math.max(1, r.num("pageSize", 20));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : r.state.table("homeworks")) {
            JsonObject w = e.getAsJsonObject();
            for (JsonElement z : w.getAsJsonArray("zoneIds")) {
                if (!zones.contains(z.getAsInt())) continue;
                JsonObject o = new JsonObject();
                o.add("id", w.get("id"));
                o.add("zoneId", z);
                o.add("content", w.get("content"));
                o.add("createdTime", w.get("createdTime"));
                o.addProperty("createdUname", userName(r.state, w.get("createdBy").getAsInt()));
                o.add("subjectName", w.get("subjectName"));
                rows.add(o);
            }
        }
        rows.sort((a, b) -> {
            int c = Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong());
            return c != 0 ? c : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
        });
        int from = Math.min((pageNo - 1) * pageSize, rows.size());
        int to = Math.min(from + pageSize, rows.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : rows.subList(from, to)) list.add(o);
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("lastPage", to >= rows.size());
        page.addProperty("nextPage", to >= rows.size() ? pageNo : pageNo + 1);
        return page;
    }

    static JsonObject work(Req r) throws ApiError {
        JsonObject w = r.state.find("homeworks", "id", r.need("workId"));
        if (w == null) throw new ApiError("作业不存在");
        return w;
    }

    static Object workDetail(Req r) throws ApiError {
        r.user();
        JsonObject w = work(r);
        JsonObject o = new JsonObject();
        o.add("content", w.get("content"));
        o.add("createdTime", w.get("createdTime"));
        o.addProperty("createdUname", userName(r.state, w.get("createdBy").getAsInt()));
        o.add("subjectName", w.get("subjectName"));
        o.add("onlineCommit", w.get("onlineCommit"));
        o.add("listDetail", w.get("files"));
        return o;
    }

    static JsonObject commit(State st, int workId, int studentId) {
        for (JsonElement e : st.table("homeworkCommits")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("workId").getAsInt() == workId && c.get("studentId").getAsInt() == studentId) return c;
        }
        return null;
    }

    static JsonObject read(State st, int workId, int studentId) {
        for (JsonElement e : st.table("homeworkReads")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("workId").getAsInt() == workId && c.get("studentId").getAsInt() == studentId) return c;
        }
        return null;
    }

    /** The class's students by state: 1 handed in, 2 not handed in, 3 read, 4 not read. */
    static Object students(Req r, int type) throws ApiError {
        r.user();
        JsonObject w = work(r);
        int workId = w.get("id").getAsInt();
        int zone = r.num("zoneId", -1);
        if (!w.getAsJsonArray("zoneIds").contains(new JsonPrimitive(zone))) throw new ApiError("该班级没有这项作业");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.state.table("students")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("classId").getAsInt() != zone) continue;
            int sid = s.get("id").getAsInt();
            JsonObject done = type <= 2 ? commit(r.state, workId, sid) : read(r.state, workId, sid);
            if ((type == 1 || type == 3) != (done != null)) continue;
            JsonObject u = r.state.user(sid);
            JsonObject o = new JsonObject();
            o.addProperty("id", sid);
            o.add("studentName", s.get("name"));
            o.addProperty("userFace", u == null ? null : CommonApi.str(u, "userFace"));
            // the screens read a positive sectionId of a handed-in work as "reviewed"
            o.addProperty("sectionId", done != null && done.has("comment") ? 1 : 0);
            o.addProperty("enterYear", done == null ? null : String.valueOf(done.get(type <= 2 ? "createdTime" : "time").getAsLong()));
            out.add(o);
        }
        return out;
    }

    static Object studentWork(Req r) throws ApiError {
        r.user();
        JsonObject w = work(r);
        int sid = r.num("studentId", -1);
        JsonObject c = commit(r.state, w.get("id").getAsInt(), sid);
        if (c == null) throw new ApiError("该学生还没有提交作业");
        JsonObject s = r.state.find("students", "id", sid);
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("userName", s == null ? JsonNull.INSTANCE : s.get("name"));
        o.add("content", c.get("content"));
        o.add("createdTime", c.get("createdTime"));
        o.add("detailList", c.get("files"));
        // the screens take a positive workId as "this work has the teacher's comment"
        o.addProperty("workId", c.has("comment") ? c.get("workId").getAsInt() : 0);
        return o;
    }

    static JsonObject commitOf(Req r) throws ApiError {
        JsonObject c = r.state.find("homeworkCommits", "id", r.num("commitId", -1));
        if (c == null) c = commit(r.state, r.num("workId", -1), r.num("studentId", -1));
        if (c == null) throw new ApiError("该学生还没有提交作业");
        return c;
    }

    static Object workComment(Req r) throws ApiError {
        r.user();
        JsonObject c = commitOf(r);
        if (!c.has("comment")) throw new ApiError("还没有评语");
        return c.get("comment");
    }

    static Object addComment(Req r) throws ApiError {
        int uid = userId(r);
        JsonObject c = commitOf(r);
        String content = r.str("content", "").trim();
        if (content.isEmpty()) throw new ApiError("请填写评语内容");
        if (content.length() > 200) throw new ApiError("评语不能超过200字符");
        JsonObject w = r.state.find("homeworks", "id", c.get("workId").getAsInt());
        if (w == null || w.get("createdBy").getAsInt() != uid) throw new ApiError("只能评阅自己布置的作业");
        JsonObject comment = new JsonObject();
        comment.addProperty("content", content);
        comment.addProperty("createdTime", System.currentTimeMillis());
        comment.addProperty("teacherId", uid);
        comment.add("detailList", fileList(r.str("attachment"), "评语附件"));
        c.add("comment", comment);
        return null;
    }

    // ---- semesters and the timetable ----

    /** The week of the semester that today falls in, kept within its weeks. */
    static int weekOf(JsonObject semester, LocalDate day) {
        LocalDate start = LocalDate.parse(semester.get("startDate").getAsString());
        long week = Math.floorDiv(ChronoUnit.DAYS.between(start, day), 7) + 1;
        return (int) Math.max(1, Math.min(semester.get("weekNum").getAsInt(), week));
    }

    static Object semesters(Req r) throws ApiError {
        r.user();
        LocalDate today = LocalDate.now(ZONE);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.state.table("semesters")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("semesterId", s.get("semesterId"));
            o.add("semesterName", s.get("semesterName"));
            o.add("state", s.get("state"));
            o.add("weekNum", s.get("weekNum"));
            o.addProperty("weekly", weekOf(s, today));
            out.add(o);
        }
        return out;
    }

    static final Pattern CLASS_NO = Pattern.compile("\\((\\d+)\\)");

    /** The timetable's short class name: grade, then the class number in brackets, e.g. "1(2)". */
    static String shortClassName(JsonObject clazz) {
        Matcher m = CLASS_NO.matcher(clazz.get("name").getAsString());
        return clazz.get("gradeId").getAsString() + (m.find() ? "(" + m.group(1) + ")" : "");
    }

    /** The teacher's lessons of one week, Monday to Sunday (the current week unless asked). */
    static Object timeTable(Req r) throws ApiError {
        int uid = userId(r);
        JsonObject semester = r.str("semesterId") == null ? currentSemester(r.state)
                : r.state.find("semesters", "semesterId", r.num("semesterId", -1));
        if (semester == null) throw new ApiError("学期不存在");
        int weeks = semester.get("weekNum").getAsInt();
        int week = r.str("weekly") == null ? weekOf(semester, LocalDate.now(ZONE)) : r.num("weekly", 0);
        if (week < 1 || week > weeks) throw new ApiError("该学期只有" + weeks + "周");
        LocalDate monday = LocalDate.parse(semester.get("startDate").getAsString()).with(DayOfWeek.MONDAY)
                .plusWeeks(week - 1);
        JsonArray days = new JsonArray();
        for (int d = 1; d <= 7; d++) {
            List<JsonObject> lessons = new ArrayList<>();
            for (JsonElement e : r.state.table("homeworkLessons")) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("teacherId").getAsInt() == uid && l.get("weekday").getAsInt() == d) lessons.add(l);
            }
            lessons.sort((a, b) -> Integer.compare(a.get("lesson").getAsInt(), b.get("lesson").getAsInt()));
            JsonArray detail = new JsonArray();
            for (JsonObject l : lessons) {
                JsonObject clazz = r.state.find("classes", "id", l.get("classId").getAsInt());
                JsonObject o = new JsonObject();
                o.add("lesson", l.get("lesson"));
                o.add("courseName", l.get("courseName"));
                o.addProperty("className", clazz == null ? "" : shortClassName(clazz));
                o.add("lessonStart", l.get("lessonStart"));
                o.add("lessonEnd", l.get("lessonEnd"));
                o.addProperty("merge", false);
                o.addProperty("state", 0);
                detail.add(o);
            }
            JsonObject day = new JsonObject();
            day.addProperty("courseNum", lessons.size());
            // the day's noon, so that the phone shows this date in any time zone near the school's
            day.addProperty("showDate", monday.plusDays(d - 1).atTime(12, 0).atZone(ZONE).toInstant().toEpochMilli());
            day.add("detailList", detail);
            days.add(day);
        }
        return days;
    }
}
