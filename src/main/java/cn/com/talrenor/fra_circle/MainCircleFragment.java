/*
 * Shows a paged feed of circle posts in a RecyclerView, with pull-to-refresh, load-more on scroll,
 * a drop-down grid that picks which feed to load, and popups for adding, forwarding, commenting,
 * replying and deleting. Each network call builds ESHttpService through RJRetrofitHttp.load, runs
 * on the io scheduler and delivers to the main thread. Successful calls change entries of mList in
 * place and then notify the adapter. The adapter holds the same list. The filter index is kept in
 * `state`, which every list request reads. currentPosition and typeLayout are set when an item is
 * opened in detail, so the ModuleBus events registered in initData later act on that item.
 * initData depends on views found in initView, and the bus registration lasts until onDestroy.
 */
package cn.com.talrenor.fra_circle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.activity.MyCameraActivity;
import cn.com.talrenor.fra_circle.activity.dynamic.DynamicDetailActivity;
import cn.com.talrenor.fra_circle.activity.dynamic.DynamicListActivity;
import cn.com.talrenor.fra_circle.adapter.CircleAdapterBean;
import cn.com.talrenor.fra_circle.adapter.CircleMainListAdapter;
import cn.com.talrenor.fra_circle.adapter.CirclePopGrideViewAdapter;
import cn.com.talrenor.fra_circle.bean.AttentionListInfoBean;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.bean.circle.CircleCommentBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESAttentionDataBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMainDataList;
import cn.com.talrenor.lib_utils.esmodule.esbean.ESModuleBean;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.ESHttpHelper;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.MusicPlayerManage;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.weight.circleitemtype.CircleItemTypeLayout;
import cn.com.talrenor.lib_utils.weight.recyclerview.WrapRecyclerView;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.lib_utils.weight.videoplayer.ESPlayerVideoActivity;
import cn.com.talrenor.lib_utils.weight.webview.ESWebViewActivity;
import cn.com.talrenor.modulebus.IBaseClient;
import cn.com.talrenor.modulebus.ModuleBus;
import cn.com.talrenor.modulebus.ModuleEvent;

import com.google.gson.Gson;
import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.utils.T;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import retrofit2.Retrofit;

