/*
 * Describes one album entry inside a nested ResultEntity: an id, a name, a cover image string, an
 * image count and an int authority. The outer class declares no fields of its own.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class AlbumListBean {

    /**
     * As a static nested class, it needs no outer AlbumListBean instance, so callers create or
     * fill ResultEntity directly.
     */
    public static class ResultEntity {
        private int authority;
        private String coverImg;
        private int id;
        /**
         * imageCount is an int stored as given, and nothing checks it against any list of images.
         */
        private int imageCount;
        private String name;

        public int getAuthority() {
            return authority;
        }

        public void setAuthority(int authority) {
            this.authority = authority;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getImageCount() {
            return imageCount;
        }

        public void setImageCount(int imageCount) {
            this.imageCount = imageCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
