/*
 * Holds one photo record, made from a URL plus setters, and moves it between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor use the same fixed field order, writing
 * albumId before photoId, so the two must change together. Equality and hash codes depend only on
 * imageName and imgUrl, so beans with different ids, counts or like state compare equal when those
 * two strings match. setPhotoId returns this for chaining, while the other setters return nothing.
 */
package cn.com.talrenor.lib_utils.weight.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相簿记录实体类。
 */
public class PhotosInfoBean implements Parcelable {
    /********相簿内ID**********/
    private int photoId;
    private int albumId;        // 相簿ID
    private String albumName;  // 相簿名
    private String imageName;   // 图片名
    private int praiseCount;    // 赞的数量
    private int commentCount;   // 评论数量
    private String imgUrl;      // 图片Url
    private String createdUname;
    private long createdTime;
    /***********是否被点赞过***************/
    private boolean isClickZan;
    /**
     * Not part of equals or hashCode, but it is written to and restored from the parcel.
     */
    private int position;   //点赞的position

    /**
     * Only the URL is set; ints and createdTime start at 0, strings at null and isClickZan at
     * false.
     */
    public PhotosInfoBean(String url) {
        this.imgUrl = url;
    }

    /**
     * Reads must follow writeToParcel exactly; swapping albumId and photoId here would silently
     * exchange their values after unparcelling.
     */
    protected PhotosInfoBean(Parcel in) {
        albumId = in.readInt();
        photoId = in.readInt();
        albumName = in.readString();
        imageName = in.readString();
        praiseCount = in.readInt();
        commentCount = in.readInt();
        imgUrl = in.readString();
        createdUname = in.readString();
        createdTime = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isClickZan = in.readByte() != 0;
        position = in.readInt();
    }


    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.albumId);
        dest.writeInt(this.photoId);
        dest.writeString(this.albumName);
        dest.writeString(this.imageName);
        dest.writeInt(this.praiseCount);
        dest.writeInt(this.commentCount);
        dest.writeString(this.imgUrl);
        dest.writeString(this.createdUname);
        dest.writeLong(this.createdTime);
        dest.writeByte((byte) (this.isClickZan ? 1 : 0));
        dest.writeInt(this.position);
    }

    /**
     * Android rebuilds beans through this public static field named CREATOR; newArray sizes the
     * array for lists of beans.
     */
    public static final Creator<PhotosInfoBean> CREATOR = new Creator<PhotosInfoBean>() {
        @Override
        public PhotosInfoBean createFromParcel(Parcel source) {
            return new PhotosInfoBean(source);
        }

        @Override
        public PhotosInfoBean[] newArray(int size) {
            return new PhotosInfoBean[size];
        }
    };

    public int getPhotoId() {
        return photoId;
    }

    /**
     * Returns this so the id can be set in a chain, for example new
     * PhotosInfoBean(url).setPhotoId(7).
     */
    public PhotosInfoBean setPhotoId(int photoId) {
        this.photoId = photoId;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCreatedUname() {
        return createdUname;
    }

    public void setCreatedUname(String createdUname) {
        this.createdUname = createdUname;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public boolean isClickZan() {
        return isClickZan;
    }

    public void setClickZan(boolean clickZan) {
        isClickZan = clickZan;
    }

    /**
     * Two beans are equal when imageName and imgUrl match, with null equal only to null; photoId,
     * albumId and counts are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhotosInfoBean bean = (PhotosInfoBean) o;

        if (imageName != null ? !imageName.equals(bean.imageName) : bean.imageName != null)
            return false;
        return imgUrl != null ? imgUrl.equals(bean.imgUrl) : bean.imgUrl == null;

    }

    @Override
    public int hashCode() {
        // Hash is 31 times the name hash plus the URL hash, with null counting as 0, so two beans
        // with both fields null hash to 0 and stay consistent with equals.
        int result = imageName != null ? imageName.hashCode() : 0;
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        return result;
    }
}
