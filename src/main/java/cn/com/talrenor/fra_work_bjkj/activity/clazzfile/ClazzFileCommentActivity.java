/*
 * Shows the comments on one class-file resource, chosen by the "resourceId" extra, in a
 * pull-to-refresh list, and lets the user post new comments or delete their own. Pages come from
 * ESBJKJHelper.getClazzFileCommentList with this activity as the callback. onCommentListCallBack
 * appends each page to commentList, which the CommentAdapter renders, and stores nextPage and
 * lastPage for the footer refresh. onResume, the header refresh and a successful save each clear
 * commentList and reload page 1. Posting goes through a bottom input popup to
 * saveCommentClazzFile, and deleting goes from a row popup to a direct Retrofit call. Leaving by
 * the back icon or back key returns the list size as "pingcount".
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzfile;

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
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CommentFileBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzFileCommentListCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzFileSaveCommentCallBack;
import cn.com.talrenor.fra_work_bjkj.weight.comment.CommentBean;
import cn.com.talrenor.fra_work_bjkj.weight.comment.CommentView;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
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
 * Registers itself as the header and footer refresh listener, the adapter's row-click listener,
 * and the callback for both list and save requests, so all results come back through the methods
 * below.
 */
public class ClazzFileCommentActivity extends BaseActivity implements
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener ,
        CommentView.CommentPersonClickListener, ClazzFileCommentListCallBack,
        ClazzFileSaveCommentCallBack {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvPinglunButton;
    private ListView lvComment;
    private PullToRefreshView pullTorefreshView;


    /**
     * start launches with REQUEST_PING; RESULT_COUNT is the result code set on leaving, and
     * ClazzFileDetailActivity checks both before it reads "pingcount".
     */
    public static final int REQUEST_PING = 3;
    public static final int RESULT_COUNT = 4;

    private int resourceId;//文件资源ID

    private CommentAdapter commentAdapter;

    private List<CommentInfoData> commentList = new ArrayList<>();

    /**
     * Paging state from the last list response: onFooterRefresh asks for nextPage unless lastPage
     * is set.
     */
    private int nextPage;//下一页
    private boolean lastPage;
    private int classId;
    private boolean isOpenInput;//是否打开

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        resourceId = getIntent().getIntExtra("resourceId", 0);
        classId = getIntent().getIntExtra("classId", 0);
        isOpenInput = getIntent().getBooleanExtra("isOpenInput",false);
    }

    /**
     * Opens the screen for a result. With isOpenInput true, the comment input pops up on the first
     * window focus gain.
     */
    public static void start(Activity context,int resourceId,int classId,boolean isOpenInput) {
        Intent starter = new Intent(context, ClazzFileCommentActivity.class);
        starter.putExtra("resourceId",resourceId);
        starter.putExtra("classId",classId);
        starter.putExtra("isOpenInput",isOpenInput);
        context.startActivityForResult(starter,REQUEST_PING);
    }

    /**
     * REQUEST_FILE_COMMENT_LIST is the request code passed with every list request in this class.
     */
    private static final int REQUEST_FILE_COMMENT_LIST = 1;
    private static final int REQUES_SAVE_COMMENT = 2;




    @Override
    protected int getContentViewId() {
        return R.layout.activity_comment_file;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        mParentView = findView(R.id.mParentView);
        titleBar = (ESMineTitleView) findView(R.id.es_comment);
        // The count reads zero until the first page arrives and onCommentListCallBack rewrites it.
        titleBar.setTextTitle("评论(0)", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        tvPinglunButton = (TextView) findView(R.id.tv_pinglun_button);
        addClick(tvPinglunButton);

        lvComment = (ListView) findView(R.id.lv_comment);
        pullTorefreshView = (PullToRefreshView) findView(R.id.pull_to_refresh);
        pullTorefreshView.setOnFooterRefreshListener(this);
        pullTorefreshView.setOnHeaderRefreshListener(this);

        // The adapter shares the commentList instance, so rows change only by mutating that list
        // and then calling notifyDataSetChanged.
        commentAdapter = new CommentAdapter(esContext,commentList);
        lvComment.setAdapter(commentAdapter);
        commentAdapter.setOnPersonClickListener(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can be gained many times, for example after a popup closes. onlyComment clears
        // isOpenInput, so the input opens automatically only once.
        if(hasFocus&&isOpenInput){
            // Type 1 is a plain comment with hint "评论"; position -1 and the empty ids mean it
            // replies to no one.
            onlyComment(1,"",-1,0,"");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the list before reloading page 1, so coming back to the screen
        // replaces the rows instead of appending duplicates.
        if(commentList!=null){
            commentList.clear();
        }else {
            commentAdapter = new CommentAdapter(esContext,commentList);
            lvComment.setAdapter(commentAdapter);
            commentAdapter.setOnPersonClickListener(this);
        }
        commentAdapter.notifyDataSetChanged();
        ESBJKJHelper.getInstance().getClazzFileCommentList(esContext,REQUEST_FILE_COMMENT_LIST,1,resourceId,this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        // Returns the size of commentList, meaning the comments loaded so far, as "pingcount" with
        // RESULT_COUNT; onKeyDown does the same for the back key.
        if(v.equals(ivBack)){
            Intent intent = new Intent();
            intent.putExtra("pingcount",commentList.size());
            setResult(RESULT_COUNT, intent);
            finish();
        }else if(v.equals(tvPinglunButton)){
            onlyComment(1,"",-1,0,"");
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // On the last page no request is sent, but the footer indicator still has to be stopped or
        // it would keep spinning.
        if(lastPage){
            pullTorefreshView.onFooterRefreshComplete();
        }else {
            ESBJKJHelper.getInstance().getClazzFileCommentList(esContext,REQUEST_FILE_COMMENT_LIST,nextPage,resourceId,this);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is cleared first so that page 1 replaces the rows rather than being appended to
        // them.
        commentList.clear();
        commentAdapter.notifyDataSetChanged();
        ESBJKJHelper.getInstance().getClazzFileCommentList(esContext,REQUEST_FILE_COMMENT_LIST,1,resourceId,this);
    }

    @Override
    public void personOnClick(View view, int position, String userId,String pingLunId,int replySourceId,String name,int commentType) {
        // Only commentType 4 opens the action popup. It passes type 2, which deleteComment treats
        // as removing a top-level entry of commentList.
        if(commentType==4){
            showSelect(view,2,name,position,pingLunId,replySourceId,userId);
        }
    }

    @Override
    public void onError(int requestCode, int code, String msg) {
        // This callback is shared by the list and save requests, so both refresh indicators are
        // stopped whichever one ran. A null message falls back to "加载失败".
        pullTorefreshView.onFooterRefreshComplete();
        pullTorefreshView.onHeaderRefreshComplete();
        T.showThort(esContext,msg==null?"加载失败":msg);
    }

    @Override
    public void onCommentListCallBack(CommentFileBean.ResultEntity cr) {
        pullTorefreshView.onFooterRefreshComplete();
        pullTorefreshView.onHeaderRefreshComplete();

        // The paging state is saved before the rows are appended, so a footer refresh started
        // later asks for the page after this one.
        nextPage = cr.getNextPage();
        lastPage = cr.isLastPage();

        List<CommentFileBean.ResultEntity.ListEntity> list = cr.getList();
        // The title shows the number of comments loaded, including the page just received.
        titleBar.setTextTitle("评论("+(commentList.size()+list.size())+")", 1);
        // Each server entry is copied into a new CommentInfoData. Only the content, id, face, user
        // id, user type and name are set.
        for (CommentFileBean.ResultEntity.ListEntity crl : list) {
                CommentInfoData infoData =new CommentInfoData();

                infoData.setContent(crl.getContent());
                infoData.setId(crl.getId());
                infoData.setUserFace(crl.getUserFace());
                infoData.setUserId(crl.getUserId());
                infoData.setUserType(crl.getUserType());
                infoData.setName(crl.getUserName());

                commentList.add(infoData);
                commentAdapter.notifyDataSetChanged();
            }

    }

    @Override
    public void onSaveComment(BaseReponseResult result) {
        // Code 1 means success, the same test deleteComment uses.
        if(result.getCode()==1){
            // On success the input closes and the list reloads from page 1, so the new comment
            // shows in server order and the title count is recomputed.
            dismissInput();
            commentList.clear();
            commentAdapter.notifyDataSetChanged();
            ESBJKJHelper.getInstance().getClazzFileCommentList(esContext,REQUEST_FILE_COMMENT_LIST,1,resourceId,this);
            T.showThort(esContext,"评论成功");
        }else {
            T.showThort(esContext,result.getMsg()==null?"评论失败":result.getMsg());
        }
    }

    /**
     * X and Y are a touch position relative to the tapped row; touchRawX and touchRawY are the
     * last screen coordinates seen by dispatchTouchEvent.
     */
    private int X,Y;
    private int touchRawX,touchRawY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is recorded before normal dispatch. The row click carries no coordinates, so
        // this is how showSelect learns where the user tapped.
        touchRawX = (int) ev.getRawX();
        touchRawY = (int) ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    private View tvDelete;
    private View tvReply;
    private void showSelect(View v, final int type, final String simpleName,final int position, final String pingLunId, final int replySourceId,final String userId) {
        // X and Y are taken from the touch that opened the popup, relative to the row.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                X = (int) motionEvent.getX();
                Y = (int) motionEvent.getY();
                return false;
            }
        });
        // Worked example: a raw touch at (300, 900) on a row whose screen position is (0, 850)
        // gives X = 300 and Y = 50.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        X = touchRawX - location[0];
        Y = touchRawY - location[1];

        // Any earlier action popup is closed and dropped, so only one is shown at a time.
        if (selectBuilder != null) {
            if (selectBuilder.getPopupWindow().isShowing()) {
                selectBuilder.dissMiss();
            }

            selectBuilder = null;
        }
        View viewPop = View.inflate(esContext, R.layout.comment_pop_reply, null);
        tvReply = viewPop.findViewById(R.id.tv_reply);
        View lineView = viewPop.findViewById(R.id.view);
        tvDelete = viewPop.findViewById(R.id.tv_delete);
        // The reply option and its divider are hidden, leaving delete as the only action in the
        // popup.
        tvReply.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);

        // The popup is measured with UNSPECIFIED specs to get its natural size before it is shown,
        // which the offsets below need.
        viewPop.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int mHeight=viewPop.getMeasuredHeight();
        int mWidth=viewPop.getMeasuredWidth();

        //判断需要减去的偏移量
        int xoff = X - mWidth / 2;

        // The popup is offset upward so its bottom sits at the touch point. Example: a 200 px row
        // touched at Y=50 with a 60 px popup gives yoff = -(200-50) - 60 = -210.
        int yoff=0-(v.getHeight()-Y)-mHeight;
        // The popup is created and shown only when the comment's userId equals userIdMyself. It is
        // placed at X horizontally and yoff vertically below the row.
        if(userId.equals(userIdMyself)){
            tvDelete.setVisibility(View.VISIBLE);
            selectBuilder = new ESPopUpWindowBuilder(esContext, viewPop);
            selectBuilder.showAsDropDown(v,X,yoff);
        }else{
            tvDelete.setVisibility(View.GONE);
        }

        // Tapping delete closes the popup first, then sends the delete request with the row's id,
        // position and type.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBuilder.dissMiss();
                deleteComment(pingLunId,position,type);
            }
        });
    }

    /**
     * Deletes a comment by id through deleteCommentFile while a loading indicator shows. The call
     * runs on the io scheduler and its result is handled on the main thread. pingLunId must be a
     * decimal integer string, because Integer.parseInt throws NumberFormatException otherwise.
     */
    private void deleteComment(final String pingLunId, final int position, final int type) {
        showLoading("正在删除评论...");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpBJKJService.class)
                        .deleteCommentFile(accessToken,Integer.parseInt(pingLunId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String errotMsg, int errorCode) {
                                disMissLoading();
                                T.showThort(esContext,errotMsg==null?"删除失败":errotMsg);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                disMissLoading();
                                // Any code other than 1 is a failure: the server message, or
                                // "删除失败", is shown and the list is left unchanged.
                                if(result.getCode()!=1){
                                    T.showThort(esContext,result.getMsg()==null?"删除失败":result.getMsg());
                                    return;
                                }
                                // Type 3 removes a nested reply from the entry at position by
                                // matching pingLunId. The Iterator allows removal during the loop.
                                // Type 2 removes the top-level entry itself.
                                if(type==3){
                                    List<CommentBean> commentBeanList = commentList.get(position).getCommentBeanList();
                                    Iterator<CommentBean> iterator = commentBeanList.iterator();
                                    while (iterator.hasNext()){
                                        CommentBean next = iterator.next();
                                        if(next.getPingLunId().equals(pingLunId)){
                                            iterator.remove();
                                            commentAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }else if(type==2){
                                    // The list can be cleared and reloaded while the request is in
                                    // flight, so the index and the id are checked before removing.
                                    if(position<commentList.size()&&String.valueOf(commentList.get(position).getId()).equals(pingLunId)){
                                        commentList.remove(position);
                                        titleBar.setTextTitle("评论("+(commentList.size())+")", 1);
                                        commentAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
            }
        }).start();
    }

    private View viewInput;
    private ESChatInputMenu inputMenu;
    private ESPopUpWindowBuilder popInputBuilder;
    private ESPopUpWindowBuilder selectBuilder;
    private View mParentView;

    /**
     * Opens the bottom input popup after closing any earlier one. It also clears isOpenInput so
     * that a later focus gain does not reopen the input.
     */
    private void onlyComment(final int type, String simpleName,final int position,final int replySourceId,final String pingLunId) {
        isOpenInput=false;
        dismissInput();

        viewInput = View.inflate(esContext, R.layout.app_pop_input_view, null);
        // The popup spans the full screen width at the bottom of mParentView and dims the
        // background to alpha 0.5.
        popInputBuilder = new ESPopUpWindowBuilder(esContext, viewInput)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        inputMenu = (ESChatInputMenu) viewInput.findViewById(R.id.input_menu);

        // The hint is "评论" for type 1; otherwise it is "回复" followed by the name.
        initMenu(type==1?"评论":("回复"+simpleName),type,position,replySourceId,pingLunId);

    }

    private void initMenu(String fName,final int type,final int position,final int replySourceId,final String pingLunId) {
        inputMenu.init(null);
        if (fName != null) {
            inputMenu.getEditText().setHint(fName);
        }
        // The listener forwards the sent text together with the type, position and ids captured
        // here. The voice and big-emoji callbacks do nothing.
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                sendCommentMessage(content,type,position,replySourceId,pingLunId);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {

                return false;
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }
        });
    }

    /**
     * popInputBuilder is reset to null only when its window is showing; otherwise the existing
     * builder is kept.
     */
    private void dismissInput() {
        if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing()) {
            popInputBuilder.dissMiss();
            popInputBuilder = null;
        }
    }
    private void sendCommentMessage(String content,int type,int position,int replySourceId,String pingLunId) {
        // Only type 1 sends anything. It saves the text under classId and resourceId, and the
        // result arrives in onSaveComment; other types are ignored.
        if(type==1){
            ESBJKJHelper.getInstance().saveCommentClazzFile(esContext,2,classId,resourceId,content,type,this);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open input popup. Only if none is showing does it return
        // "pingcount" and finish. The back key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing()) {
                popInputBuilder.dissMiss();
                popInputBuilder = null;
            } else {
                Intent intent = new Intent();
                intent.putExtra("pingcount",commentList.size());
                setResult(RESULT_COUNT, intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
