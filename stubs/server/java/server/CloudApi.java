// Part of the backend stand-in: the cloud disk. One disk per user (its id is the user's id): folders
// (table diskFolders) and files (diskFiles) with a parentId (0 = the disk's root) and deleteType (1 = in
// the recycle bin); link shares (diskShares); folders shared with colleagues (diskSharings: who, and
// with what power: 1 view, 2 upload, 3 all). Seed: school-cloud.json; a seeded file's "content" is put
// on the file host at start and its filePath is that URL.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import server.BackendServer.ApiError;

public class CloudApi {
    static final String FOLDERS = "diskFolders", FILES = "diskFiles", SHARES = "diskShares", SHARINGS = "diskSharings";
    /** The page a share link opens (HttpContent.CLOUD_SHARE_URL). */
    static final String SHARE_URL = "http://www.platform.example/disk/#/common/getShareMessage?&shareId=";
    static final long QUOTA = 10L * 1024 * 1024 * 1024;

    static void register(BackendServer s) {
        for (JsonElement e : s.state.table(FILES)) {
            JsonObject f = e.getAsJsonObject();
            if (f.has("content")) {
                byte[] bytes = f.remove("content").getAsString().getBytes(StandardCharsets.UTF_8);
                f.addProperty("filePath", s.state.putFile(f.get("name").getAsString(), bytes));
                f.addProperty("fileSize", bytes.length);
            }
        }
        s.route("teacher/commonInitDiskPage", r -> {
            JsonObject u = r.user();
            JsonObject o = new JsonObject();
            o.addProperty("diskId", id(u));
            o.addProperty("diskName", name(u) + "的云盘");
            return o;
        });
        s.route("teacher/myDiskSelectAllCount", r -> {
            int me = id(r.user());
            long used = 0;
            for (JsonObject f : rows(r.state, FILES)) if (num(f, "userId") == me) used += f.get("fileSize").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("diskCount", 1);
            o.addProperty("usedSpace", String.valueOf(used));
            o.addProperty("allocateSpace", String.valueOf(QUOTA));
            o.addProperty("totalUserSpace", String.valueOf(used));
            o.addProperty("totalAllSpace", String.valueOf(QUOTA));
            return o;
        });
        s.route("teacher/myDiskSelectFiles", r -> {
            int me = id(r.user());
            int parent = r.num("parentId", 0);
            if (parent != 0) ownFolder(r, me, parent);
            return listing(r.state, me, parent, r.str("keyword"), r.num("descId", 2), false);
        });
        s.route("teacher/selectAllResources", r -> listing(r.state, id(r.user()), -1, r.str("keyword"), 1, false));
        s.route("teacher/getViewUrl", r -> {
            JsonObject u = r.user();
            String path = r.need("filePath");
            JsonObject f = r.state.find(FILES, "filePath", path);
            if (f == null || !canSee(r.state, id(u), f)) throw new ApiError("文件不存在");
            return "http://www.platform.example/mobileServer/teacher/diskViewFile?fileId=" + num(f, "id");
        });
        s.route("teacher/diskViewFile", r -> {
            JsonObject f = r.state.find(FILES, "id", r.num("fileId", -1));
            if (f == null) return new BackendServer.Raw("<html><body>文件不存在</body></html>");
            return new BackendServer.Raw("<html><head><title>" + f.get("name").getAsString() + "</title></head><body><a href=\""
                    + f.get("filePath").getAsString() + "\">" + f.get("name").getAsString() + "</a></body></html>");
        });
        s.route("teacher/myDiskAddFolders", r -> {
            int me = id(r.user());
            int parent = r.num("parentId", 0);
            if (parent != 0) ownFolder(r, me, parent);
            return addFolder(r, me, me, parent);
        });
        s.route("teacher/myDiskUpdateFiles", r -> {
            int me = id(r.user());
            JsonObject item = r.str("folderId") != null ? ownFolder(r, me, r.num("folderId", -1)) : ownFile(r, me, r.num("fileId", -1));
            rename(r, item);
            return null;
        });
        s.route("teacher/myDiskDeleteFiles", r -> {
            int me = id(r.user());
            List<JsonObject> items = new ArrayList<>();
            for (int id : ids(r.str("folderIds"))) items.add(ownFolder(r, me, id));
            for (int id : ids(r.str("fileIds"))) items.add(ownFile(r, me, id));
            if (items.isEmpty()) throw new ApiError("请选择文件夹或者文件");
            for (JsonObject o : items) toBin(o);
            return null;
        });
        s.route("teacher/myDiskMovieFileOrFiles", r -> {
            int me = id(r.user());
            int target = r.num("parentId", 0);
            if (target != 0) ownFolder(r, me, target);
            List<JsonObject> items = new ArrayList<>();
            for (int id : ids(r.str("folderIds"))) {
                JsonObject f = ownFolder(r, me, id);
                for (int p = target; p != 0; p = num(r.state.find(FOLDERS, "id", p), "parentId")) {
                    if (p == id) throw new ApiError("不能移动到自身或其子文件夹中");
                }
                items.add(f);
            }
            for (int id : ids(r.str("fileIds"))) items.add(ownFile(r, me, id));
            if (items.isEmpty()) throw new ApiError("请选择文件夹或者文件");
            for (JsonObject o : items) {
                o.addProperty("parentId", target);
                o.addProperty("updateTime", System.currentTimeMillis());
            }
            return null;
        });

        // Link shares (分享)
        s.route("teacher/shareAddShare", r -> {
            int me = id(r.user());
            JsonArray folders = new JsonArray(), files = new JsonArray();
            for (int id : ids(r.str("folderIds"))) folders.add(num(ownFolder(r, me, id), "id"));
            for (int id : ids(r.str("fileIds"))) files.add(num(ownFile(r, me, id), "id"));
            if (folders.size() + files.size() == 0) throw new ApiError("请选择文件夹或者文件");
            JsonObject sh = new JsonObject();
            sh.addProperty("id", r.state.newId());
            sh.addProperty("userId", me);
            sh.addProperty("name", r.need("name"));
            sh.addProperty("sharePws", r.str("sharePws", ""));
            sh.add("folderIds", folders);
            sh.add("fileIds", files);
            sh.addProperty("createdTime", System.currentTimeMillis());
            sh.addProperty("viewCount", 0);
            sh.addProperty("dowCount", 0);
            sh.addProperty("saveCount", 0);
            r.state.table(SHARES).add(sh);
            JsonObject o = new JsonObject();
            o.addProperty("url", SHARE_URL + num(sh, "id"));
            o.addProperty("pwd", sh.get("sharePws").getAsString());
            return o;
        });
        s.route("teacher/shareSelectShareDiskList", r -> {
            int me = id(r.user());
            String kw = r.str("keyword");
            JsonArray out = new JsonArray();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject sh : rows(r.state, SHARES)) {
                if (num(sh, "userId") == me && (kw == null || sh.get("name").getAsString().contains(kw))) mine.add(sh);
            }
            mine.sort(Comparator.comparingLong((JsonObject o) -> o.get("createdTime").getAsLong()).reversed());
            for (JsonObject sh : mine) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name", "sharePws", "createdTime", "viewCount", "dowCount", "saveCount"}) o.add(k, sh.get(k));
                o.addProperty("companyId", company(r.state));
                o.addProperty("diskId", me);
                out.add(o);
            }
            return out;
        });
        s.route("teacher/shareSelectShareByShareId", r -> {
            int me = id(r.user());
            JsonObject sh = r.state.find(SHARES, "id", r.num("shareId", -1));
            if (sh == null || num(sh, "userId") != me) throw new ApiError("分享不存在");
            List<JsonObject> folders = new ArrayList<>(), files = new ArrayList<>();
            for (JsonElement id : sh.getAsJsonArray("folderIds")) {
                JsonObject f = r.state.find(FOLDERS, "id", id.getAsInt());
                if (f != null && live(r.state, f)) folders.add(f);
            }
            for (JsonElement id : sh.getAsJsonArray("fileIds")) {
                JsonObject f = r.state.find(FILES, "id", id.getAsInt());
                if (f != null && live(r.state, f)) files.add(f);
            }
            return diskList(r.state, folders, files, r.num("descId", 2));
        });
        s.route("teacher/shareSelectMoreShare", r -> {
            int me = id(r.user());
            int disk = r.num("diskId", me);
            JsonObject f = r.state.find(FOLDERS, "id", r.num("parentId", -1));
            if (f == null || num(f, "userId") != disk || disk != me || !live(r.state, f)) throw new ApiError("文件夹不存在");
            return listing(r.state, disk, num(f, "id"), null, r.num("descId", 2), false);
        });
        s.route("teacher/shareCancelShareDisk", r -> {
            int me = id(r.user());
            List<Integer> ids = ids(r.str("shareIds"));
            if (ids.isEmpty()) throw new ApiError("请选择分享");
            for (int id : ids) {
                JsonObject sh = r.state.find(SHARES, "id", id);
                if (sh == null || num(sh, "userId") != me) throw new ApiError("分享不存在");
            }
            remove(r.state, SHARES, o -> ids.contains(num(o, "id")));
            return null;
        });

        // Folders shared with colleagues (共享)
        s.route("teacher/myDiskSelectSharingfolderId", r -> {
            int me = id(r.user());
            JsonObject f = ownFolder(r, me, r.num("folderId", -1));
            JsonArray out = new JsonArray();
            for (JsonObject sg : rows(r.state, SHARINGS)) {
                if (num(sg, "sharingFolderId") != num(f, "id")) continue;
                JsonObject o = sg.deepCopy();
                JsonObject u = r.state.user(num(sg, "sharingUser"));
                o.addProperty("userFace", u == null || !u.has("userFace") ? "" : u.get("userFace").getAsString());
                out.add(o);
            }
            return out;
        });
        s.route("teacher/myDiskAddSharing", r -> setSharing(r, r.num("folderId", -1)));
        s.route("teacher/myDiskUpdateSharingAuthority", r -> setSharing(r, r.num("id", -1)));
        s.route("teacher/myDiskCancelSharing", r -> {
            int me = id(r.user());
            List<Integer> ids = ids(r.str("folders"));
            if (ids.isEmpty()) throw new ApiError("请选择文件夹");
            for (int id : ids) ownFolder(r, me, id).addProperty("sharingType", 1);
            remove(r.state, SHARINGS, o -> ids.contains(num(o, "sharingFolderId")));
            return null;
        });
        s.route("teacher/sharingSelectSharingDiskList", r -> {
            int me = id(r.user());
            JsonArray out = new JsonArray();
            for (JsonObject sg : rows(r.state, SHARINGS)) {
                if (num(sg, "sharingUser") != me) continue;
                JsonObject f = r.state.find(FOLDERS, "id", num(sg, "sharingFolderId"));
                if (f == null || !live(r.state, f)) continue;
                JsonObject o = folderJson(r.state, f);
                o.addProperty("sharingPower", num(sg, "sharingPower"));
                JsonObject owner = r.state.user(num(f, "userId"));
                o.addProperty("dName", owner == null ? "" : name(owner));
                out.add(o);
            }
            return out;
        });
        s.route("teacher/sharingSelectsecondShariDiskList", r -> {
            int me = id(r.user());
            JsonObject f = r.state.find(FOLDERS, "id", r.num("id", -1));
            if (f == null || !live(r.state, f) || power(r.state, me, f) == 0) throw new ApiError("文件夹不存在或没有权限");
            JsonObject list = listing(r.state, num(f, "userId"), num(f, "id"), null, r.num("descId", 2), true);
            JsonObject o = new JsonObject();
            o.add("diskFolderlist", list.get("listFolder"));
            o.add("diskFiles", list.get("listFile"));
            return o;
        });
        s.route("teacher/sharingAddFolders", r -> {
            int me = id(r.user());
            JsonObject parent = sharedFolder(r, me, r.num("parentId", -1), 2);
            return addFolder(r, num(parent, "userId"), me, num(parent, "id"));
        });
        s.route("teacher/sharingUpdateFile", r -> {
            int me = id(r.user());
            JsonObject item = r.str("folderId") != null ? r.state.find(FOLDERS, "id", r.num("folderId", -1))
                    : r.state.find(FILES, "id", r.num("fileId", -1));
            if (item == null || !live(r.state, item)) throw new ApiError("文件不存在");
            needPower(r.state, me, item, 3);
            rename(r, item);
            return null;
        });
        s.route("teacher/sharingDeleteFiles", r -> {
            int me = id(r.user());
            List<JsonObject> items = new ArrayList<>();
            for (int id : ids(r.str("folderIds"))) items.add(r.state.find(FOLDERS, "id", id));
            for (int id : ids(r.str("fileIds"))) items.add(r.state.find(FILES, "id", id));
            if (items.isEmpty()) throw new ApiError("请选择文件夹或者文件");
            for (JsonObject o : items) {
                if (o == null || !live(r.state, o)) throw new ApiError("文件不存在");
                needPower(r.state, me, o, 3);
                if (num(o, "parentId") == 0) throw new ApiError("不能删除共享文件夹");
            }
            for (JsonObject o : items) toBin(o);
            return null;
        });
        s.route("teacher/sharingCopyFileOrFiles", r -> {
            int me = id(r.user());
            int target = r.num("newFolderId", 0);
            if (target != 0) ownFolder(r, me, target);
            List<JsonObject> folders = new ArrayList<>(), files = new ArrayList<>();
            for (int id : ids(r.str("folderIds"))) folders.add(r.state.find(FOLDERS, "id", id));
            for (int id : ids(r.str("fileIds"))) files.add(r.state.find(FILES, "id", id));
            if (folders.isEmpty() && files.isEmpty()) throw new ApiError("请选择文件夹或者文件");
            for (JsonObject o : folders) if (o == null || !live(r.state, o) || !canSee(r.state, me, o)) throw new ApiError("文件夹不存在");
            for (JsonObject o : files) if (o == null || !live(r.state, o) || !canSee(r.state, me, o)) throw new ApiError("文件不存在");
            for (JsonObject o : folders) copyFolder(r.state, o, me, target);
            for (JsonObject o : files) copyFile(r.state, o, me, target);
            return null;
        });

        // Recycle bin (回收站)
        s.route("teacher/recycleSelectRecycleList", r -> {
            int me = id(r.user());
            String kw = r.str("keyword", null);
            List<JsonObject> folders = new ArrayList<>(), files = new ArrayList<>();
            for (JsonObject f : rows(r.state, FOLDERS)) if (inBin(f, me, kw)) folders.add(f);
            for (JsonObject f : rows(r.state, FILES)) if (inBin(f, me, kw)) files.add(f);
            JsonObject list = diskList(r.state, folders, files, r.num("descId", 2));
            JsonObject o = new JsonObject();
            o.add("folderList", list.get("listFolder"));
            o.add("fileList", list.get("listFile"));
            return o;
        });
        s.route("teacher/recycleRestore", r -> {
            int me = id(r.user());
            List<JsonObject> items = binItems(r, me);
            for (JsonObject o : items) {
                o.addProperty("deleteType", 0);
                JsonObject parent = r.state.find(FOLDERS, "id", num(o, "parentId"));
                if (parent == null || !live(r.state, parent)) o.addProperty("parentId", 0);
            }
            return null;
        });
        s.route("teacher/recycleDelete", r -> {
            int me = id(r.user());
            for (JsonObject o : binItems(r, me)) purge(r.state, o);
            return null;
        });
        s.route("teacher/recycleDeleteAll", r -> {
            int me = id(r.user());
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject f : rows(r.state, FOLDERS)) if (inBin(f, me, null)) all.add(f);
            for (JsonObject f : rows(r.state, FILES)) if (inBin(f, me, null)) all.add(f);
            for (JsonObject o : all) purge(r.state, o);
            return null;
        });
    }

    // ---- listing

    /** A folder's live content (parent -1: every live item of the disk), as MyDiskListBean's result. */
    static JsonObject listing(State s, int disk, int parent, String keyword, int desc, boolean withCreator) {
        List<JsonObject> folders = new ArrayList<>(), files = new ArrayList<>();
        for (JsonObject f : rows(s, FOLDERS)) if (shows(s, f, disk, parent, keyword)) folders.add(f);
        for (JsonObject f : rows(s, FILES)) if (shows(s, f, disk, parent, keyword)) files.add(f);
        JsonObject o = diskList(s, folders, files, desc);
        if (withCreator) {
            for (String k : new String[]{"listFolder", "listFile"}) {
                for (JsonElement e : o.getAsJsonArray(k)) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject u = s.user(num(item, "createdUser"));
                    item.addProperty("userName", u == null ? "" : name(u));
                    item.addProperty("createName", u == null ? "" : name(u));
                    item.addProperty("type", k.equals("listFile") ? 1 : 0);
                }
            }
        }
        return o;
    }

    static boolean shows(State s, JsonObject f, int disk, int parent, String keyword) {
        if (num(f, "userId") != disk || !live(s, f)) return false;
        if (parent >= 0 && num(f, "parentId") != parent) return false;
        return keyword == null || keyword.isEmpty() || f.get("name").getAsString().contains(keyword);
    }

    /** desc: 1 by name, 2 newest first, 3 largest first. */
    static JsonObject diskList(State s, List<JsonObject> folders, List<JsonObject> files, int desc) {
        Comparator<JsonObject> byName = Comparator.comparing(o -> o.get("name").getAsString());
        Comparator<JsonObject> byTime = Comparator.comparingLong((JsonObject o) -> time(o)).reversed();
        Comparator<JsonObject> order = desc == 1 ? byName : byTime;
        folders.sort(order);
        files.sort(desc == 3 ? Comparator.comparingLong((JsonObject o) -> o.get("fileSize").getAsLong()).reversed() : order);
        JsonArray fo = new JsonArray(), fi = new JsonArray();
        for (JsonObject f : folders) fo.add(folderJson(s, f));
        for (JsonObject f : files) fi.add(fileJson(s, f));
        JsonObject o = new JsonObject();
        o.add("listFolder", fo);
        o.add("listFile", fi);
        return o;
    }

    static JsonObject folderJson(State s, JsonObject f) {
        JsonObject o = common(s, f);
        o.addProperty("fileId", num(f, "id"));
        o.addProperty("sharingType", num(top(s, f), "sharingType") == 2 ? 2 : 1);
        return o;
    }

    static JsonObject fileJson(State s, JsonObject f) {
        JsonObject o = common(s, f);
        o.add("filePath", f.get("filePath"));
        o.add("fileSize", f.get("fileSize"));
        return o;
    }

    static JsonObject common(State s, JsonObject f) {
        JsonObject o = new JsonObject();
        int disk = num(f, "userId");
        JsonObject owner = s.user(disk);
        o.addProperty("id", num(f, "id"));
        o.addProperty("name", f.get("name").getAsString());
        o.addProperty("parentId", num(f, "parentId"));
        o.addProperty("companyId", company(s));
        o.addProperty("diskId", disk);
        o.addProperty("diskName", owner == null ? "" : name(owner) + "的云盘");
        o.addProperty("shareType", 0);
        o.addProperty("deleteType", num(f, "deleteType"));
        o.addProperty("createdUser", f.has("createdUser") ? num(f, "createdUser") : disk);
        o.add("createdTime", f.get("createdTime"));
        o.add("updateTime", f.has("updateTime") ? f.get("updateTime") : null);
        return o;
    }

    // ---- rules

    /** Not in the bin and no folder above it in the bin (or gone). */
    static boolean live(State s, JsonObject f) {
        if (num(f, "deleteType") == 1) return false;
        int p = num(f, "parentId");
        if (p == 0) return true;
        JsonObject parent = s.find(FOLDERS, "id", p);
        return parent != null && live(s, parent);
    }

    static JsonObject top(State s, JsonObject f) {
        JsonObject t = f;
        while (t != null && num(t, "parentId") != 0) t = s.find(FOLDERS, "id", num(t, "parentId"));
        return t == null ? f : t;
    }

    /** The user's power over an item: 3 for the owner, else the sharing of its top folder (0: none). */
    static int power(State s, int user, JsonObject f) {
        if (num(f, "userId") == user) return 3;
        JsonObject t = top(s, f);
        if (!t.has("sharingType") || num(t, "sharingType") != 2) return 0;
        for (JsonObject sg : rows(s, SHARINGS)) {
            if (num(sg, "sharingFolderId") == num(t, "id") && num(sg, "sharingUser") == user) return num(sg, "sharingPower");
        }
        return 0;
    }

    static boolean canSee(State s, int user, JsonObject f) {
        return live(s, f) && power(s, user, f) > 0;
    }

    static void needPower(State s, int user, JsonObject f, int need) throws ApiError {
        if (power(s, user, f) < need) throw new ApiError("没有操作权限");
    }

    static JsonObject sharedFolder(Req r, int user, int id, int need) throws ApiError {
        JsonObject f = r.state.find(FOLDERS, "id", id);
        if (f == null || !live(r.state, f)) throw new ApiError("文件夹不存在");
        needPower(r.state, user, f, need);
        return f;
    }

    static JsonObject ownFolder(Req r, int user, int id) throws ApiError {
        JsonObject f = r.state.find(FOLDERS, "id", id);
        if (f == null || num(f, "userId") != user) throw new ApiError("文件夹不存在");
        return f;
    }

    static JsonObject ownFile(Req r, int user, int id) throws ApiError {
        JsonObject f = r.state.find(FILES, "id", id);
        if (f == null || num(f, "userId") != user) throw new ApiError("文件不存在");
        return f;
    }

    static boolean taken(State s, String table, int disk, int parent, String name, JsonObject except) {
        for (JsonObject o : rows(s, table)) {
            if (o != except && num(o, "userId") == disk && num(o, "parentId") == parent && live(s, o)
                    && o.get("name").getAsString().equals(name)) return true;
        }
        return false;
    }

    static Object addFolder(Req r, int disk, int creator, int parent) throws ApiError {
        String name = r.need("name").trim();
        if (name.isEmpty()) throw new ApiError("文件夹名称不能为空");
        if (taken(r.state, FOLDERS, disk, parent, name, null)) throw new ApiError("文件夹名称已存在");
        JsonObject f = new JsonObject();
        f.addProperty("id", r.state.newId());
        f.addProperty("userId", disk);
        f.addProperty("createdUser", creator);
        f.addProperty("parentId", parent);
        f.addProperty("name", name);
        f.addProperty("sharingType", 1);
        f.addProperty("deleteType", 0);
        f.addProperty("createdTime", System.currentTimeMillis());
        r.state.table(FOLDERS).add(f);
        return null;
    }

    static void rename(Req r, JsonObject item) throws ApiError {
        String name = r.need("name").trim();
        if (name.isEmpty()) throw new ApiError("名称不能为空");
        String table = item.has("filePath") ? FILES : FOLDERS;
        if (taken(r.state, table, num(item, "userId"), num(item, "parentId"), name, item)) throw new ApiError("名称已存在");
        item.addProperty("name", name);
        item.addProperty("updateTime", System.currentTimeMillis());
    }

    static void toBin(JsonObject o) {
        o.addProperty("deleteType", 1);
        o.addProperty("updateTime", System.currentTimeMillis());
    }

    static boolean inBin(JsonObject f, int me, String kw) {
        return num(f, "userId") == me && num(f, "deleteType") == 1
                && (kw == null || f.get("name").getAsString().contains(kw));
    }

    static List<JsonObject> binItems(Req r, int me) throws ApiError {
        List<JsonObject> items = new ArrayList<>();
        for (int id : ids(r.str("folderIds"))) items.add(r.state.find(FOLDERS, "id", id));
        for (int id : ids(r.str("fileListIds"))) items.add(r.state.find(FILES, "id", id));
        if (items.isEmpty()) throw new ApiError("请选择文件夹或者文件");
        for (JsonObject o : items) if (o == null || !inBin(o, me, null)) throw new ApiError("回收站中没有该文件");
        return items;
    }

    /** Removes an item for good, a folder with everything in it. */
    static void purge(State s, JsonObject o) {
        if (!o.has("filePath")) {
            int id = num(o, "id");
            for (JsonObject c : rows(s, FOLDERS)) if (num(c, "parentId") == id) purge(s, c);
            for (JsonObject c : rows(s, FILES)) if (num(c, "parentId") == id) purge(s, c);
            remove(s, SHARINGS, sg -> num(sg, "sharingFolderId") == id);
        }
        s.table(o.has("filePath") ? FILES : FOLDERS).remove(o);
    }

    static void copyFolder(State s, JsonObject f, int me, int target) {
        JsonObject c = new JsonObject();
        c.addProperty("id", s.newId());
        c.addProperty("userId", me);
        c.addProperty("createdUser", me);
        c.addProperty("parentId", target);
        c.add("name", f.get("name"));
        c.addProperty("sharingType", 1);
        c.addProperty("deleteType", 0);
        c.addProperty("createdTime", System.currentTimeMillis());
        s.table(FOLDERS).add(c);
        int id = num(f, "id");
        for (JsonObject o : rows(s, FOLDERS)) if (num(o, "parentId") == id && num(o, "deleteType") == 0) copyFolder(s, o, me, num(c, "id"));
        for (JsonObject o : rows(s, FILES)) if (num(o, "parentId") == id && num(o, "deleteType") == 0) copyFile(s, o, me, num(c, "id"));
    }

    static void copyFile(State s, JsonObject f, int me, int target) {
        JsonObject c = f.deepCopy();
        c.addProperty("id", s.newId());
        c.addProperty("userId", me);
        c.addProperty("createdUser", me);
        c.addProperty("parentId", target);
        c.addProperty("createdTime", System.currentTimeMillis());
        c.remove("updateTime");
        s.table(FILES).add(c);
    }

    static Object setSharing(Req r, int folderId) throws ApiError {
        JsonObject u = r.user();
        int me = id(u);
        JsonObject f = ownFolder(r, me, folderId);
        if (num(f, "parentId") != 0) throw new ApiError("只能共享一级文件夹");
        List<JsonObject> rows = new ArrayList<>();
        long now = System.currentTimeMillis();
        String[][] tiers = {{"userSee", "userSeeName", "1"}, {"userUpload", "userUploadName", "2"}, {"userAll", "userAllName", "3"}};
        for (String[] t : tiers) {
            for (int uid : ids(r.str(t[0]))) {
                JsonObject member = r.state.user(uid);
                if (member == null || uid == me) throw new ApiError("共享成员不存在");
                JsonObject sg = new JsonObject();
                sg.addProperty("id", r.state.newId());
                sg.addProperty("companyId", company(r.state));
                sg.addProperty("diskId", me);
                sg.addProperty("sharingUser", uid);
                sg.addProperty("sharingName", name(member));
                sg.addProperty("sharingFolderId", folderId);
                sg.addProperty("sharingPower", Integer.parseInt(t[2]));
                sg.addProperty("sharingTime", now);
                rows.add(sg);
            }
        }
        if (rows.isEmpty()) throw new ApiError("请选择共享成员");
        remove(r.state, SHARINGS, o -> num(o, "sharingFolderId") == folderId);
        for (JsonObject sg : rows) r.state.table(SHARINGS).add(sg);
        f.addProperty("sharingType", 2);
        return null;
    }

    // ---- small helpers

    static void remove(State s, String table, Predicate<JsonObject> t) {
        for (Iterator<JsonElement> it = s.table(table).iterator(); it.hasNext(); ) {
            if (t.test(it.next().getAsJsonObject())) it.remove();
        }
    }

    static List<JsonObject> rows(State s, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) out.add(e.getAsJsonObject());
        return out;
    }

    /** "3,7" → [3, 7]; blank → []. */
    static List<Integer> ids(String csv) throws ApiError {
        List<Integer> out = new ArrayList<>();
        if (csv == null) return out;
        for (String p : csv.split(",")) {
            if (p.trim().isEmpty()) continue;
            try {
                out.add(Integer.parseInt(p.trim()));
            } catch (NumberFormatException e) {
                throw new ApiError("参数错误");
            }
        }
        return out;
    }

    static long time(JsonObject o) {
        return o.has("updateTime") && !o.get("updateTime").isJsonNull() ? o.get("updateTime").getAsLong() : o.get("createdTime").getAsLong();
    }

    static int num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static int id(JsonObject u) {
        return u.get("id").getAsInt();
    }

    static String name(JsonObject u) {
        return u.get("name").getAsString();
    }

    static int company(State s) {
        return s.company().get("id").getAsInt();
    }

}
