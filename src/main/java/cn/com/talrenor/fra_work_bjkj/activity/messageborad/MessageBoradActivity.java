/*
 * Shows the message board of one class: pages of messages are loaded through ESBJKJHelper into
 * commentList, which CommentAdapter shows in a pull-to-refresh list, and the user can post
 * messages, reply and delete. A pull down clears the list and reloads page 1; a pull up asks for
 * nextPage until lastPage is set. A tap on a row reaches personOnClick, which opens a reply/delete
 * pop-up at the touch point that dispatchTouchEvent recorded. Reply and new-message input run
 * through onlyComment, initMenu and sendCommentMessage. The server callbacks onSaveMessage and
 * deleteMessageBoard then change commentList by position and refresh the adapter.
 */
package cn.com.talrenor.fra_work_bjkj.activity.messageborad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.comment.CommentAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.CommentInfoData;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.MessageBoardListBen;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.DeleteMessageBoradCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.MessageBoardListCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.SaveMessageBoradCallBack;
import cn.com.talrenor.fra_work_bjkj.weight.comment.CommentBean;
import cn.com.talrenor.fra_work_bjkj.weight.comment.CommentView;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.PullToRefreshView;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.domain.EaseEmojicon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageBoradActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, CommentView.CommentPersonClickListener, MessageBoardListCallBack, SaveMessageBoradCallBack, DeleteMessageBoradCallBack {

    /**
     * Anchor view for the input pop-up, which is shown at its bottom edge.
     */
    private View mParentView;
    /**
     * Class id from the intent extra, 0 when absent; it is sent with every list, save, reply and
     * delete request.
     */
    private int clazzId;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvPinglunButton;
    private ListView lvComment;
    private PullToRefreshView pullTorefreshView;
    private CommentAdapter commentAdapter;
    /**
     * The input pop-up now open; dismissInput closes it and clears this field so only one input
     * window exists at a time.
     */
    private ESPopUpWindowBuilder popInputBuilder;
    //----------------------------input------------------------
    private View viewInput;
    private ESChatInputMenu inputMenu;
    /**
     * When true, the first window focus opens the message input; onlyComment resets it so later
     * focus changes don't reopen the input.
     */
    private boolean isOpenInput;
    //-------------------num----------------------------------
    private static final int REQUEST_LIST = 1;
    private static final int REQUEST_SAVE = 2;
    private static final int REQUEST_REPLY = 3;
    private static final int REQUEST_DELETE = 4;
    /**
     * Taken from the last list response; onFooterRefresh requests nextPage only while lastPage is
     * false.
     */
    private boolean lastPage;
    private int nextPage;

    /**
     * The same list instance is given to the adapter, so changing it and calling
     * notifyDataSetChanged updates the screen. Each entry is a top-level message holding its
     * replies in getCommentBeanList, and the positions echoed by the server callbacks index into
     * it.
     */
    private List<CommentInfoData> commentList = new ArrayList<>();


    //回复,删除
    private View tvReply;
    private View tvDelete;
    private ESPopUpWindowBuilder selectBuilder;
    /**
     * Offset of the touch inside the tapped row, computed in showSelect and used to place the
     * reply/delete pop-up.
     */
    private int x;
    private int Y;
    /**
     * Screen coordinates of the latest touch, set by dispatchTouchEvent before child views see the
     * event, so they are current when a row click arrives.
     */
    private int touchRawX;
    private int touchRawY;
    private int studentId;
    private int sort;
    private int commentCount;
    private int photoId;

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        clazzId = getIntent().getIntExtra("clazzId", 0);
        isOpenInput = getIntent().getBooleanExtra("isOpenInput", false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_borad;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        mParentView = findView(R.id.mParentView);
        titleBar = (ESMineTitleView) findView(R.id.es_comment);
        // setHaveBack returns the back icon; registering it with addClick routes its taps to
        // onClick, which finishes the activity.
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        tvPinglunButton = (TextView) findView(R.id.tv_pinglun_button);
        addClick(tvPinglunButton);
        lvComment = (ListView) findView(R.id.lv_comment);
        pullTorefreshView = (PullToRefreshView) findView(R.id.pull_to_refresh);
        pullTorefreshView.setOnFooterRefreshListener(this);
        pullTorefreshView.setOnHeaderRefreshListener(this);
        // Row taps on names and replies are later delivered to personOnClick through the listener
        // set below.
        commentAdapter = new CommentAdapter(esContext, commentList);
        lvComment.setAdapter(commentAdapter);
        commentAdapter.setOnPersonClickListener(this);
        titleBar.setTextTitle("留言板", 1);

    }

    /**
     * 页面初始化之后进来的
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //跳留言窗口
        if (hasFocus && isOpenInput) {
            // Waiting for focus means the activity window is up before a pop-up is shown over
            // mParentView. Type 1 with a non-null empty name opens the new-message input with the
            // "留言" hint; position -1 is not used on this path.
            onlyComment(1, "", -1, 0, "", null);
        }
    }

    @Override
    protected void initData() {
        // First load asks for page 1; the result arrives in onMessageBoardList or onError.
        ESBJKJHelper.getInstance().getMessageBoardList(esContext, 1, clazzId, 1, MessageBoradActivity.this);
    }

    /**
     * 打开留言板
     *
     * @param context     上下文
     * @param clazzId     班级id
     * @param isOpenInput 是否直接弹出留言输入框
     */
    public static void start(Context context, int clazzId, boolean isOpenInput) {
        Intent starter = new Intent(context, MessageBoradActivity.class);
        starter.putExtra("clazzId", clazzId);
        starter.putExtra("isOpenInput", isOpenInput);
        context.startActivity(starter);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(tvPinglunButton)) {
            onlyComment(1, "", -1, 0, "", null);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No more pages: only stop the footer animation so the spinner doesn't stay visible.
        if (lastPage) {
            pullTorefreshView.onFooterRefreshComplete();
        } else {
            ESBJKJHelper.getInstance().getMessageBoardList(esContext, 1, clazzId, nextPage, MessageBoradActivity.this);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Cleared first because onMessageBoardList always appends, so a reload of page 1 would
        // otherwise duplicate entries.
        commentList.clear();
        ESBJKJHelper.getInstance().getMessageBoardList(esContext, 1, clazzId, 1, MessageBoradActivity.this);
    }

    @Override
    public void personOnClick(View view, int position, String userId, String pingLunId, int replySourceId, String name, int commentType) {
        // commentType 4 opens the pop-up in mode 2 (reply, plus delete when the item is the user's
        // own). commentType 3 opens mode 3 (delete only), and only for the user's own reply. Any
        // other tap is ignored.
        if (commentType == 4) {
            //回复列表和删除点评
            showSelect(view, 2, name, position, pingLunId, replySourceId, userId);
        } else if (commentType == 3) {
            //自己的回复,长按显示删除按钮
            if (userId.equals(userIdMyself)) {
                showSelect(view, 3, name, position, pingLunId, replySourceId, userId);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded on every touch and then passed on unchanged, so event handling is not altered.
        touchRawX = (int) ev.getRawX();
        touchRawY = (int) ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    private void showSelect(View view, final int type, final String name, final int position, final String messageId, final int replySourceId, final String userId) {
        //记录触摸位置,用于对话框显示的位置
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //x,y坐标
                x = (int) event.getX();
                Y = (int) event.getY();
                return false;
            }
        });
        // Converts the recorded raw touch into a position inside the row. For example, a raw touch
        // at (300, 900) on a row whose screen origin is (0, 850) gives x = 300 and Y = 50.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        x = touchRawX - location[0];
        Y = touchRawY - location[1];

        // Any earlier selection pop-up is closed before a new one replaces it.
        if (selectBuilder != null) {
            if (selectBuilder.getPopupWindow().isShowing()) {
                selectBuilder.dissMiss();
            }
            selectBuilder = null;
        }

        //点击自己的回复或对话展示回复和删除
        View viewPop = View.inflate(esContext, R.layout.comment_pop_reply, null);
        tvReply = viewPop.findViewById(R.id.tv_reply);
        View lineView = viewPop.findViewById(R.id.view);
        tvDelete = viewPop.findViewById(R.id.tv_delete);
        //区别自己和班级内的
        if (type == 3) {
            //自己的回复列表,点击显示删除
            lineView.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
            tvReply.setVisibility(View.GONE);
        } else {
            //获取的回复列表,数据包含自己和他人
            tvReply.setVisibility(View.VISIBLE);
            //区别自己和他人
            if (userId.equals(userIdMyself)) {
                //自己的
                lineView.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                //他人的回复
                lineView.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
            }

        }
        // Measured with unspecified specs to get the pop-up's natural size before it is shown,
        // because the vertical offset below needs its height.
        viewPop.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int mHeight = viewPop.getMeasuredHeight();
        int mWidth = viewPop.getMeasuredWidth();

        //间距设置
        int i = x - mWidth / 2;
        // showAsDropDown places the pop-up under the row's bottom edge, so this moves it up to the
        // touch point and then up by its own height, setting it just above the finger. With row
        // height 200, Y = 50 and pop-up height 80, yoff = -150 - 80 = -230.
        int yoff = 0 - (view.getHeight() - Y) - mHeight;

        selectBuilder = new ESPopUpWindowBuilder(esContext, viewPop);
        selectBuilder.showAsDropDown(view, x, yoff);
        //回复
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBuilder.dissMiss();
                // Type 3 is not 1, so onlyComment opens the input in reply mode for this message.
                replyComment(3, name, position, messageId, replySourceId, userId);
            }
        });
        //删除
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBuilder.dissMiss();
                // The pop-up mode is passed on so deleteComment can choose which server delete
                // type to use.
                deleteComment(messageId, position, type);
            }
        });
    }

    private void deleteComment(String messageId, int position, int type) {
        // Mode 2 sends server delete type 1 and mode 3 sends type 2; deleteMessageBoard receives
        // the same type back and uses it to pick what to remove. messageId must be numeric, or
        // Integer.parseInt throws NumberFormatException.
        if (type == 2) {
            ESBJKJHelper.getInstance().deleteMessageBoard(position, esContext, REQUEST_DELETE, clazzId, Integer.parseInt(messageId), 1, this);
        } else {
            ESBJKJHelper.getInstance().deleteMessageBoard(position, esContext, REQUEST_DELETE, clazzId, Integer.parseInt(messageId), 2, this);
        }
    }

    private void replyComment(int type, String name, int position, String pingLunId, int replySourceId, String userId) {
        // Reorders the arguments into onlyComment's order of type, name, position, reply source,
        // comment id and user id.
        onlyComment(type, name, position, replySourceId, pingLunId, userId);
    }

    /*--------------------------------------留 言-----------------------------------------------------*/

    /**
     * 弹出留言或回复输入框
     *
     * @param type        类型,1留言,其他为回复
     * @param name        被回复人姓名
     * @param position    当前position
     * @param replySource 被回复的留言id
     * @param pingLunId   被回复的评论id
     * @param userId      回复对象userId
     */
    private void onlyComment(final int type, final String name, final int position, final int replySource, final String pingLunId, final String userId) {
        isOpenInput = false;
        // Closes any input still open so two input pop-ups never stack.
        dismissInput();

        viewInput = View.inflate(esContext, R.layout.app_pop_input_view, null);
        // Full screen width, with the rest of the screen dimmed to half alpha, anchored at the
        // bottom of mParentView.
        popInputBuilder = new ESPopUpWindowBuilder(esContext, viewInput).setFullWidthScreen().setBackAlpha(0.5f)
                .showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        inputMenu = (ESChatInputMenu) viewInput.findViewById(R.id.input_menu);
        // Must run after inputMenu is found in the newly inflated view, because initMenu
        // configures that instance.
        initMenu(name, type, position, replySource, pingLunId, userId);
    }

    private void dismissInput() {
        // The field is cleared only when the window was showing, so a pop-up that was already
        // closed keeps its builder until the next onlyComment replaces it.
        if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing()) {
            popInputBuilder.dissMiss();
            popInputBuilder = null;
        }
    }

    private void initMenu(final String name, final int type, final int position, final int replySource, final String pingLunId, final String userId) {
        inputMenu.init(null);
        // With a null name the hint is left unset; otherwise type 1 shows the message hint and
        // other types show "回复" plus the name.
        if (name != null) {
            if (type == 1) {
                inputMenu.getEditText().setHint("留言");
            } else {
                inputMenu.getEditText().setHint("回复" + name);
            }
        }
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                //发送留言或回复
                sendCommentMessage(content, type, position, replySource, pingLunId, userId, name);
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {

            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    private void sendCommentMessage(String content, int type, int position, int replySource, String pingLunId, String userId, String name) {
        // Type 1 posts a new top-level message. Any other type posts a reply to replySource,
        // sending name and userId so onSaveMessage can fill in the local entry.
        if (type == 1) {
            //留言
            ESBJKJHelper.getInstance().saveNewMessageBoard(position, esContext, REQUEST_SAVE, clazzId, content, this);
        } else {
            //回复
            ESBJKJHelper.getInstance().saveReplyMessageBoard(name, userId, position, esContext, REQUEST_REPLY, clazzId, content, replySource, 1, this);
        }

    }


    @Override
    public void onError(int requestCode, int code, String msg) {
        // A failed list load still ends both refresh animations, and the adapter is redrawn
        // because a header refresh has already cleared the list.
        if (requestCode == REQUEST_LIST) {
            pullTorefreshView.onFooterRefreshComplete();
            pullTorefreshView.onHeaderRefreshComplete();
            commentAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_SAVE) {
            //留言失败
            T.showThort(esContext, "留言失败");
            L.i("留言失败==", code + "\n" + msg);
        } else if (requestCode == REQUEST_REPLY) {
            //回复失败
            T.showThort(esContext, "回复失败");
        }
    }

    @Override
    public void onMessageBoardList(MessageBoardListBen.ResultEntity mr) {
        L.i("留言列表数据==", mr.toString());
        // Both animations are stopped because this callback serves header refreshes, footer
        // refreshes and the first load alike.
        pullTorefreshView.onFooterRefreshComplete();
        pullTorefreshView.onHeaderRefreshComplete();
        // Paging state for the next pull up.
        nextPage = mr.getNextPage();
        lastPage = mr.isLastPage();
        List<MessageBoardListBen.ResultEntity.ListEntity> list = mr.getList();
        // Each server entry becomes one CommentInfoData appended at the end, so pages add up in
        // arrival order.
        for (MessageBoardListBen.ResultEntity.ListEntity mrl : list) {
            //点评
            CommentInfoData infoData = new CommentInfoData();
            infoData.setContent(mrl.getMessage());
            infoData.setId(mrl.getId());
            infoData.setUserFace(mrl.getUserFace());
            infoData.setUserId(mrl.getUserId());
            infoData.setUserType(mrl.getUserType());
            infoData.setName(mrl.getUserName());
            //回复
            List<MessageBoardListBen.ResultEntity.ListEntity.ReplyListEntity> replyList = mrl.getReplyList();
            // Messages without replies keep an empty reply list.
            if (replyList != null && replyList.size() > 0) {
                //点评的回复集合
                manageComment(infoData, replyList);
            }
            //最外层点评
            commentList.add(infoData);
            commentAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 点评添加回复
     *
     * @param infoData  点评
     * @param replyList 点评的回复集合
     */
    private void manageComment(CommentInfoData infoData, List<MessageBoardListBen.ResultEntity.ListEntity.ReplyListEntity> replyList) {
        if (replyList != null) {
            for (MessageBoardListBen.ResultEntity.ListEntity.ReplyListEntity pingBean : replyList) {
                if (pingBean != null) {
                    CommentBean commentBean = new CommentBean();
                    // The reply id is stored as a string, and deleteMessageBoard compares it as a
                    // string.
                    commentBean.setPingLunId(pingBean.getId() + "");
                    //被回复的id
                    commentBean.setReplySourceId(infoData.getId());
                    commentBean.setTime(pingBean.getCreatedTime());
                    commentBean.setType(1);
                    commentBean.setCommentContent(pingBean.getReplyMessage());
                    commentBean.setCommentMan(pingBean.getUserName());
                    commentBean.setCommentManId(pingBean.getUserId() + "");
                    commentBean.setCommentTwoMan(infoData.getName());
                    commentBean.setCommentTwoManId(infoData.getUserId() + "");
                    //分别添加到回复集合
                    infoData.getCommentBeanList().add(commentBean);
                }
            }
        }
    }
    /*************************************************************************************************/


    /**
     * @param id        --点评的id
     * @param type      --留言和回复
     * @param content   --留言内容
     * @param position  --点评位置,comment
     * @param messageId --被回复的评论点评id
     * @param userId    --被回复人id
     * @param name      --被回复人姓名
     */
    @Override
    public void onSaveMessage(int id, int type, String content, int position, int messageId, String userId, String name) {
        // Closes the input only after the server confirms the save; on failure onError shows a
        // toast and the input stays open.
        dismissInput();
        if (type == 1) {
            //留言
            CommentInfoData infoData = new CommentInfoData();
            infoData.setContent(content);
            infoData.setId(id);
            infoData.setUserFace(userFaceMyself);
            // userIdMyself must be a numeric string for parseInt to succeed.
            infoData.setUserId(Integer.parseInt(userIdMyself));
            infoData.setName(nameMyself);
            // Inserted at index 0 so the new message appears on top; every existing position
            // shifts up by one.
            commentList.add(0, infoData);
            commentAdapter.notifyDataSetChanged();
        } else {
            //回复
            CommentBean commentBean = new CommentBean();
            commentBean.setPingLunId(id + "");
            //被回复的id
            commentBean.setReplySourceId(messageId);
            // The local clock gives the time because this callback carries no server time.
            commentBean.setTime(System.currentTimeMillis());
            commentBean.setType(1);
            commentBean.setCommentContent(content);
            commentBean.setCommentMan(nameMyself);
            commentBean.setCommentManId(userIdMyself);
            commentBean.setCommentManHead(userFaceMyself);
            commentBean.setCommentTwoMan(name);
            commentBean.setCommentTwoManId(userId);
            // position must still point at the message that was replied to when this callback
            // arrives.
            commentList.get(position).getCommentBeanList().add(commentBean);
            commentAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void deleteMessageBoard(int messageId, int type, int position) {
        //type =1,删除评论，2删除回复
        if (type == 1) {
            // Only remove a top-level message when the echoed position is still inside the list.
            if (position < commentList.size()) {
                commentList.remove(position);
                commentAdapter.notifyDataSetChanged();
            }
        } else {
            //删除回复
            List<CommentBean> commentBeanList = commentList.get(position).getCommentBeanList();
            // Removal goes through the iterator, because removing from the list inside a for-each
            // loop would throw ConcurrentModificationException.
            Iterator<CommentBean> iterator = commentBeanList.iterator();
            while (iterator.hasNext()) {
                CommentBean next = iterator.next();
                // The numeric id is turned into a string to match the pingLunId strings set in
                // manageComment and onSaveMessage.
                if (next.getPingLunId().equals(messageId + "")) {
                    iterator.remove();
                    commentAdapter.notifyDataSetChanged();
                }
            }

        }
    }
}
