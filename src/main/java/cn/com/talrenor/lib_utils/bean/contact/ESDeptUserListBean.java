/*
 * The outer class has no fields and only nests the tree's types. CompanyInfoBean holds a list of
 * departments and a list of users. Each DepartInfoBean holds its own users and a list of child
 * departments of the same type, so the tree can nest to any depth. UserInfoBean is one user. None
 * of these classes fills its lists, so a list that was never set is null, and a walk over the tree
 * must check for that at each level.
 */
package cn.com.talrenor.lib_utils.bean.contact;

import java.util.List;

/**
 * Company tree (departments, sub-departments and their users) as the app stores it locally.
 */
public class ESDeptUserListBean {

    /**
     * Company level: the top departments in deptList and, in userList, users of the same
     * UserInfoBean type that departments use, so user rows read the same at either level.
     */
    public static class CompanyInfoBean {
        private List<DepartInfoBean> deptList;
        private int id;
        private String name;
        /**
         * Uses the fully qualified nested name for the same UserInfoBean type that
         * DepartInfoBean.userList holds.
         */
        private List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean.UserInfoBean> userList;

        public List<DepartInfoBean> getDeptList() {
            return deptList;
        }

        public void setDeptList(List<DepartInfoBean> deptList) {
            this.deptList = deptList;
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

        public List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean.UserInfoBean> getUserList() {
            return userList;
        }

        public void setUserList(List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean.UserInfoBean> userList) {
            this.userList = userList;
        }

        public static class DepartInfoBean {
            /**
             * Holds the same type as its parent, which makes the tree recursive; a walk must
             * recurse into each entry and stop at a null or empty list.
             */
            private List<DepartInfoBean> childDeptList;
            /**
             * The owning company's id, an int that is 0 until set.
             */
            private int companyId;
            private int id;
            private String name;
            /**
             * The parent department's id, stored apart from the nesting; nothing here checks that
             * it matches the department this entry sits under.
             */
            private int parentId;
            /**
             * The users of this department, which may be null until set.
             */
            private List<UserInfoBean> userList;

            public List<DepartInfoBean> getChildDeptList() {
                return childDeptList;
            }

            public void setChildDeptList(List<DepartInfoBean> childDeptList) {
                this.childDeptList = childDeptList;
            }

            public int getCompanyId() {
                return companyId;
            }

            public void setCompanyId(int companyId) {
                this.companyId = companyId;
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

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public List<UserInfoBean> getUserList() {
                return userList;
            }

            public void setUserList(List<UserInfoBean> userList) {
                this.userList = userList;
            }

            /**
             * One user of the tree, held in either a department's or the company's userList.
             */
            public static class UserInfoBean {
                /**
                 * The user's department id is stored apart from the list the user sits in; nothing
                 * here keeps the two in step.
                 */
                private int deptId;
                private String email;
                private String mobile;
                private String name;
                /**
                 * Kept as an int; this class gives no meaning to its values.
                 */
                private int sex;
                private String userFace;
                /**
                 * The user has three identity fields: userId as an int, and name and username as
                 * text; each one is set and read on its own.
                 */
                private int userId;
                private String username;

                public int getDeptId() {
                    return deptId;
                }

                public void setDeptId(int deptId) {
                    this.deptId = deptId;
                }

                public String getEmail() {
                    return email;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getSex() {
                    return sex;
                }

                public void setSex(int sex) {
                    this.sex = sex;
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

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }
            }
        }
    }
}
