/*
 * Shows one class activity: its title, info line, HTML body in a WebView, visit, praise and
 * comment counts, and a paged comment list with nested replies. The activity id, praise flag and
 * creation time come from the launching Intent, and initData then fires the detail request and the
 * first comment page through ESBJKJHelper. Results come back through the callback methods, and the
 * request-code constants tell them apart. Praising and deleting call the Retrofit service directly
 * and patch the shown counts and the shared comment list in place instead of reloading. Comment
 * popups point at entries by their index in commentList, and they are placed using the raw touch
 * position recorded in dispatchTouchEvent.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.BJKJPermessionUtils;
import cn.com.talrenor.fra_work_bjkj.ESHttpBJKJService;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.clazzactivity.manage.AddClazzActivity;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.comment.CommentAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.CommentInfoData;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzActivityDetailBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CommentResultBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CommonCommentBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzActivityCommentListener;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzActivityDetailCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.CommentResultListener;
import cn.com.talrenor.fra_work_bjkj.weight.comment.CommentBean;
import cn.com.talrenor.fra_work_bjkj.weight.comment.CommentView;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.PullToRefreshView;
import cn.com.talrenor.lib_utils.weight.srcoll.ListViewForScrollView;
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
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Retrofit;

/**
 * Acts as its own listener for the detail, comment-page and comment-post callbacks, for
 * pull-to-refresh, and for taps on a comment's author, so all of these land on the same fields.
 */
public class ClazzActivityDetail extends BaseActivity implements ClazzActivityDetailCallBack, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ClazzActivityCommentListener, CommentResultListener, CommentView.CommentPersonClickListener {

    private WebView webView;
    //评论
    private PullToRefreshView mPullToRefreshView;
    private ListViewForScrollView lvComment;

    //用来判断评论来自于哪里
    private static final int REQUEST_DETAIL = 1;
    /**
     * Request code for loading comment pages; onError uses it to close both refresh indicators
     * when a page load fails.
     */
    private static final int REQUEST_PINGLUN = 2;
    /**
     * Request code for posting a top-level comment on the activity, used when the input popup was
     * opened with type 1.
     */
    private static final int REQUEST_ONLY_COMMENT = 3;
    /**
     * Request code for posting a reply to an existing comment; onError only logs failures with
     * this code.
     */
    private static final int REQUEST_REPLY_COMMENT = 4;
    /**
     * Read from the Intent at first, then replaced by the zone's id once the detail arrives; later
     * praise, comment and delete calls use whichever value it holds then.
     */
    private int activityId;
    /**
     * Creation time passed in by the caller; the info line is formatted from this value and not
     * from the times on the zone.
     */
    private long time;


    /**
     * Paging value copied from each comment page response.
     */
    private int nextPage;
    /**
     * Set from the latest comment page; once true, pulling up only closes the footer indicator.
     */
    private boolean lastPage;
    /**
     * Paging argument returned by the server and sent back with the next footer load; the first
     * load and the header refresh send 0 instead.
     */
    private int sort;
    /**
     * Stays null until the detail callback sets it; praise and comment counts are changed on this
     * object locally, and if it is still null after a successful praise or comment, the detail is
     * requested again.
     */
    private ClazzActivityDetailBean.ResultEntity.ZoneEntity zone;
    private TextView tvTitle;
    private TextView tvInfo;
    private TextView tvSeeNum;
    private TextView tvPing;
    private TextView tvHeart;
    private ImageView ivPing, ivHeart;

    /**
     * The same list instance is handed to CommentAdapter, so each add, remove or clear here
     * followed by notifyDataSetChanged is what the list view shows; popup positions are indexes
     * into it.
     */
    private List<CommentInfoData> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private TextView tvPinglun;
    private ScrollView scrollView;
    private ESMineTitleView titleBar;
    private TextView tvRightButton;
    /**
     * Kept from the detail response only so it can be handed to the edit screen.
     */
    private String attachmentUrl;
    private ImageView ivBack;

    //状态用来判断是赞了还是取消赞了
    private int state;

