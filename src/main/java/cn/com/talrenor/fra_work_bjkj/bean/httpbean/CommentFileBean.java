/*
 * Maps one page of a comment-style list: ResultEntity carries lastPage, nextPage and ListEntity
 * rows, each with content, an id and the writer's userId, userName, userFace and userType. Gson
 * fills the fields directly by name, and the accessors only read or replace them.
 */
package cn.com.talrenor.fra_work_bjkj.bean.httpbean;

import java.util.List;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class CommentFileBean {

    public static class ResultEntity {
        /**
         * False both when the reply sends false and when the key is missing.
         */
        private boolean lastPage;
        /**
         * Null when the reply omits list; each row's strings may also be null if their keys are
         * absent.
         */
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
         * Same fields as CommentResultBean.ResultEntity minus createdTime, type, beReplyUid and
         * beReplyUname; the two types are separate, so one cannot be passed where the other is
         * expected.
         */
        public static class ListEntity {
            private String content;
            private int id;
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
        }
    }
}
