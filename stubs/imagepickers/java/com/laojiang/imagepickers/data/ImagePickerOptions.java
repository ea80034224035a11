// Stand-in for the image picker library's ImagePickerOptions (com.laojiang.imagepickers): what
// ImagePicker.Builder set (single or several, how many, camera entry, cache folder, crop, videos),
// handed to the picker screens as a Parcelable extra.
package com.laojiang.imagepickers.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ImagePickerOptions implements Parcelable {

    private ImagePickType type = ImagePickType.SINGLE;
    private int maxNum = 1;
    private boolean needCamera;
    private String cachePath;
    private boolean needCrop;
    private int cropAspectX;
    private int cropAspectY;
    private int cropOutputX;
    private int cropOutputY;
    private boolean needVideo;

    public ImagePickerOptions() {
    }

    protected ImagePickerOptions(Parcel in) {
        type = ImagePickType.valueOf(in.readString());
        maxNum = in.readInt();
        needCamera = in.readByte() != 0;
        cachePath = in.readString();
        needCrop = in.readByte() != 0;
        cropAspectX = in.readInt();
        cropAspectY = in.readInt();
        cropOutputX = in.readInt();
        cropOutputY = in.readInt();
        needVideo = in.readByte() != 0;
    }

    public ImagePickType getType() {
        return type;
    }

    public void setType(ImagePickType type) {
        this.type = type;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public boolean isNeedCamera() {
        return needCamera;
    }

    public void setNeedCamera(boolean needCamera) {
        this.needCamera = needCamera;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public boolean isNeedCrop() {
        return needCrop;
    }

    public void setCrop(int aspectX, int aspectY, int outputX, int outputY) {
        this.needCrop = true;
        this.cropAspectX = aspectX;
        this.cropAspectY = aspectY;
        this.cropOutputX = outputX;
        this.cropOutputY = outputY;
    }

    public int getCropAspectX() {
        return cropAspectX;
    }

    public int getCropAspectY() {
        return cropAspectY;
    }

    public int getCropOutputX() {
        return cropOutputX;
    }

    public int getCropOutputY() {
        return cropOutputY;
    }

    public boolean isNeedVideo() {
        return needVideo;
    }

    public void setNeedVideo(boolean needVideo) {
        this.needVideo = needVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeInt(maxNum);
        dest.writeByte((byte) (needCamera ? 1 : 0));
        dest.writeString(cachePath);
        dest.writeByte((byte) (needCrop ? 1 : 0));
        dest.writeInt(cropAspectX);
        dest.writeInt(cropAspectY);
        dest.writeInt(cropOutputX);
        dest.writeInt(cropOutputY);
        dest.writeByte((byte) (needVideo ? 1 : 0));
    }

    public static final Creator<ImagePickerOptions> CREATOR = new Creator<ImagePickerOptions>() {
        @Override
        public ImagePickerOptions createFromParcel(Parcel in) {
            return new ImagePickerOptions(in);
        }

        @Override
        public ImagePickerOptions[] newArray(int size) {
            return new ImagePickerOptions[size];
        }
    };
}
