/*
 * Runs the main post-feed screen: a title bar with a category drop-down, an add menu and an
 * avatar; a SuperRecyclerView of CircleItem posts; a comment input menu; and pop-ups for
 * publishing and forwarding. User actions go to CirclePresenter, which answers through the
 * CircleContract.CircleView update2 methods. Those methods edit the shared datas list in place and
 * then notify CircleAdapter. ModuleBus events, registered in initData and unregistered in
 * onDestroy, reuse the same update methods on the post at currentPosition. A global-layout
 * listener measures the soft keyboard and scrolls the chosen post so that it sits just above the
 * comment box.
 */
package test.circle;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.activity.CirclePublishActivity;
import cn.com.talrenor.fra_circle.activity.MyCameraActivity;
import cn.com.talrenor.fra_circle.activity.dynamic.DynamicDetailActivity;
import cn.com.talrenor.fra_circle.activity.dynamic.DynamicListActivity;
import cn.com.talrenor.fra_circle.adapter.CirclePopGrideViewAdapter;
import cn.com.talrenor.fra_circle.bean.AttentionListInfoBean;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.bean.httpbean.ESAttentionDataBean;
import cn.com.talrenor.lib_utils.esmodule.esbean.ESModuleBean;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.ESHttpHelper;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.MusicPlayerManage;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.modulebus.IBaseClient;
import cn.com.talrenor.modulebus.ModuleBus;
import cn.com.talrenor.modulebus.ModuleEvent;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import test.circle.adapter.CircleAdapter;
import test.circle.adapter.callback.CircleViewControlListener;
import test.circle.bean.CircleItem;
import test.circle.bean.CommentConfig;
import test.circle.bean.CommentItem;
import test.circle.bean.FavortItem;
import test.circle.bean.User;
import test.circle.listener.RecycleViewItemListener;
import test.circle.mvp.contract.CircleContract;
import test.circle.mvp.presenter.CirclePresenter;
import test.circle.utils.CircleDataUtils;
import test.circle.weight.CommentListView;
import test.circle.weight.DivItemDecoration;

/**
 * Acts as the view side of the circle MVP contract, as the callback target of CircleAdapter, and
 * as the title bar's drop-down listener, so the presenter, the adapter and the title bar all call
 * back into this one object.
 */
public class MyMainCircleFragment extends BaseFragment implements CircleContract.CircleView, CircleViewControlListener, ESMineTitleView.PullDownListener {

    /**
     * The first argument of presenter.loadData, handed back as the type of update2loadData, where
     * this value clears datas and replaces it.
     */
    private static final int TYPE_PULLREFRESH = 1;
    /**
     * The paging counterpart of TYPE_PULLREFRESH: update2loadData appends the results to datas
     * instead of replacing them.
     */
    private static final int TYPE_UPLOADREFRESH = 2;
    /**
     * The category value passed as the second argument of every loadData call; downPop maps the
     * category index to it (0 to 1, 1 to 2, 2 to 4, 3 to 5), and the start value 1 matches the
     * first category, which initData marks as selected.
     */
    private int state = 1;
    /**
     * Holds the trimmed forward text read on the last send click in the forward pop-up.
     */
    private String tvContent;

    private View mParentView;            //跟布局
    private View titlBar;                //标题布局
    private SuperRecyclerView recyclerView;
    private ESChatInputMenu inputMenu;   //输入框
    private RelativeLayout bodyLayout;   //输入框布局
    private ESMineTitleView titleBar;    //标题布局
    private RelativeLayout rlOpen;       //体验开通
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private View llAddWordButton;   //添加文本布局
    private View llAddCaremerButton;    //添加拍摄布局
    private View llAddLinkButton;    //添加链接布局
    private View llAddPhotosButton;    //添加相册布局

    private ImageView ivButtonOpen;       //体验开通按钮
    private ImageView ivLeftHead;         //title左边头像
    private List<ImageView> buttonList;   //title上边按钮
    private ImageView ivNodata;           //无数据图片
    private TextView tvNodata;            //无数据文字
    private View nodata;                  //无数据布局

    private View popTypeListView;         //title下拉view
    private ESPopUpWindowBuilder popAddBuilder;    //Title添加布局
    private ESPopUpWindowBuilder builder;          //title下拉分类建造者
    private CirclePopGrideViewAdapter popAdapter;  //title下拉分类适配器

