/*
 * Shows a paged, pull-to-refresh feed of posts for one company and zone, and lets the user like,
 * comment, reply to, forward and delete posts from the list. Data enters through initListData's
 * server request, and addData wraps each post in a CircleAdapterBean whose item type is derived
 * from the post's dynamicType, then appends it to mList, the list the adapter renders. Adapter
 * callbacks pass a position into mList and start a network call; on success they patch that entry
 * in place and notify the adapter instead of reloading. ModuleBus events, registered in initView
 * and unregistered in onDestroy, apply changes reported from the detail screen to the entry at
 * currentPosition, which onItemClick records before opening that screen.
 */
package cn.com.talrenor.fra_circle.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.activity.dynamic.DynamicDetailActivity;
import cn.com.talrenor.fra_circle.activity.dynamic.DynamicListActivity;
import cn.com.talrenor.fra_circle.adapter.CircleAdapterBean;
import cn.com.talrenor.fra_circle.adapter.dynamic.person.DynamicPersonRecyclerViewAdapter;
import cn.com.talrenor.fra_circle.listener.MyItemClickListener;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.bean.circle.CircleCommentBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMainDataList;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.ESHttpHelper;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.MusicPlayerManage;
import cn.com.talrenor.lib_utils.weight.circleitemtype.CircleItemTypeLayout;
import cn.com.talrenor.lib_utils.weight.image.PhotosInfoBean;
import cn.com.talrenor.lib_utils.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.lib_utils.weight.videoplayer.ESPlayerVideoActivity;
import cn.com.talrenor.modulebus.IBaseClient;
import cn.com.talrenor.modulebus.ModuleBus;
import cn.com.talrenor.modulebus.ModuleEvent;

import com.google.gson.Gson;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.utils.T;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Retrofit;

/**
 * 职业人的列表
 */
