/*
 * Maps one page of comments with nested replies: ResultEntity holds lastPage, nextPage, a sort
 * value and ListEntity rows. Each row has content, an id, the writer's details and a replyList of
 * ReplyListEntity. ReplyListEntity holds its own replyList of the same type, so the parsed data
 * forms a tree whose depth is set by the JSON alone. Gson builds the whole tree in one pass by
 * field name, and the classes only store what it sets.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class CommonCommentBean {

    /**
     * Static, so Gson can create it without any enclosing CommonCommentBean instance; the types
     * nested below are static as well.
     */
    public static class ResultEntity {
        private boolean lastPage;
        private List<ListEntity> list;
        private int nextPage;
        /**
         * Read straight from the reply as an int and 0 when the key is absent; nothing in this
         * class orders list by it.
         */
        private int sort;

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

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public static class ListEntity {
            private String content;
            private int id;
            /**
             * Top-level replies for this comment; null when the key is missing, so a loop over it
             * needs a null check.
             */
            private List<ReplyListEntity> replyList;
            private String userFace;
            private int userId;
            private String userName;
            private int userType;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public List<ReplyListEntity> getReplyList() {
                return replyList;
            }

            public void setReplyList(List<ReplyListEntity> replyList) {
                this.replyList = replyList;
            }

            public String getUserFace() {
                return userFace;
            }

            public void setUserFace(String userFace) {
                this.userFace = userFace;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            /**
             * Holds the same user and content fields as CommentResultBean.ResultEntity except
             * userType, plus its own replyList; the types are unrelated, so converting between
             * them means copying fields by hand.
             */
            public static class ReplyListEntity {
                /**
                 * Reads 0 when the reply omits it, and beReplyUname then reads null.
                 */
                private int beReplyUid;
                private String beReplyUname;
                private String content;
                /**
                 * long so a creation time beyond the int range, for example 1,600,000,000,000,
                 * still parses.
                 */
                private long createdTime;
                private int id;
                /**
                 * Self-referencing list, so a reply may hold replies of its own to any depth. Code
                 * that walks it must recurse or use a stack, and must stop where replyList is null
                 * or empty. Deep JSON nesting costs stack space per level both in Gson's parse and
                 * in a recursive walk.
                 */
                private List<ReplyListEntity> replyList;
                private int type;
                private String userFace;
                private int userId;
                private String userName;

                public int getBeReplyUid() {
                    return beReplyUid;
                }

                public void setBeReplyUid(int beReplyUid) {
                    this.beReplyUid = beReplyUid;
                }

                public String getBeReplyUname() {
                    return beReplyUname;
                }

                public void setBeReplyUname(String beReplyUname) {
                    this.beReplyUname = beReplyUname;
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

                public List<ReplyListEntity> getReplyList() {
                    return replyList;
                }

                public void setReplyList(List<ReplyListEntity> replyList) {
                    this.replyList = replyList;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getUserFace() {
                    return userFace;
                }

                public void setUserFace(String userFace) {
                    this.userFace = userFace;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }
            }
        }
    }
}