    //如果是取消赞，判断自己之前有没有赞
    private boolean isDianzan;

    /**
     * Input widget inside the current comment popup; it is replaced each time a popup is inflated.
     */
    private ESChatInputMenu inputMenu;
    /**
     * Non-null only while a comment input popup exists; dismissInput closes it and sets it back to
     * null.
     */
    private ESPopUpWindowBuilder popInputBuilder;
    /**
     * Reply/delete popup for a tapped comment; showSelect closes any old one before opening a new
     * one, so only one is shown at a time.
     */
    private ESPopUpWindowBuilder selectBuilder;
    private View view;

    /**
     * Touch offset inside the tapped comment view, used to place the reply/delete popup at the
     * finger.
     */
    private int X;
    private int Y;
    /**
     * Raw screen coordinates of the latest touch, written by dispatchTouchEvent before any child
     * view handles it.
     */
    private int touchRawX;
    private int touchRawY;
    private View tvDelete;
    //回复评论
    private View tvReply;
    /**
     * Praise flag from the Intent; 1 means the current user has already praised this activity.
     */
    private int praiseState;
    private View mParentView;
    /**
     * Result of the "activity" permission check; together with an unpublished zone, it decides
     * whether the edit button appears.
     */
    private boolean havePermession;
    private boolean isCanEdit;//是否允许编辑
    /**
     * Zero hides the comment icon, count and bottom bar; the value is also passed to the edit
     * screen.
     */
    private int permitComment;//是否允许评论
    /**
     * Raw HTML of the activity; it is stripped and reshaped before it goes to the WebView, and the
     * unchanged text is passed to the edit screen.
     */
    private String content;//活动内容
    private int zoneId;//zoneId
    /**
     * Bottom bar holding the comment entry, hidden when commenting is not permitted.
     */
    private View rlBottom;
    private String title;//title

    /**
     * 启动
     *
     * @param context        上下文
     * @param activityId     活动id
     * @param state          点赞状态
     * @param publishSercond 发布时间
     */
    public static void start(Context context, int activityId, int state, long publishSercond) {
        // The extra keys must match the ones read in beforSetContentView; any missing extra falls
        // back to 0 there.
        Intent starter = new Intent(context, ClazzActivityDetail.class);
        starter.putExtra("activityId", activityId);
        starter.putExtra("praiseState", state);
        starter.putExtra("createdTime", publishSercond);
        context.startActivity(starter);
    }

    /**
     * Reads the launch extras before the layout is set; a praiseState of 1 sets isDianzan, and any
     * other value, including a missing extra (0), clears it.
     */
    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        activityId = getIntent().getIntExtra("activityId", 0);
        praiseState = getIntent().getIntExtra("praiseState", 0);
        time = getIntent().getLongExtra("createdTime", 0);
        if (praiseState == 1) {
            isDianzan = true;
        } else {
            isDianzan = false;
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_detail;
    }

