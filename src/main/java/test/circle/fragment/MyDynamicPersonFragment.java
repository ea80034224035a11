/*
 * Shows the current user's circle posts in a pull-to-refresh list that loads more pages on scroll,
 * and keeps that list in step with likes, comments, deletions and reposts. Loading starts in
 * initData with an automatic refresh that asks the presenter for page zero. The presenter answers
 * through update2loadData, which replaces or extends datas and, while more pages remain, installs
 * a load-more listener carrying the page id it got back. A tap on a row stores its index in
 * currentPosition and opens the detail screen, and later module-bus events (like, unlike, comment,
 * reply, delete) are applied to that stored row. Comment input and reposting each run in their own
 * popup window, and private helpers measure the keyboard and the target post so the list can be
 * scrolled to keep the post above the keyboard.
 */
package test.circle.fragment;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.activity.dynamic.DynamicDetailActivity;
import cn.com.talrenor.fra_circle.adapter.CircleAdapterBean;
import cn.com.talrenor.fra_circle.adapter.dynamic.person.DynamicPersonRecyclerViewAdapter;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.bean.circle.CircleCommentBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESAttentionDataBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMainDataList;
import cn.com.talrenor.lib_utils.esmodule.esbean.ESModuleBean;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.MusicPlayerManage;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.circleitemtype.CircleItemTypeLayout;
import cn.com.talrenor.lib_utils.weight.image.PhotosInfoBean;
import cn.com.talrenor.modulebus.IBaseClient;
import cn.com.talrenor.modulebus.ModuleBus;
import cn.com.talrenor.modulebus.ModuleEvent;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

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
 * Acts both as the presenter's view, receiving the update2* results, and as the adapter's control
 * listener, receiving user actions such as onAddFavort. User actions therefore go out to the
 * presenter and come back as update calls that edit datas.
 */
public class MyDynamicPersonFragment extends BaseFragment implements CircleContract.CircleView, CircleViewControlListener {
    private View titlBar;
    private CirclePresenter presenter;
    private CircleAdapter circleAdapter;
    private SuperRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ESChatInputMenu inputMenu;
    private ESPopUpWindowBuilder popInputBuilder;
    private ESPopUpWindowBuilder popTranspondBuild;
    private ESPopUpWindowBuilder popDeleteCommentBuild;
    private SwipeRefreshLayout swipeRefresh;
    private android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Records the id from the latest update2loadData call; the load-more request itself uses the
     * id captured by its own listener.
     */
    private long lastLoadId;
    /**
     * Target of the comment being typed (post position, comment position, reply user); set by
     * updateEditTextBodyVisible and read by initMenu, the layout listener and the offset math.
     */
    private CommentConfig commentConfig;
    /**
     * Pixel height of the post being commented on, measured while it is on screen and reused by
     * getListviewOffset.
     */
    private int selectCircleItemH;
    /**
     * For replies, the distance in pixels from the bottom of the chosen comment row down to the
     * bottom of its post.
     */
    private int selectCommentItemOffset;
    /**
     * Last keyboard height seen by the layout listener, used to skip layouts where nothing
     * changed.
     */
    private int currentKeyboardH;
    /**
     * Subtracted in getListviewOffset as the height of the input bar.
     */
    private int editTextBodyHeight;
    /**
     * Index into datas of the row last opened from onItemClick; the bus event handlers below act
     * on this index.
     */
    private int currentPosition;
    private FrameLayout mParentView;
    private CircleItemTypeLayout typeItemLayout;
    private View bodyLayout;
    private List<String> path;
    private ArrayList<PhotosInfoBean> listdata;
    private int screenHeight;
    private EditText tvTranspondContent;
    private TextView tvTranspondSend;
    private TextView tvTranspondQuanQu;
    private TextView tvTranspondQuanXiao;
    private TextView tvTranspondOnlySelf;
    private TextView btDeleteComment;
    private int transpondType;//1--全区,2--全校,3--仅自己可见
    private String tvContent;

