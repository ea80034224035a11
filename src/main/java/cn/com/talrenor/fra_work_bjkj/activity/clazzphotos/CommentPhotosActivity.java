/*
 * Shows the comments and replies on one class photo, lets the user post a comment, reply to an
 * entry or delete their own entry, and returns a comment count to the caller. Paged results arrive
 * in onCommentCallBack, which turns each server comment into a CommentInfoData and flattens its
 * nested replies into that comment's reply list through manageComment. commentList is handed to
 * the adapter at construction, and each change to it in this class is followed by
 * notifyDataSetChanged. Tapping an entry opens a popup menu placed at the last touch point
 * recorded by dispatchTouchEvent; its reply action opens the input popup, and the server's answer
 * to a sent message comes back through onCommentResultCallBack.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzphotos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.ESHttpBJKJService;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.comment.CommentAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.CommentInfoData;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CommentResultBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CommonCommentBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzActivityCommentListener;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.CommentResultListener;
import cn.com.talrenor.fra_work_bjkj.weight.comment.CommentBean;
import cn.com.talrenor.fra_work_bjkj.weight.comment.CommentView;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.PullToRefreshView;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 类说明：照片的评论与回复列表
 */
public class CommentPhotosActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ClazzActivityCommentListener, CommentView.CommentPersonClickListener, CommentResultListener {
    private ESMineTitleView titleBar;
    //需要获取评论的id
    private int photoId;
    private ListView lvComment;
    private PullToRefreshView pullTorefreshView;
    private CommentAdapter commentAdapter;
    private TextView tvPinglunButton;
    /**
     * Count put into the result on both back paths. It starts from the launch extra, is replaced
     * by the number of loaded top-level comments after each page, rises by one per posted comment
     * or reply, and drops by one per successful delete.
     */
    private int commentCount;
    /**
     * When true, the input popup opens on the first window focus; onlyComment clears it so later
     * focus changes do not reopen it.
     */
    private boolean isOpenInput;
    /**
     * Set from each page response; when true, a footer pull ends at once without asking for more.
     */
    private boolean lastPage;
    private int nextPage;
    private int sort;
    /**
     * Top-level comments in display order; each entry also carries its replies as CommentBean
     * objects.
     */
    private List<CommentInfoData> commentList = new ArrayList<>();
    //下拉菜单
    private View tvDelete;
    private View tvReply;
    //评论输入框
    private ESPopUpWindowBuilder popInputBuilder;
    private ESChatInputMenu inputMenu;
    //下拉菜单的builder
    private ESPopUpWindowBuilder selectBuilder;
    private ImageView ivBack;
    private View viewInput;
    private View mParentView;
    /**
     * The literal request codes 1, 2 and 3 passed to ESBJKJHelper below equal these three values.
     */
    private static final int REQUEST_COMMENT_LIST = 1;
    private static final int REQUEST_ONLY_COMMENT = 2;
    private static final int REQUEST_REPLY_COMMENT = 3;
    /**
     * Request code used by start(); callers match it together with RESULT_COMMENT_NUM and read the
     * "commentNum" extra.
     */
    public static final int REQUEST_LOOK = 4;
    public static final int RESULT_COMMENT_NUM = 5;


