// Stand-in for the image picker library's ImageDataModel (com.laojiang.imagepickers): the picker's
// shared state. It scans the phone's local images (and videos when asked) from the MediaStore and
// from the external storage folder, groups them into folders, and keeps the current selection
// (the result list) and the image loader the picker was started with.
package com.laojiang.imagepickers.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.laojiang.imagepickers.utils.IImagePickerDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImageDataModel {

    /** Id of the folder that holds every item. */
    public static final String ALL_FLODER_ID = "-1";

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mkv", ".mov", ".avi", ".webm"};
    /** How deep the external storage folder is walked. */
    private static final int MAX_SCAN_DEPTH = 6;

    private static ImageDataModel instance;

    private IImagePickerDisplayer mDisplayer;
    private List<MediaDataBean> mAllDataList = new ArrayList<>();
    private List<ImageFloderBean> mAllFloderList = new ArrayList<>();
    private final ArrayList<MediaDataBean> mResultList = new ArrayList<>();

    private ImageDataModel() {
    }

    public static synchronized ImageDataModel getInstance() {
        if (instance == null) {
            instance = new ImageDataModel();
        }
        return instance;
    }

    public void setDisplayer(IImagePickerDisplayer displayer) {
        mDisplayer = displayer;
    }

    public IImagePickerDisplayer getDisplayer() {
        return mDisplayer;
    }

    /**
     * Reads every local image (and video when needVideo) into the data and folder lists, newest
     * first. Returns false when nothing could be read.
     */
    public boolean scanAllData(Context context, boolean needVideo) {
        Map<String, MediaDataBean> byPath = new LinkedHashMap<>();
        queryMediaStore(context, false, byPath);
        if (needVideo) {
            queryMediaStore(context, true, byPath);
        }
        File root = Environment.getExternalStorageDirectory();
        if (root != null && root.isDirectory()) {
            walk(root, 0, needVideo, byPath);
        }

        List<MediaDataBean> all = new ArrayList<>(byPath.values());
        Collections.sort(all, new Comparator<MediaDataBean>() {
            @Override
            public int compare(MediaDataBean a, MediaDataBean b) {
                return Long.compare(b.getLastModified(), a.getLastModified());
            }
        });

        List<ImageFloderBean> floders = new ArrayList<>();
        ImageFloderBean allFloder = new ImageFloderBean(ALL_FLODER_ID, needVideo ? "图片和视频" : "所有图片");
        floders.add(allFloder);
        Map<String, ImageFloderBean> floderMap = new HashMap<>();
        for (MediaDataBean bean : all) {
            ImageFloderBean floder = floderMap.get(bean.getFloderId());
            if (floder == null) {
                floder = new ImageFloderBean(bean.getFloderId(), new File(bean.getFloderId()).getName());
                floder.setFirstImgPath(bean.getMediaPath());
                floderMap.put(bean.getFloderId(), floder);
                floders.add(floder);
            }
            floder.setNum(floder.getNum() + 1);
        }
        allFloder.setNum(all.size());
        if (!all.isEmpty()) {
            allFloder.setFirstImgPath(all.get(0).getMediaPath());
        }

        synchronized (this) {
            mAllDataList = all;
            mAllFloderList = floders;
        }
        return !all.isEmpty();
    }

    private void queryMediaStore(Context context, boolean video, Map<String, MediaDataBean> out) {
        ContentResolver resolver = context.getContentResolver();
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED};
        Cursor cursor = null;
        try {
            cursor = resolver.query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || out.containsKey(path) || !new File(path).isFile()) {
                    continue;
                }
                MediaDataBean bean = newBean(new File(path), video);
                bean.setLastModified(cursor.getLong(1) * 1000L);
                if (video) {
                    bean.setDuration(cursor.getLong(2));
                }
                out.put(path, bean);
            }
        } catch (RuntimeException e) {
            // No permission to read the media store, or no provider: the folder walk still runs.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void walk(File dir, int depth, boolean needVideo, Map<String, MediaDataBean> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                if (depth < MAX_SCAN_DEPTH && !(depth == 0 && name.equals("Android"))) {
                    walk(file, depth + 1, needVideo, out);
                }
                continue;
            }
            String path = file.getAbsolutePath();
            if (out.containsKey(path) || file.length() == 0) {
                continue;
            }
            String lower = name.toLowerCase(Locale.US);
            if (endsWithAny(lower, IMAGE_SUFFIXES)) {
                out.put(path, newBean(file, false));
            } else if (needVideo && endsWithAny(lower, VIDEO_SUFFIXES)) {
                out.put(path, newBean(file, true));
            }
        }
    }

    private static boolean endsWithAny(String name, String[] suffixes) {
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private static MediaDataBean newBean(File file, boolean video) {
        MediaDataBean bean = new MediaDataBean();
        bean.setType(video ? MediaDataBean.TYPE_VIDEO : MediaDataBean.TYPE_IMAGE);
        bean.setMediaPath(file.getAbsolutePath());
        File parent = file.getParentFile();
        bean.setFloderId(parent != null ? parent.getAbsolutePath() : "");
        bean.setLastModified(file.lastModified());
        return bean;
    }

    public synchronized List<MediaDataBean> getAllDataList() {
        return mAllDataList;
    }

    public synchronized List<ImageFloderBean> getAllFloderList() {
        return mAllFloderList;
    }

    /** The items of one folder; ALL_FLODER_ID (or null) gives every item. */
    public synchronized List<MediaDataBean> getDataByFloderId(String floderId) {
        if (floderId == null || ALL_FLODER_ID.equals(floderId)) {
            return mAllDataList;
        }
        List<MediaDataBean> list = new ArrayList<>();
        for (MediaDataBean bean : mAllDataList) {
            if (floderId.equals(bean.getFloderId())) {
                list.add(bean);
            }
        }
        return list;
    }

    /** The items chosen so far, in the order they were chosen. */
    public ArrayList<MediaDataBean> getResultList() {
        return mResultList;
    }

    public int getResultNum() {
        return mResultList.size();
    }

    public boolean hasDataInResult(MediaDataBean bean) {
        return indexInResult(bean) >= 0;
    }

    public void addDataToResult(MediaDataBean bean) {
        if (bean != null && !hasDataInResult(bean)) {
            mResultList.add(bean);
        }
    }

    public void delDataFromResult(MediaDataBean bean) {
        int index = indexInResult(bean);
        if (index >= 0) {
            mResultList.remove(index);
        }
    }

    public void clearResult() {
        mResultList.clear();
    }

    private int indexInResult(MediaDataBean bean) {
        if (bean == null || bean.getMediaPath() == null) {
            return -1;
        }
        for (int i = 0; i < mResultList.size(); i++) {
            if (bean.getMediaPath().equals(mResultList.get(i).getMediaPath())) {
                return i;
            }
        }
        return -1;
    }
}
