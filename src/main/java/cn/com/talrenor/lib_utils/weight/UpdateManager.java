/*
 * Runs the update check the javadoc describes. checkUpdate reads the stored access token and hands
 * a request to RJRetrofitHttp. The reply is mapped on an io thread and delivered on the main
 * thread, where it is compared with the installed versionCode. showNoticeDialog, download and
 * install then run in that order, each only after the one before succeeds: dialog button, then the
 * DownFile completion callback, then an ACTION_VIEW intent for the saved package.
 */
package cn.com.talrenor.lib_utils.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.bean.httpbean.ESAppInfoBean;
import cn.com.talrenor.lib_utils.utils.ESFileProvider;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.utils.downfile.DownFile;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import retrofit2.Retrofit;

/**
 * 版本更新: asks the server (common/getCurrentVersion, client id HttpContent.TEACHERAPP) for the
 * current version and, when its versionCode is above the installed one, offers to download and
 * install the new package.
 */
public class UpdateManager {

    private final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * @param isShowToast true when the user asked (settings screen): "already the newest" and
     *                    failures are shown as toasts. The start-up check stays silent then.
     */
    public void checkUpdate(final boolean isShowToast) {
        // Read once per check, before the request is built; the default is used when nothing is
        // stored under "accessToken".
        final String accessToken = PreferenceUtils.getPrefString(context, "accessToken", "");
        RJRetrofitHttp.load(context, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // The map step with ApiFunction turns the reply into a ResultEntity. subscribeOn
                // moves the network call to an io thread, and observeOn brings both callbacks back
                // to the main thread, so they may open dialogs.
                retrofit.create(ESHttpService.class)
                        .getAppInfo(accessToken, HttpContent.TEACHERAPP)
                        .map(new ApiFunction<ESAppInfoBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESAppInfoBean.ResultEntity>() {
                            @Override
                            protected void onError(String msg, int code) {
                                L.i("检查更新失败==", msg + " " + code);
                                if (isShowToast) {
                                    // msg can be null here, so a fixed text takes its place.
                                    T.showThort(context, msg == null ? "检查更新失败" : msg);
                                }
                            }

                            @Override
                            protected void onSuceess(ESAppInfoBean.ResultEntity entity) {
                                // A null entity counts as "no update". Example: server 12 and
                                // installed 11 open the dialog, while 12 and 12 fall to the else
                                // branch.
                                if (entity != null && entity.getVersionCode() > getLocalVersionCode()) {
                                    showNoticeDialog(entity);
                                } else if (isShowToast) {
                                    T.showThort(context, "已经是最新版本");
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Returns the installed package's versionCode. On any exception it returns 0, so any server
     * code above 0 then counts as newer.
     */
    private int getLocalVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void showNoticeDialog(final ESAppInfoBean.ResultEntity entity) {
        // A dialog needs a live Activity. With any other context, or a finishing Activity, the
        // check ends silently, even when isShowToast is true.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Null content and a null version are shown as empty text rather than "null".
        String content = entity.getUpdateContent() == null ? "" : entity.getUpdateContent();
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (entity.getVersion() == null ? "" : entity.getVersion()))
                .setMessage(content)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button downloads; the negative button has no listener
                        // and just closes the dialog.
                        download(entity);
                    }
                })
                .show();
    }

    private void download(ESAppInfoBean.ResultEntity entity) {
        // A null URL stops here with a message and no download.
        if (entity.getAppUrl() == null) {
            T.showThort(context, "下载地址无效");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(DownFile.DOWN_FILE_PATH, entity.getAppUrl());
        // The file name joins HttpContent.TEACHERAPP, an underscore and the server versionCode,
        // e.g. versionCode 25 gives TEACHERAPP + "_25.apk".
        map.put(DownFile.DOWN_FILE_NAME, HttpContent.TEACHERAPP + "_" + entity.getVersionCode() + ".apk");
        // The cast holds because download is reached only from the dialog, which showNoticeDialog
        // opens only for an Activity context.
        new DownFile((Activity) context, map).showDownloadDialog(new DownFile.DownFileListener() {
            @Override
            public void onCompleted(String loadPath) {
                install(loadPath);
            }
        });
    }

    private void install(String path) {
        File apk = new File(path);
        // A missing file ends the install without a message.
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer. The read grant lets the
        // receiving app open the Uri from ESFileProvider.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = ESFileProvider.getUri(context, apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            // If no app handles the intent, the exception is caught and a message is shown instead
            // of a crash.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            T.showThort(context, "无法安装更新");
        }
    }
}
