package cn.com.talrenor.lib_utils.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.hyphenate.easeui.content.AppContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具: names and types of paths, MIME types, opening a file in another app, saving bitmaps
 * and splitting a file into upload chunks.
 */
public class FileUtil {

    /**
     * Size of one upload chunk made by splitFile: 5 MB.
     */
    public static final long CHUNK_SIZE = 5L * 1024 * 1024;

    private static final String[][] MIME_MAP = {
            {"3gp", "video/3gpp"}, {"apk", "application/vnd.android.package-archive"},
            {"amr", "audio/amr"}, {"asf", "video/x-ms-asf"}, {"avi", "video/x-msvideo"},
            {"bin", "application/octet-stream"}, {"bmp", "image/bmp"}, {"c", "text/plain"},
            {"conf", "text/plain"}, {"cpp", "text/plain"}, {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"eps", "application/postscript"}, {"exe", "application/octet-stream"},
            {"gif", "image/gif"}, {"gtar", "application/x-gtar"}, {"gz", "application/x-gzip"},
            {"h", "text/plain"}, {"htm", "text/html"}, {"html", "text/html"},
            {"jar", "application/java-archive"}, {"java", "text/plain"}, {"jpeg", "image/jpeg"},
            {"jpg", "image/jpeg"}, {"js", "application/x-javascript"}, {"log", "text/plain"},
            {"m3u", "audio/x-mpegurl"}, {"m4a", "audio/mp4a-latm"}, {"m4b", "audio/mp4a-latm"},
            {"m4p", "audio/mp4a-latm"}, {"m4u", "video/vnd.mpegurl"}, {"m4v", "video/x-m4v"},
            {"mov", "video/quicktime"}, {"mp2", "audio/x-mpeg"}, {"mp3", "audio/x-mpeg"},
            {"mp4", "video/mp4"}, {"mpc", "application/vnd.mpohun.certificate"},
            {"mpe", "video/mpeg"}, {"mpeg", "video/mpeg"}, {"mpg", "video/mpeg"},
            {"mpg4", "video/mp4"}, {"mpga", "audio/mpeg"}, {"msg", "application/vnd.ms-outlook"},
            {"ogg", "audio/ogg"}, {"pdf", "application/pdf"}, {"png", "image/png"},
            {"pps", "application/vnd.ms-powerpoint"}, {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"prop", "text/plain"}, {"rc", "text/plain"}, {"rmvb", "audio/x-pn-realaudio"},
            {"rtf", "application/rtf"}, {"sh", "text/plain"}, {"tar", "application/x-tar"},
            {"tgz", "application/x-compressed"}, {"txt", "text/plain"}, {"wav", "audio/x-wav"},
            {"wma", "audio/x-ms-wma"}, {"wmv", "audio/x-ms-wmv"},
            {"wps", "application/vnd.ms-works"}, {"xml", "text/plain"},
            {"z", "application/x-compress"}, {"zip", "application/x-zip-compressed"},
            {"rar", "application/x-rar-compressed"}, {"webp", "image/webp"}
    };

    /**
     * The last path segment: "/a/b/c.txt" and "http://h/x/c.txt" give "c.txt". Null gives "".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /**
     * The extension with its dot, from the last dot: "a.b.jpg" gives ".jpg". No dot gives "".
     */
    public static String getFileType(String name) {
        if (name == null) {
            return "";
        }
        int index = name.lastIndexOf('.');
        return index >= 0 ? name.substring(index) : "";
    }

    /**
     * The extension without its dot, as written: "a.JPG" gives "JPG". No dot gives "" (never null).
     */
    public static String getFileTypeName(String path) {
        String type = getFileType(getFileName(path));
        return type.isEmpty() ? "" : type.substring(1);
    }

    public static String getMIMEType(File file) {
        return getMIMEType(file == null ? null : file.getName());
    }

    /**
     * The MIME type for a file name's extension (case-insensitive), "*&#47;*" when unknown.
     */
    public static String getMIMEType(String fileName) {
        String end = getFileTypeName(fileName).toLowerCase(Locale.ROOT);
        if (!end.isEmpty()) {
            for (String[] pair : MIME_MAP) {
                if (pair[0].equals(end)) {
                    return pair[1];
                }
            }
        }
        return "*/*";
    }

    /**
     * Asks another app to show the file, by its MIME type. Without such an app a toast says so.
     */
    public static void openFile(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        if (!file.exists()) {
            T.showThort(context, "文件不存在");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = ESFileProvider.getUri(context, file);
            intent.setDataAndType(uri, getMIMEType(file));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            T.showThort(context, "没有可以打开此文件的应用");
        } catch (Exception e) {
            e.printStackTrace();
            T.showThort(context, "无法打开此文件");
        }
    }

    /**
     * Saves the bitmap as a JPEG under external storage /esplatform/&lt;dirName&gt;/ and returns its
     * path, or null when it can't be written.
     */
    public static String saveBitmap(String dirName, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/esplatform/" + dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "picture_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Deletes the file dir + name; false when it was not there.
     */
    public static boolean delFile(String dir, String name) {
        if (dir == null || name == null) {
            return false;
        }
        File file = new File(dir, name);
        return file.isFile() && file.delete();
    }

    /**
     * Cuts the file into CHUNK_SIZE pieces in order, written to AppContent.FILE_TEMP_PATH as
     * "&lt;name&gt;_&lt;index&gt;". A file no larger than one chunk comes back as itself; an unreadable one
     * gives an empty list.
     */
    public static List<File> splitFile(File file) {
        List<File> files = new ArrayList<>();
        if (file == null || !file.isFile()) {
            return files;
        }
        if (file.length() <= CHUNK_SIZE) {
            files.add(file);
            return files;
        }
        File dir = new File(AppContent.FILE_TEMP_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[64 * 1024];
            int index = 0;
            long remaining = file.length();
            while (remaining > 0) {
                File part = new File(dir, file.getName() + "_" + index);
                OutputStream out = new FileOutputStream(part);
                try {
                    long left = Math.min(CHUNK_SIZE, remaining);
                    while (left > 0) {
                        int len = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (len == -1) {
                            break;
                        }
                        out.write(buffer, 0, len);
                        left -= len;
                        remaining -= len;
                    }
                } finally {
                    out.close();
                }
                files.add(part);
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            files.clear();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return files;
    }
}
