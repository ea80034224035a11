/*
 * Binds each CommentInfoData into a CommentView, passing its name, content, ids, face and the list
 * of replies. The adapter hands itself to each CommentView as the click listener. It then passes
 * every click on to one outer listener given through setOnPersonClickListener. Until that listener
 * is set, clicks are dropped.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.CommentInfoData;
import cn.com.talrenor.fra_work_bjkj.weight.comment.CommentBean;
import cn.com.talrenor.fra_work_bjkj.weight.comment.CommentView;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;

import java.util.List;

public class CommentAdapter extends MyBaseAdapter<CommentInfoData> implements CommentView.CommentPersonClickListener {
    /**
     * Single outer receiver for clicks from every row; null until setOnPersonClickListener is
     * called.
     */
    private CommentView.CommentPersonClickListener listener;
    public CommentAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_comment_adapter, position);

        CommentView commentView = (CommentView) holder.getView(R.id.commonItem);
        CommentInfoData commentInfoData = list.get(position);
        List<CommentBean> commentBeanList = commentInfoData.getCommentBeanList();
        commentView.setTvName(commentInfoData.getName());
        // Passing this, not the outer listener, lets the listener be set or changed after rows are
        // bound, since each click looks up the field when it happens.
        commentView.setCommentListData(commentBeanList, position, this);
        // commentInfoData.getId() is passed twice, as the third argument and again as the last.
        commentView.setContent(
                commentInfoData.getContent(),
                commentInfoData.getName(),
                commentInfoData.getId(),
                commentInfoData.getUserId(),
                position,
                commentInfoData.getId()
                );
        commentView.setUserface(commentInfoData.getUserFace());
        return holder.getConvertView();
    }

    @Override
    public void personOnClick(View view, int position, String userId, String pingLunId, int replySourceId, String name, int commentType) {
        // All arguments are passed on unchanged and in the same order.
        if (listener != null) {
            listener.personOnClick(
                    view,
                    position,
                    userId,
                    pingLunId,
                    replySourceId,
                    name,
                    commentType
            );
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnPersonClickListener(CommentView.CommentPersonClickListener listener) {
        this.listener = listener;
    }
}
