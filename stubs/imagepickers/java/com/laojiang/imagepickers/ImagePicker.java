// Stand-in for the image picker library's ImagePicker (com.laojiang.imagepickers): built with
// Builder, start() opens the picker of local images (and videos) for requestCode; the chosen items
// come back with resultCode as an ArrayList<MediaDataBean> extra named "ImageBeans".
package com.laojiang.imagepickers;

import android.app.Activity;
import android.content.Intent;

import com.laojiang.imagepickers.data.ImageDataModel;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.ImagePickerOptions;
import com.laojiang.imagepickers.ui.grid.view.ImageDataActivity;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;
import com.laojiang.imagepickers.utils.IImagePickerDisplayer;

public class ImagePicker {

    /** Extra of the result Intent holding the chosen MediaDataBeans. */
    public static final String INTENT_RESULT_DATA = "ImageBeans";

    private final ImagePickerOptions mOptions;
    private final IImagePickerDisplayer mDisplayer;

    private ImagePicker(ImagePickerOptions options, IImagePickerDisplayer displayer) {
        mOptions = options;
        mDisplayer = displayer;
    }

    /** Opens the picker with an empty selection. */
    public void start(Activity activity, int requestCode, int resultCode) {
        ImageDataModel model = ImageDataModel.getInstance();
        model.setDisplayer(mDisplayer);
        model.clearResult();
        Intent intent = new Intent(activity, ImageDataActivity.class);
        intent.putExtra(ImageDataActivity.EXTRA_OPTIONS, mOptions);
        intent.putExtra(ImageDataActivity.EXTRA_RESULT_CODE, resultCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Builder {

        private final ImagePickerOptions mOptions = new ImagePickerOptions();
        private IImagePickerDisplayer mDisplayer;

        public Builder pickType(ImagePickType type) {
            mOptions.setType(type);
            return this;
        }

        /** Most items to choose (several-item mode). */
        public Builder maxNum(int maxNum) {
            mOptions.setMaxNum(maxNum);
            return this;
        }

        /** Whether the first cell takes a photo with the camera. */
        public Builder needCamera(boolean needCamera) {
            mOptions.setNeedCamera(needCamera);
            return this;
        }

        /** Folder for photos taken and pictures cropped. */
        public Builder cachePath(String cachePath) {
            mOptions.setCachePath(cachePath);
            return this;
        }

        /** In single mode a chosen picture is cut to aspectX:aspectY and scaled to outputX x outputY. */
        public Builder doCrop(int aspectX, int aspectY, int outputX, int outputY) {
            mOptions.setCrop(aspectX, aspectY, outputX, outputY);
            return this;
        }

        public Builder displayer(IImagePickerDisplayer displayer) {
            mDisplayer = displayer;
            return this;
        }

        /** Whether videos are listed too. */
        public Builder needVideo(boolean needVideo) {
            mOptions.setNeedVideo(needVideo);
            return this;
        }

        public ImagePicker build() {
            return new ImagePicker(mOptions, mDisplayer != null ? mDisplayer : new GlideImagePickerDisplayer());
        }
    }
}
