/*
 * Common base for the RecyclerView holders of circle feed items. The constructor records the view
 * type and lets the subclass inflate its type-specific body into the viewStub through initSubView.
 * It then looks up the header, text, time, comment, like, forward, praise-list and comment-list
 * views that all item types share. Binding code reads and writes these public fields directly.
 */
package test.circle.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;

import test.circle.weight.CommentListView;
import test.circle.weight.ExpandTextView;
import test.circle.weight.PraiseListView;

public abstract class BaseCircleHolder extends RecyclerView.ViewHolder {

    /**
     * Integer view-type codes that subclasses pass up. Their values match CircleItem's string
     * codes for 1, 2, 3, 4 and 6, but text is 7 here and "0" there.
     */
    public static final int TYPE_URL = 1;
    public static final int TYPE_IMG = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_MUSIC = 4;
    public static final int TYPE_ARTICAL = 6;
    public static final int TYPE_TEXT = 7;

    public ImageView headIv;
    public TextView nameTv;
    public ExpandTextView contentTv;
    public TextView timeTv;
    public LinearLayout llPinglun;
    public LinearLayout llDianZan;
    public TextView tvCommentNum;
    public ImageView ivZanImage;
    public TextView tvZanNum;
    public TextView tv_transpond_delete;
    public RelativeLayout rlContentParents;
    public TextView tvTransondCotent;
    public PraiseListView praiseListView;
    public LinearLayout digCommentBody;
    public CommentListView commentList;
    public int viewType;


    public BaseCircleHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // initSubView runs before the common lookups and before any subclass field initializer or
        // constructor body. It gets whatever R.id.viewStub finds, which is null if the layout has
        // no such view.
        ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.viewStub);
        initSubView(viewType, viewStub);
        headIv = ((ImageView) itemView.findViewById(R.id.iv_head_img));
        nameTv = ((TextView) itemView.findViewById(R.id.tv_user));
        contentTv = ((ExpandTextView) itemView.findViewById(R.id.contentTv));
        timeTv = ((TextView) itemView.findViewById(R.id.tv_item_time));
        tv_transpond_delete = (TextView) itemView.findViewById(R.id.tv_transpond_delete);
        llPinglun = ((LinearLayout) itemView.findViewById(R.id.ll_pinglun));
        llDianZan = ((LinearLayout) itemView.findViewById(R.id.ll_dianzan));
        tvCommentNum = ((TextView) itemView.findViewById(R.id.tv_comment_num));
        ivZanImage = ((ImageView) itemView.findViewById(R.id.iv_zan_image));
        tvZanNum = ((TextView) itemView.findViewById(R.id.tv_zan_num));
        rlContentParents = ((RelativeLayout) itemView.findViewById(R.id.rl_content_parents));
        tvTransondCotent = ((TextView) itemView.findViewById(R.id.tv_transpond_content));
        praiseListView = (PraiseListView) itemView.findViewById(R.id.praiseListView);
        digCommentBody = ((LinearLayout) itemView.findViewById(R.id.digCommentBody));
        commentList = ((CommentListView) itemView.findViewById(R.id.commentList));
    }

    /**
     * Implementations inflate the type's body from viewStub. The two shown here throw
     * IllegalArgumentException when it is null.
     */
    public abstract void initSubView(int viewType, ViewStub viewStub);

}
