// Stand-in for the image picker library's DownImagUtils (com.laojiang.imagepickers): saves the
// picture shown in a pager into the phone's Pictures folder (download over HTTP, or a copy of a
// local file), registers it with the media scanner and tells the user where it went.
package com.laojiang.imagepickers.ui.pager.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.laojiang.imagepickers.utils.DateUtil;
import com.laojiang.imagepickers.utils.T;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownImagUtils {

    private static DownImagUtils instance;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private DownImagModel downImagModel;
    private String imageUrl;
    private Context mContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownImagUtils() {
    }

    public static synchronized DownImagUtils getInstance() {
        if (instance == null) {
            instance = new DownImagUtils();
        }
        return instance;
    }

    public void setDownImagModel(DownImagModel downImagModel) {
        this.downImagModel = downImagModel;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setmContext(Context context) {
        this.mContext = context;
    }

    /** Starts saving imageUrl under the model's file name, off the main thread. */
    public void startDown() {
        final String url = imageUrl;
        final Context context = mContext;
        final DownImagModel model = downImagModel != null ? downImagModel : new DownImagModel();
        if (url == null || context == null) {
            return;
        }
        String name = model.getFileName();
        if (name == null || name.trim().isEmpty()) {
            name = "IMG_" + DateUtil.getNowDate2() + ".jpg";
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final File target = new File(dir, name.replace('/', '_'));
        new Thread(new Runnable() {
            @Override
            public void run() {
                finish(context, save(url, target), target);
            }
        }, "DownImagUtils").start();
    }

    private boolean save(String url, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        Response response = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return false;
                }
                in = body.byteStream();
            } else {
                File source = new File(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
                if (!source.isFile()) {
                    return false;
                }
                in = new FileInputStream(source);
            }
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            target.delete();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private void finish(final Context context, final boolean ok, final File target) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                    T.showThort(context, "图片已保存到" + target.getAbsolutePath());
                } else {
                    T.showThort(context, "图片下载失败");
                }
            }
        });
    }
}
