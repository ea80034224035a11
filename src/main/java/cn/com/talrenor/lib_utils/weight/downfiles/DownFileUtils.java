/*
 * Downloads one file with a modal progress dialog and reports where it was saved. The constructor
 * takes the download address and file name from a string map, and startDown() builds and shows the
 * dialog before starting a worker thread that constructs FinalDownFiles. Progress callbacks store
 * byte counts in readLength and countLength and post an empty message, and handler copies those
 * values into the ProgressBar. The cancel button and the worker thread share cancelUpdate and
 * finalDownFiles, and each side checks the other's value so a cancel is honoured on either side of
 * the assignment.
 */
package cn.com.talrenor.lib_utils.weight.downfiles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;

import com.hyphenate.easeui.content.AppContent;
import com.laojiang.retrofithttp.weight.downfilesutils.FinalDownFiles;
import com.laojiang.retrofithttp.weight.downfilesutils.action.FinalDownFileResult;
import com.laojiang.retrofithttp.weight.downfilesutils.downfiles.DownInfo;

import java.util.HashMap;

/**
 * Shows a modal progress dialog while FinalDownFiles saves the file named in the map under
 * AppContent.DOWN_FILE, then passes the saved path to the listener; the dialog's cancel ends the
 * download and nothing is passed.
 */
public class DownFileUtils {
    private Context mContext;
    /**
     * Kept after construction so the cancel handler can look up the file name again when it
     * deletes the partial file.
     */
    HashMap<String, String> mHashMap;
    /**
     * filePath is the source handed to FinalDownFiles; the destination is AppContent.DOWN_FILE
     * joined directly to fileName, with no separator added here.
     */
    private String filePath, fileName;// 下载文件地址
    /**
     * Written by the worker's onLoading and read by handler; both are cast to int for the
     * ProgressBar, so sizes above Integer.MAX_VALUE wrap, while 1,500,000 of 3,000,000 bytes shows
     * a half-full bar.
     */
    private long countLength, readLength;//文件总大小，已下载文件
    public static final String DOWN_FILE_PATH = "down_file_path";// 下载文件 地址 key
    public static final String DOWN_FILE_NAME = "down_file_name";// 下载文件名字 key
    private ProgressBar mProgress;
    private AlertDialog mDownloadDialog;// 下载进度条对话框
    /**
     * Set on the UI thread by the cancel button and read by the worker once finalDownFiles exists.
     */
    private boolean cancelUpdate;// 终止下载标志
    private FinalDownFiles finalDownFiles;// 下载封装
    private DownFileCompleteListener listener;
    /**
     * 进度条更新
     */
    Handler handler = new Handler() {
        // The message carries no data, so each message redraws from whatever the fields hold at
        // that moment.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 设置进度条最大值
            mProgress.setMax((int) countLength);
            // 设置进度条当前值
            mProgress.setProgress((int) readLength);
        }
    };

    /**
     * A null or empty map only shows a toast and leaves fileName and filePath null; a map missing
     * either key also yields null for that value.
     */
    public DownFileUtils(Context context, HashMap<String, String> hashMa) {
        this.mContext = context;
        this.mHashMap = hashMa;
        if (hashMa == null || hashMa.size() == 0) {
            T.showThort(context, "文件地址不存在");
        } else {
            fileName = hashMa.get(DOWN_FILE_NAME);
            filePath = hashMa.get(DOWN_FILE_PATH);
        }
    }

    /**
     * 开始下载
     */
    public void startDown() {
        // mProgress is assigned while the dialog is built, before the worker thread starts, so
        // progress callbacks always find the bar set.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在下载...");
        // 普通对话框一定通过LayoutInflater解析为参数View，设置进入builder.setView
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);

        // 取消更新
        builder.setNegativeButton(R.string.soft_update_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel dismisses the dialog, raises the flag, stops any download already
                        // assigned and deletes the partly written file.
                        dialog.dismiss();
                        // 设置取消状态
                        cancelUpdate = true;
                        // Ends the running download; nothing more is reported. A download the thread
                        // has not assigned yet is ended there.
                        if (finalDownFiles != null) finalDownFiles.stopAll();
                        // The name comes from the same map key as fileName, so this removes the
                        // file the download was writing.
                        FileUtil.delFile(AppContent.DOWN_FILE, mHashMap.get(DOWN_FILE_NAME));
                    }
                });
        mDownloadDialog = builder.create();
        //设置点击空白处是否可以关闭
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.show();
        // 下载文件
        downloadFile();
    }

    /**
     * 下载,新开线程下载
     */
    private void downloadFile() {
        // 启动新线程下载软件
        new downloadFileThread().start();
    }

    /**
     * run() returns after constructing FinalDownFiles and adjusting its DownInfo; the callbacks
     * below report progress, completion and errors.
     */
    private class downloadFileThread extends Thread {
        @Override
        public void run() {
            super.run();
            L.i("下载地址==", filePath);
            finalDownFiles = new FinalDownFiles(false, mContext, filePath, AppContent.DOWN_FILE + fileName,
                    new FinalDownFileResult() {
                        @Override
                        public void onLoading(long readLength, long countLength) {
                            super.onLoading(readLength, countLength);
                            // The parameters shadow the fields, so DownFileUtils.this is needed to
                            // store the values for handler.
                            DownFileUtils.this.readLength = readLength;
                            DownFileUtils.this.countLength = countLength;
                            handler.sendEmptyMessage(0);
                        }

                        // Completion is handled in onCompleted, so nothing is added here.
                        @Override
                        public void onSuccess(DownInfo downInfo) {
                            super.onSuccess(downInfo);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // Passes the same path the download was written to; without a listener
                            // the dialog just closes.
                            mDownloadDialog.dismiss();
                            if (listener != null) {
                                listener.onComleted(AppContent.DOWN_FILE + fileName);
                            }
                        }

                        @Override
                        public void onErroe(String message, int errorNo) {
                            super.onErroe(message, errorNo);
                            L.i("下载错误==", message + "==" + errorNo);
                            mDownloadDialog.dismiss();
                            T.showThort(mContext, "下载失败");
                            // Only error code -5 also calls setPause on finalDownFiles; every
                            // error dismisses the dialog and shows the failure toast.
                            if (errorNo == -5) {
                                finalDownFiles.setPause();
                            }
                        }
                    });
            // A cancel tapped before finalDownFiles was assigned ends the download here.
            if (cancelUpdate) finalDownFiles.stopAll();
            // Runs after the cancel check, so it also applies to a download that was just stopped.
            finalDownFiles.getDownInfo().setConnectionTime(3);
        }
    }

    /**
     * The listener is read only when onCompleted fires, so it can be set after startDown as long
     * as that is before completion.
     */
    public void setDownListener(DownFileCompleteListener listener) {
        this.listener = listener;
    }

    public interface DownFileCompleteListener {
        void onComleted(String filePath);
    }

    /**
     * Stops the download that startDown began; finalDownFiles is assigned only once the worker
     * thread has run.
     */
    public void onDestory() {
        finalDownFiles.stopAll();
    }
}
