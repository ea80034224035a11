/*
 * A lazily created singleton that keeps one list per kind of local file. Each scan method first
 * gathers candidate files through collect, outside the lock. It then clears and refills its lists
 * inside a synchronized block. The getters copy the lists under the same lock, so a reader gets
 * either the old contents or the new ones, never a half-filled list. collect merges MediaStore
 * rows with a recursive walk of external storage, removes duplicate paths and sorts by
 * modification time.
 */
package cn.com.talrenor.lib_utils.library.fileselect;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;

import cn.com.talrenor.lib_utils.library.fileselect.bean.MediaAllBean;
import cn.com.talrenor.lib_utils.library.fileselect.bean.OtherFile;
import cn.com.talrenor.lib_utils.library.fileselect.bean.Song;

import com.laojiang.imagepickers.data.ImageFloderBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the phone's local files for the pickers: images (with their folders), videos, music and
 * other files (documents and archives). Each scanX method runs on a worker thread, fills its
 * list and returns true; the getmX methods then give the lists. Files come from the MediaStore
 * and from a walk of the external storage (skipping hidden folders and Android/), newest first.
 */
public class FileDataModel {

    /** Id of the pseudo-folder that holds every image (first entry of the folder list). */
    public static final String ALL_FLODER_ID = "-1";