public class DynamicPersonFragment extends BaseFragment implements MyItemClickListener, CircleItemTypeLayout.CommonClickListerner,
        CircleItemTypeLayout.ItemImagsClickListener, CircleItemTypeLayout.CommentPersonClickListener,
        CircleItemTypeLayout.VideoItemOnClickListener {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView mRecyclerView;
    /**
     * Adapter position of the last visible row, refreshed on every scroll event and compared with
     * the adapter's item count to detect that the user has reached the bottom.
     */
    private int lastVisibleItem;
    private DynamicPersonRecyclerViewAdapter mAdapter;
    /**
     * Backing list for the adapter. Every position received from an item callback indexes into it.
     * It is cleared on refresh and appended to by addData, and each change is followed by a notify
     * call on mAdapter.
     */
    private ArrayList<CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity>> mList;
    private LinearLayoutManager manager;
    /**
     * Reused between image clicks; it is cleared rather than recreated so only the tapped post's
     * images are passed to the viewer.
     */
    private ArrayList<PhotosInfoBean> listdata;
    private FrameLayout mParentView;
    /**
     * Most recently shown comment or reply popup. Both input paths assign it, their success
     * callbacks dismiss it, and initTimer polls whether it is still showing.
     */
    private ESPopUpWindowBuilder popInputBuilder;
    private TextView btDeleteComment;
    private ESPopUpWindowBuilder popDeleteCommentBuild;
    private EditText tvTranspondContent;
    private TextView tvTranspondSend;
    private TextView tvTranspondQuanQu;
    private TextView tvTranspondQuanXiao;
    private TextView tvTranspondOnlySelf;
    private ESPopUpWindowBuilder popTranspondBuild;
    private List<CircleCommentBean> commentList;
    private List<String> path;
    private int transpondType;//1 全区 2 全校 3 仅自己可见
    private String tvContent;
    /**
     * Praise flag of the post last tapped for a like. The code treats 1 as liked, because
     * startLikeforcircle writes 1 and cancelLikeforcircle writes 2.
     */
    private int dynamicPraise;
    private ESChatInputMenu inputMenu;
    /**
     * Taken from the latest page response. While true, reaching the bottom makes no request.
     */
    private boolean isLastPage;
    private int nextPage;
    /**
     * Id of the first entry in mList, or 0 for an empty list, sent to rushData to ask whether
     * anything newer exists.
     */
    private int rushId;
    /**
     * Polling timer created by initTimer. It is cancelled and nulled after it fires its action,
     * and again in onDestroy.
     */
    private Timer timer;
    /**
     * Set before a load-more request and cleared in both of its callbacks, so scroll events cannot
     * start a second request while one is pending.
     */
    private boolean isLoadingMore;
    /**
     * Position recorded by onItemClick. Every ModuleBus handler below edits the mList entry at
     * this index.
     */
    private int currentPosition;
    /**
     * Row view recorded by onItemClick, used by the like and unlike event handlers to update the
     * visible row.
     */
    private CircleItemTypeLayout typeItemLayout;
    private int savePosition;
    /**
     * Both ids default to -1 when the argument bundle lacks them, and are passed unchanged into
     * every list request.
     */
    private long companyId;
    private long zoneId;

    /**
     * The ids go into the arguments bundle rather than fields so that Android keeps them when it
     * re-creates the fragment. beforSetContentView reads them back.
     */
    public static DynamicPersonFragment newInstance(long companyId,long zoneId) {
        Bundle args = new Bundle();
        args.putLong("companyId",companyId);
        args.putLong("zoneId",zoneId);
        DynamicPersonFragment fragment = new DynamicPersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments() must be non-null here, so the fragment is expected to be built through
        // newInstance.
        companyId = bundle.getLong("companyId",-1);
        zoneId = bundle.getLong("zoneId",-1);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dynamic_fragment_person;
    }

    @Override
    protected void initView(View mContentView) {
        // Registration has to happen before any event can arrive; it is paired with unregister in
        // onDestroy.
        ModuleBus.getInstance().register(this);
        mParentView = (FrameLayout) findView(R.id.fl_parents);
        swipeRefresh =  findView(R.id.swipe_refresh);
        mRecyclerView = findView(R.id.recycler_view);
        swipeRefresh.setColorSchemeResources(R.color.refresh_color);
        // The adapter is constructed with this same list, and later code mutates mList before
        // calling notify on mAdapter.
        mList = new ArrayList<>();
        manager = new LinearLayoutManager(getContext());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        int[] pics = {R.drawable.g1, R.drawable.g2, R.drawable.g3, R.drawable.g4, R.drawable.g5,
                R.drawable.g6, R.drawable.g7, R.drawable.g8, R.drawable.g9, R.drawable.g10};
        String[] stringArray = getActivity().getResources().getStringArray(R.array.test);
        mAdapter = new DynamicPersonRecyclerViewAdapter(getContext(),  mList);
        mRecyclerView.setAdapter(mAdapter);
        // Footer status starts at 2, the same value set when the last page is reached or a load
        // fails.
        mAdapter.changeMoreStatus(2);
    }

    @Override
    protected void initData() {
        // First page: loadState "2" with cursor id 0. Pull-to-refresh and refreshData use the same
        // pair, while load-more sends "1" with the id of the last loaded post. The request is
        // asynchronous, so listeners are attached before its result arrives.
        initListData("2",0);
        initSwip();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The timer is cancelled here so no poll tick can run after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ModuleBus.getInstance().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The fragment itself serves as every item listener. upLoadMoreData attaches the scroll
     * listener that drives paging.
     */
    private void initListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setItemPingZanListener(this);
        mAdapter.setImagesOnClickListener(this);
        mAdapter.setCommentPersonInfoListener(this);
        mAdapter.setVideoOnClickListener(this);
        upLoadMoreData();
    }

    private void initSwip() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before the reload so the fresh first page does not get
                // appended after the old items. The footer status is reset to its default.
                mList.clear();
                mAdapter.changeMoreStatus(2);
                initListData("2",0);
            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
    }

    @Override
    public void onItemClick(CircleItemTypeLayout itemTypeLayout, View view, int postion) {
        // The row view and position are kept so that later ModuleBus events from the detail screen
        // can update this same entry.
        L.i("条目点击了===" + postion);
        typeItemLayout = itemTypeLayout;
        currentPosition = postion;
        DynamicDetailActivity.start(this, mList.get(postion).getDetailDataBean().getId(), mList.get(postion).getItemType());
    }

    @Override
    public void likeOnClick(CircleItemTypeLayout itemTypeLayout, int position) {
        // The stored flag picks the direction. For a flag of 1, changeLikeState(true) runs, and on
        // success cancelLikeforcircle turns a count of 5 into 4 and the flag into 2. Any other
        // flag takes the like path instead.
        dynamicPraise = mList.get(position).getDetailDataBean().getDynamicPraise();
        if (dynamicPraise == 1) {
            changeLikeState(itemTypeLayout, true, position);
        } else {
            changeLikeState(itemTypeLayout, false, position);
        }
    }

    /**
     * Does nothing; likeOnClick handles both liking and unliking.
     */
    @Override
    public void unLikeOnClick(CircleItemTypeLayout itemTypeLayout, int position) {
    }

    @Override
    public void commentOnClick(CircleItemTypeLayout itemTypeLayout, int position) {
        showPopInput(itemTypeLayout, position);
    }

    @Override
    public void leftHeadOnClick(CircleItemTypeLayout itemTypeLayout, int position) {

    }

    @Override
    public void transpondOnClick(int position) {
        initTranspond(position);
    }

    @Override
    public void deleteOnClick(int position) {
        L.i("删除==" + position);
        // The deletion request starts only when the dialog is confirmed. Cancelling leaves the
        // list untouched.
        new ESAlertDialog(getContext(), "删除动态提示", getString(R.string.alert_delete_circle), null, true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    initDeleteCircle(position);
                }
            }
        }).show();
    }

    @Override
    public void personOnClick(int position, String userId, String pingLunId, String name, int commentType) {
        // commentType 0 is ignored. Type 4 opens DynamicListActivity with both ids parsed as ints,
        // so non-numeric strings throw NumberFormatException. A comment by the current user opens
        // the delete popup, and any other comment opens the reply popup.
        if (commentType != 0) {
            if (commentType == 4) {
                DynamicListActivity.start(getContext(), Integer.parseInt(pingLunId), Integer.parseInt(userId));
            } else if (userId.equals(userIdMyself)) {
                deleteComment(position, userId,pingLunId);
            } else {
                showInputPingLun(position, userId,pingLunId, name,commentType);
            }
        }
    }

    /*
     * 点击删除评论
     * */
    private void deleteComment(int position, String userId,String commentId) {
        // A new centred popup with a dimmed background is built on each tap. Its button starts the
        // deletion and dismisses the popup at once, without waiting for the server result.
        View view = View.inflate(getContext(), R.layout.circle_pop_delete, null);
        popDeleteCommentBuild = new ESPopUpWindowBuilder(getActivity(), view)
                .setBackAlpha(0.5f)
                .showAtLocation(mParentView, Gravity.CENTER, 0, 0);
        btDeleteComment = (TextView) view.findViewById(R.id.tv_delete_comment);
        btDeleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDeleteComment(position, userId,commentId);
                popDeleteCommentBuild.dissMiss();
            }
        });

    }

    /*
     * 数据更新
     * */
    public void isHaveData() {
        // The first entry's id is sent as the newest known post, or 0 when nothing is loaded.
        if (mList != null && mList.size() > 0) {
            rushId = mList.get(0).getDetailDataBean().getId();
        } else {
            rushId = 0;
        }
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .rushData(accessToken, rushId)
                        .map(new ApiFunction<Integer>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String message, int code) {
                            }

                            @Override
                            protected void onSuceess(Integer esCircleCommentBean) {
                                // A server result of 0 means nothing newer exists, so only the
                                // spinner is stopped. Any other value clears the list and reloads
                                // the first page. The error callback changes nothing, so the
                                // spinner state is left as it was.
                                if (esCircleCommentBean == 0) {
                                    setShowToast("没有新的动态");
                                    swipeRefresh.setRefreshing(false);
                                } else {
                                    mList.clear();
                                    mAdapter.changeMoreStatus(2);
                                    initListData("2",0);
                                }
                            }
                        });
            }
        }).start();
    }

    /*
     * 初始化转发的弹窗事件
     * */
    private void initTranspond(int position) {
        // Each tap inflates a fresh popup, so the tvTranspond fields always point at the views of
        // the newest one. popTranspondBuild is dismissed by transpondSend's callbacks.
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
        initPopTranspond(position);
    }

    /*
     * 转发弹窗点击事件
     * */
    private void initPopTranspond(int position) {
        // The first scope button is preselected and transpondType defaults to 1, so sending
        // without choosing a scope uses scope 1.
        tvTranspondQuanQu.setSelected(true);
        transpondType = 1;
        tvTranspondSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed first, so an empty or whitespace-only entry shows a toast and
                // sends nothing.
                tvContent = tvTranspondContent.getText().toString().trim();
                if (TextUtils.isEmpty(tvContent)) {
                    T.showThort(getContext(), "转发内容不能为空");

                } else {
                    transpondSend(tvContent, position);
                }
            }
        });
        // The three scope buttons act as a radio group. Each one sets transpondType to its own
        // value (1, 2 or 3) and marks only itself selected.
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

    /*
     * 删除评论
     * */
    private void initDeleteComment(int position, String userId,String pingLunId) {
        // The request sends the post's zone id together with the comment id and user id parsed as
        // longs; both strings must be numeric.
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .deleteComment(accessToken, mList.get(position).getDetailDataBean().getZoneId(), Long.parseLong(pingLunId), Long.parseLong(userId))
                        .map(new ApiFunction<Boolean>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Boolean>() {
                            @Override
                            protected void onError(String message, int code) {
                                L.i("删除失败==", message + "===" + code);
                                setShowToast("删除评论失败");
                            }

                            @Override
                            protected void onSuceess(Boolean result) {
                                // The success toast appears for any successful response, but the
                                // local list is changed only when the server returns true.
                                setShowToast("删除评论成功");
                                if (result) {
                                    List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = mList.get(position).getDetailDataBean().getDynamicCommentList();
                                    // 只移除被删除的那条评论
                                    Iterator<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> iterator = dynamicCommentList.iterator();
                                    // Every comment in the post whose id equals pingLunId is
                                    // removed, and the whole list is then redrawn.
                                    while (iterator.hasNext()) {
                                        if (iterator.next().getId() == Long.parseLong(pingLunId)) {
                                            iterator.remove();
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        }).start();
    }

    /*
     * 转发的接口请求
     * */
    private void transpondSend(String tvContent, int position) {
        // The post's message field holds JSON, which Gson parses into a MessageEntity. The post
        // fields are read now, so the request uses the post as it was when Send was tapped.
        String messageStr = mList.get(position).getDetailDataBean().getMessage();
        Gson gson = new Gson();
        ESCircleMainDataList.ResultEntity.ListEntity.MessageEntity message = gson.fromJson(messageStr, ESCircleMainDataList.ResultEntity.ListEntity.MessageEntity.class);
        int dynamicType = mList.get(position).getDetailDataBean().getDynamicType();
        int dynamicId = mList.get(position).getDetailDataBean().getId();
        int zoneId = mList.get(position).getDetailDataBean().getZoneId();
        String name = mList.get(position).getDetailDataBean().getName();
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {

                retrofit.create(ESHttpService.class)
                        .transpondCircle(accessToken, dynamicType, 1, tvContent, transpondType, dynamicId, zoneId, message.getZoneName() == null ? name : message.getZoneName(),
                                dynamicId, message.getTextOne() == null ? message.getText() : message.getTextOne(), message.getFilePath(), message.getTitle(), message.getContent(), message.getUrl(), message.getPictureUrl(), message.getAuthor())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Object>() {
                            @Override
                            protected void onError(String message, int code) {
                                L.i("转发失败===", code + "--" + message);
                                // The popup is dismissed on failure as well as on success; only
                                // the toast differs.
                                popTranspondBuild.dissMiss();
                                T.showThort(getContext(), "转发失败，请重新尝试");
                            }

                            @Override
                            protected void onSuceess(Object baseReponseResult) {
                                T.showThort(getContext(), "转发成功");
                                popTranspondBuild.dissMiss();
                                // Success is broadcast through ModuleBus so other screens can
                                // refresh their feeds.
                                ModuleBus.getInstance().post(IBaseClient.class, "refreshDataForMainCircle", true);
                            }
                        });
            }
        }).start();
    }

    /*
     * 评论点击弹窗
     * */
    private void showInputPingLun(int position,String userId,String pingLunId, String name,int commentType) {
        // Uses the same popup layout as showPopInput but is wired to reply. The keyboard timer
        // starts only if the popup reports it is showing right after showAtLocation.
        View view = View.inflate(getContext(), R.layout.app_pop_input_view, null);
        popInputBuilder = new ESPopUpWindowBuilder(getActivity(), view)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        inputMenu = (ESChatInputMenu) view.findViewById(R.id.input_menu);
        initMenu(position,userId,pingLunId,commentType,name);
        if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing() == true) {
            initTimer();
        }
    }

    /*
     * 回复弹窗弹起事件
     * */
    private void initMenu(int position,String userId,String pingLunId,int commentType,String name) {
        // This overload is for replies: the hint names the person being answered, and Send calls
        // reply with the arguments captured here.
        inputMenu.init(null);
        inputMenu.getEditText().setHint("回复"+name+"评论");
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                reply(position,userId,pingLunId,commentType,content,name);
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

    /*
     * 加载更多数据
     * */
    public void upLoadMoreData() {
        // Paging fires when scrolling stops on the last adapter item. With getItemCount() 21 and
        // lastVisibleItem 20, 20 + 1 == 21 triggers a load. The id of the last post in mList is
        // the cursor for loadState "1".
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount() && !isLoadingMore) {
                    // The status is set to 1 before the page check. On the last page it drops
                    // straight back to 2 and no request is made.
                    mAdapter.changeMoreStatus(1);
                    int id = 0;
                    if (mList.size()>0){
                        id = mList.get(mList.size()-1).getDetailDataBean().getId();
                    }
                    if (isLastPage) {
                        mAdapter.changeMoreStatus(2);
                    } else {
                        isLoadingMore = true;
                        initListData("1",id);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll, so onScrollStateChanged always compares against the
                // latest last visible row.
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    /*
     * 图片点击事件跳转
     * */
    @Override
    public void imageOnclick(View view, int position, String url, ArrayList<MediaDataBean> mDatas) {
        // The reused list is cleared first so images from a previous tap are not included.
        if (listdata != null) {
            listdata.clear();
        } else {
            listdata = new ArrayList<>();
        }
        // Each media item becomes a PhotosInfoBean carrying its path and its own position field,
        // with a blank album name.
        for (MediaDataBean dataBean : mDatas) {
            PhotosInfoBean picData = new PhotosInfoBean(dataBean.getMediaPath());
            picData.setAlbumName("");
            picData.setPosition(dataBean.getPosition());
            listdata.add(picData);
        }
        // The viewer's start index comes from the tapped item's position field, not from the list
        // index used to look it up.
        BaseImagePagerLookActivity.start(getActivity(), listdata, mDatas.get(position).getPosition());
    }

    /*
     * 弹出评论弹窗
     * */
    private void showPopInput(CircleItemTypeLayout circleItem, int position) {
        // Opens the comment popup for a post. The timer starts only if the popup is showing
        // immediately after showAtLocation.
        View view = View.inflate(getContext(), R.layout.app_pop_input_view, null);
        popInputBuilder = new ESPopUpWindowBuilder(getActivity(), view)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        inputMenu = (ESChatInputMenu) view.findViewById(R.id.input_menu);
        initMenu(circleItem, position);
        if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing() == true) {
            initTimer();
        }
    }

    /*
     * 弹窗点击事件弹窗
     * */
    private void initMenu(CircleItemTypeLayout circleItem, int position) {
        // This overload is for new comments: no hint is set, and Send calls sendCommentMessage for
        // the captured row and position.
        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendCommentMessage(content, circleItem, position);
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

    @Override
    public void onStop() {
        super.onStop();
        // Music playback is reset both here and in onPause, and onPause runs before onStop, so
        // leaving the screen resets the player twice.
        MusicPlayerManage.getInstance().resetMediaPlayer();
        MusicPlayerManage.getInstance().clearData();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Any playing audio stops as soon as the fragment loses the foreground.
        MusicPlayerManage.getInstance().resetMediaPlayer();
        MusicPlayerManage.getInstance().clearData();

    }

    /*
     * 删除动态
     * */
    private void initDeleteCircle(int position) {
        // On success the entry at the same position is removed and the whole list redrawn. On
        // failure only a toast appears and the list is unchanged.
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .deleteCircle(accessToken, mList.get(position).getDetailDataBean().getId())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void onError(String message, int code) {
                        T.showThort(getContext(), "删除失败请重新尝试");
                    }

                    @Override
                    protected void onSuceess(Object baseReponseResult) {
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();

    }

    /*
     * 回复评论
     * */
    private void reply(int position,String userId,String pingLunId,int commentType,String content,String name) {
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // The ids are read inside the callback, when the request is actually built.
                // pingLunId and userId are parsed as longs.
                int zoneId = mList.get(position).getDetailDataBean().getZoneId();
                int dynamicId = mList.get(position).getDetailDataBean().getId();
                retrofit.create(ESHttpService.class)
                        .replyCircle(accessToken, zoneId, Long.parseLong(pingLunId), dynamicId, Long.parseLong(userId), content)
                        .map(new ApiFunction<Integer>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String message, int code) {
                                setShowToast("回复失败请重试");
                            }

                            @Override
                            protected void onSuceess(Integer result) {
                                // The Integer the server returns is used as the new reply's id.
                                // The popup is dismissed only on success, so after a failure the
                                // user can retry.
                                replayAction(result,position,content,userId,name);
                                popInputBuilder.dissMiss();
                            }
                        });
            }
        }).start();
    }

    /**
     * Inserts the reply locally so it shows without a reload.
     */
    private void replayAction(int result,int position, String content,String userId,String name) {
        List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = mList.get(position).getDetailDataBean().getDynamicCommentList();
        ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity commentBean = new ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity();
        commentBean.setId(result);
        // State 2 marks a reply, while pingLunAction uses 1. commentId and commentName identify
        // the user being answered, and the author is the current user.
        commentBean.setState(2);
        commentBean.setContent(content);
        commentBean.setName(nameMyself);
        commentBean.setCommentId(Long.parseLong(userId));
        commentBean.setCommentName(name);
        commentBean.setUserId(Integer.parseInt(userIdMyself));
        commentBean.setCreatedTime(System.currentTimeMillis());
        // The reply goes in at index 0 and the count rises by one, for example from 3 to 4.
        dynamicCommentList.add(0, commentBean);
        mList.get(position).getDetailDataBean().setCommentCount(mList.get(position).getDetailDataBean().getCommentCount() + 1);
        mAdapter.notifyDataSetChanged();
    }

    /*
     * 评论
     * */
    private void sendCommentMessage(String content, CircleItemTypeLayout circleItem, int position) {
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // The post's zone id and id are read when the callback runs. The server's Integer
                // result becomes the new comment's id.
                int zoneId = mList.get(position).getDetailDataBean().getZoneId();
                int dynamicId = mList.get(position).getDetailDataBean().getId();
                retrofit.create(ESHttpService.class)
                        .commentCircle(accessToken, zoneId, dynamicId, content)
                        .map(new ApiFunction<Integer>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String message, int code) {
                                setShowToast("评论失败请重试");
                            }

                            @Override
                            protected void onSuceess(Integer result) {
                                pingLunAction(result,position,content);
                                popInputBuilder.dissMiss();
                            }
                        });
            }
        }).start();
    }

    /**
     * Builds a plain comment with state 1 and no target user, places it at the top of the post's
     * comments and increments the count.
     */
    private void pingLunAction(int result,int position, String content) {
        List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = mList.get(position).getDetailDataBean().getDynamicCommentList();
        ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity commentBean = new ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity();
        commentBean.setId(result);
        commentBean.setState(1);
        commentBean.setContent(content);
        commentBean.setName(nameMyself);
        commentBean.setUserId(Integer.parseInt(userIdMyself));
        commentBean.setCreatedTime(System.currentTimeMillis());
        dynamicCommentList.add(0, commentBean);
        mList.get(position).getDetailDataBean().setCommentCount(mList.get(position).getDetailDataBean().getCommentCount() + 1);
        mAdapter.notifyDataSetChanged();
    }

    /*
     * 点赞
     * */
    private void changeLikeState(CircleItemTypeLayout circleItem, boolean isLike, int position) {
        // A single changeLike endpoint serves both directions; isLike only selects which local
        // update runs after success.
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .changeLike(accessToken, mList.get(position).getDetailDataBean().getZoneId(), mList.get(position).getDetailDataBean().getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String message, int code) {
                                // On failure the row is put back to its previous look: liked if
                                // isLike was true, unliked otherwise. The model is not touched on
                                // this path.
                                if (isLike) {
                                    circleItem.setLikeState(true);
                                } else {
                                    circleItem.setLikeState(false);
                                }

                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                                if (isLike) {
                                    cancelLikeforcircle(circleItem, position);
                                } else {
                                    startLikeforcircle(circleItem, position);
                                }
                            }
                        });
            }
        }).start();

    }

    /*
     * 删除评论
     * */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void deteleComment(int id) {
        // Handles a comment deleted on the detail screen. Every matching comment in the
        // currentPosition entry is removed.
        List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = mList.get(currentPosition).getDetailDataBean().getDynamicCommentList();
        Iterator<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> iterator = dynamicCommentList.iterator();
        while (iterator.hasNext()) {
            ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity next = iterator.next();
            if (next.getId() == id) {
                iterator.remove();
            }
        }
        int pingLunNum = mList.get(currentPosition).getDetailDataBean().getCommentCount();
        // The count is floored at zero: 1 becomes 0, and 0 stays 0.
        mList.get(currentPosition).getDetailDataBean().setCommentCount(pingLunNum > 0 ? pingLunNum - 1 : 0);
        mAdapter.notifyDataSetChanged();
    }

    /*
     * 删除自己的动态
     * */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void deteleDynamic(boolean b) {
        L.i("执行刷新的操作==", "" + b);
        // Removes the entry opened last. The boolean argument is only logged.
        mList.remove(currentPosition);
        mAdapter.notifyDataSetChanged();
    }

    /*
     * 刷新数据
     * */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void refreshData(boolean b) {
        L.i("执行刷新的操作==", "" + b);
        // The cleared list is shown empty at once, before the first page is requested again.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        initListData("2",0);
    }

    /*
     * 取消点赞
     * */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void cancelLikeForPerson(boolean b) {
        L.i("取消点赞执行了====");
        // Uses the row and position saved by onItemClick, so it updates the post that was opened
        // on the detail screen.
        cancelLikeforcircle(typeItemLayout, currentPosition);
    }

    /*
     * 开始点赞
     * */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void startLikeForPerson(boolean b) {
        L.i("开始点赞执行了======");
        startLikeforcircle(typeItemLayout, currentPosition);
    }

    /*
     * 发表评论
     * */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void sendPingLunForPerson(int pingLunId, String content) {
        // The comment id and text come from the event and are added to the post at
        // currentPosition.
        pingLunAction(pingLunId, currentPosition, content);

    }

    /*
     * 回复评论
     * */
    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void replayCommentForPerson(int pingLunId, String content, String userId, String name) {
        // Adds a reply reported by the detail screen to the post at currentPosition, the same way
        // a local reply is added.
        replayAction(pingLunId, currentPosition, content, userId, name);

    }

    private void initTimer() {
        // Each call creates a new Timer and stores it in the shared field.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread every 500 ms starting immediately. Once the popup stops
                // showing, work moves to the UI thread, which calls autoKeyBoard and cancels the
                // timer. A popup dismissed at 1.2 s is noticed on the 1.5 s tick.
                if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing() == false) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            autoKeyBoard();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    });
                }
            }
        };
        timer.schedule(task, 0, 500);
    }

    /*
     * 点赞
     * */
    public void startLikeforcircle(CircleItemTypeLayout circleItem, int position) {
        // The row is updated first, then the model. For a count of 5 the row shows 6 and the model
        // stores 6.
        circleItem.setLikeState(true);
        circleItem.setTvZanNum((mList.get(position).getDetailDataBean().getPraiseCount() + 1) + "");
        circleItem.updateAddLikeForCircle();
        mList.get(position).getDetailDataBean().setPraiseCount(mList.get(position).getDetailDataBean().getPraiseCount() + 1);
        // The flag is set to 1 and the current user is added to the post's praise list, which is
        // the state cancelLikeforcircle undoes.
        mList.get(position).getDetailDataBean().setDynamicPraise(1);
        List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneList = mList.get(position).getDetailDataBean().getZoneDynamicPraiseList();
        ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean = new ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity();
        bean.setUserId(Integer.parseInt(userIdMyself));
        bean.setName(nameMyself);
        zoneList.add(bean);
    }

    /*
     * 取消点赞
     * */
    public void cancelLikeforcircle(CircleItemTypeLayout circleItem, int position) {
        //点赞状态
        circleItem.setLikeState(false);
        //点赞数量
        circleItem.setTvZanNum(mList.get(position).getDetailDataBean().getPraiseCount() > 1 ? (mList.get(position).getDetailDataBean().getPraiseCount() - 1) + "" : "0");
        // The same floor is used for the text and the model: 5 becomes 4, while 1 or 0 becomes 0.
        mList.get(position).getDetailDataBean().setPraiseCount(mList.get(position).getDetailDataBean().getPraiseCount() > 1 ? mList.get(position).getDetailDataBean().getPraiseCount() - 1 : 0);
        //取消点赞
        circleItem.updateDeleteLikeForCircle();
        // A flag of 2 makes the next likeOnClick take the like path. Every praise entry with the
        // current user's id is then removed.
        mList.get(position).getDetailDataBean().setDynamicPraise(2);
        List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneList = mList.get(position).getDetailDataBean().getZoneDynamicPraiseList();
        Iterator<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> praiseIterator = zoneList.iterator();
        while (praiseIterator.hasNext()) {
            if (praiseIterator.next().getUserId() == Integer.parseInt(userIdMyself)) {
                praiseIterator.remove();
            }
        }
    }


    /*
     * 列表数据获取
     * */
    private void initListData(String loadState,long id) {
        // Requests up to 20 posts after cursor id for this company and zone, with loadState "2"
        // for a first page and "1" for the next one.
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                    retrofit.create(ESHttpService.class)
                            .getPersonCircleListData(accessToken,id,companyId,zoneId,loadState,20)
                            .map(new ApiFunction<ESCircleMainDataList.ResultEntity>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<ESCircleMainDataList.ResultEntity>() {
                                @Override
                                protected void onError(String message, int code) {
                                    // On failure the code goes to ESHttpHelper, the footer returns
                                    // to status 2, the spinner stops and the load flag clears, so
                                    // a later scroll can retry.
                                    ESHttpHelper.getInstance().setHttpListener(code,DynamicPersonFragment.this);
                                    T.showThort(getContext(), message);
                                    L.i("DynamicPersonFragment获取失败===",message+"---"+code);
                                    mAdapter.changeMoreStatus(2);
                                    swipeRefresh.setRefreshing(false);
                                    isLoadingMore = false;
                                }
                                @Override
                                protected void onSuceess(ESCircleMainDataList.ResultEntity resultEntity) {
                                    // The spinner stops and the load flag clears before the page
                                    // is parsed, so refresh and load-more both finish here.
                                    swipeRefresh.setRefreshing(false);
                                    swipeRefresh.setRefreshing(false);
                                    isLoadingMore = false;
                                    L.i("数据获取===",resultEntity.toString());
                                    //下一页
                                    nextPage = resultEntity.getNextPage();
                                    //拿当前页
                                    int pageNo = resultEntity.getPageNo();
                                    //是否是最后一页，如果为true他就不能上拉加载更多
                                    isLastPage = resultEntity.isLastPage();
                                    //总页数
                                    int totalPage = resultEntity.getTotalPage();
                                    L.i("列表数据页数和总数===",""+isLastPage);
                                    // The footer shows status 2 on the last page and 0 when more
                                    // pages remain.
                                    if (isLastPage) {
                                        mAdapter.changeMoreStatus(2);
                                    } else {
                                        mAdapter.changeMoreStatus(0);
                                    }
                                    List<ESCircleMainDataList.ResultEntity.ListEntity> listData = resultEntity.getList();
                                    // New posts are appended after the existing ones. Callers that
                                    // want a fresh list clear mList beforehand.
                                    addData(listData);
                                }
                            });
            }
        }).start(true);
    }

    private void addData(List<ESCircleMainDataList.ResultEntity.ListEntity> listData) {
        // Maps the server type to the adapter item type: 1→7, 2→2, 3→6, 4→4, 5→3, 6→1. Any other
        // type is skipped. A page with types [1, 5, 9] adds two items, of types 7 and 3.
        for (ESCircleMainDataList.ResultEntity.ListEntity bean : listData) {
            switch (bean.getDynamicType()) {
                case 1:
                    // 文字
                    CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> itemText = new CircleAdapterBean<>(7, bean);
                    mList.add(itemText);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // 图片
                    CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> itemPhoto = new CircleAdapterBean<>(2, bean);
                    mList.add(itemPhoto);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // 文章
                    CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> itemWenzhang = new CircleAdapterBean<>(6, bean);
                    mList.add(itemWenzhang);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    // 音乐
                    CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> itemMusic = new CircleAdapterBean<>(4, bean);
                    mList.add(itemMusic);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 5:
                    // 视频
                    CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> itemVideo = new CircleAdapterBean<>(3, bean);
                    mList.add(itemVideo);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    // 链接
                    CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> itemLink = new CircleAdapterBean<>(1, bean);
                    mList.add(itemLink);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    /*
     * 视频点击事件
     * */
    @Override
    public void videoClick(String mVideoUrl) {
        // Opens the full-screen player with the URL supplied by the row.
        ESPlayerVideoActivity.start(getContext(),mVideoUrl);
    }
}