    /**
     * Load types sent to the presenter and echoed back to update2loadData: a pull refresh replaces
     * datas, an upload refresh appends to it.
     */
    private static final int TYPE_PULLREFRESH = 1;
    private static final int TYPE_UPLOADREFRESH = 2;
    /**
     * Posts shown in the list; this list is handed to circleAdapter at construction, and the
     * update methods edit it and then call notifyDataSetChanged.
     */
    private List<CircleItem> datas = new ArrayList<>();
    private List<CircleCommentBean> commentList;
    private long zoneId;
    private long companyId;
    private RecyclerView mRecyclerView;
    private DynamicPersonRecyclerViewAdapter mAdapter;
    private ArrayList<CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity>> mList;
    private LinearLayoutManager manager;
    private boolean isLastPage;
    private View nodata;
    private int nextPage;
    private ImageView ivNodata;
    private TextView tvNodata;
    private int savePosition;
    private int rushId;
    private Timer timer;
    private int lastVisibleItem;
    private int dynamicPraise;

    /**
     * Packs the company and zone ids into the fragment arguments, which the platform keeps across
     * recreation; beforSetContentView reads them back.
     */
    public static MyDynamicPersonFragment newInstance(long companyId, long zoneId) {
        Bundle args = new Bundle();
        args.putLong("companyId", companyId);
        args.putLong("zoneId", zoneId);
        MyDynamicPersonFragment fragment = new MyDynamicPersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Bundle arguments = getArguments();
        // Missing keys fall back to -1, which both load requests then send unchanged to the
        // presenter.
        companyId = arguments.getLong("companyId",-1);
        zoneId = arguments.getLong("zoneId",-1);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.dynamic_fragment_person_my;
    }