    /**
     * Launches for a result, so the caller gets the updated count when this screen closes through
     * either back path.
     */
    public static void start(Activity context, int photoId, int commentCount, boolean isOpenInput) {
        Intent intent = new Intent(context, CommentPhotosActivity.class);
        intent.putExtra("photoId", photoId);
        intent.putExtra("commentCount", commentCount);
        intent.putExtra("isOpenInput", isOpenInput);
        context.startActivityForResult(intent, REQUEST_LOOK);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // A missing extra gives photoId 0, commentCount 0 and isOpenInput false.
        photoId = getIntent().getIntExtra("photoId", 0);
        commentCount = getIntent().getIntExtra("commentCount", 0);
        isOpenInput = getIntent().getBooleanExtra("isOpenInput", false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        mParentView = findView(R.id.mParentView);
        titleBar = (ESMineTitleView)findView(R.id.es_comment);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        tvPinglunButton = (TextView) findView(R.id.tv_pinglun_button);
        addClick(tvPinglunButton);
        lvComment = (ListView) findView(R.id.lv_comment);
        pullTorefreshView = (PullToRefreshView) findView(R.id.pull_to_refresh);
        pullTorefreshView.setOnFooterRefreshListener(this);
        pullTorefreshView.setOnHeaderRefreshListener(this);
        commentAdapter = new CommentAdapter(esContext, commentList);
        lvComment.setAdapter(commentAdapter);
        commentAdapter.setOnPersonClickListener(this);
        // The title shows zero until the first page arrives and onCommentCallBack rewrites it with
        // the loaded count.
        titleBar.setTextTitle("评论回复(0)", 1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Opening the input here rather than in initView waits until the window has focus, so the
        // popup has a parent window to attach to and the keyboard can show.
        if (hasFocus && isOpenInput) {
            onlyComment(1, "", -1, 0, "");
        }
    }

    @Override
    protected void initData() {
        // The last argument is the id of the last loaded comment and acts as a paging cursor; 0
        // asks for the first page.
        ESBJKJHelper.getInstance().getClazzPhotosComment(esContext, 1, photoId, 0, this);
    }

    @Override
    protected void onClick(View v, int id) {
        // Puts the current count into the result before finishing, the same as onKeyDown does for
        // the hardware back key.
        if (v.equals(ivBack)) {
            Intent intent = new Intent();
            intent.putExtra("commentNum", commentCount);
            setResult(RESULT_COMMENT_NUM, intent);
            finish();
        } else if (v.equals(tvPinglunButton)) {
            onlyComment(1, "", -1, 0, "");
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing first keeps the reloaded first page from being appended after old rows, because
        // onCommentCallBack only appends.
        commentList.clear();
        commentAdapter.notifyDataSetChanged();
        ESBJKJHelper.getInstance().getClazzPhotosComment(esContext, 1, photoId, 0, this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The footer indicator must be completed on every path, otherwise it keeps spinning; the
        // empty-list branch ends it because there is no cursor to page from.
        if (lastPage) {
            pullTorefreshView.onFooterRefreshComplete();
        } else {
            if (commentList.size() > 0) {
                // The id of the last shown comment is sent as the cursor, so the next page starts
                // after it.
                CommentInfoData cid = commentList.get(commentList.size() - 1);
                ESBJKJHelper.getInstance().getClazzPhotosComment(esContext, 1, photoId, cid.getId(), this);
            } else {
                pullTorefreshView.onFooterRefreshComplete();
            }
        }
    }

    @Override
    public void personOnClick(View view, int commentPosition, String commentManId, String pingLunId, int replySourceId,
                              String name, int type) {
        L.i("点击了评论内容===", commentPosition + "\n" + type + "!!!" + pingLunId);
        // Adapter type 4 maps to menu type 2, which deletes a whole comment; adapter type 3 maps
        // to menu type 3, which deletes a single reply. Other types open no menu.
        if (type == 4) {
            showSelect(view, 2, name, commentPosition, pingLunId, replySourceId, commentManId);
        } else if (type == 3) {
            showSelect(view, 3, name, commentPosition, pingLunId, replySourceId, commentManId);
        }
    }

    @Override
    public void onError(int requestCode, int code, String msg) {
        // Both indicators are completed because the failed request may have come from either a
        // header or a footer pull.
        pullTorefreshView.onFooterRefreshComplete();
        pullTorefreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onCommentCallBack(CommonCommentBean.ResultEntity cr) {
        pullTorefreshView.onFooterRefreshComplete();
        pullTorefreshView.onHeaderRefreshComplete();
        nextPage = cr.getNextPage();
        lastPage = cr.isLastPage();
        sort = cr.getSort();
        List<CommonCommentBean.ResultEntity.ListEntity> list = cr.getList();
        // notifyDataSetChanged runs once per added item, so the list redraws after each comment is
        // appended rather than once at the end.
        for (CommonCommentBean.ResultEntity.ListEntity crl : list) {
            CommentInfoData cid = new CommentInfoData();
            cid.setContent(crl.getContent());
            cid.setId(crl.getId());
            cid.setUserFace(crl.getUserFace());
            cid.setUserId(crl.getUserId());
            cid.setUserType(crl.getUserType());
            cid.setName(crl.getUserName());
            List<CommonCommentBean.ResultEntity.ListEntity.ReplyListEntity> replyList = crl.getReplyList();
            // Replies of any depth end up in the flat reply list of this top-level comment.
            if (replyList != null && replyList.size() > 0) {
                manageComment(cid,replyList);
            }
            commentList.add(cid);
            commentAdapter.notifyDataSetChanged();
        }
        // The count is reset to the number of loaded top-level comments; replies are not included,
        // and pages not yet loaded are not counted.
        commentCount = commentList.size();
        titleBar.setTextTitle("评论回复(" + commentCount + ")", 1);
    }

    @Override
    public void onCommentResultCallBack(CommentResultBean.ResultEntity cr, int position) {
        // Every successful post raises the count by one, whether it is a new comment or a reply.
        commentCount++;
        titleBar.setTextTitle("评论回复(" + commentCount + ")", 1);
        dismissInput();
        // Position -1 is what a plain comment carries, since onlyComment is called with -1 for
        // type 1. Any other value is the index of the comment being replied to.
        if (position == -1) {
            CommentInfoData cid = new CommentInfoData();
            cid.setContent(cr.getContent());
            cid.setId(cr.getId());
            cid.setUserFace(cr.getUserFace());
            cid.setUserType(cr.getUserType());
            cid.setUserId(cr.getUserId());
            cid.setName(cr.getUserName());
            // A new comment goes to the top of the list; because paging uses the last row's id as
            // its cursor, this does not shift the next page request.
            commentList.add(0, cid);
            commentAdapter.notifyDataSetChanged();
        } else {
            // A reply is built the same way manageComment builds one, with the parent comment's id
            // as replySourceId, so a freshly posted reply and a loaded one look alike in the
            // adapter.
            CommentBean cb = new CommentBean();
            cb.setPingLunId("" + cr.getId());
            cb.setReplySourceId(commentList.get(position).getId());
            cb.setTime(cr.getCreatedTime());
            // Server type 1 maps to CommentBean type 0 and any other to 1; only non-type-1 replies
            // carry the name and id of the person replied to.
            cb.setType(cr.getType() == 1 ? 0 : 1);
            cb.setCommentContent(cr.getContent());
            cb.setCommentMan(cr.getUserName());
            cb.setCommentManId("" + cr.getUserId());
            cb.setCommentManHead(cr.getUserFace());
            if (cr.getType() != 1) {
                cb.setCommentTwoMan(cr.getBeReplyUname().toString());
                cb.setCommentTwoManId("" + cr.getBeReplyUid());
            }
            commentList.get(position).getCommentBeanList().add(cb);
            commentAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 显示下拉菜单
     *
     * @param view            下拉菜单参照view
     * @param type            评论退类型
     * @param name            评论人的名字
     * @param commentPosition 评论的位置
     * @param pingLunId       评论的ID
     * @param replySourceId   回复的ID
     * @param userId          评论人的ID
     */
    private void showSelect(View view, final int type, final String name, final int commentPosition,
                            final String pingLunId, final int replySourceId, String userId) {
        // The listener records the view-local coordinates of later touches on this view into x and
        // Y; the position for the current menu is taken from the raw coordinates below.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                x = (int) event.getX();
                Y = (int) event.getY();
                return false;
            }
        });

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Subtracting the view's screen position turns the last raw touch into view-local
        // coordinates. Example: raw touch (500, 900) on a view at (40, 800) gives x = 460, Y =
        // 100.
        x = touchRawX - location[0];
        Y = touchRawY - location[1];

        // Any earlier menu is closed and dropped, so only one menu is shown and its listeners
        // point at the current entry.
        if (selectBuilder != null) {
            if (selectBuilder.getPopupWindow().isShowing()) {
                selectBuilder.dissMiss();
            }
            selectBuilder = null;
        }

        final View viewPop = View.inflate(esContext, R.layout.comment_pop_reply, null);
        tvReply = viewPop.findViewById(R.id.tv_reply);
        View lineView = viewPop.findViewById(R.id.view);
        tvDelete = viewPop.findViewById(R.id.tv_delete);
        // 只有自己的评论才能删除
        if (userId.equals(userIdMyself)) {
            lineView.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        }
        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which the
        // offsets need.
        viewPop.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int mHeight = viewPop.getMeasuredHeight();
        int mWidth = viewPop.getMeasuredWidth();
        int i1 = x -  mWidth / 2;
        // showAsDropDown anchors below the view's bottom edge. This moves up to the touch point
        // and then up by the menu height. Example: view height 300, Y = 100, menu height 80 gives
        // yoff = -200 - 80 = -280, so the menu's bottom edge sits at the touch point.
        int yoff =  - (view.getHeight() - Y) - mHeight;

        selectBuilder = new ESPopUpWindowBuilder(esContext, viewPop);
        // The horizontal offset is the touch x, so the menu's left edge starts at the touch point.
        selectBuilder.showAsDropDown(view,x,yoff);

        tvReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reply action always uses type 3, whether the tapped entry was a comment or a
                // reply, so the send goes through the type 3 branch of sendCommentMessage.
                selectBuilder.dissMiss();
                replyComment(3, name, commentPosition, pingLunId, replySourceId);
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectBuilder.dissMiss();
                deleteComment(pingLunId, commentPosition, type);
            }
        });
    }

    /**
     * 回复
     *
     * @param type            评论退类型
     * @param name            评论人的名字
     * @param commentPosition 评论的位置
     * @param pingLunId       评论的ID
     * @param replySourceId   回复的ID
     */
    private void replyComment(int type, String name, int commentPosition, String pingLunId, int replySourceId) {

        // Argument order changes here: onlyComment takes replySourceId before pingLunId.
        onlyComment(type, name, commentPosition, replySourceId, pingLunId);
    }

    /**
     * View-local touch position used by showSelect to place the menu.
     */
    private int x;
    private int Y;
    /**
     * Raw screen position of the latest touch, kept by dispatchTouchEvent.
     */
    private int touchRawX;
    private int touchRawY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recording here sees every touch before any child handles it, so when a click reaches
        // showSelect the point where the finger went down is already stored.
        touchRawX = (int) ev.getRawX();
        touchRawY = (int) ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 直接评论
     *
     * @param type            评论退类型
     * @param name            评论人的名字
     * @param commentPosition 评论的位置
     * @param replySourceId   回复的ID
     * @param pingLunId       评论的ID
     */
    private void onlyComment(final int type, final String name, final int commentPosition,
                             final int replySourceId, final String pingLunId) {
        // Clearing the flag stops onWindowFocusChanged from reopening the input, for example after
        // the popup itself takes and returns focus.
        isOpenInput = false;
        // Any open input popup is closed first, so at most one is shown.
        dismissInput();
        viewInput = View.inflate(esContext, R.layout.app_pop_input_view, null);
        // The popup spans the screen width at the bottom of the root view and dims the screen
        // behind it to half alpha.
        popInputBuilder = new ESPopUpWindowBuilder(esContext, viewInput).setFullWidthScreen().setBackAlpha(0.5f)
                .showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        inputMenu = (ESChatInputMenu) viewInput.findViewById(R.id.input_menu);
        // Type 1 shows the hint "评论"; any other type shows "回复" followed by the name of the person
        // being replied to.
        initMenu(type == 1 ? "评论" : "回复" + name, type, commentPosition, replySourceId,
                pingLunId);
    }

    private void initMenu(String name, final int type, final int commentPosition, final int replySourceId,
                          final String pingLunId) {
        // The menu must be initialised before its edit text and listener are used.
        inputMenu.init(null);
        if (name != null) {
            inputMenu.getEditText().setHint(name);
        }
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }

            @Override
            public void onSendMessage(String content) {
                // The send targets are captured when the menu is built, so each popup sends to the
                // entry it was opened for.
                sendCommentMessage(content, type, commentPosition, replySourceId, pingLunId);
                hideKeyboard(inputMenu.getEditText());
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }
        });

    }

    private void dismissInput() {
        // The builder is set to null only when it was showing; a builder that is no longer showing
        // is kept until the next call replaces it.
        if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing()) {
            popInputBuilder.dissMiss();
            popInputBuilder = null;
        }
    }

    /**
     * 发送评论内容
     *
     * @param content         评论内容或者回复内容
     * @param type            评论退类型
     * @param commentPosition 评论的位置
     * @param replySourceId   回复的ID
     * @param pingLunId       评论的ID
     */
    private void sendCommentMessage(String content, int type, int commentPosition, int replySourceId, String pingLunId) {
        // Types 2 and 3 use request code 3 and reply mode 2; they differ only in the second id,
        // which is replySourceId for type 2 and the numeric pingLunId for type 3. Integer.parseInt
        // throws on a non-numeric pingLunId; the ids built in this class come from integers.
        if (type == 1) {
            //评论内容
            ESBJKJHelper.getInstance().makeCommentPhotos(commentPosition, esContext, 2, content,
                    1, 0L, photoId, 0L, this);
        } else if (type == 2) {
            //回复评论
            ESBJKJHelper.getInstance().makeCommentPhotos(commentPosition, esContext, 3, content,
                    2, replySourceId, photoId, replySourceId, this);
        } else if (type == 3) {
            //回复评论中的回复
            ESBJKJHelper.getInstance().makeCommentPhotos(commentPosition, esContext, 3, content,
                    2, Integer.parseInt(pingLunId), photoId, replySourceId, this);
        }

    }

    /**
     * 管理二级、三级回复
     *
     * @param cid       生成评论列表对象
     * @param replyList 接口返回的消息
     */
    private void manageComment(CommentInfoData cid, List<CommonCommentBean.ResultEntity.ListEntity.ReplyListEntity> replyList) {
        // Walks the reply tree depth first, so each reply is added before its own replies.
        // Example: comment 10 with reply 11, which has reply 12, gives the list [11, 12], both
        // with replySourceId 10.
        if (replyList != null) {
            for (CommonCommentBean.ResultEntity.ListEntity.ReplyListEntity pingBean : replyList) {
                if (pingBean != null) {
                    CommentBean cb = new CommentBean();
                    cb.setPingLunId("" + pingBean.getId());
                    // replySourceId is always the top-level comment's id, even for deeper replies,
                    // because the same cid is passed down the recursion.
                    cb.setReplySourceId(cid.getId());
                    cb.setTime(pingBean.getCreatedTime());
                    cb.setType((pingBean.getType() == 1) ? 0 : 1);
                    cb.setCommentContent(pingBean.getContent());
                    cb.setCommentMan(pingBean.getUserName());
                    cb.setCommentManId("" + pingBean.getUserId());
                    cb.setCommentManHead(pingBean.getUserFace());
                    if (pingBean.getType() != 1) {
                        cb.setCommentTwoMan(pingBean.getBeReplyUname().toString());
                        cb.setCommentTwoManId("" + pingBean.getBeReplyUid());
                    }
                    cid.getCommentBeanList().add(cb);
                    // The recursion uses the same cid, which flattens every level into one list.
                    if (pingBean.getReplyList() != null && pingBean.getReplyList().size() > 0) {
                        manageComment(cid, pingBean.getReplyList());
                    }
                }
            }
        }
    }

    /**
     * 删除评论
     *
     * @param pingLunId       评论的id
     * @param commentPosition 评论所在位置的
     * @param type            评论类型
     */
    private void deleteComment(final String pingLunId, final int commentPosition, final int type) {
        // The loading dialog is dismissed in both the error and success callbacks.
        showLoading("正在删除评论...");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

            @Override
            public void callBack(Retrofit retrofit) {
                // The request runs on the IO scheduler and its result is delivered on the main
                // thread, so the list and title can be changed directly in the callbacks.
                retrofit.create(ESHttpBJKJService.class)
                        .deleteCommentPhotos(accessToken,Integer.parseInt(pingLunId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {

                            @Override
                            protected void onError(String msg, int code) {
                                disMissLoading();
                                T.showThort(esContext, "删除评论失败");
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult t) {
                                disMissLoading();
                                // Only code 1 counts as a successful delete; any other code shows
                                // the same failure toast as a network error.
                                if (t.getCode() == 1) {
                                    // The check keeps the count from going below zero.
                                    if (commentCount > 0) {
                                        commentCount -= 1;
                                    }
                                    titleBar.setTextTitle("评论回复(" + commentCount + ")", 1);

                                    if (type == 3) {
                                        //删除评论下的回复
                                        List<CommentBean> commentBeanList = commentList.get(commentPosition).getCommentBeanList();
                                        // The iterator allows removal while looping. It removes
                                        // every reply whose id matches, not just the first, and
                                        // redraws after each removal.
                                        Iterator<CommentBean> iterator = commentBeanList.iterator();
                                        while (iterator.hasNext()) {
                                            CommentBean cb = iterator.next();
                                            if (cb.getPingLunId().equals(pingLunId)) {
                                                iterator.remove();
                                                commentAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    } else if (type == 2 && commentPosition < commentList.size()) {
                                        //删除整条评论
                                        commentList.remove(commentPosition);
                                        commentAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    T.showThort(esContext, "删除评论失败");
                                }
                            }
                        });
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the same result as the back button before finishing; super still receives the key
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("commentNum", commentCount);
            setResult(RESULT_COMMENT_NUM, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