    private LinearLayoutManager layoutManager;
    private List<AttentionListInfoBean> listType;     //title分类集合
    /**
     * The same list instance is handed to CircleAdapter, so every add or remove here, followed by
     * notifyDataSetChanged, is what the feed shows; the item at index i is shown at adapter
     * position i + 1.
     */
    private List<CircleItem> datas = new ArrayList<>();

    private CirclePresenter presenter;
    private CircleAdapter circleAdapter;

    /**
     * Records the id reported by the latest load; the load-more listener uses the id captured in
     * update2loadData rather than this field.
     */
    private long lastDynamicId;                 //最后一条动态id
    /**
     * screenHeight, editTextBodyHeight and currentKeyboardH are refreshed by the global-layout
     * listener; selectCircleItemH and selectCommentItemOffset are refreshed by
     * measureCircleItemHighAndCommentItemOffset; getListviewOffset combines all five.
     */
    private int screenHeight;
    /**
     * Set only when a post is opened in DynamicDetailActivity, so the bus-event handlers below act
     * on the post the user last opened.
     */
    private int currentPosition;
    private int editTextBodyHeight;
    private int selectCircleItemH;     //选中项高度
    private int selectCommentItemOffset;  //选中评论项偏移量
    /**
     * Starts at 0, so the first layout pass with any keyboard or inset height counts as a change.
     */
    private int currentKeyboardH;       //当前键盘高度
    /**
     * Set on every updateEditTextBodyVisible call; it is null when the input was hidden by a touch
     * on the list or after a comment was added, so the layout listener then has no post to scroll
     * to.
     */
    private CommentConfig commentConfig;
    /**
     * The forward scope passed to presenter.transpond: 1, 2 or 3, chosen by the three options in
     * the forward pop-up, with 1 as the default set in initPopTranspond.
     */
    private int transpondType;          //转发类型
    private ESPopUpWindowBuilder popTranspondBuild;         //转发弹窗

    private TextView tvTranspondContent;   //转发内容
    private TextView tvTranspondSend;      //转发发送
    private TextView tvTranspondQuanQu;    //转发全区
    private TextView tvTranspondQuanXiao;  //转发全校
    private TextView tvTranspondOnlySelf;  //转发谁可以看自己

    @Override
    protected int getContentViewId() {
        return R.layout.test_circle_mainfragment;
    }

    @Override
    protected void initView(View mContentView) {
        // The presenter is created before the adapter and the listeners are built, because they
        // all hold or call it.
        presenter = new CirclePresenter(this, esContext);
        mParentView = findView(R.id.mParentView);
        titlBar = findView(R.id.title_circle);
        recyclerView = (SuperRecyclerView) findView(R.id.recyclerView);
        inputMenu = (ESChatInputMenu) findView(R.id.input_menu);
        bodyLayout = (RelativeLayout) findView(R.id.bodyLayout);

        ivNodata = (ImageView) findView(R.id.iv_image);
        tvNodata = (TextView) findView(R.id.tv_show_state);
        nodata = findView(R.id.nodata);
        // The empty-state view is filled once here; update2loadData only toggles its visibility
        // afterwards.
        ivNodata.setImageResource(R.mipmap.iv_nodata_circle);

        tvNodata.setText("还没有动态哦");

        rlOpen = (RelativeLayout) findView(R.id.rl_open_zone);
        ivButtonOpen = (ImageView) findView(R.id.iv_button_tiyan);

        //初始化自定标题
        titleBar = ((ESMineTitleView) findView(R.id.title_circle));
        int[] imageList = {R.mipmap.title_com_add};
        // imageList has a single entry, so buttonList holds one button, and buttonList.get(0) is
        // the add button handled in onClick.
        buttonList = titleBar.setTitleImageButton(imageList);
        titleBar.setTextTitle("全区", 1);
        titleBar.setDownWindow();
        titleBar.setDownListener(this);
        ivLeftHead = titleBar.setLeftImage(userFaceMyself, 24);
        titleBar.setDownListener(this);

        addClick(ivLeftHead);
        addClick(buttonList.get(0));
        addClick(ivButtonOpen);
        // The open-zone banner stays hidden once the "is_open_zone" preference is true;
        // upodate2OpenZone writes that value after a successful opening.
        boolean isOpenZone = PreferenceUtils.getPrefBoolean(getContext(), "is_open_zone", false);
        if (isOpenZone) {
            rlOpen.setVisibility(View.GONE);
        } else {
            rlOpen.setVisibility(View.VISIBLE);
        }

        // Inflated once and reused by each downPop call, so the category grid keeps a single view
        // across pop-up openings.
        popTypeListView = View.inflate(getContext(), R.layout.circle_pop_type_list, null);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DivItemDecoration(2, true));
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setRefreshingColorResources(R.color.refresh_color, R.color.refresh_color, R.color.refresh_color, R.color.refresh_color);
        // The adapter receives the same datas list and the presenter, so rows can call the
        // presenter directly while list changes flow through this fragment.
        circleAdapter = new CircleAdapter(getContext(), datas);
        circleAdapter.setCirclePresenter(presenter);

