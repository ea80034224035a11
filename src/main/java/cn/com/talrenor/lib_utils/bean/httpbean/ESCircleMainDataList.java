/*
 * Maps one page of circle posts: paging fields next to a list of ListEntity posts, each with its
 * own comment and praise lists. The paging values come straight from the reply. Nothing here works
 * out nextPage from pageNo or lastPage from totalPage, so they hold exactly what the server sent.
 * ListEntity has the same post fields as ESCircleDynamicDetailBean, but its nested rows are their
 * own types. commentId is a long, and neither the comment rows nor the praise rows carry userFace.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESCircleMainDataList {

    public static class ResultEntity {
        /**
         * A reply without lastPage leaves it false, and one without nextPage, pageNo or totalPage
         * leaves them 0. The bean can't tell a missing value from a real false or 0.
         */
        private boolean lastPage;
        /**
         * list is null when the key is absent or null, so check it before iterating. An empty
         * array gives an empty list.
         */
        private List<ListEntity> list;
        private int nextPage;
        private int pageNo;
        private int totalPage;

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

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public static class ListEntity {
            /**
             * commentCount and praiseCount are numbers reported by the server. Nothing here ties
             * them to the sizes of the comment and praise lists in the same entry.
             */
            private int commentCount;
            private int companyId;
            /**
             * createdTime is a long, so values too large for an int still parse.
             */
            private long createdTime;
            private List<DynamicCommentListEntity> dynamicCommentList;
            private int dynamicPraise;
            private int dynamicType;
            private int id;
            /**
             * message is a String. A JSON object at this key fails the parse of the whole page,
             * not just this entry.
             */
            private String message;
            private String name;
            private int praiseCount;
            private int relay;
            /**
             * The key is userface in lowercase. A reply spelled userFace leaves this null.
             */
            private String userface;
            /**
             * The praise rows are the ZoneDynamicPraiseListEntity declared below, holding only a
             * name and a userId, not the richer row in ESCircleDynamicDetailBean.
             */
            private List<ZoneDynamicPraiseListEntity> zoneDynamicPraiseList;
            private int zoneId;

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public int getCompanyId() {
                return companyId;
            }

            public void setCompanyId(int companyId) {
                this.companyId = companyId;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }

            public List<DynamicCommentListEntity> getDynamicCommentList() {
                return dynamicCommentList;
            }

            public void setDynamicCommentList(List<DynamicCommentListEntity> dynamicCommentList) {
                this.dynamicCommentList = dynamicCommentList;
            }

            public int getDynamicPraise() {
                return dynamicPraise;
            }

            public void setDynamicPraise(int dynamicPraise) {
                this.dynamicPraise = dynamicPraise;
            }

            public int getDynamicType() {
                return dynamicType;
            }

            public void setDynamicType(int dynamicType) {
                this.dynamicType = dynamicType;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            public void setPraiseCount(int praiseCount) {
                this.praiseCount = praiseCount;
            }

            public int getRelay() {
                return relay;
            }

            public void setRelay(int relay) {
                this.relay = relay;
            }

            public String getUserface() {
                return userface;
            }

            public void setUserface(String userface) {
                this.userface = userface;
            }

            public List<ZoneDynamicPraiseListEntity> getZoneDynamicPraiseList() {
                return zoneDynamicPraiseList;
            }

            public void setZoneDynamicPraiseList(List<ZoneDynamicPraiseListEntity> zoneDynamicPraiseList) {
                this.zoneDynamicPraiseList = zoneDynamicPraiseList;
            }

            public int getZoneId() {
                return zoneId;
            }

            public void setZoneId(int zoneId) {
                this.zoneId = zoneId;
            }

            /**
             * Comment rows have no userFace field, so Gson drops that key if the reply sends it.
             */
            public static class DynamicCommentListEntity {
                /**
                 * commentId is a long here, unlike the String in ESCircleDynamicDetailBean. Gson
                 * reads a number or a quoted numeric string into it, and any other value fails the
                 * whole reply.
                 */
                private long commentId;
                private String commentName;
                private String content;
                private long createdTime;
                private int id;
                private String name;
                /**
                 * state, id and userId read as 0 when their keys are missing.
                 */
                private int state;
                private int userId;

                public long getCommentId() {
                    return commentId;
                }

                public void setCommentId(long commentId) {
                    this.commentId = commentId;
                }

                public String getCommentName() {
                    return commentName;
                }

                public void setCommentName(String commentName) {
                    this.commentName = commentName;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public long getCreatedTime() {
                    return createdTime;
                }

                public void setCreatedTime(long createdTime) {
                    this.createdTime = createdTime;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getState() {
                    return state;
                }

                public void setState(int state) {
                    this.state = state;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }
            }

            /**
             * Every field is a String, and absent keys stay null. Compared with
             * ESCircleMessageContentBean, it has no articleId, companyId, zoneId or urlImage, so
             * those keys are dropped if present.
             */
            public static class MessageEntity {
                private String author;
                private String content;
                private String filePath;
                private String pictureUrl;
                private String text;
                private String textOne;
                private String title;
                private String url;
                private String zoneName;

                public String getAuthor() {
                    return author;
                }

                public void setAuthor(String author) {
                    this.author = author;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getFilePath() {
                    return filePath;
                }

                public void setFilePath(String filePath) {
                    this.filePath = filePath;
                }

                public String getPictureUrl() {
                    return pictureUrl;
                }

                public void setPictureUrl(String pictureUrl) {
                    this.pictureUrl = pictureUrl;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getTextOne() {
                    return textOne;
                }

                public void setTextOne(String textOne) {
                    this.textOne = textOne;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getZoneName() {
                    return zoneName;
                }

                public void setZoneName(String zoneName) {
                    this.zoneName = zoneName;
                }
            }

            /**
             * Unlike the praise row in ESCircleDynamicDetailBean, this one has no userFace, so a
             * userFace key in the JSON is ignored. A missing userId reads as 0.
             */
            public static class ZoneDynamicPraiseListEntity {
                private String name;
                private int userId;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }
            }
        }
    }
}
