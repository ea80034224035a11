// Part of the backend stand-in: cloud disk uploads and downloads. An upload is asked for first
// (uploadTrial: room in the target folder and the disk), then sent in chunks under one guid
// (uploadDiskFile: chunk i of chunks; a file sent whole has neither field), joined when the last
// chunk is in and checked against its md5, then saved into a folder (saveDiskFile: the joined bytes
// go on the file host and the file is listed). uploadType 1 is my disk, 2 a folder shared with me
// (upload power needed). A download (commonDownloadDisk) answers "redirect:" + the file host URL.
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import server.BackendServer.ApiError;

public class TransferApi {

    /** Chunks received so far, by guid. */
    static final class Parts {
        final int user;
        final int chunks;
        final TreeMap<Integer, byte[]> got = new TreeMap<>();

        Parts(int user, int chunks) {
            this.user = user;
            this.chunks = chunks;
        }
    }

    /** A file whose chunks are all in, waiting for saveDiskFile. */
    static final class Joined {
        final int user;
        final byte[] bytes;

        Joined(int user, byte[] bytes) {
            this.user = user;
            this.bytes = bytes;
        }
    }

    static void register(BackendServer s) {
        Map<String, Parts> receiving = new HashMap<>();
        Map<String, Joined> joined = new HashMap<>();

        s.route("teacher/uploadTrial", r -> {
            int me = CloudApi.id(r.user());
            String name = r.need("fileName").trim();
            long size = size(r.str("fileSize"));
            JsonObject disk = target(r, me);
            int owner = disk == null ? me : CloudApi.num(disk, "userId");
            int parent = disk == null ? 0 : CloudApi.num(disk, "id");
            check(r.state, owner, parent, name, size);
            return null;
        });
        s.route("teacher/uploadDiskFile", r -> {
            int me = CloudApi.id(r.user());
            String guid = r.need("guid");
            if (!r.files.containsKey("uploadFile")) throw new ApiError("请选择上传的文件");
            byte[] data = r.files.get("uploadFile").get(0).data;
            int chunks = r.num("chunks", 1);
            int chunk = r.num("chunk", 0);
            if (chunks < 1 || chunk < 0 || chunk >= chunks) throw new ApiError("分片参数错误");
            Parts parts = receiving.get(guid);
            if (parts == null || parts.user != me || parts.chunks != chunks) {
                parts = new Parts(me, chunks);
                receiving.put(guid, parts);
            }
            parts.got.put(chunk, data);
            if (parts.got.size() < chunks) return null;
            receiving.remove(guid);
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] b : parts.got.values()) all.write(b, 0, b.length);
            byte[] bytes = all.toByteArray();
            String md5 = r.str("md5Value");
            if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5(bytes))) throw new ApiError("文件校验失败，请重新上传");
            joined.put(guid, new Joined(me, bytes));
            return null;
        });
        s.route("teacher/saveDiskFile", r -> {
            int me = CloudApi.id(r.user());
            String guid = r.need("guid");
            String name = r.need("fileName").trim();
            Joined j = joined.get(guid);
            if (j == null || j.user != me) throw new ApiError("文件还没有上传完成");
            JsonObject disk = target(r, me);
            int owner = disk == null ? me : CloudApi.num(disk, "userId");
            int parent = disk == null ? 0 : CloudApi.num(disk, "id");
            check(r.state, owner, parent, name, j.bytes.length);
            joined.remove(guid);
            JsonObject f = new JsonObject();
            f.addProperty("id", r.state.newId());
            f.addProperty("userId", owner);
            f.addProperty("createdUser", me);
            f.addProperty("parentId", parent);
            f.addProperty("name", name);
            f.addProperty("filePath", r.state.putFile(name, j.bytes));
            f.addProperty("fileSize", j.bytes.length);
            f.addProperty("md5Value", md5(j.bytes));
            f.addProperty("deleteType", 0);
            f.addProperty("createdTime", System.currentTimeMillis());
            r.state.table(CloudApi.FILES).add(f);
            return null;
        });
        s.route("teacher/commonDownloadDisk", r -> {
            int me = CloudApi.id(r.user());
            JsonObject f = r.state.find(CloudApi.FILES, "id", r.num("fileId", -1));
            if (f == null || !CloudApi.canSee(r.state, me, f)) throw new ApiError("文件不存在");
            return "redirect:" + f.get("filePath").getAsString();
        });
    }

    /** The folder the upload goes into (null: my disk's root); uploadType 2 needs upload power in a shared folder. */
    static JsonObject target(Req r, int me) throws ApiError {
        int parent = r.num("parentId", 0);
        if (r.num("uploadType", 1) == 2) return CloudApi.sharedFolder(r, me, parent, 2);
        if (parent == 0) return null;
        JsonObject f = CloudApi.ownFolder(r, me, parent);
        if (!CloudApi.live(r.state, f)) throw new ApiError("文件夹不存在");
        return f;
    }

    static void check(State s, int disk, int parent, String name, long size) throws ApiError {
        if (name.isEmpty()) throw new ApiError("文件名称不能为空");
        if (CloudApi.taken(s, CloudApi.FILES, disk, parent, name, null)) throw new ApiError("文件名称已存在");
        long used = 0;
        for (JsonObject f : CloudApi.rows(s, CloudApi.FILES)) if (CloudApi.num(f, "userId") == disk) used += f.get("fileSize").getAsLong();
        if (used + size > CloudApi.QUOTA) throw new ApiError("云盘空间不足");
    }

    static long size(String v) throws ApiError {
        try {
            return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiError("参数错误");
        }
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