public class MainCircleFragment extends BaseFragment implements ESMineTitleView.PullDownListener, CircleMainListAdapter.InfoClickListener,
        CircleItemTypeLayout.CommonClickListerner, View.OnTouchListener, CircleItemTypeLayout.CommentPersonClickListener
        ,CircleItemTypeLayout.LinkItemOnClickListener, CircleItemTypeLayout.VideoItemOnClickListener {
    //View
    private ESMineTitleView titleBar;
    private CircleItemTypeLayout typeLayout;
    private EditText tvTranspondContent;
    private ESPopUpWindowBuilder popTranspondBuild;
    private TextView tvTranspondSend;
    private TextView tvTranspondQuanQu;
    private TextView tvTranspondQuanXiao;
    private TextView tvTranspondOnlySelf;
    private ImageView ivNodata;
    private TextView tvNodata;
    private View nodata;
    private ESPopUpWindowBuilder popDeleteCommentBuild;
    private TextView btDeleteComment;
    private List<CircleCommentBean> commentList;
    private ESChatInputMenu inputMenu;
    private ESPopUpWindowBuilder popInputBuilder;
    private LinearLayout llAddLinkButton;
    private LinearLayout llAddPhotosButton;
    private LinearLayout llAddCaremerButton;
    private LinearLayout llAddWordButton;
    private RelativeLayout rlOpen;
    private RelativeLayout rlQuanqu;
    private RelativeLayout rlQuanxiao;
    private RelativeLayout rlOnlySelf;
    private ImageView ivButtonOpen;


    public static final int RESULT_CODE = 222;
    /**
     * Adapter data, passed by reference to CircleMainListAdapter, so adding, removing or clearing
     * here followed by notifyDataSetChanged is how the list updates. Fresh loads clear it first
     * because addData only appends.
     */
    private ArrayList<CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity>> mList;
    private LinearLayoutManager manager;
    private CircleMainListAdapter mAdapter;
    private CirclePopGrideViewAdapter popAdapter;
    private int nextPage;
    /**
     * Starts true so load-more only sets the footer status until the first successful response
     * reports that more pages exist.
     */
    private boolean isLastPage = true;
    private int lastVisibleItem;
    private ESPopUpWindowBuilder builder;
    private List<AttentionListInfoBean> listType;
    /**
     * Feed filter sent as the first query value of every list request. windowDown maps grid index
     * 0→1, 1→2, 2→4, 3→5. The default 2 matches the grid entry at index 1, which initData marks
     * selected.
     */
    private int state = 2;
    private String cachePath;
    private List<ImageView> buttonList;
    private WrapRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private int dynamicPraise;
    private ArrayList<MediaDataBean> imageList = new ArrayList<>();
    private ArrayList<MediaDataBean> videoList = new ArrayList<>();
    private View inflate;
    private View inflate1;
    private TextView tvHead;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Id of the first loaded item, or 0 when the list is empty, sent by isHaveData to ask whether
     * newer posts exist.
     */
    private int rushId;
    private boolean haveData;
    private LinearLayout mParentView;
    private ESPopUpWindowBuilder popAddBuilder;
    private View popTypeListView;
    /**
     * mList index of the item last opened in detail. The ModuleBus handlers below use it to apply
     * changes made on the detail screen to the same row.
     */
    private int currentPosition;
    /**
     * Assigned when an avatar is tapped but not read elsewhere in this class.
     */
    private int savePosition;

    /**
     * Forward visibility chosen in the forward popup: 1, 2 or 3. initPopTranspond resets it to 1
     * each time the popup opens.
     */
    private int transpondType = 1;
    private ImageView ivLeftHead;
    private String tvContent;
    private ArrayList<MediaDataBean> resultList;
    private static final int REQUEST_CODE = 111;

    @Override
    protected int getContentViewId() {
        return R.layout.main_fragment_circle;
    }

    @Override
    protected void initView(View mContentView) {
        // Creates the download cache directory up front so later file writes under cachePath find
        // it. mkdirs creates missing parents as well.
        cachePath = AppContent.DOWN_FILE;
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        //初始化无数据界面
        ivNodata = findView(R.id.iv_image);
        tvNodata = findView(R.id.tv_show_state);
        nodata = findView(R.id.nodata);
        ivNodata.setImageResource(R.mipmap.iv_nodata_circle);
        tvNodata.setText("还没有动态哦");



        rlOpen= (RelativeLayout) findView(R.id.rl_open_zone);
        mParentView= (LinearLayout) findView(R.id.view_parents);
        ivButtonOpen= (ImageView) findView(R.id.iv_button_tiyan);
        addClick(ivButtonOpen);
        // The open-zone banner stays hidden once initOpenZone has stored the preference flag after
        // a code 1 reply. Until then it shows on every start.
        if (PreferenceUtils.getPrefBoolean(getContext(), "is_open_zone", false)) {
            rlOpen.setVisibility(View.GONE);
        }else {
            rlOpen.setVisibility(View.VISIBLE);
        }
        titleBar = findView(R.id.es_title_circle);
        swipeRefresh = findView(R.id.swipe_refresh);
        int[] rightIcon = {R.mipmap.title_com_add};
        // The title bar returns one ImageView per icon passed in. Index 0 is the add button that
        // onClick compares against.
        buttonList = titleBar.setTitleImageButton(rightIcon);
        titleBar.setTextTitle(getString(R.string.circle_title), 1);
        titleBar.setDownWindow();
        // The returned view is kept because onClick identifies the avatar tap by comparing with
        // this reference.
        ivLeftHead = titleBar.setLeftImage(userFaceMyself, 24);
        titleBar.setDownListener(this);
        addClick(ivLeftHead);
        addClick(buttonList.get(0));
        recyclerView = (WrapRecyclerView) findView(R.id.recycler_view);
        // Inflated once and reused as the content of every filter drop-down that windowDown
        // builds, so its touch listener set in initData stays in place.
        popTypeListView = View.inflate(getContext(), R.layout.circle_pop_type_list, null);
    }

    private void initOpenZone() {
        // Asks the server to open the zone. Code 1 fades the banner out and stores the flag so
        // initView keeps it hidden on later starts. Code 0 fades it out and shows the server
        // message without storing the flag, so the banner returns next time. Failures are only
        // logged and the banner stays.
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                esHttpService.openZone(accessToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<BaseReponseResult>() {
                    @Override
                    protected void onError(String msg, int code) {
                        L.i("开通失败===", msg + "===" + code);
                    }

                    @Override
                    protected void onSuceess(BaseReponseResult b) {
                        if (b.getCode() == 1) {
                            L.i("开通成功");
                            closeAnimation();
                            PreferenceUtils.setPrefBoolean(getContext(), "is_open_zone", true);
                        } else if (b.getCode() == 0) {
                            closeAnimation();
                            T.showThort(getContext(), b.getMsg());
                        }
                    }
                });
            }
        }).start(false);
    }

    private void closeAnimation() {
        // Fades the banner from fully opaque to transparent over 500 ms. The listener is attached
        // right after start() but still runs, because the animation ends asynchronously on later
        // frames.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlOpen, "alpha", 1f, 0f);
        objectAnimator.setDuration(500);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Setting GONE at the end removes the invisible banner from layout so it no longer
                // takes space or touches.
                rlOpen.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void initData() {

        // Registration lets the @ModuleEvent methods below receive events from other screens.
        // onDestroy unregisters.
        ModuleBus.getInstance().register(this);
        listType = new ArrayList<>();
        // The four filter entries, in the order windowDown's index checks expect. Only index 1
        // starts selected, to match state = 2.
        listType.add(new AttentionListInfoBean("全区", false));
        listType.add(new AttentionListInfoBean("全校", true));
        listType.add(new AttentionListInfoBean("关注", false));
        listType.add(new AttentionListInfoBean("与我相关", false));
        // Order matters: initRecycler creates mAdapter and manager, which initListener and
        // initResetMusic then use.
        initRecycler();
        initListener();
        initSwip();
        // First load uses type "2" with id 0, the same pair every later full reload uses.
        getCircleListData("2", 0);
        initResetMusic();
        popTypeListView.setOnTouchListener(this);
    }

    private void initListener() {
        mAdapter.setOnClickInfoListener(this);
        mAdapter.setItemPingZanListener(this);
        mAdapter.setCommentPersonInfoListener(this);
        mAdapter.setOnItemClickListener(new CircleMainListAdapter.ESCircleItemOnClickListener() {
            @Override
            public void onItemClick(CircleItemTypeLayout itemTypeLayout, View view, int position) {
                L.i("条目点击===", position + "====" + itemTypeLayout.getTvZanNum());
                // Adapter positions in this callback are two ahead of mList indices, so position 5
                // opens mList.get(3). The other adapter callbacks index mList with position
                // directly.
                currentPosition = position - 2;
                // The clicked row's layout and index are kept so cancelLike, startLike and the
                // comment events from the detail screen can update this row.
                typeLayout = itemTypeLayout;
                DynamicDetailActivity.start(MainCircleFragment.this, mList.get(position - 2).getDetailDataBean().getId(), mList.get(position - 2).getItemType());
            }
        });
        mAdapter.setLinkItemClickListener(this);
        mAdapter.setVideoOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the filter grid when returning to the fragment so its selection marks reflect
        // listType.
        if (popAdapter != null) {
            popAdapter.notifyDataSetChanged();
        }
        if (ivLeftHead != null) {
            // Reads the avatar saved in preferences, with an empty default, and replaces
            // ivLeftHead with the view the title bar returns, so later avatar taps match this new
            // reference.
            String userFace = PreferenceUtils.getPrefString(getContext(), "person_userface", "");
            ivLeftHead = titleBar.setLeftImage(userFace, 24);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Resets and clears the shared music player whenever the fragment stops, so audio started
        // from a feed item does not keep playing. onPause does the same.
        MusicPlayerManage.getInstance().resetMediaPlayer();
        MusicPlayerManage.getInstance().clearData();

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

    private void initResetMusic() {
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();

    }

    private void initRecycler() {
        int[] imagInt = {
                R.mipmap.girl_1,
                R.mipmap.girl_2,
                R.mipmap.girl_3
        };
        Random random = new Random();
        int i = random.nextInt(imagInt.length);

        inflate1 = View.inflate(getContext(), R.layout.demo_head, null);
        tvHead = inflate1.findViewById(R.id.tv_head);
        mList = new ArrayList<>();
        // The adapter receives mList itself, not a copy, so every mutation below is visible to it
        // after a notify call.
        mAdapter = new CircleMainListAdapter(mList, getContext());
        manager = new LinearLayoutManager(getContext());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        // Footer status 2 is used whenever nothing more will load (last page, error, empty
        // result). Status 0 is set when more pages exist.
        mAdapter.changeMoreStatus(2);
        recyclerView.setHasFixedSize(true);
        // Called when the list scrolls to its end. The cursor is the id of the last loaded item,
        // or 0 if nothing is loaded. For example, a last id of 480 sends getCircleListData("1",
        // 480). On the last page it only resets the footer.
        recyclerView.setUpLoadMore(mAdapter, manager, new WrapRecyclerView.UpLoadOnListener() {
            @Override
            public void onLoad() {
                int id = 0;
                if (mList.size() > 0) {
                    id = mList.get(mList.size() - 1).getDetailDataBean().getId();
                }
                if (isLastPage == true) {
                    mAdapter.changeMoreStatus(2);
                } else {
                    getCircleListData("1", id);
                }
            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        // Clicks are routed by comparing the view with stored references. The popup button fields
        // are null until addCircle has run once, and equals on a non-null view against null is
        // just false.
        if (v.equals(buttonList.get(0))) {
            L.i("添加。。。");
            addCircle();
        }else if(v.equals(ivLeftHead)){
            // An empty company id is passed as -1. Long.parseLong throws NumberFormatException if
            // either id is not numeric.
            DynamicListActivity.start(getActivity(),companyIdMyself.equals("")?-1:Long.parseLong(companyIdMyself), Long.parseLong(userIdMyself),ivLeftHead);
        }else if (v.equals(llAddWordButton)){
            L.i("添加文本。。。");
            popAddBuilder.dissMiss();
        }else if (v.equals(llAddCaremerButton)){
            L.i("添加拍摄。。。");
            // Only the camera entry opens a screen. The text, link and album entries just close
            // the popup.
            MyCameraActivity.start(getActivity());
            popAddBuilder.dissMiss();
        }else if (v.equals(llAddLinkButton)){
            L.i("添加链接。。。");
            popAddBuilder.dissMiss();
        }else if (v.equals(llAddPhotosButton)){
            L.i("添加添加相册。。。");
            popAddBuilder.dissMiss();
        }else if (v.equals(ivButtonOpen)){
            initOpenZone();
        }
    }

    private void addCircle() {
        View view = View.inflate(getContext(), R.layout.circle_pop_add, null);
        // A new view and popup are built on every tap. The four button fields are reassigned and
        // re-registered, so onClick matches the buttons of the current popup.
        popAddBuilder = new ESPopUpWindowBuilder(getActivity(), view).setBackAlpha(0.5f).showAsDropDown(titleBar,0,-14,5);
        llAddWordButton = view.findViewById(R.id.ll_1);
        llAddCaremerButton = view.findViewById(R.id.ll_2);
        llAddLinkButton = view.findViewById(R.id.ll_3);
        llAddPhotosButton = view.findViewById(R.id.ll_4);
        addClick(llAddWordButton);
        addClick(llAddCaremerButton);
        addClick(llAddLinkButton);
        addClick(llAddPhotosButton);
    }

    private void initSwip() {
        swipeRefresh.setColorSchemeResources(R.color.refresh_color);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears before reloading because addData appends. The footer is set to 2 until
                // the response decides whether more pages exist.
                mList.clear();
                mAdapter.changeMoreStatus(2);
                getCircleListData("2", 0);
            }
        });
    }


    /**
     * 隐藏关注
     */
    private void hindAttention() {
        mAdapter.hindAttentionList();
        // Scrolls to the top after the attention row is removed so the list does not stay at a
        // stale offset.
        recyclerView.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
    }

    private void showAttention() {
        mAdapter.showAttentionList();
        mAdapter.notifyDataSetChanged();
    }

    private void showInfo(String text) {
        if (mAdapter != null) {
            mAdapter.setShowInfo(text);
            // Scrolls to the top so the newly set info row is in view.
            recyclerView.smoothScrollToPosition(0);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void hindInfo() {
        if (mAdapter != null) {
            mAdapter.hindInfo();
        }
    }

    @Override
    public void windowDown() {
        L.i("下拉");
        // A new popup and a new grid adapter are built on each pull-down, all over the same
        // popTypeListView and listType, so selection survives between openings.
        builder = new ESPopUpWindowBuilder(getActivity(), popTypeListView)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAsDropDown(titleBar, 0, 0);
        GridView gvType = (GridView) popTypeListView.findViewById(R.id.gv_type);
        popAdapter = new CirclePopGrideViewAdapter(getContext(), listType);
        gvType.setAdapter(popAdapter);
        gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry's previous state decides the outcome. All entries are cleared
                // first. An entry that was not selected becomes the filter and triggers a reload.
                // Tapping the entry already selected only marks it again, leaves the popup open
                // and reloads nothing.
                boolean selectState = listType.get(position).isSelectState();
                for (AttentionListInfoBean bean : listType) {
                    bean.setSelectState(false);
                    popAdapter.notifyDataSetChanged();
                }
                if (selectState == false) {
                    listType.get(position).setSelectState(true);
                    popAdapter.notifyDataSetChanged();
                    titleBar.getTvTitle().setText(listType.get(position).getSelectName());
                    builder.dissMiss();
                    // Clears before the reload because getCircleListData appends.
                    mList.clear();
                    if (position == 2) {
                        // `state` is set before the request because getCircleListData reads it
                        // when it builds the query. For example, tapping index 2 loads with state
                        // 4 and also fetches the attention list.
                        state = 4;
                        getCircleListData("2", 0);
                        initAttention();
                    } else if (position == 0) {
                        state = 1;
                        getCircleListData("2", 0);
                        // Every filter other than index 2 hides the attention row that index 2 may
                        // have shown.
                        hindAttention();
                    } else if (position == 1) {
                        state = 2;
                        getCircleListData("2", 0);
                        hindAttention();
                    }else if (position == 3){
                        state = 5;
                        getCircleListData("2",0);
                        hindAttention();
                    }
                } else {
                    listType.get(position).setSelectState(true);
                    popAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void windowUp() {
        L.i("上拉");
    }

    @Override
    public void infOnClick(View v, int type) {
        L.i("信息悬浮栏被点击了===");
    }

    @Override
    public void likeOnClick(CircleItemTypeLayout v, int position) {
        L.i("点赞", "---" + position);
        // dynamicPraise 1 marks the post as already liked by this user, so the toggle request is
        // sent with isLike true and its success undoes the like. Any other value leads to a new
        // like.
        dynamicPraise = mList.get(position).getDetailDataBean().getDynamicPraise();
        if (dynamicPraise == 1) {
            changeLikeState(v, true, position);
        } else {
            changeLikeState(v, false, position);
        }
    }

    @Override
    public void unLikeOnClick(CircleItemTypeLayout v, int position) {
        L.i("不点赞", "---" + position);
    }

    @Override
    public void commentOnClick(CircleItemTypeLayout v, int position) {
        L.i("评论", "---" + position);
        // Opens the bottom input popup. A sent comment is added to the row at this mList index.
        showPopInput(v, position);
    }

    @Override
    public void leftHeadOnClick(CircleItemTypeLayout v, int position) {
        typeLayout = v;
        L.i("头像点击==", position + "");
        savePosition = position;
        // Opens the list screen with this post's company id and zone id.
        DynamicListActivity.start(getContext(), mList.get(position).getDetailDataBean().getCompanyId(), mList.get(position).getDetailDataBean().getZoneId());
    }

    @Override
    public void transpondOnClick(int position) {
        L.i("转发==" + position);
        initTranspond(position);
    }

    @Override
    public void deleteOnClick(int position) {
        L.i("删除==" + position);
        // The post is deleted only after the user confirms. Cancelling does nothing.
        new ESAlertDialog(getContext(), "删除动态提示",
                getString(R.string.alert_delete_circle), null, true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    initDeleteCircle(position);
                }
            }
        }).show();
    }

    @Override
    public void personOnClick(int position, String id, String pingLunId,String name,int commentType) {
        // commentType 0 does nothing. 4 opens the person's list screen with both ids parsed by
        // Integer.parseInt, which throws on non-numeric text. Any other type opens delete for the
        // user's own comment or reply for someone else's, decided by comparing id with
        // userIdMyself.
        if (commentType == 0){
        }else if (commentType == 4){
            //点击进入个人详情
            DynamicListActivity.start(getContext(),Integer.parseInt(pingLunId),Integer.parseInt(id));
        }else {
            //回复或删除
            if (id.equals(userIdMyself)) {
                deleteComment(position, id, pingLunId);
            } else {
                showInputPingLun(position,id,pingLunId,name,commentType);
            }
        }
    }

    @Override
    public void linkClick(String url) {
        // A null url is ignored, so no web screen opens.
        if (url != null){
            ESWebViewActivity.start(getContext(),url,true);
        }
    }

    @Override
    public void videoClick(String path) {
        ESPlayerVideoActivity.start(getContext(),path);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only inspects ACTION_DOWN on the filter view and logs whether it fell inside it.
        // Returning false leaves the event to the view's normal handling.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (v.equals(popTypeListView)) {
                    boolean isTouch = SystemComUtils.inRangeOfView(popTypeListView, event);
                    L.i("点击了外面--",""+isTouch);
                }
                break;
        }
        return false;
    }

    private void initTranspond(int position) {
        View transpondView = View.inflate(getContext(), R.layout.circle_transpond_view, null);
        // Each forward opens a new popup centered over mParentView. The field references are
        // replaced so the listeners wired next act on this popup's views.
        popTranspondBuild = new ESPopUpWindowBuilder(getActivity(), transpondView)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAtLocation(mParentView, Gravity.CENTER, 0, 0);
        tvTranspondContent = (EditText) transpondView.findViewById(R.id.ed_content);
        tvTranspondSend = (TextView) transpondView.findViewById(R.id.tv_send_button);
        tvTranspondQuanQu = transpondView.findViewById(R.id.tv_all_quyu);
        tvTranspondQuanXiao = transpondView.findViewById(R.id.tv_all_quanxiao);
        tvTranspondOnlySelf = transpondView.findViewById(R.id.tv_all_only_self);
        initPopTranspond(position);
    }

    private void initPopTranspond(int position) {
        // Every opening starts with visibility 1 and the first option selected, whatever was
        // chosen last time.
        tvTranspondQuanQu.setSelected(true);
        transpondType = 1;
        tvTranspondSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvContent = tvTranspondContent.getText().toString().trim();
                // Trimmed empty text is refused with a toast. Otherwise the position captured when
                // the popup opened is forwarded.
                if (TextUtils.isEmpty(tvContent)) {
                    T.showThort(getContext(), "转发内容不能为空");
                } else {
                    transpondSend(tvContent, position);
                }
            }
        });
        tvTranspondQuanQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three options are mutually exclusive: each one sets transpondType to its
                // value (1, 2 or 3) and marks only itself selected.
                transpondType = 1;
                tvTranspondQuanQu.setSelected(true);
                tvTranspondQuanXiao.setSelected(false);
                tvTranspondOnlySelf.setSelected(false);
            }
        });
        tvTranspondQuanXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transpondType = 2;
                tvTranspondQuanQu.setSelected(false);
                tvTranspondQuanXiao.setSelected(true);
                tvTranspondOnlySelf.setSelected(false);
            }
        });
        tvTranspondOnlySelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transpondType = 3;
                tvTranspondQuanQu.setSelected(false);
                tvTranspondQuanXiao.setSelected(false);
                tvTranspondOnlySelf.setSelected(true);
            }
        });
    }

    private void transpondSend(String tvContent,int position) {
        // The post's message is stored as a JSON string and parsed here with Gson into
        // MessageEntity, whose fields fill the forward request.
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
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                // Fallbacks: the zone name from the message, else the item's name, and the
                // message's textOne, else its text. The post id is passed in two parameter slots.
                esHttpService.transpondCircle(accessToken, dynamicType, 1, tvContent, transpondType, dynamicId, zoneId, message.getZoneName() == null ? name : message.getZoneName(), dynamicId,
                        message.getTextOne() == null ? message.getText() : message.getTextOne(), message.getFilePath(),
                        message.getTitle(), message.getContent(), message.getUrl(), message.getPictureUrl(), message.getAuthor()).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void onError(String msg, int code) {
                        L.i("转发失败===",code+"--"+msg);
                        popTranspondBuild.dissMiss();
                        T.showThort(getContext(), "转发失败，请重新尝试");
                    }

                    @Override
                    protected void onSuceess(Object s) {
                        // The success toast appears only if infoStateLayoutFragment is present.
                        // The popup is closed and the feed reloaded from the first page in any
                        // case.
                        if (infoStateLayoutFragment != null) {
                            infoStateLayoutFragment.setShowType(false).setToastText("转发成功").setTSHeight(30)
                                    .setToastBackGround(R.drawable.app_ts_bg).tsShow();
                        }
                        popTranspondBuild.dissMiss();
                        mList.clear();
                        getCircleListData("2", 0);
                    }
                });
            }
        }).start();
    }

    private void showInputPingLun(int position, String id, String pingLunId, String name,int commentType) {
        View view = View.inflate(getContext(), R.layout.app_pop_input_view, null);
        // Reply popup anchored at the bottom of mParentView. initMenu wires its send action to
        // reply().
        popInputBuilder = new ESPopUpWindowBuilder(getActivity(), view).setFullWidthScreen().setBackAlpha(0.5f).showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        inputMenu = view.findViewById(R.id.input_menu);
        initMenu(position,id,pingLunId,commentType,name);
    }

    private void initMenu(int position, String id, String pingLunId,int commentType,final String name) {
        inputMenu.init(null);
        // The hint names the person being replied to, such as "回复" + name + "评论".
        inputMenu.getEditText().setHint("回复"+name+"评论");
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }

            @Override
            public void onSendMessage(String content) {
                // Sends the reply with ids captured when the popup opened. Empty input is not
                // checked here.
                reply(position,id,pingLunId,commentType,content,name);
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }
        });
    }

    private void showPopInput(CircleItemTypeLayout v, int position) {
        View view = View.inflate(getContext(), R.layout.app_pop_input_view, null);
        popInputBuilder = new ESPopUpWindowBuilder(getActivity(),view).setFullWidthScreen().setBackAlpha(0.5f).showAtLocation(mParentView, Gravity.BOTTOM,0,0);
        inputMenu = view.findViewById(R.id.input_menu);
        // Calls the two-argument initMenu, whose send action posts a top-level comment instead of
        // a reply.
        initMenu(v,position);
    }

    private void initMenu(CircleItemTypeLayout v, int position) {
        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }

            @Override
            public void onSendMessage(String content) {
                // Sends a new comment on the row at this mList index.
                sendCommentMessage(content,v,position);
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }
        });
    }

    private void deleteComment(int position, String id, String pingLunId) {
        View view = View.inflate(getContext(), R.layout.circle_pop_delete, null);
        popDeleteCommentBuild = new ESPopUpWindowBuilder(getActivity(), view).setBackAlpha(0.5f).showAtLocation(mParentView, Gravity.CENTER, 0, 0);
        btDeleteComment = view.findViewById(R.id.tv_delete_comment);
        btDeleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed right after the request starts, without waiting for its
                // result.
                initDeleteComment(position, id, pingLunId);
                popDeleteCommentBuild.dissMiss();
            }
        });
    }

    private void initDeleteComment(int position, String id, String pingLunId) {
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                // pingLunId and id are parsed with Long.parseLong, which throws on non-numeric
                // strings. ApiFunction maps the reply to its Boolean result.
                esHttpService.deleteComment(accessToken, mList.get(position).getDetailDataBean().getZoneId(), Long.parseLong(pingLunId), Long.parseLong(id)).map(new ApiFunction<Boolean>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Boolean>() {
                    @Override
                    protected void onError(String msg, int code) {
                        L.i("删除失败==", msg + "===" + code);
                        setShowToast("删除评论失败");
                    }

                    @Override
                    protected void onSuceess(Boolean result) {
                        // The success toast shows whenever the call succeeds, even if the result
                        // is false.
                        setShowToast("刪除评论成功");
                        // On true, removes the first comment whose id, as a string, equals
                        // pingLunId, then stops scanning. For example, pingLunId "57" removes the
                        // comment with id 57.
                        if (result) {
                            List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = mList.get(position).getDetailDataBean().getDynamicCommentList();
                            for (int i = 0; i < dynamicCommentList.size(); i++) {
                                if (String.valueOf(dynamicCommentList.get(i).getId()).equals(pingLunId)) {
                                    dynamicCommentList.remove(i);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private void initDeleteCircle(int position) {
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                // The post id is read from mList when the request is built. On success the same
                // index is removed from the list.
                esHttpService.deleteCircle(accessToken, mList.get(position).getDetailDataBean().getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void onError(String msg, int code) {
                        T.showThort(getContext(), "删除失败请重新尝试");
                    }

                    @Override
                    protected void onSuceess(Object s) {
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void reply(int position, String id, String pingLunId,int commentType,String content,final String name) {
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // zoneId and dynamicId are read when the callback runs, from the row at the
                // position captured when the popup opened.
                int zoneId = mList.get(position).getDetailDataBean().getZoneId();
                int dynamicId = mList.get(position).getDetailDataBean().getId();
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                esHttpService.replyCircle(accessToken, zoneId, Long.parseLong(pingLunId), dynamicId, Long.parseLong(id), content).map(new ApiFunction<Integer>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Integer>() {
                    @Override
                    protected void onError(String msg, int code) {
                        setShowToast("回复失败请重试");

                    }

                    @Override
                    protected void onSuceess(Integer integer) {
                        // The Integer result is the new comment's id. It is used to insert the
                        // reply locally, so no reload is needed. The popup closes only on success,
                        // so the typed text stays after an error.
                        replayAction(integer,position,content,id,name);
                        popInputBuilder.dissMiss();
                    }
                });
            }
        }).start();
    }

    private void sendCommentMessage(String content,CircleItemTypeLayout v,int position) {
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                int zoneId = mList.get(position).getDetailDataBean().getZoneId();
                int dynamicId = mList.get(position).getDetailDataBean().getId();
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                esHttpService.commentCircle(accessToken, zoneId, dynamicId, content).map(new ApiFunction<Integer>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Integer>() {
                    @Override
                    protected void onError(String msg, int code) {
                        setShowToast("评论失败请重试");
                    }

                    @Override
                    protected void onSuceess(Integer result) {
                        // The server returns the new comment id. pingLunAction uses it to insert
                        // the comment at the top of this row's list.
                        pingLunAction(result,position,content);
                        popInputBuilder.dissMiss();
                    }
                });
            }
        }).start();
    }

    private void changeLikeState(CircleItemTypeLayout v, final boolean isLike, final int position) {
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                // The same endpoint is called to like and to unlike. isLike only decides which
                // local update runs after success.
                esHttpService.changeLike(accessToken, mList.get(position).getDetailDataBean().getZoneId(), mList.get(position).getDetailDataBean().getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<BaseReponseResult>() {
                    @Override
                    protected void onError(String msg, int code) {
                        L.i("点赞失败==", msg + "===" + code);
                        // On failure the item shows the like state it had before the tap again,
                        // which is the value of isLike.
                        if (isLike) {
                            v.setLikeState(true);
                        } else {
                            v.setLikeState(false);
                        }
                    }

                    @Override
                    protected void onSuceess(BaseReponseResult baseReponseResult) {
                        if (isLike) {
                            // A post that was liked is now unliked: counts and the praise list
                            // drop this user. Otherwise they gain this user.
                            cancelLikeforcircle(v, position);
                        } else {
                            startLikeforcircle(v, position);
                        }
                    }
                });
            }
        }).start();
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void deteleCommentForCircle(int pingLunId){
        // Applies a comment deletion made on the detail screen to the row at currentPosition. It
        // removes every comment with that id and lowers commentCount with a floor of 0, so a count
        // of 0 stays 0.
        List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = mList.get(currentPosition).getDetailDataBean().getDynamicCommentList();
        Iterator<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> iterator = dynamicCommentList.iterator();
        while (iterator.hasNext()){
            ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity next = iterator.next();
            if (next.getId() == pingLunId){
                iterator.remove();
            }
        }
        int commentCount = mList.get(currentPosition).getDetailDataBean().getCommentCount();
        mList.get(currentPosition).getDetailDataBean().setCommentCount(commentCount>0?commentCount-1:0);
        mAdapter.notifyDataSetChanged();
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void deteleDynamic(boolean data){
        L.i("执行刷新的操作==",""+data);
        // Removes the row opened in detail. This depends on currentPosition still pointing at it.
        mList.remove(currentPosition);
        mAdapter.notifyDataSetChanged();
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void refreshDataForMainCircle(boolean data){
        L.i("执行刷新的操作==",""+data);
        // Each refresh event clears the list and reloads the first page with the current `state`
        // filter.
        mList.clear();
        getCircleListData("2",0);
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void cancelLike(boolean isLike){
        L.i("取消点赞执行了====");
        // Mirrors a like change made on the detail screen onto the row's layout and data, using
        // the layout and index saved when the row was opened.
        cancelLikeforcircle(typeLayout,currentPosition);
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void startLike(boolean isLike){
        L.i("开始点赞执行了======");
        startLikeforcircle(typeLayout,currentPosition);
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void sendPingLun(int pingLunId,String content){
        // Inserts a comment made on the detail screen into the row at currentPosition, using the
        // id sent with the event.
        pingLunAction(pingLunId,currentPosition,content);
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void replayComment(int pingLunId,String content,String userId,String name){
        // Same for a reply. userId must be numeric, because replayAction parses it with
        // Long.parseLong.
        replayAction(pingLunId,currentPosition,content,userId,name);
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void rushData(int data){
        L.i("刷新数据====");
        mList.clear();
        getCircleListData("2",0);
    }

    @ModuleEvent(coreClientClass = ESModuleBean.class)
    public void rushDataFilePull(boolean isRush){
        L.i("上传文件刷新====");
        mList.clear();
        getCircleListData("2",0);
    }

    private void pingLunAction(int pingLunId,int position,String content) {
        // Builds a local comment with state 1 (the value used for commentCircle posts), the
        // server-assigned id, this user's name and id and the current time. It inserts the comment
        // at index 0 and increments commentCount, so the row updates without a reload.
        List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = mList.get(position).getDetailDataBean().getDynamicCommentList();
        ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity commentBean = new ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity();
        commentBean.setId(pingLunId);
        commentBean.setState(1);
        commentBean.setContent(content);
        commentBean.setName(nameMyself);
        // Integer.parseInt throws if userIdMyself is not numeric.
        commentBean.setUserId(Integer.parseInt(userIdMyself));
        commentBean.setCreatedTime(System.currentTimeMillis());
        dynamicCommentList.add(0, commentBean);
        mList.get(position).getDetailDataBean().setCommentCount(mList.get(position).getDetailDataBean().getCommentCount() + 1);
        mAdapter.notifyDataSetChanged();
    }

    private void replayAction(int integer,int position,String content,String id, String name) {
        List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = mList.get(position).getDetailDataBean().getDynamicCommentList();
        ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity commentBean = new ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity();
        commentBean.setId(integer);
        // State 2 marks a reply. The replied-to user's id and name are stored in commentId and
        // commentName alongside this user's own name and id.
        commentBean.setState(2);
        commentBean.setContent(content);
        commentBean.setName(nameMyself);
        commentBean.setCommentId(Long.parseLong(id));
        commentBean.setCommentName(name);
        commentBean.setUserId(Integer.parseInt(userIdMyself));
        commentBean.setCreatedTime(System.currentTimeMillis());
        // Inserted at index 0 and commentCount incremented, as pingLunAction does.
        dynamicCommentList.add(0, commentBean);
        mList.get(position).getDetailDataBean().setCommentCount(mList.get(position).getDetailDataBean().getCommentCount() + 1);
        mAdapter.notifyDataSetChanged();
    }

    public void startLikeforcircle(CircleItemTypeLayout itemTypeLayout, int position) {
        itemTypeLayout.setLikeState(true);
        // The displayed count is computed from the model before the model is incremented, so both
        // end equal. For example, praiseCount 3 shows "4" and then stores 4.
        itemTypeLayout.setTvZanNum("" + (mList.get(position).getDetailDataBean().getPraiseCount() + 1));
        itemTypeLayout.updateAddLikeForCircle();
        mList.get(position).getDetailDataBean().setPraiseCount(mList.get(position).getDetailDataBean().getPraiseCount() + 1);
        // Marks the post as liked so the next likeOnClick sends an unlike. This user is appended
        // to the praise list.
        mList.get(position).getDetailDataBean().setDynamicPraise(1);
        List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = mList.get(position).getDetailDataBean().getZoneDynamicPraiseList();
        ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean = new ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity();
        bean.setUserId(Integer.parseInt(userIdMyself));
        bean.setName(nameMyself);
        zoneDynamicPraiseList.add(bean);
    }

    public void cancelLikeforcircle(CircleItemTypeLayout itemTypeLayout, int position) {
        itemTypeLayout.setLikeState(false);
        // Both the label and the stored count drop by one with a floor of 0. A count of 5 becomes
        // 4, and a count of 1 or 0 becomes 0.
        itemTypeLayout.setTvZanNum(mList.get(position).getDetailDataBean().getPraiseCount() > 1 ? "" + (mList.get(position).getDetailDataBean().getPraiseCount() - 1) : "0");
        mList.get(position).getDetailDataBean().setPraiseCount(mList.get(position).getDetailDataBean().getPraiseCount() > 1 ? mList.get(position).getDetailDataBean().getPraiseCount() - 1 : 0);
        itemTypeLayout.updateDeleteLikeForCircle();
        // Marks the post as not liked, so the next tap likes it. The loop then removes every
        // praise entry with this user's id.
        mList.get(position).getDetailDataBean().setDynamicPraise(2);
        List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = mList.get(position).getDetailDataBean().getZoneDynamicPraiseList();
        Iterator<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> praiseIterator = zoneDynamicPraiseList.iterator();
        while (praiseIterator.hasNext()) {
            if (praiseIterator.next().getUserId() == Integer.parseInt(userIdMyself)) {
                praiseIterator.remove();
            }
        }
    }

    private void initAttention() {
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                // Fetches the attention list with argument 1. A null or empty result only shows a
                // toast, and the attention row stays hidden. Otherwise the entries go to the
                // adapter and the row is shown.
                esHttpService.initAttentionList(accessToken, 1).map(new ApiFunction<List<ESAttentionDataBean.ResultEntity>>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<ESAttentionDataBean.ResultEntity>>() {
                    @Override
                    protected void onError(String msg, int code) {
                        setShowToast("获取关注列表失败");

                    }

                    @Override
                    protected void onSuceess(List<ESAttentionDataBean.ResultEntity> attionList) {
                        if (attionList == null || attionList.size() == 0) {
                            setShowToast(getString(R.string.circle_ts_noattention));
                        } else {
                            mAdapter.addAttionList(attionList);
                            showAttention();
                        }
                    }
                });
            }
        }).start(false);
    }


    /**
     * Requests 20 posts. Callers use type "2" with id 0 for a fresh first page, after clearing
     * mList, and type "1" with the last item's id for load-more. The results are appended.
     */
    public void getCircleListData(String type, long id) {
        L.i("请求圈子列表参数==", state + "\n" + type + "\n" + id + "\n");
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                // `state` is read when this callback runs, so a filter chosen just before the call
                // is already in effect.
                esHttpService.getCircleListData(accessToken, state + "", type, id, 20).map(new ApiFunction<ESCircleMainDataList.ResultEntity>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ESCircleMainDataList.ResultEntity>() {
                    @Override
                    protected void onError(String msg, int code) {
                        L.i("获取圈子失败===", msg + "---" + code);
                        // Passes the error code to ESHttpHelper with this fragment, then shows the
                        // server message or a fallback text when msg is null.
                        ESHttpHelper.getInstance().setHttpListener(code, MainCircleFragment.this);
                        T.showThort(getContext(),msg==null?"获取数据失败":msg);
                        // Stops the refresh spinner and resets the footer so a failed load does
                        // not leave either one in its loading look.
                        swipeRefresh.setRefreshing(false);
                        mAdapter.changeMoreStatus(2);
                    }

                    @Override
                    protected void onSuceess(ESCircleMainDataList.ResultEntity resultEntity) {
                        swipeRefresh.setRefreshing(false);
                        L.i("数据获取===",resultEntity.toString());
                        // Paging data from the response. isLastPage also controls whether the next
                        // scroll-to-end triggers load-more.
                        nextPage = resultEntity.getNextPage();
                        int pageNo = resultEntity.getPageNo();
                        isLastPage = resultEntity.isLastPage();
                        int totalPage = resultEntity.getTotalPage();
                        if (isLastPage == true) {
                            mAdapter.changeMoreStatus(2);
                        } else {
                            mAdapter.changeMoreStatus(0);
                        }
                        List<ESCircleMainDataList.ResultEntity.ListEntity> listData = resultEntity.getList();
                        // An empty page forces footer status 2 even when isLastPage was false.
                        if (listData.size() == 0) {
                            mAdapter.changeMoreStatus(2);
                        }
                        addData(listData);
                    }
                });

            }
        }).start();

    }

    /**
     * Turns each post into an adapter entry by mapping dynamicType 1–6 to item types 7, 2, 6, 4, 3
     * and 1. For example, dynamicType 5 becomes item type 3. Types outside 1–6 match no case and
     * are dropped.
     */
    private void addData(List<ESCircleMainDataList.ResultEntity.ListEntity> listData) {
        for (ESCircleMainDataList.ResultEntity.ListEntity bean : listData) {
            switch (bean.getDynamicType()) {
                case 1:
                    CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> itemText = new CircleAdapterBean<>(7, bean);
                    mList.add(itemText);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> itemPhoto = new CircleAdapterBean<>(2, bean);
                    mList.add(itemPhoto);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> itemWenzhang = new CircleAdapterBean<>(6, bean);
                    mList.add(itemWenzhang);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> itemMusic = new CircleAdapterBean<>(4, bean);
                    mList.add(itemMusic);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 5:
                    CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> itemVideo = new CircleAdapterBean<>(3, bean);
                    mList.add(itemVideo);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> itemLink = new CircleAdapterBean<>(1, bean);
                    mList.add(itemLink);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
        // Checks the whole list, not just this page: the empty view shows only when nothing is
        // loaded at all. A later non-empty load hides it again.
        if (mList.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
            ivNodata.setVisibility(View.VISIBLE);
            mAdapter.changeMoreStatus(2);
        } else {
            nodata.setVisibility(View.GONE);
        }
    }

    public boolean isHaveData() {
        if (mList != null && mList.size() > 0) {
            // The newest loaded post's id is the reference sent to rushData. With no data, 0 is
            // sent.
            rushId = mList.get(0).getDetailDataBean().getId();
        } else {
            rushId = 0;
        }
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                esHttpService.rushData(accessToken, rushId).map(new ApiFunction<Integer>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Integer>() {
                    @Override
                    protected void onError(String msg, int code) {
                    }

                    @Override
                    protected void onSuceess(Integer esCircleCommentBean) {
                        L.i("数据刷新==", esCircleCommentBean.toString());
                        // A result of 0 means nothing new: a toast is shown and the spinner
                        // stopped. Any other value clears the list and reloads the first page, and
                        // that load stops the spinner when it finishes.
                        if (esCircleCommentBean == 0) {
                            setShowToast("没有新的动态");
                            swipeRefresh.setRefreshing(false);
                        } else {
                            mList.clear();
                            mAdapter.changeMoreStatus(2);
                            getCircleListData("2",0);
                        }
                    }
                });
            }
        }).start();
        // Returns the haveData field at once. The asynchronous result above does not change the
        // value returned.
        return haveData;
    }

}
