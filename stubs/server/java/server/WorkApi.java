// Part of the backend stand-in: the 工作 tab: my apps, the app centre, reviews and web apps.
// Tables (school-work.json): appCategories, apps (appType 1 = installed by each user from the app
// centre, otherwise a school app everyone has), appInstalls (userId, appId), appSorts (the user's
// apps on the 工作 grid, in order), appComments. Logos and screenshots are drawn at start and put
// on the file host; each app's web page is teacher/application/{id}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import server.BackendServer.ApiError;

public class WorkApi {

    static void register(BackendServer s) {
        drawArt(s.state);
        s.route("teacher/selectMyAppList", WorkApi::myAppList);
        s.route("teacher/addMyAppSort", WorkApi::addSort);
        s.route("teacher/deleteMyAppSort", WorkApi::deleteSort);
        s.route("teacher/updateMyAppSort", WorkApi::updateSort);
        s.route("teacher/selectCategoryList", WorkApi::categories);
        s.route("teacher/selectApplicationPage", WorkApi::appPage);
        s.route("teacher/appSelect", WorkApi::appDetail);
        s.route("teacher/appInstall", WorkApi::install);
        s.route("teacher/appInstallDelete", WorkApi::uninstall);
        s.route("teacher/appCommentPage", WorkApi::commentPage);
        s.route("teacher/commentAdd", WorkApi::addComment);
        // The app's web page: one path per app of the state (apps are not added at run time).
        for (JsonElement e : s.state.table("apps")) {
            final int id = e.getAsJsonObject().get("id").getAsInt();
            s.route("teacher/application/" + id, r -> page(r, id));
        }
    }

    // ---- my apps ----

