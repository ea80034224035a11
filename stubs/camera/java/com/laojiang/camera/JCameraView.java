// Stand-in for the camera library's JCameraView (com.laojiang.camera): a camera is a device, so
// this view shows a dark preview area with a shutter button and a back button. The shutter hands
// captureSuccess the picture put in front of the camera: the image file named by the system
// property "jcamera.picture", else the app's cache file jcamera/picture.png; with neither, a blank
// frame of the view's size (no video is recorded). Back calls quit().
package com.laojiang.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.laojiang.camera.lisenter.JCameraLisenter;

import java.io.File;

public class JCameraView extends FrameLayout {

    private static final int PREVIEW_COLOR = Color.rgb(32, 32, 32);

    private JCameraLisenter mLisenter;
    private String mSaveVideoPath;
    private TextView mCaptureButton;
    private TextView mQuitButton;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(PREVIEW_COLOR);
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (32 * density);

        mCaptureButton = new TextView(context);
        mCaptureButton.setText("拍照");
        mCaptureButton.setTextColor(Color.WHITE);
        mCaptureButton.setGravity(Gravity.CENTER);
        mCaptureButton.setPadding(margin / 2, margin / 2, margin / 2, margin / 2);
        LayoutParams captureParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captureParams.bottomMargin = margin;
        addView(mCaptureButton, captureParams);
        mCaptureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });

        mQuitButton = new TextView(context);
        mQuitButton.setText("返回");
        mQuitButton.setTextColor(Color.WHITE);
        mQuitButton.setGravity(Gravity.CENTER);
        mQuitButton.setPadding(margin / 2, margin / 2, margin / 2, margin / 2);
        LayoutParams quitParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT);
        quitParams.bottomMargin = margin;
        quitParams.leftMargin = margin;
        addView(mQuitButton, quitParams);
        mQuitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisenter != null) {
                    mLisenter.quit();
                }
            }
        });
    }

    /** Folder where recorded videos would be saved. */
    public void setSaveVideoPath(String path) {
        mSaveVideoPath = path;
    }

    public void setJCameraLisenter(JCameraLisenter lisenter) {
        mLisenter = lisenter;
    }

    /** The activity is in front: the (blank) preview shows and the shutter works. */
    public void onResume() {
        setVisibility(VISIBLE);
    }

    /** The activity went to the back: nothing to release without a camera device. */
    public void onPause() {
    }

    /** Where the picture in front of the camera is: the "jcamera.picture" property, else <cache>/jcamera/picture.png. */
    public static File pictureFile(Context context) {
        String path = System.getProperty("jcamera.picture");
        return path != null && path.length() > 0 ? new File(path) : new File(context.getCacheDir(), "jcamera/picture.png");
    }

    /**
     * Takes a picture: the image in front of the camera (pictureFile), else a blank frame of the
     * view's size (a portrait 720x1280 before layout), and hands it to captureSuccess.
     */
    private void capture() {
        if (mLisenter == null) {
            return;
        }
        File picture = pictureFile(getContext());
        Bitmap taken = null;
        if (picture.isFile()) {
            try {
                byte[] data = java.nio.file.Files.readAllBytes(picture.toPath());
                taken = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (java.io.IOException e) {
                taken = null;
            }
        }
        if (taken != null) {
            mLisenter.captureSuccess(taken);
            return;
        }
        int width = getWidth() > 0 ? getWidth() : 720;
        int height = getHeight() > 0 ? getHeight() : 1280;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(PREVIEW_COLOR);
        mLisenter.captureSuccess(frame);
    }
}
