/*
 * Models one page of a paged class-file list. ResultEntity holds the page's files, a lastPage flag
 * and a nextPage number. Each file is a ListEntity, which is Parcelable so that one file's data
 * can be passed to another Android component. Parceling writes and reads the seven fields in one
 * fixed order.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ClazzFileListBean {

    public static class ResultEntity {
        /**
         * lastPage defaults to false when absent, so such a page reads as having more pages after
         * it.
         */
        private boolean lastPage;
        private List<ListEntity> list;
        /**
         * nextPage is a plain int that stays 0 until set, and nothing here ties it to lastPage.
         */
        private int nextPage;

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public int getNextPage() {
            return nextPage;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        public static class ListEntity implements Parcelable {
            private String categoryName;
            private int commentCount;
            private long createdTime;
            private String fileName;
            /**
             * fileSize is a long, so sizes above 2147483647 fit; this class does not fix the unit.
             */
            private long fileSize;
            private String fileUrl;
            private int id;

            /**
             * The no-argument constructor leaves every field at its default, 0 or null, so it can
             * be filled through the setters.
             */
            public ListEntity() {
            }

            /**
             * Reads in exactly writeToParcel's order: String, int, long, String, long, String,
             * int. Shifting one read, such as taking fileSize before fileName, would misalign
             * every field after it.
             */
            protected ListEntity(Parcel in) {
                this.categoryName = in.readString();
                this.commentCount = in.readInt();
                this.createdTime = in.readLong();
                this.fileName = in.readString();
                this.fileSize = in.readLong();
                this.fileUrl = in.readString();
                this.id = in.readInt();
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public long getFileSize() {
                return fileSize;
            }

            public void setFileSize(long fileSize) {
                this.fileSize = fileSize;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            @Override
            public int describeContents() {
                // 0 means the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order here is the read order of the Parcel constructor, so a new field
                // has to be added at the same position on both sides.
                dest.writeString(this.categoryName);
                dest.writeInt(this.commentCount);
                dest.writeLong(this.createdTime);
                dest.writeString(this.fileName);
                dest.writeLong(this.fileSize);
                dest.writeString(this.fileUrl);
                dest.writeInt(this.id);
            }

            /**
             * A Parcelable class needs this static CREATOR. createFromParcel calls the protected
             * constructor, and newArray builds a typed array of the given size with null slots.
             */
            public static final Creator<ListEntity> CREATOR = new Creator<ListEntity>() {
                @Override
                public ListEntity createFromParcel(Parcel source) {
                    return new ListEntity(source);
                }
                @Override
                public ListEntity[] newArray(int size) {
                    return new ListEntity[size];
                }
            };
        }
    }
}
