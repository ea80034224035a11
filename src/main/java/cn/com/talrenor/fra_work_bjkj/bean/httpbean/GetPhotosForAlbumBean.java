/*
 * Maps a reply that pairs an album header with one page of its photos. ResultEntity holds an
 * AlbumEntity with authority and name, and a PageEntity with lastPage, nextPage and a list of
 * photo rows. Each row carries ids, its album id, counts, an image name and URL, a position, the
 * creator's name, a creation time, and the saved and selected flags. Gson fills the two objects
 * and the list by field name, and the setters let later code change a row in place.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class GetPhotosForAlbumBean {

    /**
     * album and page are separate objects, so either can be null if the reply leaves its key out;
     * calling page.getList() needs both page and the returned list checked.
     */
    public static class ResultEntity {
        private AlbumEntity album;
        private PageEntity page;

        public AlbumEntity getAlbum() {
            return album;
        }

        public void setAlbum(AlbumEntity album) {
            this.album = album;
        }

        public PageEntity getPage() {
            return page;
        }

        public void setPage(PageEntity page) {
            this.page = page;
        }

        public static class AlbumEntity {
            /**
             * A raw int read from the reply; this class defines and checks no values for it.
             */
            private int authority;
            private String name;

            public int getAuthority() {
                return authority;
            }

            public void setAuthority(int authority) {
                this.authority = authority;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Has the same lastPage, nextPage and list layout as the other paged beans, but sits one
         * level down under page instead of being the result itself.
         */
        public static class PageEntity {
            private boolean lastPage;
            private List<ListEntity> list;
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

            /**
             * albumId repeats the owning album's id on each row; nothing here checks that it
             * matches, and AlbumEntity has no id to compare with.
             */
            public static class ListEntity {
                private int albumId;
                private int commentCount;
                /**
                 * long so creation times beyond 2,147,483,647 parse; an int here would make Gson
                 * fail the reply.
                 */
                private long createdTime;
                private String createdUname;
                private int id;
                private String imageName;
                private String imgUrl;
                private int position;
                /**
                 * praiseCount and praiseState are separate ints set from the reply; changing one
                 * through its setter does not adjust the other.
                 */
                private int praiseCount;
                private int praiseState;
                /**
                 * Both flags read false when their keys are absent; their setters only change the
                 * field in this object, so values flipped after parsing are not written anywhere
                 * else.
                 */
                private boolean saved;
                private boolean selected;

                public int getAlbumId() {
                    return albumId;
                }

                public void setAlbumId(int albumId) {
                    this.albumId = albumId;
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

                public String getCreatedUname() {
                    return createdUname;
                }

                public void setCreatedUname(String createdUname) {
                    this.createdUname = createdUname;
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

                public int getPosition() {
                    return position;
                }

                public void setPosition(int position) {
                    this.position = position;
                }

                public int getPraiseCount() {
                    return praiseCount;
                }

                public void setPraiseCount(int praiseCount) {
                    this.praiseCount = praiseCount;
                }

                public int getPraiseState() {
                    return praiseState;
                }

                public void setPraiseState(int praiseState) {
                    this.praiseState = praiseState;
                }

                public boolean isSaved() {
                    return saved;
                }

                public void setSaved(boolean saved) {
                    this.saved = saved;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
