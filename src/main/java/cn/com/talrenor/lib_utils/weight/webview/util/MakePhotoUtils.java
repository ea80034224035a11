/*
 * Drives picture and file selection for a WebView page. It shows a popup offering the album or the
 * camera and launches the matching system activity with its own request code. On cancel it answers
 * the pending file callback with null. Results go to the activity's onActivityResult under
 * REQUEST_CODE_PICK_PHOTO, REQUEST_FILE_PICKER or REQUEST_CODE_TAKE_PHOTO, and the camera's target
 * path is left in the static photoPath. Several fields are static, so the file callbacks, parent
 * view and photo path are shared by all instances; full-screen and audio requests are forwarded to
 * the WebViewActivityCallBack.
 */
package cn.com.talrenor.lib_utils.weight.webview.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.ESFileProvider;
import cn.com.talrenor.lib_utils.weight.webview.callback.UtilCallBack;
import cn.com.talrenor.lib_utils.weight.webview.callback.WebViewActivityCallBack;

import java.io.File;

public class MakePhotoUtils implements UtilCallBack{
    /**
     * Static pending file callbacks; each is answered at most once by cancelFilePathCallback and
     * then cleared.
     */
    public static ValueCallback mFilePathCallback;
    public static ValueCallback mFilePathCallback4;
    private ESPopUpWindowBuilder builderPop;
    private Activity activity;
    public ProgressBar mProgressBar;
    public WebView webView;
    public static boolean isCanshowAudio;
    /**
     * The three request codes are distinct (1, 2, 3), so one result handler can tell album, file
     * and camera results apart.
     */
    public static final int REQUEST_CODE_PICK_PHOTO = 1;
    public static final int REQUEST_FILE_PICKER=2;
    public static final int REQUEST_CODE_TAKE_PHOTO=3;//相机拍照请求码
    private View tvPhonePicture;
    private View tvTakePhoto;
    private View tvCancel;
    /**
     * promptDialog shows nothing while this is null.
     */
    public static View parentView;//打开pop的父布局
    private WebViewActivityCallBack callBack;
    /**
     * Absolute path of the camera output file, replaced on every goToTakePhoto call.
     */
    public static String photoPath;

    /**
     * callBack stays null until setWebViewActivityCallBack, and showAudio depends on it.
     */
    public MakePhotoUtils(WebView webview, Activity esContext) {
        this.activity = esContext;
        this.webView = webview;
    }


    /**
     * 设置底部进度条
     *
     * @param progressBar 进度条
     */
    public void setWebProgressBar(ProgressBar progressBar) {

        this.mProgressBar = progressBar;
    }


    @Override
    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void setWebViewActivityCallBack(WebViewActivityCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 显示语音
     */
    private void inputAudio() {

    }

    /**
     *显示大图
     */
    private void showTheBigImage() {

    }


    /**
     * 关闭全屏幕的显示
     */
    public void setNoFullScreen() {
        if (callBack!=null){
            callBack.setFullScreen(false);
        }
    }

    /**
     * 显示全屏
     */
    public void setFullScreen() {
        if (callBack!=null){
            callBack.setFullScreen(true);
        }
    }



    public void promptDialog() {
        if (parentView!=null){
            // A fresh view and builder are created on every call.
            View inflate = View.inflate(activity, R.layout.layout_h5_show_picture, null);
            builderPop = new ESPopUpWindowBuilder(activity, inflate);
            // Full screen with the background dimmed to 0.5 alpha, not focusable, centred on
            // parentView.
            builderPop.setAllScreen()
                    .setBackAlpha(0.5f)
                    .setCanFocusable(false)
                    .showAtLocation(parentView, Gravity.CENTER, 0, 0);
            tvPhonePicture = inflate.findViewById(R.id.tv_phone_picture);
            tvTakePhoto = inflate.findViewById(R.id.tv_take_photo);
            tvCancel = inflate.findViewById(R.id.tv_cancel);
            tvPhonePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup closes before the album opens; the pending file callback is left
                    // for the activity result.
                    disMissPop();
                    goForPicFile();
                }
            });
            tvTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    disMissPop();
                    goToTakePhoto();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel answers the file callback with null first, then drops the builder so
                    // isShowPop reports false.
                    cancelFilePathCallback();
                    builderPop.dissMiss();
                    builderPop = null;
                }
            });
        }
    }

    /**
     * 判断pickerView是否显示
     * @return true--显示
     */
    public boolean isShowPop() {
        // True only while a builder exists and its PopupWindow is showing.
        if (builderPop != null && builderPop.getPopupWindow().isShowing()) {
            return true;
        }
        return false;
    }



    /**
     * 取消pickerview的显示
     */
    public void disMissPop() {
        // The builder is cleared only while its window is showing; a window closed some other way
        // leaves the builder referenced.
        if (builderPop != null && builderPop.getPopupWindow().isShowing()) {
            builderPop.dissMiss();
            builderPop = null;
        }
    }
    /**
     * 进入相机界面
     */
    private void goToTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 添加额外的数据， 这里是文件的路径(路径型字符串)

        File directoryPictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file is named by the current time in milliseconds, e.g. 123456 gives
        // Pictures/123456.jpg.
        File path = new File(directoryPictures, System.currentTimeMillis() + ".jpg");
        photoPath = path.getAbsolutePath();
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
        //android7.0权限处理
        String packageName = activity.getApplicationContext().getPackageName()+".fileProvider";
            Uri imageUri = ESFileProvider.getUri(activity, path);
            activity.grantUriPermission(activity.getPackageName(), imageUri,Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        }else {
            // On API 23 and earlier a plain file Uri is accepted by the camera app.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(path));
        }
        activity.startActivityForResult(intent,REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 弹出相册
     */
    private void goForPicFile() {
        // Opens the gallery picker on external images; the result arrives with
        // REQUEST_CODE_PICK_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent,REQUEST_CODE_PICK_PHOTO);
    }

    /**
     * 弹出文件管理器
     */
    public void openFileManager() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"),REQUEST_FILE_PICKER);
    }

    /**
     * 选择文件时取消回调的处理
     */
    private void cancelFilePathCallback() {
        // Only one callback is answered per call; when both are set, only mFilePathCallback4 is,
        // and the other stays pending.
        if (mFilePathCallback4 != null) {
            mFilePathCallback4.onReceiveValue(null);
            mFilePathCallback4 = null;
        } else if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    /**
     * 显示语音
     */
    public void showAudio() {
        // No null check here, so setWebViewActivityCallBack must be called first.
        callBack.startShowAudio();
    }

}
