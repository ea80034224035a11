/*
 * Pairs an Android TextView with a user id string, so code holding the view can also tell which
 * user it belongs to. The bean keeps a reference to the view itself, and toString prints the
 * view's own toString beside the id.
 */
package cn.com.talrenor.lib_utils.bean.circle;

import android.widget.TextView;

public class CircleCommentInfo {

    private TextView textView;
    private String userId;

    public CircleCommentInfo(TextView textView, String userId) {
        this.textView = textView;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "CircleCommentInfo{" +
                "textView=" + textView +
                ", userId=" + userId +
                '}';
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
