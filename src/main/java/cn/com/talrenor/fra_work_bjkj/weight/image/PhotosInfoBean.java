/*
 * Carries one image's display data (album and photo ids, names, URL, praise and comment counts,
 * creator, like flag, pager position) between Android components through a Parcel. writeToParcel
 * and the Parcel constructor must write and read the fields in the same order and with the same
 * types, and CREATOR hooks that constructor into Parcelable unmarshalling. Equality and hashing
 * look only at imageName and imgUrl, so two beans with different ids or counts still compare
 * equal. Some setters return this for chaining while the others return void.
 */
package cn.com.talrenor.fra_work_bjkj.weight.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 这里封装好所有需要传递的图片信息
 */

public class PhotosInfoBean implements Parcelable {
    /**
     * 标识类型
     */
    private int type;
    private int albumId;//相册id
    private int photoId;//照片id
    private String albumName;//相册name
    /**
     * 图片名称
     */
    private String imageName;

    /**
     * 图片的位置
     */
    private int position;
    private int praiseCount;//图片赞次数


    private int commentCount;//图片评论次数
    /*  网络地址 */
    private String imgUrl;
    private String createdUname;//创建人名字
    private long createdTime;//创建时间
    private boolean isClickZan;//是否已点赞

    private int detailId;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Position comes after isClickZan
     * here, not where the field declarations put it, so reordering one side alone shifts every
     * later value.
     */
    protected PhotosInfoBean(Parcel in) {
        type = in.readInt();
        albumId = in.readInt();
        photoId = in.readInt();
        albumName = in.readString();
        imageName = in.readString();
        praiseCount = in.readInt();
        commentCount = in.readInt();
        imgUrl = in.readString();
        createdUname = in.readString();
        createdTime = in.readLong();
        // The boolean travels as one byte: 1 for true and 0 for false, matching writeByte below.
        isClickZan = in.readByte() != 0;
        position = in.readInt();
        detailId = in.readInt();
    }

    public int getDetailId() {
        return detailId;
    }

    /**
     * Returns this so setters can chain, e.g. new PhotosInfoBean(url).setType(1).setDetailId(5).
     */
    public PhotosInfoBean setDetailId(int detailId) {
        this.detailId = detailId;
        return this;
    }

    public int getType() {
        return type;
    }

    public PhotosInfoBean setType(int type) {
        this.type = type;
        return this;
    }

    public int getPhotoId() {
        return photoId;
    }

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

    /**
     * Only imgUrl is set; the other strings stay null and the numbers stay 0 until their setters
     * run.
     */
    public PhotosInfoBean(String imgUrl) {
        this.imgUrl = imgUrl;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhotosInfoBean that = (PhotosInfoBean) o;

        // Null-safe comparison: two null names count as equal, and a null name never equals a
        // non-null one.
        if (imageName != null ? !imageName.equals(that.imageName) : that.imageName != null)
            return false;
        return imgUrl != null ? imgUrl.equals(that.imgUrl) : that.imgUrl == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal beans always hash alike. A null imageName
        // contributes 0, leaving the result as just imgUrl's hash (or 0 if both are null).
        int result = imageName != null ? imageName.hashCode() : 0;
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        return result;
    }


    /**
     * Required by Parcelable to rebuild beans; newArray returns an array filled with nulls.
     */
    public static final Creator<PhotosInfoBean> CREATOR = new Creator<PhotosInfoBean>() {
        @Override
        public PhotosInfoBean createFromParcel(Parcel in) {
            return new PhotosInfoBean(in);
        }

        @Override
        public PhotosInfoBean[] newArray(int size) {
            return new PhotosInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(albumId);
        dest.writeInt(photoId);
        dest.writeString(albumName);
        dest.writeString(imageName);
        dest.writeInt(praiseCount);
        dest.writeInt(commentCount);
        dest.writeString(imgUrl);
        dest.writeString(createdUname);
        dest.writeLong(createdTime);
        // Encodes the flag as 1 or 0 so the constructor's readByte() != 0 restores it.
        dest.writeByte((byte) (isClickZan ? 1 : 0));
        dest.writeInt(position);
        dest.writeInt(detailId);
    }
}