    /**
     * Extensions are compared in lower case, so these must stay lower case and have no dot.
     */
    private static final String[] IMAGE_EXT = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO_EXT = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv"};
    private static final String[] AUDIO_EXT = {"mp3", "wav", "aac", "amr", "m4a", "ogg", "flac", "wma"};
    private static final String[] OTHER_EXT = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt",
            "html", "htm", "zip", "rar", "eps"};

    /**
     * Created on first use by getInstance, which is synchronized so two threads cannot create two
     * instances.
     */
    private static FileDataModel instance;

    private final List<MediaAllBean> mAllImgList = new ArrayList<MediaAllBean>();
    private final List<ImageFloderBean> mAllImageFloderList = new ArrayList<ImageFloderBean>();
    private final List<MediaAllBean> mAllVideoList = new ArrayList<MediaAllBean>();
    private final List<Song> mAllAudioList = new ArrayList<Song>();
    private final List<OtherFile> mAllOtherFilesList = new ArrayList<OtherFile>();

    private FileDataModel() {
    }

    public static synchronized FileDataModel getInstance() {
        if (instance == null) {
            instance = new FileDataModel();
        }
        return instance;
    }

    /**
     * Returns a copy of the list, so callers can sort or edit it without touching the shared
     * state.
     */
    public synchronized List<MediaAllBean> getmAllImgList() {
        return new ArrayList<MediaAllBean>(mAllImgList);
    }

    /** The "all images" entry first, then one entry per folder holding images. */
    public synchronized List<ImageFloderBean> getmAllImageFloderList() {
        return new ArrayList<ImageFloderBean>(mAllImageFloderList);
    }

    public synchronized List<MediaAllBean> getmAllVideoList() {
        return new ArrayList<MediaAllBean>(mAllVideoList);
    }

    public synchronized List<Song> getmAllAudioList() {
        return new ArrayList<Song>(mAllAudioList);
    }

    public synchronized List<OtherFile> getmAllOtherFilesList() {
        return new ArrayList<OtherFile>(mAllOtherFilesList);
    }

    public boolean scanAllImages(Context context) {
        // Runs outside the lock because the query and the storage walk are slow, and holding the
        // lock would block the getters for that time.
        List<File> files = collect(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_EXT);
        synchronized (this) {
            mAllImgList.clear();
            mAllImageFloderList.clear();
            ImageFloderBean all = new ImageFloderBean(ALL_FLODER_ID, "所有图片");
            mAllImageFloderList.add(all);
            // A LinkedHashMap keeps folders in the order their first file appears. Files arrive
            // newest first, so each folder's first image is its newest one.
            Map<String, ImageFloderBean> folders = new LinkedHashMap<String, ImageFloderBean>();
            int position = 0;
            for (File file : files) {
                File parent = file.getParentFile();
                // A file with no parent goes into a folder whose id and name are both empty.
                String folderId = parent == null ? "" : parent.getAbsolutePath();
                ImageFloderBean folder = folders.get(folderId);
                if (folder == null) {
                    folder = new ImageFloderBean(folderId, parent == null ? "" : parent.getName());
                    folder.setFirstImgPath(file.getAbsolutePath());
                    folders.put(folderId, folder);
                }
                folder.setNum(folder.getNum() + 1);
                // position is the image's index in mAllImgList. For example, the third-newest
                // image gets 2.
                mAllImgList.add(mediaBean(file, folderId, position++));
            }
            // The "all images" entry counts every image, and its cover is the newest image
            // overall. With no images, the count is 0 and the cover stays unset.
            all.setNum(mAllImgList.size());
            if (!mAllImgList.isEmpty()) {
                all.setFirstImgPath(mAllImgList.get(0).getMediaPath());
            }
            mAllImageFloderList.addAll(folders.values());
        }
        return true;
    }

    public boolean scanAllVideos(Context context) {
        List<File> files = collect(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_EXT);
        synchronized (this) {
            mAllVideoList.clear();
            int position = 0;
            for (File file : files) {
                File parent = file.getParentFile();
                mAllVideoList.add(mediaBean(file, parent == null ? "" : parent.getAbsolutePath(), position++));
            }
        }
        return true;
    }

    public boolean scanAllAudio(Context context) {
        // Years are read from the MediaStore before the files are collected. Files that have no
        // year there fall back to the year of their last modification.
        Map<String, String> years = audioYears(context);
        List<File> files = collect(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AUDIO_EXT);
        synchronized (this) {
            mAllAudioList.clear();
            for (File file : files) {
                Song song = new Song();
                song.setFileName(file.getName());
                song.setFileUrl(file.getAbsolutePath());
                song.setTitle(baseName(file.getName()));
                song.setSize(Formatter.formatFileSize(context, file.length()));
                song.setLastTime(file.lastModified());
                String year = years.get(file.getAbsolutePath());
                if (year == null) {
                    // Calendar.getInstance uses the device's default time zone, so a file modified
                    // near midnight on New Year's Eve may show either year.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(file.lastModified());
                    year = String.valueOf(c.get(Calendar.YEAR));
                }
                song.setYear(year);
                mAllAudioList.add(song);
            }
        }
        return true;
    }

    public boolean scanAllFiles(Context context) {
        // The files URI returns rows of every type, so the extension check in collect is what
        // narrows them to documents and archives.
        List<File> files = collect(context, MediaStore.Files.getContentUri("external"), OTHER_EXT);
        synchronized (this) {
            mAllOtherFilesList.clear();
            for (File file : files) {
                OtherFile other = new OtherFile();
                other.setDisPlayName(file.getName());
                other.setFilePath(file.getAbsolutePath());
                other.setTitle(baseName(file.getName()));
                other.setSize(Formatter.formatFileSize(context, file.length()));
                other.setTime(file.lastModified());
                mAllOtherFilesList.add(other);
            }
        }
        return true;
    }

    private static MediaAllBean mediaBean(File file, String folderId, int position) {
        MediaAllBean bean = new MediaAllBean();
        bean.setMediaPath(file.getAbsolutePath());
        bean.setFloderId(folderId);
        bean.setPosition(position);
        bean.setSelect(false);
        return bean;
    }

    /**
     * dot > 0 keeps names that start with a dot whole. For example, "song.mp3" becomes "song",
     * "a.b.mp3" becomes "a.b" and ".nomedia" stays ".nomedia".
     */
    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Existing files of the given extensions, from the MediaStore and the storage walk, newest first. */
    private List<File> collect(Context context, Uri storeUri, String[] extensions) {
        // Keyed by absolute path, so a file found both by the query and by the walk is kept once.
        Map<String, File> byPath = new LinkedHashMap<String, File>();
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(storeUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows are kept only when their path has a listed extension and still names an
                    // existing regular file, so entries for deleted files are skipped.
                    if (path != null && hasExtension(path, extensions)) {
                        File f = new File(path);
                        if (f.isFile()) {
                            byPath.put(f.getAbsolutePath(), f);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            // No media provider (or no permission): the storage walk below still finds the files.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File root = Environment.getExternalStorageDirectory();
        if (root != null && root.isDirectory()) {
            walk(root, root, extensions, byPath, 0);
        }
        List<File> files = new ArrayList<File>(byPath.values());
        // Newest first. The difference is turned into a sign rather than cast to int, because a
        // long difference larger than the int range would give the wrong sign. For example, a
        // modified at 1000 and b at 2000 gives d = 1000, which returns 1, so a sorts after b.
        // Files with equal times are ordered by name.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long d = b.lastModified() - a.lastModified();
                return d > 0 ? 1 : (d < 0 ? -1 : a.getName().compareTo(b.getName()));
            }
        });
        return files;
    }

    /**
     * Goes at most 12 levels below the root, with depth 0 being the root's own children. Hidden
     * entries are skipped, and the top-level Android folder is skipped only at depth 0, so folders
     * with that name deeper down are still walked.
     */
    private void walk(File root, File dir, String[] extensions, Map<String, File> out, int depth) {
        if (depth > 12) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null for folders that cannot be read. Those folders are skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (depth == 0 && child.getName().equals("Android")) {
                    continue;
                }
                walk(root, child, extensions, out, depth + 1);
            } else if (hasExtension(child.getName(), extensions)) {
                out.put(child.getAbsolutePath(), child);
            }
        }
    }

    /**
     * Compares the text after the last dot, in lower case. For example, "IMG.JPG" matches "jpg",
     * while "notes" (no dot) and "file." (empty extension) do not match.
     */
    private static boolean hasExtension(String name, String[] extensions) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String e : extensions) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps absolute paths to the year column, keeping only years above 0. The paths are passed
     * through getAbsolutePath so they match the keys collect uses.
     */
    private Map<String, String> audioYears(Context context) {
        Map<String, String> years = new LinkedHashMap<String, String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.YEAR}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    int year = cursor.getInt(1);
                    if (path != null && year > 0) {
                        years.put(new File(path).getAbsolutePath(), String.valueOf(year));
                    }
                }
            }
        } catch (RuntimeException e) {
            // No media provider: years come from the files' dates.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return years;
    }
}
