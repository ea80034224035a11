/*
 * Describes one photo entry together with its album: the image's id, name and URL, plus the
 * album's id, title and image count. Only the nested ResultEntity carries fields.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class BjkjPhotosFiveBean {

    public static class ResultEntity {
        /**
         * Each photo entry holds its own copy of the album fields, so changing albumTitle on one
         * entry leaves other entries with the same albumId unchanged.
         */
        private int albumId;
        /**
         * albumImageCount is an int count that stays 0 until set.
         */
        private int albumImageCount;
        private String albumTitle;
        private int id;
        private String imageName;
        private String imgUrl;

        public int getAlbumId() {
            return albumId;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public int getAlbumImageCount() {
            return albumImageCount;
        }

        public void setAlbumImageCount(int albumImageCount) {
            this.albumImageCount = albumImageCount;
        }

        public String getAlbumTitle() {
            return albumTitle;
        }

        public void setAlbumTitle(String albumTitle) {
            this.albumTitle = albumTitle;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
