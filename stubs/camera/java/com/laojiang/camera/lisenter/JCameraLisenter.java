// Stand-in for the camera library's JCameraLisenter (com.laojiang.camera): results of JCameraView.
package com.laojiang.camera.lisenter;

import android.graphics.Bitmap;

public interface JCameraLisenter {

    /** A photo was taken. */
    void captureSuccess(Bitmap bitmap);

    /** A video was recorded to url; firstFrame is its first picture. */
    void recordSuccess(String url, Bitmap firstFrame);

    /** The user left the camera. */
    void quit();
}
