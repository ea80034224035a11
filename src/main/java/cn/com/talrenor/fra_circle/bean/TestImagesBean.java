/*
 * Bundles a list of path strings, a like flag that starts false and a list of CircleCommentBean
 * items. Both constructors leave listComments null until setListComments is called, and the empty
 * constructor also leaves paths null. The setters store each list reference as passed, so later
 * changes to the caller's list show through.
 */
package cn.com.talrenor.fra_circle.bean;

import cn.com.talrenor.lib_utils.bean.circle.CircleCommentBean;

import java.util.List;

public class TestImagesBean {
    private List<String> paths;
    private boolean isLike;
    private List<CircleCommentBean> listComments;
    public TestImagesBean() {

    }
    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public List<CircleCommentBean> getListComments() {
        return listComments;
    }

    public void setListComments(List<CircleCommentBean> listComments) {
        this.listComments = listComments;
    }

    public TestImagesBean(List<String> paths) {
        this.paths = paths;
    }

    public List<String> getPaths() {
        return paths;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }
}
