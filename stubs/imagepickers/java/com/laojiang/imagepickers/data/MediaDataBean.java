// Stand-in for the image picker library's MediaDataBean (com.laojiang.imagepickers): one local
// image or video; type 0 is an image and 1 a video. Parcelable, as pickers return it in an Intent.
package com.laojiang.imagepickers.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaDataBean implements Parcelable {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    private int type;
    private String mediaPath;
    private int position;
    private String floderId;
    /** Video length in milliseconds, 0 when unknown. */
    private long duration;
    private long lastModified;

    public MediaDataBean() {
    }

    protected MediaDataBean(Parcel in) {
        type = in.readInt();
        mediaPath = in.readString();
        position = in.readInt();
        floderId = in.readString();
        duration = in.readLong();
        lastModified = in.readLong();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFloderId() {
        return floderId;
    }

    public void setFloderId(String floderId) {
        this.floderId = floderId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(mediaPath);
        dest.writeInt(position);
        dest.writeString(floderId);
        dest.writeLong(duration);
        dest.writeLong(lastModified);
    }

    public static final Creator<MediaDataBean> CREATOR = new Creator<MediaDataBean>() {
        @Override
        public MediaDataBean createFromParcel(Parcel in) {
            return new MediaDataBean(in);
        }

        @Override
        public MediaDataBean[] newArray(int size) {
            return new MediaDataBean[size];
        }
    };

    @Override
    public String toString() {
        return "MediaDataBean{type=" + type + ", mediaPath='" + mediaPath + "', position=" + position + "}";
    }
}
