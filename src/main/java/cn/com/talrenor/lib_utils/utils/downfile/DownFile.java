/*
 * Downloads a file over HTTP on a background thread while a modal dialog with a progress bar and a
 * cancel button is shown. showDownloadDialog reads the URL and file name from the map given to the
 * constructor and saves into AppContent.DOWN_FILE. showDownloadDialog1 takes the URL and name as
 * arguments and saves through HomeWorkDownload under the external-storage classwork folder. Both
 * workers write the shared progress and cancelUpdate fields and post to three Handlers, which move
 * the bar, show failure toasts and dismiss the dialog; resolveInside keeps each output file inside
 * its folder.
 */
package cn.com.talrenor.lib_utils.utils.downfile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;

import com.hyphenate.easeui.content.AppContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class DownFile {

    /**
     * Keys into mHashMap: DOWN_FILE_PATH holds the download URL and DOWN_FILE_NAME the name of the
     * file to save.
     */
    public final static String DOWN_FILE_PATH = "down_file_path";
    public final static String DOWN_FILE_NAME = "down_file_name";

    private ProgressBar mProgress;
    private static final int DOWNLOAD = 1;// 下载中
    private static final int DOWNLOAD_FINISH = 2;// 下载结束
    private String mSavePath;
    /**
     * Percentage from 0 to 100, written by the download thread and read by handler when it updates
     * the bar.
     */
    private int progress;
    /**
     * Set by the dialog's cancel button and checked by the download loops after each chunk, so a
     * cancel stops the download at the next loop check.
     */
    private boolean cancelUpdate = false;// 是否取消更新

    private Activity mContext;
    private Dialog mDownloadDialog;

    private int flag;

    private DownFileListener listener;

    /**
     * Must be supplied through the two-argument constructor before showDownloadDialog is used,
     * since the worker thread and the cancel button both read it.
     */
    HashMap<String, String> mHashMap;

    public interface DownFileListener {
        /**
         * Receives the path of the saved file once the read loop reaches end of stream.
         */
        void onCompleted(String loadPath);
    }

    public DownFile(Activity context) {
        this.mContext = context;
    }

    public DownFile(Activity context, HashMap<String, String> hashMap) {
        this.mContext = context;
        this.mHashMap = hashMap;
    }

    /**
     * 显示下载对话框
     */
    public void showDownloadDialog(DownFileListener listener) {

        // The listener is stored only here; HomeWorkDownload later calls whatever this field
        // holds.
        this.listener = listener;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // 设置对话框标题
        builder.setTitle("正在下载...");
        // 填充布局文件
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        // 设置对话框布局
        builder.setView(v);
        // 设置对话框取消按钮
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelUpdate = true;
                // On cancel, the partly written file named in mHashMap is deleted from
                // AppContent.DOWN_FILE.
                FileUtil.delFile(AppContent.DOWN_FILE, mHashMap.get(DownFile.DOWN_FILE_NAME));
            }
        });
        mDownloadDialog = builder.create();
        // 对话框点击空白处不关闭
        mDownloadDialog.setCanceledOnTouchOutside(false);
        // 显示对话框
        mDownloadDialog.show();
        // 下载文件
        downloadFile();
    }

    /**
     * 显示下载对话框
     */
    public void showDownloadDialog1(final String fileUrl, final String fileneme) {

        // Resets the flag so a cancel from an earlier dialog does not stop this new download at
        // once.
        cancelUpdate = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // 设置对话框标题
        builder.setTitle("正在下载...");
        // 填充布局文件
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        // 设置对话框布局
        builder.setView(v);
        // 设置对话框取消按钮
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelUpdate = true;
            }
        });
        mDownloadDialog = builder.create();
        // 对话框点击空白处不关闭
        mDownloadDialog.setCanceledOnTouchOutside(false);
        // 显示对话框
        mDownloadDialog.show();
        // 下载文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop inside HomeWorkDownload checks the cancelUpdate field, not this
                // argument, so pressing cancel still stops it.
                HomeWorkDownload(fileUrl, fileneme, cancelUpdate);
            }
        }).start();

    }

    /**
     * 下载文件线程
     */
    private void downloadFile() {
        // 启动新线程下载文件
        new downloadFileThread().start();
    }

    /**
     * 下载文件线程
     *
     */
    private class downloadFileThread extends Thread {
        @Override
        public void run() {
            Message message = Message.obtain();
            // Code 123 is the only value handlerUI reacts to, so both failure paths must use it.
            message.what = 123;

            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {// 授权
                    L.i("权限");
                    // Without write permission the download is not started: the permission is
                    // requested with request code 10 and the dialog is closed.
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    mDownloadDialog.dismiss();
                } else {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        L.e("有读写权限");
                        // 获得存储卡的路径
                        mSavePath = AppContent.DOWN_FILE;
                        L.e("存储卡的路径" + mSavePath);
                        String urlStr = mHashMap.get(DOWN_FILE_PATH);
                        Log.d("编码前", "下载地址：" + urlStr);
                        // 解决URL中汉字、空格等非法URL字符，
                        urlStr = urlStr.replace(FileUtil.getFileName(urlStr),
                                Uri.encode(FileUtil.getFileName(urlStr)));
                        Log.d("编码后", "下载地址：" + urlStr);
                        URL url = new URL(urlStr);
                        L.e("文件下载url" + url.toString());
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // 禁用压缩，以便获取准确的文件长度
                        conn.addRequestProperty("Accept-Encoding", "identity");
                        conn.connect();
                        L.e("conn.connect");
                        int length = conn.getContentLength();
                        L.e("文件大小：" + length);
                        // A zero content length is shown to the user as the file having been
                        // removed from the server.
                        if (length == 0) {
                            handlerError.sendEmptyMessage(0);
                        } else {
                            InputStream is = conn.getInputStream();
                            FileOutputStream fos = null;
                            try {

                            File file = new File(mSavePath);
                            // 判断文件目录是否存在
                            if (!file.exists()) {
                                boolean b = file.mkdirs();
                                L.i("file.mkdirs() " + b);
                            }
                            // Throws IOException if the name would leave the save folder, which
                            // the catch below reports as a failed download.
                            File apkFile = resolveInside(mSavePath, mHashMap.get(DOWN_FILE_NAME));
                            fos = new FileOutputStream(apkFile);
                            int count = 0;
                            byte[] buf = new byte[1024];
                            do {
                                L.d("写文件");
                                int numread = is.read(buf);
                                count += numread;
                                // Worked example: after 512 of 2048 bytes, 512 / 2048 * 100 gives
                                // progress 25.
                                progress = (int) (((float) count / length) * 100);
                                // 更新进度
                                handler.sendEmptyMessage(0);
                                // 下载完成
                                if (numread <= 0) {
                                    if (listener != null) {
                                        listener.onCompleted(AppContent.DOWN_FILE + mHashMap.get(DOWN_FILE_NAME));
                                    }
                                    break;
                                }
                                fos.write(buf, 0, numread);
                            } while (!cancelUpdate);// 点击取消就停止下载.
                            } finally {
                                if (fos != null) {
                                    fos.close();
                                }
                                is.close();
                            }
                            mDownloadDialog.dismiss();
                        }

                    } else {
                        L.e("没有读写权限");
                    }
                }
            } catch (MalformedURLException e) {
                L.e(".....MalformedURLException.....");
                handlerUI.sendMessage(message);
                e.printStackTrace();
            } catch (IOException e) {
                L.e(".....IOException.....");
                handlerUI.sendMessage(message);
                e.printStackTrace();
            }
        }
    }

    // 弹吐司
    Handler handlerUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 123) {

                T.showThort(mContext, "下载失败");
                if (mDownloadDialog != null)
                    mDownloadDialog.dismiss();
            }

        }
    };

    // 弹吐司
    Handler handlerError = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    T.showThort(mContext, "文件已经被移除，无法下载");
                    mDownloadDialog.dismiss();
                }
            });

        }
    };
    /**
     * Copies the shared progress value into the bar each time a worker posts an empty message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 设置进度条
            mProgress.setProgress(progress);
        }
    };

    /**
     * Both paths are made canonical first, so segments such as ".." or symbolic links are resolved
     * before the prefix test. A name whose resolved path does not start with the base folder plus
     * a separator, for example "../x", causes an IOException. Adding the separator stops a sibling
     * folder whose name merely begins with the base folder's name from passing.
     */
    private static File resolveInside(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        String basePath = base.getPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!target.getPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Synchronous; showDownloadDialog1 runs it on a new thread.
     */
    public void HomeWorkDownload(String fileUrl, String fileneme, boolean cancelUpdate) {
        // 获取文件
        try {
            URL url = new URL(fileUrl);
            URLConnection coon = url.openConnection();
            InputStream is = coon.getInputStream();
            OutputStream os = null;
            try {
            int fileLength = coon.getContentLength();
            L.e("文件长度" + fileLength);
            // 存放路径
            String dirName = Environment.getExternalStorageDirectory() + "/demoapp/classwork/";

            File file = new File(dirName);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Keeps fileneme inside dirName. An IOException from resolveInside is caught below and
            // reported as a failed download.
            String fileName = resolveInside(dirName, fileneme).getPath();

            // 判断文件是否存在
            File file1 = new File(fileName);
            // An existing file with the same name is deleted so the new download starts from an
            // empty file.
            if (file1.exists()) {
                // 删除
                file1.delete();
            }
            byte[] bs = new byte[1024];
            os = new FileOutputStream(fileName);
            // 读取
            int count = 0;
            // The loop condition reads the field through this, so the dialog's cancel button ends
            // the loop.
            while (!this.cancelUpdate) {
                int numread = is.read(bs);
                count += numread;
                progress = (int) (((float) count / fileLength) * 100);
                // 更新进度
                handler.sendEmptyMessage(0);
                // Writes only positive reads; zero or end of stream reports completion, dismisses
                // the dialog and leaves the loop.
                if (numread > 0) {
                    os.write(bs, 0, numread);
                } else {
                    // 下载完成
                    if (listener != null) {
                        listener.onCompleted(fileName);
                    }
                    mDownloadDialog.dismiss();
                    break;
                }
            }
            L.e("下载完成");
            } finally {
                if (os != null) {
                    os.close();
                }
                is.close();
            }
            mDownloadDialog.dismiss();
        } catch (Exception e) {
            L.e("下载异常");
            handlerUI.sendEmptyMessage(123);
            e.printStackTrace();
        }

    }
}