    /**
     * Binds the views and wires refresh and click listeners; clicks registered with addClick
     * arrive in onClick(View, int).
     */
    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        mParentView = findView(R.id.mParentView);
        mPullToRefreshView = (PullToRefreshView) findView(R.id.pull_to_refresh);
        titleBar = (ESMineTitleView) findView(R.id.title_bar);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvInfo = (TextView) findView(R.id.tv_info);
        webView = (WebView) findView(R.id.webview);
        tvSeeNum = (TextView) findView(R.id.tv_see_num);
        ivHeart = (ImageView) findView(R.id.iv_heart);
        tvHeart = (TextView) findView(R.id.tv_heart);
        ivPing = (ImageView) findView(R.id.iv_ping);
        tvPing = (TextView) findView(R.id.tv_ping);
        lvComment = (ListViewForScrollView) findView(R.id.lv_comment);
        tvPinglun = (TextView) findView(R.id.tv_pinglun_button);
        scrollView = (ScrollView) findView(R.id.scroll_view);
        rlBottom = findView(R.id.rl_bottom);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);


        addClick(ivHeart);
        addClick(tvPinglun);
        addClick(ivPing);
        //设置标题
        titleBar.setTextTitle("班级活动", 1);


        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

        // The adapter shares commentList instead of copying it, which is why later code only
        // changes the list and calls notifyDataSetChanged.
        commentAdapter = new CommentAdapter(esContext, commentList);
        lvComment.setAdapter(commentAdapter);

        initListener();
    }

    /**
     * Taps on a comment's author come back through personOnClick.
     */
    private void initListener() {
        commentAdapter.setOnPersonClickListener(this);
    }

    /**
     * Clears the list before asking for the first page again with sort 0, because
     * onCommentCallBack appends; without the clear, the first page would be added a second time
     * after the old entries.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        L.i("下拉刷新了");

        commentList.clear();
        commentAdapter.notifyDataSetChanged();
        //请求评论
        ESBJKJHelper.getInstance().getClazzActivityComment(esContext, REQUEST_PINGLUN, activityId, 0, this);
    }

    /**
     * Loads the next page only when the last response was not the final page and at least one
     * comment is shown; the new entries are appended by onCommentCallBack, which also shows
     * tvPinglun again. In the other cases the footer indicator is simply closed.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        L.i("上拉加载了");

        if (!lastPage) {
            tvPinglun.setVisibility(View.GONE);
            if (commentList.size() > 0) {
                int loadId = commentList.get(commentList.size() - 1).getId();
                ESBJKJHelper.getInstance().getClazzActivityComment(esContext, REQUEST_PINGLUN, activityId, sort, this);
            } else {
                mPullToRefreshView.onFooterRefreshComplete();
                tvPinglun.setVisibility(View.VISIBLE);
            }
        } else {
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * Fires the detail and first-page comment requests together; their callbacks can arrive in
     * either order, and both handle a zone that is still null.
     */
    @Override
    protected void initData() {
        //请求班级活动详情
        ESBJKJHelper.getInstance().getClazzDetail(esContext, REQUEST_DETAIL, activityId, this);

        //请求评论
        ESBJKJHelper.getInstance().getClazzActivityComment(esContext, REQUEST_PINGLUN, activityId, 0, this);
    }

    /**
     * Chooses the action by comparing the clicked view with the stored views; tvRightButton is
     * null-checked because it only exists when the edit button was added in onDetailCallBack.
     */
    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivPing) || v.equals(tvPinglun)) {
            //评论
            onlyComment(1, "", -1, 0, "");
        } else if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(ivHeart)) {
            //点赞
            if (isDianzan) {
                // 2 asks the server to withdraw an earlier praise and 1 asks it to add one, so
                // each tap toggles based on the last known state.
                state = 2;
            } else {
                state = 1;
            }
            zanButton();
        } else if (tvRightButton != null && v.equals(tvRightButton)) {
            //编辑
            AddClazzActivity.start(esContext, zoneId, content, attachmentUrl, title, activityId, permitComment);
        }
    }


    //点赞
    private void zanButton() {
        //点赞
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            // Sends the praise or unpraise request with the current state; the response is
            // delivered on the main thread so the views can be changed directly.
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpBJKJService.class).clazzActivityZan(accessToken, activityId, state)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            // A failed request leaves the icon, count and isDianzan unchanged.
                            @Override
                            protected void onError(String s, int i) {

                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                // Only code 1 counts as success; any other code just logs and
                                // leaves the screen as it was.
                                if (result.getCode() == 1) {
                                    //点赞成功
                                    if (zone != null) {
                                        // Updates the shown count and the zone together, so the
                                        // next toggle starts from the new number; for example,
                                        // count 5 with state 1 shows 6 and stores 6.
                                        if (state == 1) {
                                            //点赞成功，变成蓝色
                                            tvHeart.setText((zone.getPraiseCount() + 1) + "");
                                            ivHeart.setImageResource(R.mipmap.icon_zan_blue);
                                            zone.setPraiseCount(zone.getPraiseCount() + 1);
                                            isDianzan = true;

                                        } else if (state == 2) {
                                            //取消赞成功，变回之前，爱心灰色
                                            if (zone.getPraiseCount() > 0) {
                                                // The count is only lowered while it is above zero,
                                                // so it never goes negative; isDianzan is cleared
                                                // either way.
                                                tvHeart.setText((zone.getPraiseCount() - 1) + "");
                                                ivHeart.setImageResource(R.mipmap.icon_zan_heart);
                                                zone.setPraiseCount(zone.getPraiseCount() - 1);
                                            }
                                            isDianzan = false;
                                        }
                                    } else {
                                        //为空了。。请求一次
                                        ESBJKJHelper.getInstance().getClazzDetail(esContext, REQUEST_DETAIL, activityId, ClazzActivityDetail.this);
                                    }
                                } else {
                                    L.i("操作失败=");
                                }
                            }
                        });
            }
        }).start();
    }


    /**
     * 只是评论
     *
     * @param type         评论的类型 ：如果是针对班级活动评论，1，如果是回复评论：2
     * @param name         被回复人昵称
     * @param position     被回复人位置
     * @param replySourceId
     * @param pingLunId    被回复人评论id
     */
    private void onlyComment(final int type, String name, final int position, final int replySourceId, final String pingLunId) {
        //键盘消失
        dismissInput();
        // A new popup view is inflated on every call, and dismissInput beforehand closes any input
        // popup already showing, so two never stack up.
        view = View.inflate(esContext, R.layout.app_pop_input_view, null);
        popInputBuilder = new ESPopUpWindowBuilder(esContext, view)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        inputMenu = (ESChatInputMenu) view.findViewById(R.id.input_menu);

        // The conditional binds before the concatenation, so type 1 gives the plain comment hint,
        // while any other type gives the reply label followed by the name, for example the reply
        // label then "Li" when replying to Li.
        initMenu(type == 1 ? "评论" : "回复" + name, type, position, replySourceId, pingLunId);
    }

    /**
     * Also called when a post succeeds, which closes the popup once the comment is sent.
     */
    private void dismissInput() {
        if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing()) {
            popInputBuilder.dissMiss();
            popInputBuilder = null;
        }
    }

    /**
     * The listener captures type, position and the ids, so a sent message goes to the comment this
     * popup was opened for, even if other popups were opened earlier.
     */
    private void initMenu(final String name, final int type, final int position, final int replySourceId, final String pingLunId) {
        inputMenu.init(null);
        if (null != name) {
            inputMenu.getEditText().setHint(name);
        }
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }

            @Override
            public void onSendMessage(String content) {
                sendCommentMessage(content, type, position, replySourceId, pingLunId);
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {

            }

        });
    }

    /**
     * Type 1 posts to the activity with reply ids 0; type 2 uses replySourceId both as the target
     * and as the source; type 3 uses the tapped comment's id, which must hold a decimal integer
     * because Integer.parseInt throws otherwise. The position is passed through and handed back to
     * onCommentResultCallBack.
     */
    private void sendCommentMessage(String content, int type, int position, int replySourceId, String pingLunId) {
        if (type == 1) {
            ESBJKJHelper.getInstance().makeCommentActivity(position, esContext, REQUEST_ONLY_COMMENT, content, 1, 0, activityId, 0, this);
        } else if (type == 2) {
            ESBJKJHelper.getInstance().makeCommentActivity(position, esContext, REQUEST_REPLY_COMMENT, content, 2, replySourceId, activityId, replySourceId, this);
        } else if (type == 3) {
            //回复评论
            ESBJKJHelper.getInstance().makeCommentActivity(position, esContext, REQUEST_REPLY_COMMENT, content, 2, Integer.parseInt(pingLunId), activityId, replySourceId, this);
        }
    }

    //webview
    private void setWebView(String content) {
        // Sets up the WebView, then loads the reshaped HTML; it runs each time the detail arrives
        // with non-null content.
        webView.getSettings().setJavaScriptEnabled(true);
        // 显示缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        // 隐藏webview缩放按钮
        webView.getSettings().setDisplayZoomControls(false);
        // 用作滚动条风格
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        /**
         *         用于监听一个页面加载的进度
         */
        webView.setWebChromeClient(new WebChromeClient());
        /**
         *         用于接收各种通知和请求事件
         */
        webView.setWebViewClient(new WebViewClient());
        /**
         *         设置文件编码
         */
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        /**
         * 设置是否从网络加载图片资源
         */
        webView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The null base URL means relative links in the content have no site to resolve against;
        // the HTML is passed inline as UTF-8.
        webView.loadDataWithBaseURL(null, getNewContent(content), "text/html", "UTF-8", null);
    }

    /**
     * Parses the HTML, removes scripts and script-bearing attributes, then stretches images and
     * the body to full width with automatic height and makes paragraphs break inside long words.
     * Setting the style attribute on a paragraph replaces any inline style it already had.
     */
    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        removeScripts(doc);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        Elements p = doc.getElementsByTag("p");
        for (Element element : p) {
            element.attr("style", "word-break: break-all");
        }
        Elements body = doc.getElementsByTag("body");
        for (Element element : body) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    /**
     * Drops every script, object and embed element, then removes from each remaining element the
     * attributes that match the checks below.
     */
    private static void removeScripts(Document doc) {
        doc.select("script, object, embed").remove();
        for (Element element : doc.getAllElements()) {
            List<String> keys = new ArrayList<>();
            for (Attribute attribute : element.attributes()) {
                String key = attribute.getKey().toLowerCase(Locale.ROOT);
                // Whitespace and control characters are removed before the value is compared, so
                // for example " Java\tScript:x" becomes "javascript:x" and still matches.
                String value = attribute.getValue().replaceAll("[\\s\\x00-\\x1f]", "").toLowerCase(Locale.ROOT);
                // Event-handler attributes (names beginning with on) and srcdoc are removed
                // whatever their value; other attributes are removed only when their value starts
                // with one of the listed schemes.
                if (key.startsWith("on") || key.equals("srcdoc")
                        || value.startsWith("javascript:") || value.startsWith("vbscript:")
                        || value.startsWith("data:text/html")) {
                    keys.add(attribute.getKey());
                }
            }
            // Keys are gathered first and removed afterwards, so the attribute set is not changed
            // while it is being iterated.
            for (String key : keys) {
                element.removeAttr(key);
            }
        }
    }


    /**
     * Type 4 is a top-level comment and opens the popup with delete type 2; type 3 is a reply and
     * opens it with delete type 3; any other type does nothing. The reply button uses type 3 in
     * both cases.
     */
    @Override
    public void personOnClick(View view, int position, String userId, String pingLunId, int replySourceId, String name, int commentType) {
        L.i("点击了评论内容===", position + "\n" + commentType + "!!!" + pingLunId);
        if (commentType == 4) {
            //回复一级评论,删除
            showSelect(view, 2, name, position, pingLunId, replySourceId, userId);
        } else if (commentType == 3) {
            //回复二级评论
            showSelect(view, 3, name, position, pingLunId, replySourceId, userId);

        }
    }

    /**
     * Opens a small popup with reply and, for the user's own comments, delete, placed at the touch
     * point inside the tapped view.
     */
    private void showSelect(View view, final int type, final String name, final int position, final String pingLunId, final int replySourceId, String userId) {
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                X = (int) event.getX();
                Y = (int) event.getY();
                return false;
            }
        });
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Example: a raw touch at (300, 900) on a view whose screen origin is (0, 800) gives X=300
        // and Y=100.
        X = touchRawX - location[0];
        Y = touchRawY - location[1];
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

        //如果是自己的话，显示删除
        if (userId.equals(userIdMyself)) {
            lineView.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            //不是自己的话，隐藏删除按钮
            lineView.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        }

        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which the
        // offset below needs.
        viewPop.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int mHeight = viewPop.getMeasuredHeight();
        int mWidth = viewPop.getMeasuredWidth();
        int left = X - mWidth / 2;
        // showAsDropDown starts at the view's bottom edge; with a view height of 200, Y=100 and a
        // popup height of 80, yoff is -180, so the popup ends right at the touch point.
        int yoff = 0 - (view.getHeight() - Y) - mHeight;

        selectBuilder = new ESPopUpWindowBuilder(esContext, viewPop);
        selectBuilder.showAsDropDown(view, X, yoff);


        //回复
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed first, then the reply input opens with type 3, so the reply
                // goes to this comment's id.
                selectBuilder.dissMiss();
                replyComment(3, name, position, pingLunId, replySourceId);
            }
        });
        //删除
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored type tells deleteComment whether to remove a nested reply (3) or a
                // whole entry (2).
                selectBuilder.dissMiss();
                deleteComment(pingLunId, position, type);
            }
        });
    }


    /**
     * Stores the raw position of every touch before normal dispatch, so showSelect, which runs
     * later from a click, can tell where the finger was.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchRawX = (int) ev.getRawX();
        touchRawY = (int) ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    //删除评论
    private void deleteComment(final String pingLunId, final int position, final int type) {
        // The loading dialog is closed on both the error path and the success path.
        showLoading("正在删除评论...");
        //请求
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // pingLunId must hold a decimal integer, or Integer.parseInt throws before any
                // request is made.
                retrofit.create(ESHttpBJKJService.class).deleteCommentActivity(accessToken, Integer.parseInt(pingLunId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String s, int i) {
                                disMissLoading();
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                disMissLoading();
                                // Any code other than 1 leaves the list and counts as they were.
                                if (result.getCode() != 1) {
                                    return;
                                }
                                // Removal goes by position, so it relies on commentList keeping
                                // the order it had when the popup opened; the size check skips the
                                // update if the list has shrunk, for example after a refresh.
                                if (type == 3 && position < commentList.size()) {
                                    //是刪除的是二级评论
                                    List<CommentBean> commentBeanList = commentList.get(position).getCommentBeanList();
                                    // Uses the iterator's remove so that every reply with a
                                    // matching id can be dropped during the loop.
                                    Iterator<CommentBean> iterator = commentBeanList.iterator();
                                    while (iterator.hasNext()) {
                                        CommentBean next = iterator.next();
                                        if (next.getPingLunId().equals(pingLunId)) {
                                            iterator.remove();
                                            commentAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else if (type == 2) {
                                    // Lowers the shown comment count only while it is above zero,
                                    // then removes the whole top-level entry together with its
                                    // nested replies.
                                    if (position < commentList.size()) {
                                        //删除的是一级评论
                                        if (zone != null && zone.getCommentCount() > 0) {
                                            tvPing.setText((zone.getCommentCount() - 1) + "");
                                            zone.setCommentCount(zone.getCommentCount() - 1);
                                        }
                                        commentList.remove(position);
                                        commentAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
            }
        }).start();
    }

    //回复评论
    private void replyComment(int type, String name, int position, String pingLunId, int replySourceId) {
        // Reuses the comment input flow; the type passed in decides which id sendCommentMessage
        // replies to.
        onlyComment(type, name, position, replySourceId, pingLunId);
    }

    /**
     * Only comment-page failures need handling here, because the refresh indicators would
     * otherwise stay open; the other request codes are ignored or only logged.
     */
    @Override
    public void onError(int requestCode, int code, String msg) {
        switch (requestCode) {
            case REQUEST_DETAIL:
                break;
            case REQUEST_PINGLUN:
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                break;
            case REQUEST_ONLY_COMMENT:
                break;
            case REQUEST_REPLY_COMMENT:
                L.i("回复失败==", msg + "\n" + code);
                break;
        }
    }

    /**
     * Stores the fields the edit screen needs and fills the views; bean must not be null, and if
     * it has no zone, nothing changes.
     */
    @Override
    public void onDetailCallBack(ClazzActivityDetailBean.ResultEntity bean) {
        zone = bean.getZone();
        if (zone != null) {
            long createdTime = zone.getCreatedTime();
            zoneId = zone.getZoneId();
            attachmentUrl = zone.getAttachmentUrl();
            title = zone.getTitle();
            activityId = zone.getId();
            permitComment = zone.getPermitComment();

            havePermession = BJKJPermessionUtils.isHavePermession("activity");

            // The edit button is added only when the user has the permission and createdTime is 0,
            // which this code treats as not yet published.
            if (havePermession) {
                if (createdTime == 0) {
                    //未发布
                    isCanEdit = true;
                    tvRightButton = titleBar.setRightTextButton("编辑");
                    addClick(tvRightButton);
                } else {
                    isCanEdit = false;
                }
            } else {
                //没有权限
                isCanEdit = false;
            }

            // Local copy of the same value already stored in the field above; 0 hides every
            // comment entry point.
            int permitComment = zone.getPermitComment();

            if (permitComment == 0) {
                //不允许评论
                ivPing.setVisibility(View.GONE);
                tvPing.setVisibility(View.GONE);
                rlBottom.setVisibility(View.GONE);
            } else {
                ivPing.setVisibility(View.VISIBLE);
                tvPing.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.VISIBLE);
            }

            String title = zone.getTitle();
            tvTitle.setText(title == null ? "" : title);

            zone.getPublishTime();
            zone.getCreatedTime();
            String clazzName = bean.getClazzName();
            // The info line is written only when a class name is present, and it always uses the
            // time passed in through the Intent.
            if (clazzName != null) {
                //无论是已发布还是未发布，显示发布时间
                tvInfo.setText(ESDateUtil.getDate6(time) + "     " + clazzName);
            }

            // The raw HTML is kept for the edit screen before it is reshaped for display.
            content = zone.getContent();
            if (content != null) {
                setWebView(content);
            }


            tvSeeNum.setText(zone.getVisitCount() + "次浏览");

            //是否点赞过
            if (isDianzan) {
                //点赞过，蓝色
                ivHeart.setImageResource(R.mipmap.icon_zan_blue);
            } else {
                //未点赞过，灰色
                ivHeart.setImageResource(R.mipmap.icon_zan_heart);
            }
            // These are the starting values that later praise, comment and delete results raise or
            // lower locally.
            tvHeart.setText(zone.getPraiseCount() + "");
            tvPing.setText(zone.getCommentCount() + "");
        }
    }

    /**
     * Closes both refresh indicators, stores the paging values, then appends each top-level
     * comment with its nested replies flattened beneath it; the list from the response is iterated
     * without a null check.
     */
    @Override
    public void onCommentCallBack(CommonCommentBean.ResultEntity cr) {
        L.i("评论数据列表==", cr.toString());

        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        tvPinglun.setVisibility(View.VISIBLE);

        nextPage = cr.getNextPage();
        lastPage = cr.isLastPage();
        sort = cr.getSort();
        List<CommonCommentBean.ResultEntity.ListEntity> list = cr.getList();
        //一级评论
        for (CommonCommentBean.ResultEntity.ListEntity crl : list) {
            CommentInfoData infoData = new CommentInfoData();
            infoData.setContent(crl.getContent());
            infoData.setId(crl.getId());
            infoData.setUserFace(crl.getUserFace());
            infoData.setUserId(crl.getUserId());
            infoData.setUserType(crl.getUserType());
            infoData.setName(crl.getUserName());

            //二级评论的整理
            List<CommonCommentBean.ResultEntity.ListEntity.ReplyListEntity> replyList = crl.getReplyList();
            // Replies are flattened only when they exist; otherwise the entry keeps an empty reply
            // list.
            if (replyList != null && replyList.size() > 0) {
                manageComment(infoData, replyList);
            }

            commentList.add(infoData);
            commentAdapter.notifyDataSetChanged();
        }
        L.i("整理后的评论数据列表==", commentList.toString());
    }


    /**
     * Runs after a post succeeds. A position of -1 means a top-level comment, which goes to index
     * 0 and raises the comment count; any other position adds a reply to that entry's nested list.
     */
    @Override
    public void onCommentResultCallBack(CommentResultBean.ResultEntity cr, int position) {
        L.i("评论成功了=", position + "");
        dismissInput();

        //一级评论，直接在头部展示一条刚才评论的内容
        if (position == -1) {
            CommentInfoData infoData = new CommentInfoData();
            infoData.setContent(cr.getContent());
            infoData.setId(cr.getId());
            infoData.setUserFace(cr.getUserFace());
            infoData.setUserType(cr.getUserType());
            infoData.setUserId(cr.getUserId());
            infoData.setName(cr.getUserName());
            commentList.add(0, infoData);
            commentAdapter.notifyDataSetChanged();
            //评论数加一
            if (zone != null) {
                tvPing.setText((zone.getCommentCount() + 1) + "");
                zone.setCommentCount(zone.getCommentCount() + 1);
            } else {
                ESBJKJHelper.getInstance().getClazzDetail(esContext, REQUEST_DETAIL, activityId, this);
            }
        } else {
            //点击的二级评论
            CommentBean commentBean = new CommentBean();
            commentBean.setPingLunId("" + cr.getId());
            commentBean.setReplySourceId(commentList.get(position).getId());
            commentBean.setTime(cr.getCreatedTime());
            // Server type 1 becomes 0, which means a plain reply with no named target; any other
            // type becomes 1 and also records who was replied to.
            commentBean.setType((cr.getType() == 1) ? 0 : 1);
            commentBean.setCommentContent(cr.getContent());
            commentBean.setCommentMan(cr.getUserName());
            commentBean.setCommentManId("" + cr.getUserId());
            commentBean.setCommentManHead(cr.getUserFace());
            if (cr.getType() != 1) {
                // For reply types other than 1, the replied-to name must not be null, because
                // toString is called on it.
                commentBean.setCommentTwoMan(cr.getBeReplyUname().toString());
                commentBean.setCommentTwoManId("" + cr.getBeReplyUid());
            }
            commentList.get(position).getCommentBeanList().add(commentBean);
            commentAdapter.notifyDataSetChanged();
        }
    }


    //二级评论
    private void manageComment(CommentInfoData infoData, List<CommonCommentBean.ResultEntity.ListEntity.ReplyListEntity> replyList) {
        // Flattens a reply tree depth-first into one list on the top-level entry, and every reply
        // keeps the top-level id as its source; for example, comment 10 with reply 11, which in
        // turn has reply 12, gives the list [11, 12], both with source 10.
        if (replyList != null) {
            for (CommonCommentBean.ResultEntity.ListEntity.ReplyListEntity pingBean : replyList) {
                if (pingBean != null) {
                    //有子评论的
                    CommentBean commentBean = new CommentBean();
                    commentBean.setPingLunId("" + pingBean.getId());
                    commentBean.setReplySourceId(infoData.getId());
                    commentBean.setTime(pingBean.getCreatedTime());
                    commentBean.setType((pingBean.getType() == 1) ? 0 : 1);
                    commentBean.setCommentContent(pingBean.getContent());
                    commentBean.setCommentMan(pingBean.getUserName());
                    commentBean.setCommentManId("" + pingBean.getUserId());
                    commentBean.setCommentManHead(pingBean.getUserFace());
                    // Only non-type-1 replies carry a target user; for them the replied-to name
                    // must not be null, because toString is called on it.
                    if (pingBean.getType() != 1) {
                        commentBean.setCommentTwoMan(pingBean.getBeReplyUname().toString());
                        commentBean.setCommentTwoManId("" + pingBean.getBeReplyUid());
                    }
                    infoData.getCommentBeanList().add(commentBean);
                    // Recursing into nested replies right after adding the parent keeps each reply
                    // directly after the reply it answers.
                    if (pingBean.getReplyList() != null && pingBean.getReplyList().size() > 0) {
                        manageComment(infoData, pingBean.getReplyList());
                    }
                }
            }
        }
    }

}