    static Object myAppList(Req r) throws ApiError {
        int userId = r.user().get("id").getAsInt();
        JsonObject o = new JsonObject();
        JsonArray mine = new JsonArray();
        for (JsonObject in : rows(r.state, "appInstalls", "userId", userId)) {
            JsonObject app = r.state.find("apps", "id", in.get("appId").getAsInt());
            if (app != null) mine.add(appBean(in.get("id").getAsInt(), app));
        }
        JsonArray company = new JsonArray();
        for (JsonElement e : r.state.table("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (app.get("appType").getAsInt() != 1 && app.get("state").getAsInt() == 1) company.add(appBean(0, app));
        }
        JsonArray sorted = new JsonArray();
        for (JsonObject sort : sorts(r.state, userId)) {
            JsonObject app = r.state.find("apps", "id", sort.get("appId").getAsInt());
            if (app != null) sorted.add(appBean(sort.get("id").getAsInt(), app));
        }
        o.add("myApps", mine);
        o.add("myCompanyApps", company);
        o.add("mySortApps", sorted);
        return o;
    }

    static Object addSort(Req r) throws ApiError {
        int userId = r.user().get("id").getAsInt();
        JsonObject app = r.state.find("apps", "id", r.need("appId"));
        if (app == null) throw new ApiError("应用不存在");
        if (app.get("appType").getAsInt() == 1 && installOf(r.state, userId, app.get("id").getAsInt()) == null) {
            throw new ApiError("请先安装该应用");
        }
        for (JsonObject sort : sorts(r.state, userId)) {
            if (sort.get("appId").equals(app.get("id"))) throw new ApiError("该应用已在我的应用中");
        }
        return newSort(r.state, userId, app.get("id").getAsInt());
    }

    static Object deleteSort(Req r) throws ApiError {
        int userId = r.user().get("id").getAsInt();
        int id = r.num("id", -1);
        if (!removeRows(r.state, "appSorts", o -> o.get("id").getAsInt() == id && o.get("userId").getAsInt() == userId)) {
            throw new ApiError("应用不在我的应用中");
        }
        return null;
    }

    /** ids: the user's sort ids in their new order; sorts not named keep their order after them. */
    static Object updateSort(Req r) throws ApiError {
        int userId = r.user().get("id").getAsInt();
        List<JsonObject> mine = sorts(r.state, userId);
        List<JsonObject> ordered = new ArrayList<>();
        for (String id : r.str("ids", "").split(",")) {
            for (JsonObject sort : mine) {
                if (sort.get("id").getAsString().equals(id.trim()) && !ordered.contains(sort)) ordered.add(sort);
            }
        }
        for (JsonObject sort : mine) if (!ordered.contains(sort)) ordered.add(sort);
        for (int i = 0; i < ordered.size(); i++) ordered.get(i).addProperty("sort", i + 1);
        return null;
    }

    // ---- app centre ----

    static Object categories(Req r) throws ApiError {
        r.user();
        List<JsonObject> list = rows(r.state, "appCategories", null, null);
        list.sort(Comparator.comparingInt(o -> o.get("sort").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            JsonObject o = new JsonObject();
            o.add("id", c.get("id"));
            o.add("name", c.get("name"));
            out.add(o);
        }
        return out;
    }

    static Object appPage(Req r) throws ApiError {
        r.user();
        String categoryId = r.str("categoryId");
        String keyword = r.str("keyword");
        JsonArray all = new JsonArray();
        for (JsonElement e : r.state.table("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (app.get("state").getAsInt() != 1) continue;
            if (categoryId != null && !categoryId.isEmpty() && !app.get("categoryId").getAsString().equals(categoryId)) continue;
            if (keyword != null && !app.get("name").getAsString().toLowerCase().contains(keyword.trim().toLowerCase())) continue;
            JsonObject o = new JsonObject();
            o.add("id", app.get("id"));
            o.add("name", app.get("name"));
            o.add("logo", app.get("logo"));
            all.add(o);
        }
        return page(all, r.num("pageNo", 1), r.num("pageSize", 20));
    }

    static Object appDetail(Req r) throws ApiError {
        int userId = r.user().get("id").getAsInt();
        JsonObject app = r.state.find("apps", "id", r.need("id"));
        if (app == null) throw new ApiError("应用不存在");
        int id = app.get("id").getAsInt();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "categoryId", "name", "logo", "intro", "appType", "state", "mobileUrl", "developerName"}) {
            o.add(k, app.get(k));
        }
        JsonObject category = r.state.find("appCategories", "id", app.get("categoryId").getAsInt());
        o.add("categoryName", category == null ? null : category.get("name"));
        o.addProperty("mobileState", 1);
        o.addProperty("viewState", 1);
        o.add("companyId", r.state.company().get("id"));
        o.add("companyName", r.state.company().get("name"));
        List<JsonObject> comments = rows(r.state, "appComments", "appId", id);
        double sum = 0;
        for (JsonObject c : comments) sum += c.get("score").getAsDouble();
        o.addProperty("star", comments.isEmpty() ? 0 : Math.round(sum / comments.size() * 10) / 10.0);
        o.addProperty("commentCount", comments.size());
        o.addProperty("installCount", rows(r.state, "appInstalls", "appId", id).size());
        JsonObject install = installOf(r.state, userId, id);
        o.addProperty("installId", install == null ? -1 : install.get("id").getAsInt());
        JsonArray pictures = app.has("pictureUrls") ? app.getAsJsonArray("pictureUrls") : new JsonArray();
        StringBuilder pics = new StringBuilder();
        for (JsonElement p : pictures) pics.append(pics.length() == 0 ? "" : ",").append(p.getAsString());
        o.addProperty("openAppPictureList", pics.length() == 0 ? null : pics.toString());
        return o;
    }

    /** Installs an app of the app centre for the user; it is also put at the end of my apps. */
    static Object install(Req r) throws ApiError {
        int userId = r.user().get("id").getAsInt();
        JsonObject app = r.state.find("apps", "id", r.need("id"));
        if (app == null || app.get("state").getAsInt() != 1) throw new ApiError("应用不存在");
        int appId = app.get("id").getAsInt();
        if (app.get("appType").getAsInt() != 1) throw new ApiError("学校应用已默认安装");
        if (installOf(r.state, userId, appId) != null) throw new ApiError("应用已安装");
        JsonObject in = new JsonObject();
        int id = r.state.newId();
        in.addProperty("id", id);
        in.addProperty("userId", userId);
        in.addProperty("appId", appId);
        r.state.table("appInstalls").add(in);
        newSort(r.state, userId, appId);
        return id;
    }

    static Object uninstall(Req r) throws ApiError {
        int userId = r.user().get("id").getAsInt();
        int appId = r.num("id", -1);
        if (!removeRows(r.state, "appInstalls", o -> o.get("userId").getAsInt() == userId && o.get("appId").getAsInt() == appId)) {
            throw new ApiError("应用未安装");
        }
        removeRows(r.state, "appSorts", o -> o.get("userId").getAsInt() == userId && o.get("appId").getAsInt() == appId);
        return null;
    }

    // ---- reviews ----

    static Object commentPage(Req r) throws ApiError {
        r.user();
        List<JsonObject> list = rows(r.state, "appComments", "appId", r.num("id", -1));
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("createdTime").getAsLong()).reversed());
        JsonArray all = new JsonArray();
        for (JsonObject c : list) {
            JsonObject o = new JsonObject();
            o.add("id", c.get("id"));
            o.add("content", c.get("content"));
            o.add("score", c.get("score"));
            o.add("createdTime", c.get("createdTime"));
            JsonObject u = r.state.user(c.get("userId").getAsInt());
            o.addProperty("userName", u == null ? "" : u.get("name").getAsString());
            all.add(o);
        }
        return page(all, r.num("pageNo", 1), r.num("pageSize", 20));
    }

    static Object addComment(Req r) throws ApiError {
        int userId = r.user().get("id").getAsInt();
        JsonObject app = r.state.find("apps", "id", r.need("appId"));
        if (app == null) throw new ApiError("应用不存在");
        String content = r.str("content", "").trim();
        if (content.isEmpty()) throw new ApiError("评价内容不能为空");
        double score;
        try {
            score = Double.parseDouble(r.str("score", "0"));
        } catch (NumberFormatException e) {
            throw new ApiError("评分不正确");
        }
        if (score < 0 || score > 5) throw new ApiError("评分不正确");
        JsonObject c = new JsonObject();
        int id = r.state.newId();
        c.addProperty("id", id);
        c.add("appId", app.get("id"));
        c.addProperty("userId", userId);
        c.addProperty("score", score);
        c.addProperty("content", content);
        c.addProperty("createdTime", System.currentTimeMillis());
        r.state.table("appComments").add(c);
        return id;
    }

    // ---- the app's web page ----

    /**
     * The page the web-app screen loads. Its script calls the app's esMobile methods: the title,
     * the refresh control, and (by buttons) back, call phone, landscape, scan and audio input; a
     * file input takes photos. The 工资条 app also shows the history button.
     */
    static Object page(Req r, int appId) {
        JsonObject app = r.state.find("apps", "id", appId);
        JsonObject user = r.state.userByToken(r.str("accessToken"));
        if (user == null) {
            return new BackendServer.Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>登录已失效</title></head>"
                    + "<body><p>登录已失效，请重新登录</p></body></html>");
        }
        String name = app.get("name").getAsString();
        boolean wage = "工资条".equals(name);
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"><title>").append(esc(name)).append("</title>")
                .append("<script>\n")
                .append("function native(){return window.esMobile;}\n")
                .append("window.onload=function(){var m=native();if(!m)return;m.homePage(").append(js(name)).append(");")
                .append("m.setHaveRefresh(true);").append(wage ? "m.showRightButton(true);" : "").append("};\n")
                .append("function startRefresh(){location.reload();native().finishRefreshing();}\n")
                .append("function pushZxingResult(text){document.getElementById('scan').textContent=text;}\n")
                .append("function inputAudioData(path,seconds){document.getElementById('audio').textContent=path+' '+seconds;}\n")
                .append("function titleBarBackListener(){native().finishBack();}\n")
                .append(wage ? "function showHistor(){document.getElementById('history').style.display='block';}\n" : "")
                .append("</script></head><body>")
                .append("<h1>").append(esc(name)).append("</h1>")
                .append("<p>").append(esc(user.get("name").getAsString())).append("，您好</p>")
                .append(app.get("intro").getAsString())
                .append("<button onclick=\"native().callPhone('").append(esc(phone(r.state))).append("',false)\">联系管理员</button>")
                .append("<button onclick=\"native().landscapeScreen()\">横屏查看</button>")
                .append("<button onclick=\"native().portraitScreen()\">竖屏查看</button>")
                .append("<button onclick=\"native().openZxing()\">扫一扫</button><span id=\"scan\"></span>")
                .append("<button onclick=\"native().isCanShowAudio(true);native().audioInput()\">语音输入</button><span id=\"audio\"></span>")
                .append("<input type=\"file\" accept=\"image/*\">")
                .append("<button onclick=\"native().finishBack()\">返回</button>");
        if (wage) h.append("<div id=\"history\" style=\"display:none\">历史工资</div>");
        h.append("</body></html>");
        return new BackendServer.Raw(h.toString());
    }

    /** The school's office phone: the first principal's (user 3) mobile. */
    private static String phone(State s) {
        JsonObject u = s.user(3);
        return u == null || !u.has("mobile") ? "" : u.get("mobile").getAsString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String js(String s) {
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    // ---- helpers ----

    private static JsonObject appBean(int id, JsonObject app) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("appId", app.get("id"));
        o.add("appName", app.get("name"));
        o.add("appLogo", app.get("logo"));
        o.add("mobileUrl", app.get("mobileUrl"));
        return o;
    }

    private static int newSort(State s, int userId, int appId) {
        int last = 0;
        for (JsonObject sort : sorts(s, userId)) last = Math.max(last, sort.get("sort").getAsInt());
        JsonObject o = new JsonObject();
        int id = s.newId();
        o.addProperty("id", id);
        o.addProperty("userId", userId);
        o.addProperty("appId", appId);
        o.addProperty("sort", last + 1);
        s.table("appSorts").add(o);
        return id;
    }

    private static List<JsonObject> sorts(State s, int userId) {
        List<JsonObject> list = rows(s, "appSorts", "userId", userId);
        list.sort(Comparator.comparingInt(o -> o.get("sort").getAsInt()));
        return list;
    }

    private static JsonObject installOf(State s, int userId, int appId) {
        for (JsonObject in : rows(s, "appInstalls", "userId", userId)) {
            if (in.get("appId").getAsInt() == appId) return in;
        }
        return null;
    }

    private static List<JsonObject> rows(State s, String table, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (key == null || (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value)))) out.add(o);
        }
        return out;
    }

    private static boolean removeRows(State s, String table, Predicate<JsonObject> match) {
        boolean removed = false;
        for (Iterator<JsonElement> it = s.table(table).iterator(); it.hasNext(); ) {
            if (match.test(it.next().getAsJsonObject())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** One page of a list, with the paging fields the app reads. */
    private static JsonObject page(JsonArray all, int pageNo, int pageSize) {
        pageNo = Math.max(1, pageNo);
        pageSize = Math.max(1, pageSize);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) list.add(all.get(i));
        boolean last = pageNo * pageSize >= all.size();
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", all.size());
        o.addProperty("lastPage", last);
        o.addProperty("nextPage", last ? pageNo : pageNo + 1);
        return o;
    }

    /** Each app's logo (a coloured square) and its screenshots, on the file host. */
    private static void drawArt(State s) {
        Color[] colors = {new Color(0x4A90E2), new Color(0x50B36B), new Color(0xF5A623), new Color(0xD0021B),
                new Color(0x9013FE), new Color(0x00A5A8)};
        for (JsonElement e : s.table("apps")) {
            JsonObject app = e.getAsJsonObject();
            int id = app.get("id").getAsInt();
            Color c = colors[(id - 1) % colors.length];
            app.addProperty("logo", s.putFile("app" + id + ".png", png(96, 96, c)));
            JsonArray pics = new JsonArray();
            int n = app.has("pictures") ? app.get("pictures").getAsInt() : 0;
            for (int i = 1; i <= n; i++) pics.add(s.putFile("app" + id + "-" + i + ".png", png(360, 200, c.darker())));
            app.add("pictureUrls", pics);
        }
    }

    private static byte[] png(int w, int h, Color c) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return out.toByteArray();
    }
}