    @Override
    protected void initView(View mContentView) {
        // Registers the @ModuleEvent methods with the bus; onDestroy unregisters them.
        ModuleBus.getInstance().register(this);
        presenter = new CirclePresenter(this,esContext);
        mParentView = findView(R.id.fl_parents);
        recyclerView = findView(R.id.recyclerView);
        bodyLayout = findView(R.id.bodyLayout);
        ivNodata = findView(R.id.iv_image);
        tvNodata = findView(R.id.tv_show_state);
        nodata = findView(R.id.nodata);
        ivNodata.setImageResource(R.mipmap.iv_nodata_circle);
        tvNodata.setText("还没有动态哦");
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DivItemDecoration(2, true));
        // Stretches the load-more progress footer to the full row width.
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setRefreshingColorResources(R.color.refresh_color, R.color.refresh_color, R.color.refresh_color, R.color.refresh_color); //设置进度的颜色
        circleAdapter = new CircleAdapter(getContext(), datas);
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);
        circleAdapter.setCircleListener(this);
        circleAdapter.hindAttentionList();
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh always asks for the first page by passing 0 as the id; later
                // pages use the id returned with the previous page.
                presenter.loadDataByUserId(TYPE_PULLREFRESH, companyId,zoneId,0);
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
        circleAdapter.setItemListener(new RecycleViewItemListener() {
            @Override
            public void onItemClick(int position, int itemViewType) {
                // Adapter position 0 is not a post, so valid posts are positions 1 to
                // datas.size(), mapped to index position - 1; for example, a tap on position 3
                // opens datas.get(2). The index is kept in currentPosition for the bus events that
                // arrive after the detail screen acts.
                if (position <= datas.size() && position >= 1) {
                    currentPosition = position - 1;
                    CircleItem circleItem = datas.get(position - 1);
                    DynamicDetailActivity.start(MyDynamicPersonFragment.this, (int) circleItem.getDynamicId(), itemViewType);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
    }

    /**
     * Detects the soft keyboard from layout changes of bodyLayout. The keyboard height is the root
     * view height minus the visible frame height; for example, root 1920 with a visible frame from
     * 60 to 1100 gives 1920 - 1040 = 880.
     */
    private void setViewTreeObserver() {
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                int keyboardH = screenH - (r.bottom - r.top);
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度

                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // Adds 1 to the post index to get its adapter position, then places the post's
                    // top at the offset from getListviewOffset so that its bottom sits just above
                    // the keyboard and input bar.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                }
            }
        });
    }

    /**
     * Prepares the input menu that showInputPingLun has just inflated. It sets the hint for a
     * public comment or a reply to a named user, and sends the typed text to the presenter
     * together with a User built from the current account. Nothing is set up when commentConfig is
     * null.
     */
    private void initMenu() {
        if (commentConfig != null) {
            inputMenu.init(null);
            String str = "请输入评论";
            if (CommentConfig.Type.PUBLIC == commentConfig.commentType) {
                str = "请输入评论";
            } else {
                str = "回复" + commentConfig.replyUser.getName() + "评论";
            }
            inputMenu.getEditText().setHint(str);
            inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {
                @Override
                public void onSendMessage(String content) {
                    if (TextUtils.isEmpty(content)) {
                        T.showThort(esContext, "评论内容不能为空...");
                    } else {
                        if (presenter != null) {
                            // userIdMyself must be a numeric string, or Long.parseLong throws.
                            User user = new User(Long.parseLong(userIdMyself), nameMyself, userFaceMyself);
                            presenter.addCommentOrReply(content, commentConfig,user);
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
     * Records the height of the chosen post and, for replies, how far the chosen comment row sits
     * above the post's bottom. It only works while the post is on screen, because getChildAt
     * counts visible children only.
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;

        // Child index = adapter position (circlePosition + 1) minus the first visible position;
        // for example, post 4 with first visible position 3 gives child 2.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + 1 - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    // Walks up from the comment row to the post view, adding at each level the gap
                    // between the child's bottom and its parent's height. For example, a comment
                    // ending at 200 inside a list 260 high adds 60, then the list ending at 500
                    // inside an item 540 high adds 40, for a total of 100.
                    View parentView = selectCommentItem;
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
     * Top offset for scrollToPositionWithOffset, equal to the screen space left after the post,
     * keyboard and input bar: 1920 - 600 - 880 - 0 = 440. Replies add selectCommentItemOffset so
     * that the chosen comment, not the post's bottom, lines up just above the keyboard.
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headview除外。
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight;
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //включаем смещение выбранных элементов в список для смещения
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        return listviewOffset;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform dimen resource by name; if the lookup returns 0, the height is
        // reported as 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posting to the refresh view's queue defers the work until the view is attached, then shows
     * the spinner and calls the listener directly to start the page-zero load.
     */
    private void autioRefresh() {
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
    }

    @Override
    protected void initData() {
        // The first load runs through the same path as a pull refresh.
        autioRefresh();
    }

    @Override
    protected void onClick(View v, int id) {

    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void deteleCommentForCircle(int pingLunId){
        update2DeleteComment(currentPosition, pingLunId);
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void deteleDynamic(boolean flag) {
        L.i("执行刷新的操作==",""+flag);
        update2DeleteCircle(currentPosition,0);
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void refreshDataForMainCircle(boolean flag) {
        autioRefresh();
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void cancelLike(boolean flag) {
        L.i("取消点赞执行了====");
        if (currentPosition < datas.size()) {
            CircleItem circleItem = datas.get(currentPosition);
            if (circleItem.hasFavort()) {
                List<FavortItem> favortItems = circleItem.getFavortItems();
                for (FavortItem favortItem : favortItems) {
                    User user = favortItem.getUser();
                    if (user != null) {
                        long userId = user.getUserId();
                        if (userId == Long.parseLong(userIdMyself)) {
                            update2DeleteFavort(currentPosition, favortItem);
                            break;
                        }
                    }
                }
            }
        }
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void startLike(boolean flag) {
        L.i("开始点赞执行了======");
        if (currentPosition >= datas.size()) {
            return;
        }
        FavortItem item = CircleDataUtils.createCurUserFavortItem(userIdMyself, nameMyself, userFaceMyself);
        item.setDynamicId(datas.get(currentPosition).getDynamicId());
        item.setZoneId(datas.get(currentPosition).getZoneId());
        update2AddFavort(currentPosition, item);
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void sendPingLun(int pingLunId, String content) {
        if (currentPosition >= datas.size()) {
            return;
        }
        CommentItem commentItem = new CommentItem();
        commentItem.setCommentId(pingLunId);
        commentItem.setDynamicId(datas.get(currentPosition).getDynamicId());
        commentItem.setZoneId(datas.get(currentPosition).getZoneId());
        commentItem.setUser(new User(Long.parseLong(userIdMyself), nameMyself, userFaceMyself));
        commentItem.setContent(content);
        update2AddComment(currentPosition, commentItem);
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void replayComment(int pingLunId, String content, String userId, String name) {
        if (currentPosition >= datas.size()) {
            return;
        }
        CommentItem commentItem = new CommentItem();
        commentItem.setCommentId(pingLunId);
        commentItem.setDynamicId(datas.get(currentPosition).getDynamicId());
        commentItem.setZoneId(datas.get(currentPosition).getZoneId());
        commentItem.setUser(new User(Long.parseLong(userIdMyself), nameMyself, userFaceMyself));
        commentItem.setToReplyUser(new User(Long.parseLong(userId), name, null));
        commentItem.setContent(content);
        update2AddComment(currentPosition, commentItem);
    }


    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void rushData(int state) {
        L.i("刷新数据====");
        autioRefresh();
    }

    @ModuleEvent(coreClientClass = ESModuleBean.class)
    public void rushDataFilePull(boolean state) {
        L.i("上传文件刷新====");
        autioRefresh();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg, int type) {
        // Null messages are ignored entirely. Type 1 errors also close the transpond popup, and
        // type 2 (the list failed to load) stops the refresh spinner.
        if(errorMsg != null){
            T.showThort(getContext(),errorMsg);
            switch (type) {
                case 1:
                    dismissTranspond();
                    break;
                case 2:
                    recyclerView.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void update2loadData(int loadType, List<CircleItem> listData, boolean isLastPage, long id) {
        lastLoadId = id;
        switch (loadType) {
            case TYPE_PULLREFRESH:
                recyclerView.setRefreshing(false);
                datas.clear();
                datas.addAll(listData);
                circleAdapter.notifyDataSetChanged();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
                break;
            case TYPE_UPLOADREFRESH:
                datas.addAll(listData);
                circleAdapter.notifyDataSetChanged();
                break;
        }
        L.i("获取圈子适配器数据==",""+datas.size());
        if (!isLastPage) {
            recyclerView.setupMoreListener(new OnMoreListener() {
                @Override
                public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                    if (presenter != null) {
                        presenter.loadDataByUserId(TYPE_UPLOADREFRESH, companyId, zoneId, id);
                    }
                }
            }, 1);
        } else {
            recyclerView.removeMoreListener();
            recyclerView.hideMoreProgress();
        }
        // The empty view appears only when the final page leaves datas empty; if datas is empty
        // but more pages remain, its visibility is left unchanged.
        if(isLastPage&&datas.size()==0){
            nodata.setVisibility(View.VISIBLE);
        }else if(datas.size()>0){
            nodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void update2DeleteCircle(int position, long dynamicId) {
        if (position < datas.size()) {
            datas.remove(position);
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2AddFavort(int circlePosition, FavortItem favortItem) {
        if (favortItem == null) {
            return;
        }
        if (circlePosition < datas.size()) {
            CircleItem circleItem = datas.get(circlePosition);
            circleItem.canZan = true;
            circleItem.setDynamicPraise(1);
            circleItem.getFavortItems().add(favortItem);
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, FavortItem favortItem) {
        if (favortItem == null) {
            return;
        }
        if (circlePosition < datas.size()) {
            CircleItem circleItem = datas.get(circlePosition);
            circleItem.setDynamicPraise(2);
            List<FavortItem> favortItems = circleItem.getFavortItems();
            for (int i = 0; i < favortItems.size(); i++) {
                if (favortItem.getUser() != null && favortItems.get(i).getUser() != null) {
                    long userId = favortItem.getUser().getUserId();
                    if (userId == favortItems.get(i).getUser().getUserId()) {
                        favortItems.remove(i);
                        circleAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2AddComment(int circlePosition, CommentItem commentItem) {
        if (commentItem != null && circlePosition < datas.size()) {
            CircleItem circleItem = datas.get(circlePosition);
            circleItem.getCommentItems().add(0, commentItem);
            circleAdapter.notifyDataSetChanged();
            updateEditTextBodyVisible(View.GONE, null);
        }
    }

    @Override
    public void update2DeleteComment(int circlePosition, long commentId) {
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

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        if (View.VISIBLE == visibility) {

            // A new popup and input menu are created on each show, so inputMenu refers to the
            // latest one.
            showInputPingLun();
            inputMenu.getEditText().requestFocus();
            if (inputMenu != null && inputMenu.getEditText() != null) {
                showSoftKeyboard(inputMenu.getEditText());
            }

        } else if (View.GONE == visibility) {
            dissMissSoft();
            if (inputMenu != null && inputMenu.getEditText() != null) {
                hideKeyboard(inputMenu.getEditText());
            }
        }
    }

    private void dissMissSoft() {
        // Closes the comment popup only if one has been built and is showing.
        if (popInputBuilder != null) {
            if (popInputBuilder.getPopupWindow().isShowing()) {
                popInputBuilder.dissMiss();
            }
        }
    }

    @Override
    public void update2AttentionList(List<ESAttentionDataBean.ResultEntity> attionList) {

    }

    @Override
    public void update2Transpond() {
        autioRefresh();
        dismissTranspond();
    }

    @Override
    public void upodate2OpenZone() {

    }

    @Override
    public void onDeleteCircle(final int position, final long dynamicId) {
        new ESAlertDialog(getContext(), "删除动态提示", getString(R.string.alert_delete_circle), null, true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    if (presenter != null) {
                        presenter.deleteCircle(position, dynamicId);
                    }
                }
            }
        }).show();
    }

    @Override
    public void onTranspondCircle(final CircleItem circleItem) {
        // Builds a fresh repost popup, full width and centred over mParentView with the background
        // dimmed to half, then binds its views to the fields that initPopTranspond wires up.
        View transpondView = View.inflate(getContext(), R.layout.circle_transpond_view, null);
        popTranspondBuild = new ESPopUpWindowBuilder(getActivity(), transpondView)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAtLocation(mParentView, Gravity.CENTER, 0, 0);
        tvTranspondContent = (EditText) transpondView.findViewById(R.id.ed_content);
        tvTranspondSend = (TextView) transpondView.findViewById(R.id.tv_send_button);
        tvTranspondQuanQu = (TextView) transpondView.findViewById(R.id.tv_all_quyu);
        tvTranspondQuanXiao = (TextView) transpondView.findViewById(R.id.tv_all_quanxiao);
        tvTranspondOnlySelf = (TextView) transpondView.findViewById(R.id.tv_all_only_self);
        initPopTranspond(circleItem);
    }

    @Override
    public void onDeleteFavort(int circlePosition, long dynamicId, long zoneId) {
        // Unlike onAddFavort, the like built here carries only the current user's details; the
        // dynamic and zone ids go to the presenter as separate arguments.
        if (presenter != null) {
            FavortItem item = CircleDataUtils.createCurUserFavortItem(userIdMyself, nameMyself, userFaceMyself);
            presenter.deleteFavort(circlePosition, item, dynamicId, zoneId);
        }
    }

    @Override
    public void onAddFavort(int circlePosition, long dynamicId, long zoneId) {
        if (presenter != null) {
            FavortItem item = CircleDataUtils.createCurUserFavortItem(userIdMyself, nameMyself, userFaceMyself);
            item.setDynamicId(dynamicId);
            item.setZoneId(zoneId);
            presenter.addFavort(circlePosition, item, dynamicId, zoneId);
        }
    }

    @Override
    public void onCommentReply(CommentConfig config) {
        // The input is not opened here; the config goes to the presenter.
        if (presenter != null) {
            presenter.showEditTextBody(config);
        }
    }

    @Override
    public void onHeadClickListener(long companyId, long zoneId) {

    }


    private void showInputPingLun() {
        // Inflates a new input popup at the bottom of mParentView and wires it up with initMenu,
        // which needs commentConfig to be set first, as updateEditTextBodyVisible does before
        // calling this.
        View view = View.inflate(getContext(), R.layout.app_pop_input_view, null);
        popInputBuilder = new ESPopUpWindowBuilder(getActivity(), view).setFullWidthScreen().setBackAlpha(0.5f).showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        inputMenu = (ESChatInputMenu) view.findViewById(R.id.input_menu);
        initMenu();
    }

    public void dismissTranspond() {
        if (popTranspondBuild != null && popTranspondBuild.getPopupWindow().isShowing()) {
            popTranspondBuild.dissMiss();
        }
    }

    private void initPopTranspond(final CircleItem circleItem) {
        // Starts with the first audience option selected (transpondType 1). The three option views
        // act as a radio group, each setting transpondType and selecting only itself. Send trims
        // the text, rejects empty content, and passes the type, text and original post to the
        // presenter.
        tvTranspondQuanQu.setSelected(true);
        transpondType = 1;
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

    @Override
    public void onPause() {
        super.onPause();
        // Resets and clears the shared music player so that playback stops while the fragment is
        // paused.
        MusicPlayerManage.getInstance().resetMediaPlayer();
        MusicPlayerManage.getInstance().clearData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to this
        // fragment.
        ModuleBus.getInstance().unregister(this);
    }

}
