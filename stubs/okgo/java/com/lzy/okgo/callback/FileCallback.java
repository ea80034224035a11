// Stand-in for OkGo's FileCallback: saves the response body as destFileDir/destFileName
// (replacing an existing file), reporting downloadProgress on the main looper; onSuccess gets the File.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty response body");
        String name = destFileName;
        if (name == null || name.length() == 0) {
            name = HttpUtils.getNetFileName(response, response.request().url().toString());
        }
        // No default folder is used when destFileDir is null or empty, unlike OkGo's FileConvert,
        // which then saves into a download folder on external storage.
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create folder " + dir);
        }
        File file = new File(dir, name);
        if (file.exists() && !file.delete()) throw new IOException("cannot replace " + file);

        final Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        progress.fileName = name;
        progress.filePath = file.getAbsolutePath();
        progress.folder = dir.getAbsolutePath();
        progress.url = response.request().url().toString();
        progress.status = Progress.LOADING;

        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                if (progress.changeProgress(len)) postProgress(progress);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        progress.status = Progress.FINISH;
        progress.fraction = 1f;
        postProgress(progress);
        return file;
    }

    private void postProgress(final Progress progress) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