        // 初始化点击等事件
        recyclerView.setAdapter(circleAdapter);
        circleAdapter.setCircleListener(this);
        // The attention strip starts hidden, which matches the default first category; only the
        // category at index 2 shows it again, through initAttention.
        circleAdapter.hindAttentionList();

        // 输入框显示时，触摸列表则隐藏输入框
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handler = false;
                if (inputMenu.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    handler = true;
                }
                return handler;
            }
        });

        // A pull refresh always asks for the first page (id 0) in the current category state;
        // autioRefresh calls this listener as well.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData(TYPE_PULLREFRESH, state, 0);
            }
        };

        recyclerView.setRefreshListener(refreshListener);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // 点击事件
        circleAdapter.setItemListener(new RecycleViewItemListener() {
            @Override
            public void onItemClick(int position, int viewType) {
                // Adapter positions are one higher than datas indexes, so only positions 1 to
                // datas.size() map to a post; position 0 is ignored. For example, position 3 opens
                // datas.get(2).
                if (position <= datas.size() && position >= 1) {
                    currentPosition = position - 1;
                    CircleItem circleItem = datas.get(position - 1);
                    // The long dynamic id is narrowed to int for the start call; ids beyond the
                    // int range would wrap.
                    DynamicDetailActivity.start(MyMainCircleFragment.this, (int) circleItem.getDynamicId(), viewType);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });

        // Registered after bodyLayout and inputMenu are bound, because the listener reads both on
        // every layout pass.
        setViewTreeObserver();
    }

    /**
     * Derives the keyboard height from the visible window frame on each global layout, and when a
     * comment input is open, scrolls the selected post to sit above the input.
     */
    private void setViewTreeObserver() {
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // Fills r with the part of the window left visible, which shrinks from the bottom
                // when the soft keyboard is up.
                bodyLayout.getWindowVisibleDisplayFrame(r);

                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                // Example: root height 1920, r.bottom 1100, r.top 60 gives 1920 - 1040 = 880 px of
                // keyboard; with no keyboard, r.bottom 1920 gives 60, below the threshold further
                // down.
                int keyboardH = screenH - (r.bottom - r.top);

                // Scrolling the list below triggers another layout pass; without this guard the
                // listener would scroll again on every pass.
                if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return;
                }

                currentKeyboardH = keyboardH;
                // These sizes are stored before the hidden-keyboard early return, so they stay
                // current even when the keyboard closes.
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = inputMenu.getHeight();
                // Heights under 150 px are treated as only system bars, so no scroll happens; the
                // 60 px from the example above lands here.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // commentConfig.circlePosition is a datas index, so + 1 gives the adapter
                    // position; scrollToPositionWithOffset puts that row's top the given number of
                    // pixels below the list's top.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                }
            }
        });
    }

    /**
     * 获取评论框默认距离所选的x评论的偏移量
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headview除外。
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - titlBar.getHeight();
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {//回复评论的情况
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        return listviewOffset;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * On each return to the screen, the category grid is redrawn and the avatar reloaded, so
     * changes made on other screens show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (popAdapter != null) {
            popAdapter.notifyDataSetChanged();
        }
        // The null check skips this until initView has placed the avatar; the image then comes
        // from the "person_userface" preference (empty by default) rather than userFaceMyself.
        if (ivLeftHead != null) {
            String person_userface = PreferenceUtils.getPrefString(getContext(), "person_userface", "");
            ivLeftHead = titleBar.setLeftImage(person_userface, 24);
        }
    }

    @Override
    protected void initData() {
        ModuleBus.getInstance().register(this);
        listType = new ArrayList<>();
        listType.add(new AttentionListInfoBean("全区", true));
        listType.add(new AttentionListInfoBean("全校", false));
        listType.add(new AttentionListInfoBean("关注", false));
        listType.add(new AttentionListInfoBean("与我相关", false));
        autioRefresh();
    }

    /**
     * Shows the refresh spinner and loads the first page in the current state.
     */
    private void autioRefresh() {
        // Posting defers the work until the swipe layout has run its pending UI-thread work, so
        // the spinner can be shown while the view is still being set up.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
                // Setting the refreshing flag in code does not fire SwipeRefreshLayout's listener,
                // so onRefresh is called directly to start the load.
                refreshListener.onRefresh();
            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        // A separate if, outside the else-if chain below, so the open button is checked on every
        // click.
        if (v.equals(ivButtonOpen)) {
            if (presenter != null)
                presenter.initOpenZone();
        }
        if (v.equals(buttonList.get(0))) {
            L.i("添加。。。");
            addCircle();
        } else if (v.equals(ivLeftHead)) {
            long proLong;
            // An empty company id is sent as -1; any other value must parse as a long, and
            // userIdMyself must as well, or parseLong throws NumberFormatException.
            if (companyIdMyself.equals("")) {
                proLong = -1;
            } else {
                proLong = Long.parseLong(companyIdMyself);
            }
            DynamicListActivity.start(getActivity(), proLong, Long.parseLong(userIdMyself), ivLeftHead);
        } else if (v.equals(llAddWordButton)) {
            L.i("添加文本。。。");
            CirclePublishActivity.start(this, 1);
            // Each publish option closes the add pop-up after starting its screen; the values 1, 3
            // and 5 are passed through to CirclePublishActivity.
            popAddBuilder.dissMiss();
        } else if (v.equals(llAddCaremerButton)) {
            L.i("添加拍摄。。。");
            MyCameraActivity.start(getActivity());
            popAddBuilder.dissMiss();
        } else if (v.equals(llAddLinkButton)) {
            L.i("添加链接。。。");
            CirclePublishActivity.start(this, 3);
            popAddBuilder.dissMiss();
        } else if (v.equals(llAddPhotosButton)) {
            L.i("添加添加相册。。。");
            CirclePublishActivity.start(this, 5);
            popAddBuilder.dissMiss();
        }
    }

    //添加圈子
    private void addCircle() {
        View view = View.inflate(getContext(), R.layout.circle_pop_add, null);
        popAddBuilder = new ESPopUpWindowBuilder(getActivity(), view)
                .setBackAlpha(0.5f)
                .showAsDropDown(titleBar, 0, -14, 5);

        llAddWordButton = view.findViewById(R.id.ll_1);
        llAddCaremerButton = view.findViewById(R.id.ll_2);
        llAddLinkButton = view.findViewById(R.id.ll_3);
        llAddPhotosButton = view.findViewById(R.id.ll_4);

        addClick(llAddWordButton);
        addClick(llAddCaremerButton);
        addClick(llAddLinkButton);
        addClick(llAddPhotosButton);
    }

    @Override
    public void windowDown() {
        downPop();
    }

    @Override
    public void windowUp() {
    }

    /**
     * Mvp接口实现
     **/
    @Override
    public void hideLoading() {
    }

    /**
     * 接收删除评论刷新
     *
     * @param pingLunId
     */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void deteleCommentForCircle(int pingLunId) {
        // The int comment id widens to long, and update2DeleteComment removes the matching comment
        // from the post at currentPosition.
        update2DeleteComment(currentPosition, pingLunId);
    }

    /**
     * 接收删除动态刷新
     *
     * @param delete
     */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void deteleDynamic(boolean delete) {
        L.i("执行刷新的操作==", delete + "");
        // The boolean is only logged; the post at currentPosition is removed, and the 0 id is not
        // used by update2DeleteCircle.
        update2DeleteCircle(currentPosition, 0);
    }

    /**
     * 接收刷新集合
     *
     * @param refresh
     */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void refreshDataForMainCircle(boolean refresh) {
        autioRefresh();
    }


    /**
     * 取消点赞
     *
     * @param cancelLike
     */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void cancelLike(boolean cancelLike) {
        L.i("取消点赞执行了====");
        if (currentPosition < datas.size()) {
            CircleItem circleItem = datas.get(currentPosition);
            if (circleItem.hasFavort()) {
                //移除点赞
                List<FavortItem> favortItems = circleItem.getFavortItems();
                for (FavortItem item : favortItems) {
                    User user = item.getUser();
                    if (user != null) {
                        long idLike = user.getUserId();
                        // Each like's user id is compared with userIdMyself parsed again on every
                        // iteration; likes with a null user are skipped.
                        if (idLike == Long.parseLong(userIdMyself)) {
                            update2DeleteFavort(currentPosition, item);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 开始点赞
     *
     * @param like
     */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void startLike(boolean like) {
        L.i("开始点赞执行了======");
        if (currentPosition >= datas.size()) {
            return;
        }
        FavortItem item = CircleDataUtils.createCurUserFavortItem(userIdMyself,
                nameMyself, userFaceMyself);
        item.setDynamicId(datas.get(currentPosition).getDynamicId());
        item.setZoneId(datas.get(currentPosition).getZoneId());
        update2AddFavort(currentPosition, item);
    }

    /**
     * 发送评论
     *
     * @param returnId
     * @param content
     */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void sendPingLun(int returnId, String content) {
        if (currentPosition >= datas.size()) {
            return;
        }
        CommentItem commentItem = new CommentItem();
        commentItem.setCommentId(returnId);
        commentItem.setDynamicId(datas.get(currentPosition).getDynamicId());
        commentItem.setZoneId(datas.get(currentPosition).getZoneId());
        commentItem.setUser(new User(Long.parseLong(userIdMyself), nameMyself, userFaceMyself));
        commentItem.setContent(content);
        update2AddComment(currentPosition, commentItem);
    }

    /**
     * 回复评论
     *
     * @param returnId
     * @param content
     * @param userId
     * @param name
     */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void replayComment(int returnId, String content, String userId, String name) {
        if (currentPosition >= datas.size()) {
            return;
        }
        CommentItem commentItem = new CommentItem();
        commentItem.setCommentId(returnId);
        commentItem.setDynamicId(datas.get(currentPosition).getDynamicId());
        commentItem.setZoneId(datas.get(currentPosition).getZoneId());
        commentItem.setUser(new User(Long.parseLong(userIdMyself), nameMyself, userFaceMyself));
        commentItem.setToReplyUser(new User(Long.parseLong(userId), name, null));
        commentItem.setContent(content);
        update2AddComment(currentPosition, commentItem);
    }

    /**
     * 刷新数据
     *
     * @param restart
     */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void rushData(int restart) {
        L.i("刷新数据====");
        autioRefresh();
    }

    /**
     * 上传文件刷新
     *
     * @param restart
     */
    @ModuleEvent(coreClientClass = ESModuleBean.class)
    public void rushDataFilePull(boolean restart) {
        L.i("上传文件刷新====");
        autioRefresh();
    }

    /**
     * 显示错误信息
     **/
    @Override
    public void showError(String errorMsg, int errorType) {
        if (errorMsg != null) {
            if (errorType == HttpContent.REUQEST_CODE_NO_LOGIN) {
                ESHttpHelper.getInstance().setHttpListener(errorType, this);
            }
            T.showThort(getContext(), errorMsg);
            // Error type 1 closes the forward pop-up, and type 2 stops the refresh spinner; other
            // types only show the toast.
            switch (errorType) {
                case 1:
                    dismissTranspond();
                    break;
                case 2:
                    recyclerView.setRefreshing(false);
                    break;
            }
        }
    }

    /**
     * 加载动态信息更新
     *
     * @param type
     * @param list
     */
    @Override
    public void update2loadData(int type, List<CircleItem> list, boolean isLastPage, final long id) {
        L.i("获取圈子信息==", type + "\n" + isLastPage + "最后一条id==" + id);
        lastDynamicId = id;
        if (type == TYPE_PULLREFRESH) {
            recyclerView.setRefreshing(false);
            // Clearing and re-adding keeps the same list instance that the adapter holds, so the
            // adapter sees the new page.
            datas.clear();
            datas.addAll(list);
            circleAdapter.notifyDataSetChanged();

            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        } else if (type == TYPE_UPLOADREFRESH) {
            datas.addAll(list);
            circleAdapter.notifyDataSetChanged();
        }
        L.i("获取圈子适配器数据==", datas.size() + "");
        // While more pages remain, the load-more listener is re-attached after every page, so
        // reaching the end asks for the next page after the id from this response.
        if (!isLastPage) {
            recyclerView.setupMoreListener(new OnMoreListener() {
                @Override
                public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                    if (presenter != null)
                        presenter.loadData(TYPE_UPLOADREFRESH, state, id);
                }
            }, 1);
        } else {
            recyclerView.removeMoreListener();
            recyclerView.hideMoreProgress();
        }

        // The empty view is shown only when the last page arrives and the list is empty, and
        // hidden when any post exists; an empty page that is not the last leaves it unchanged.
        if (isLastPage && datas.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else if (datas.size() > 0) {
            nodata.setVisibility(View.GONE);
        }
    }

    /**
     * 删除动态更新
     *
     * @param position  动态所在位置
     * @param dynamicId 动态Id
     */
    @Override
    public void update2DeleteCircle(int position, long dynamicId) {
        if (position < datas.size()) {
            datas.remove(position);
            circleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加点赞更新
     *
     * @param circlePosition 动态所在位置
     * @param item           点赞项
     */
    @Override
    public void update2AddFavort(int circlePosition, FavortItem item) {
        // Marks the post as liked (canZan true, praise value 1) and appends the like at the end; a
        // null item or an out-of-range position does nothing.
        if (item != null) {
            if (circlePosition < datas.size()) {
                CircleItem circleItem = datas.get(circlePosition);
                circleItem.canZan = true;
                circleItem.setDynamicPraise(1);
                circleItem.getFavortItems().add(item);
                circleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 取消点赞更新
     *
     * @param circlePosition 动态所在位置
     * @param item           点赞项
     */
    @Override
    public void update2DeleteFavort(int circlePosition, FavortItem item) {
        // Sets the praise value to 2, then removes the first like whose user id equals the given
        // item's user id; likes with a null user on either side are skipped.
        if (item != null) {
            if (circlePosition < datas.size()) {
                CircleItem circleItem = datas.get(circlePosition);
                circleItem.setDynamicPraise(2);
                List<FavortItem> favortItems = circleItem.getFavortItems();
                for (int i = 0; i < favortItems.size(); i++) {
                    if (item.getUser() != null) {
                        if (favortItems.get(i).getUser() != null) {
                            long userIdConfig = item.getUser().getUserId();
                            long userIdItem = favortItems.get(i).getUser().getUserId();
                            if (userIdConfig == userIdItem) {
                                favortItems.remove(i);
                                circleAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
                // Reached when no like matched, so the changed praise value is still redrawn.
                circleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加评论更新
     *
     * @param circlePosition 动态所在位置
     * @param commentItem    评论项
     */
    @Override
    public void update2AddComment(int circlePosition, CommentItem commentItem) {
        // New comments go to index 0, so they show first; the input menu is then closed because
        // the send is done.
        if (commentItem != null) {
            if (circlePosition < datas.size()) {
                CircleItem circleItem = datas.get(circlePosition);
                circleItem.getCommentItems().add(0, commentItem);
                circleAdapter.notifyDataSetChanged();
                //发送完成后关闭输入框
                updateEditTextBodyVisible(View.GONE, null);
            }
        }
    }

    /**
     * 刪除评论更新
     *
     * @param circlePosition 动态所在位置
     * @param commentId      评论Id
     */
    @Override
    public void update2DeleteComment(int circlePosition, long commentId) {
        // Removes only the first comment whose id matches; an unknown id or an out-of-range
        // position leaves the list as it is and skips the redraw.
        if (circlePosition < datas.size()) {
            CircleItem circleItem = datas.get(circlePosition);
            List<CommentItem> commentItems = circleItem.getCommentItems();
            for (int i = 0; i < commentItems.size(); i++) {
                if (commentId == commentItems.get(i).getCommentId()) {
                    commentItems.remove(i);
                    circleAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * 显示隐藏输入框更新
     */
    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig config) {
        this.commentConfig = config;
        inputMenu.setVisibility(visibility);
        measureCircleItemHighAndCommentItemOffset(config);
        if (View.VISIBLE == visibility) {
            // The menu is set up again on each show, so the hint and the send listener follow the
            // current config.
            initMenu();
            inputMenu.getEditText().requestFocus();
            if (inputMenu.getEditText() != null) {
                showSoftKeyboard(inputMenu.getEditText());
            }
        } else if (View.GONE == visibility && inputMenu.getEditText() != null) {
            hideKeyboard(inputMenu.getEditText());
        }
    }

    /**
     * 更新关注列表
     *
     * @param attionList
     */
    @Override
    public void update2AttentionList(List<ESAttentionDataBean.ResultEntity> attionList) {
        // The attention data is shown in the adapter; only the category at index 2 requests it,
        // through initAttention.
        circleAdapter.addAttionList(attionList);
        circleAdapter.showAttentionList();
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void update2Transpond() {
        autioRefresh();
        dismissTranspond();
    }

    @Override
    public void upodate2OpenZone() {
        rlOpen.setVisibility(View.GONE);
        PreferenceUtils.setPrefBoolean(getContext(), "is_open_zone", true);
    }

    /**
     * Closes the forward pop-up only when one was built and is still showing, so it can be called
     * repeatedly, or before any forward.
     */
    public void dismissTranspond() {
        if (popTranspondBuild != null && popTranspondBuild.getPopupWindow().isShowing()) {
            popTranspondBuild.dissMiss();
        }
    }
    /**
     * 逻辑实现
     **/
    private void initMenu() {
        if (commentConfig != null) {
            inputMenu.init(null);
            String str = "请输入评论";
            if (commentConfig.commentType != CommentConfig.Type.PUBLIC)
                str = "回复" + commentConfig.replyUser.getName() + "评论";
            inputMenu.getEditText().setHint(str);
            inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {
                @Override
                public void onSendMessage(String content) {
                    if (TextUtils.isEmpty(content)) {
                        T.showThort(esContext, "评论内容不能为空...");
                    } else {
                        L.i("发送文本的内容==", content);
                        if (presenter != null) {
                            User user = new User(Long.parseLong(userIdMyself), nameMyself, userFaceMyself);
                            // The commentConfig field is read at send time, so the comment goes to
                            // whichever post or reply the input was last opened for.
                            presenter.addCommentOrReply(content, commentConfig, user);
                        }
                    }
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
    }

    /**
     * 测量圈子item高度、点击的评论item高度、点击的commentItem距circleItem底部的距离
     *
     * @param config 评论框配置
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig config) {
        if (config == null)
            return;
        // LayoutManager children are only the attached rows, so the index is the adapter position
        // minus the first visible one. Example: circlePosition 4 is adapter position 5; with row 3
        // first visible, this gives child 2. A row that is off screen is null, and the old height
        // stays.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(config.circlePosition + 1 - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        // For replies the row view is searched for its comment list; the offset is only recomputed
        // when the comment view at commentPosition exists.
        if (config.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(config.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Climbs from the comment view to the post row, adding each parent's height
                    // minus the child's bottom. Example: comment bottom 80 in a 200 px list adds
                    // 120; list bottom 350 in a 400 px row adds 50; the total is 170.
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    /**
     * 适配器接口方法实现
     *
     * @param position  动态所在位置
     * @param dynamicId 动态Id
     */
    @Override
    public void onDeleteCircle(final int position, final long dynamicId) {
        ESAlertDialog dialog = new ESAlertDialog(getContext(), "删除动态提示",
                getString(R.string.alert_delete_circle), null, true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    if (presenter != null) {
                        presenter.deleteCircle(position, dynamicId);
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onTranspondCircle(final CircleItem circleItem) {
        View transpondView = View.inflate(getContext(), R.layout.circle_transpond_view, null);
        popTranspondBuild = new ESPopUpWindowBuilder(getActivity(), transpondView)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAtLocation(mParentView, Gravity.CENTER, 0, 0);

        tvTranspondContent = (TextView) transpondView.findViewById(R.id.ed_content);
        tvTranspondSend = (TextView) transpondView.findViewById(R.id.tv_send_button);

        tvTranspondQuanQu = (TextView) transpondView.findViewById(R.id.tv_all_quyu);
        tvTranspondQuanXiao = (TextView) transpondView.findViewById(R.id.tv_all_quanxiao);
        tvTranspondOnlySelf = (TextView) transpondView.findViewById(R.id.tv_all_only_self);

        initPopTranspond(circleItem);
    }

    @Override
    public void onDeleteFavort(int circlePosition, long dynamicId, long zoneId) {
        if (presenter != null) {
            FavortItem item = CircleDataUtils.createCurUserFavortItem(userIdMyself, nameMyself, userFaceMyself);
            presenter.deleteFavort(circlePosition, item, dynamicId, zoneId);
        }
    }

    @Override
    public void onAddFavort(int circlePosition, long dynamicId, long zoneId) {
        if (presenter != null) {
            final FavortItem item = CircleDataUtils.createCurUserFavortItem(userIdMyself, nameMyself, userFaceMyself);
            item.setDynamicId(dynamicId);
            item.setZoneId(zoneId);
            presenter.addFavort(circlePosition, item, dynamicId, zoneId);
        }
    }

    @Override
    public void onCommentReply(CommentConfig config) {
        if (presenter != null) {
            presenter.showEditTextBody(config);
        }
    }

    @Override
    public void onHeadClickListener(long companyId, long zoneId) {
        DynamicListActivity.start(getContext(), companyId, zoneId);
    }

    /**
     * Resets the scope to 1 with its option selected on each new pop-up, then wires send and the
     * three mutually exclusive scope options.
     */
    private void initPopTranspond(final CircleItem circleItem) {

        tvTranspondQuanQu.setSelected(true);
        transpondType = 1;

        // Whitespace-only text is trimmed to empty and rejected with a toast; otherwise the
        // presenter forwards it with the current scope and this post.
        tvTranspondSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tvContent = tvTranspondContent.getText().toString().trim();
                if (TextUtils.isEmpty(tvContent)) {
                    T.showThort(getContext(), "转发内容不能为空");
                } else {
                    if (presenter != null) {
                        presenter.transpond(transpondType, tvContent, circleItem);
                    }
                }
            }
        });

        // Each scope option sets transpondType and selects only itself, so exactly one option
        // shows as selected.
        tvTranspondQuanQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transpondType = 1;
                tvTranspondQuanQu.setSelected(true);
                tvTranspondQuanXiao.setSelected(false);
                tvTranspondOnlySelf.setSelected(false);
            }
        });

        tvTranspondQuanXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transpondType = 2;
                tvTranspondQuanQu.setSelected(false);
                tvTranspondQuanXiao.setSelected(true);
                tvTranspondOnlySelf.setSelected(false);
            }
        });

        tvTranspondOnlySelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transpondType = 3;
                tvTranspondQuanQu.setSelected(false);
                tvTranspondQuanXiao.setSelected(false);
                tvTranspondOnlySelf.setSelected(true);
            }
        });
    }

    /**
     * title下拉分类
     */
    private void downPop() {
        builder = new ESPopUpWindowBuilder(getActivity(), popTypeListView)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAsDropDown(titleBar, 0, 0);
        GridView gvType = (GridView) popTypeListView.findViewById(R.id.gv_type);
        // A new adapter is made on each opening over the same listType, so selection state
        // persists between openings.
        popAdapter = new CirclePopGrideViewAdapter(getContext(), listType);
        gvType.setAdapter(popAdapter);

        gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The previous state is read before all entries are cleared, because it decides
                // whether this tap is a change.
                boolean selectState = listType.get(i).isSelectState();
                for (AttentionListInfoBean data : listType) {
                    data.setSelectState(false);
                    popAdapter.notifyDataSetChanged();
                }

                if (!selectState) {
                    listType.get(i).setSelectState(true);
                    popAdapter.notifyDataSetChanged();
                    titleBar.getTvTitle().setText(listType.get(i).getSelectName());
                    builder.dissMiss();
                    // Index 2 fetches the attention list; the other indexes hide it. Example:
                    // tapping index 2 sets state 4, and autioRefresh then loads page 0 of that
                    // category.
                    if (i == 2) {
                        state = 4;
                        initAttention();
                    } else if (i == 0) {
                        state = 1;
                        hindAttention();
                    } else if (i == 1) {
                        state = 2;
                        hindAttention();
                    } else if (i == 3) {
                        state = 5;
                        hindAttention();
                    }
                    autioRefresh();
                } else {
                    // The same category was tapped again, so its cleared selection is restored and
                    // no reload happens.
                    listType.get(i).setSelectState(true);
                    popAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The presenter is expected to answer through update2AttentionList, which shows the strip.
     */
    private void initAttention() {
        if (presenter != null) {
            presenter.initAttentionList();
        }
    }

    /**
     * Hides the attention strip and redraws at once, without waiting for the reload.
     */
    private void hindAttention() {
        circleAdapter.hindAttentionList();
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        MusicPlayerManage.getInstance().resetMediaPlayer();
        MusicPlayerManage.getInstance().clearData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ModuleBus.getInstance().unregister(this);
    }
}
