/*
 * Full-screen camera screen built on JCameraView: a captured photo is saved and its path is passed
 * to CirclePublishActivity with type 2, a recorded video's url is passed with type 4, and the
 * screen then closes. initView first checks permissions, which writes the quanxian preference, and
 * then binds the view and its listener. onResume starts the camera only when that preference is
 * true, while onPause always pauses it. onRequestPermissionsResult sets the preference to true
 * when all three permissions are granted and otherwise closes the screen.
 */
package cn.com.talrenor.fra_circle.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.L;

import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.camera.JCameraView;
import com.laojiang.camera.lisenter.JCameraLisenter;
import com.laojiang.camera.util.FileUtil;

import java.io.File;

/**
 * 自定义照相机
 */

public class MyCameraActivity extends BaseActivity {

    private JCameraView jCameraView;
    /**
     * Request code that start uses, so a caller can tell this screen's return apart from others.
     */
    public static final int REQUEST_CAMERA = 111;
    private boolean granted;
    /**
     * Only permission answers carrying this code are handled in onRequestPermissionsResult.
     */
    private static final int GET_PERMISSION_REQUEST = 123;  //权限申请自定义码


    @Override
    protected int getContentViewId() {
        return R.layout.activity_mycamera;
    }

    public static void start(Activity context) {
        Intent starter = new Intent(context, MyCameraActivity.class);
        context.startActivityForResult(starter, REQUEST_CAMERA);
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        hindSystemUI();
        getPermissions();
        // onResume and onPause dereference jCameraView, so it must be bound here before those run.
        jCameraView = (JCameraView) findView(R.id.jcameraview);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "MyPictureOrFilm");

        jCameraView.setJCameraLisenter(new JCameraLisenter() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // Saves the photo under the esPhotos name given to FileUtil and passes the
                // returned path on.
                String path = FileUtil.saveBitmap("esPhotos", bitmap);
                //获取图片bitmap
                Log.i("JCameraView", "bitmap = " + bitmap.getWidth());
                // Type 2 marks a photo path for the publish screen and 4 below marks a video url;
                // finishing right after the hand-off means Back from that screen skips the camera.
                CirclePublishActivity.start(esContext, 2, path);
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                //录制成功
                CirclePublishActivity.start(esContext, 4, url);
                finish();
            }

            @Override
            public void quit() {
                //退出按钮
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.i("获取权限----", "" + PreferenceUtils.getPrefBoolean(esContext, "quanxian", false));
        // The camera starts only once "quanxian" is true. getPermissions sets that flag from the
        // current permissions on each launch, and the permission answer sets it again.
        boolean isclem = PreferenceUtils.getPrefBoolean(esContext, "quanxian", false);
        if (isclem) {
            jCameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused unconditionally, even when onResume never started it because the flag was false.
        jCameraView.onPause();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onClick(View v, int id) {
    }

    private void getPermissions() {
        //先判断有没有权限 ，没有就在这里进行权限的申请
        //申请SD卡、录音和相机权限
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Asks for all three at once; the flag stays false until
                // onRequestPermissionsResult reports the answer.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                        GET_PERMISSION_REQUEST);
                granted = false;
                PreferenceUtils.setPrefBoolean(this, "quanxian", false);
            } else {
                granted = true;
                PreferenceUtils.setPrefBoolean(this, "quanxian", true);
            }
        } else {
            granted = true;
            PreferenceUtils.setPrefBoolean(this, "quanxian", true);
        }
    }

    /**
     * 授予权限之后，先判断权限
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            int size = 0;
            // Results arrive in the order requested: storage, audio, then camera. size counts the
            // denied ones, e.g. only audio denied gives size 1.
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                if (!writeGranted) {
                    size++;
                }
                //录音权限
                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size++;
                }
                //相机权限
                int cameraPermissionResult = grantResults[2];
                boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size++;
                }
                // Any denial closes the screen after pointing the user to system settings, so the
                // camera never starts with only some of the three permissions.
                if (size == 0) {
                    granted = true;
                    L.i("设置权限");
                    PreferenceUtils.setPrefBoolean(esContext, "quanxian", true);
                } else {
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    PreferenceUtils.setPrefBoolean(esContext, "quanxian", false);
                    finish();
                }
            }
        }
    }
}
