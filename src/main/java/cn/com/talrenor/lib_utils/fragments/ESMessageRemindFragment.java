/*
 * Fragment that shows paged message reminders of one msgType in a RecyclerView and opens the
 * target of a tapped item. initData requests the first page through ESHelper, and results return
 * to onMessageRemind, where each item's mobileUrl JSON is parsed into MessageCenterData to set its
 * type and detail flag. Items are prepended to listData, which the adapter shares, and then the
 * list is scrolled. Pull-to-refresh loads nextPage until lastPage is set. A click routes through
 * manageData and posts a mark-read request; for msgType 2 the pending count in sort drops and goes
 * to the host activity, which only happens after setActivityCallBack.
 */
package cn.com.talrenor.lib_utils.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.talrenor.lib_utils.ESHelper;
import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.activity.ESMessageRemindActivity;
import cn.com.talrenor.lib_utils.adapter.messagecenter.MessageRemindAdapter;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.bean.httpbean.ESMessageRemindBean;
import cn.com.talrenor.lib_utils.bean.messagecenter.MessageCenterData;
import cn.com.talrenor.lib_utils.holder.messagecenter.BaseMessageHolder;
import cn.com.talrenor.lib_utils.interfaces.http.ESMessageRemindListener;
import cn.com.talrenor.lib_utils.interfaces.messagecenter.MessageCenterItemClickListener;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;
import cn.com.talrenor.lib_utils.weight.webview.ESAppWebViewActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.easeui.content.HttpContent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ESMessageRemindFragment extends BaseFragment implements ESMessageRemindListener, MessageCenterItemClickListener {
    /**
     * The same instance is passed to the adapter, so adding here and then calling
     * notifyDataSetChanged updates the screen.
     */
    private List<ESMessageRemindBean.ResultEntity.ListEntity> listData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private SwipeRefreshLayout swipeRefreshLayout;
    //未读数量
    private int unreadCount;
    //下一页
    private int nextPage;
    private MessageRemindAdapter esListDataAdapter;
    //类别
    private int msgType;
    /**
     * Pending count taken from each response's getSort(); lowered by one, never below 0, after
     * each successful mark-read.
     */
    private int sort;
    /**
     * When true, pull-to-refresh only stops the spinner and sends no request.
     */
    private boolean lastPage;
    /**
     * Set by moveToPosition when the target row lies below the visible rows; RecyclerViewListener
     * reads it with mIndex on the next scroll and clears it.
     */
    private boolean move;
    private int mIndex;
    /**
     * Null until setActivityCallBack runs; every use checks it for null first.
     */
    private ESMessageRemindActivity callBack;
    /**
     * The msgType is stored in the arguments and read back in beforSetContentView; without
     * arguments it stays 0.
     */
    public static ESMessageRemindFragment newInstance(int msgType) {
        Bundle args = new Bundle();
        args.putInt("msgType", msgType);
        ESMessageRemindFragment fragment = new ESMessageRemindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            msgType = arguments.getInt("msgType");
        }
    }
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_message_remind;
    }

    @Override
    protected void initView(View mContentView) {
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        manager = new LinearLayoutManager(getContext());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives listData itself, not a copy made here.
        esListDataAdapter = new MessageRemindAdapter(listData, getContext());
        mRecyclerView.setAdapter(esListDataAdapter);
        initListener();
    }

    private void initListener() {
        //adapter监听
        esListDataAdapter.setOnMessageItemClickListener(this);
        //刷新加载
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends nextPage where initData sent 1; the reply reaches onMessageRemind or
                // onError, and both stop the spinner.
                if (!lastPage) {
                    //下拉刷新
                    ESHelper.getInstance().getMessageRemindList(getContext(), 1, nextPage, msgType, ESMessageRemindFragment.this);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        //滚动时完成置顶定位
        mRecyclerView.addOnScrollListener(new RecyclerViewListener());
    }

    @Override
    protected void initData() {
        //获取消息列表
        ESHelper.getInstance().getMessageRemindList(getContext(), 1, 1, msgType, this);
    }
    public void setActivityCallBack(ESMessageRemindActivity eact){
        callBack = eact;
    }


    @Override
    protected void onClick(View view, int viewId) {

    }
    @Override
    public void onHeadClick() {

    }
    @Override
    public void onBaseNameClick() {

    }
    /**
     * Routes the tap only when centerData is present, but the message is marked read in every
     * case.
     */
    @Override
    public void onNewsItemClick(boolean isAlrealySee, MessageCenterData centerData, BaseMessageHolder holder, int id, long appId) {
        //待办和通知当点击的时候
        L.i("是否已读=="+isAlrealySee);
        if(centerData != null) {
            L.i("点击的消息===",centerData.toString()+ "\nappId="+appId);
            manageData(centerData, appId);
        }else{
            L.i("点击的消息===","是谁");
        }
        seeMessage(id, holder);
    }



    /**
     * handle 1 opens a web view: with urlType 1 the URL is built by getNewsUrl from appId and
     * accessToken, and with urlType 2 it is used as given. handle 2 with modelId "notice" opens
     * the notice detail screen. handle 3 shows the url in a long toast. Any other handle does
     * nothing.
     */
    private void manageData(MessageCenterData centerData, long appId) {
        if (centerData.getHandle() == 1) {
            //跳转到H5
            //urlType 等于1，表示非直达的地址
            //urlType 等于2，表示直达的地址
            //先判断有无链接
            if (centerData.getUrlType() == 1) {
                //非直达地址
                if (centerData.getUrl() != null) {
                    String newsUrl = HttpContent.getInstance().getNewsUrl(appId, accessToken,centerData.getUrl());
                    L.i("消息中心跳转h5==",newsUrl);
                    ESAppWebViewActivity.start(esContext, newsUrl, "", true);
                }
            } else if (centerData.getUrlType() == 2) {
                //直达地址
                if (centerData.getUrl() != null) {
                    ESAppWebViewActivity.start(esContext, centerData.getUrl(),"",true);
                }
            }
        } else if (centerData.getHandle() == 2) {
            //跳转原生
            if (centerData.getModelId().equals("notice")) {
                //原生id不为空
                if (centerData.getData() != null) {
                    // Only positive ids go on to the detail screen.
                    if (centerData.getData().getId() > 0) {
                        MessageCenterData.DataEntity data = centerData.getData();
                        // detailtype is 2 when userIdMyself appears in examUserName and state is
                        // 1; otherwise it is 0 if the current user created the notice and 1 if
                        // not. The match is by substring, so "3" also matches in "34". Example:
                        // createdUid differs from the user, examUserName is "12,34", user is "34",
                        // state 0, so the type is 1.
                        int type = 0;
                        if (data != null) {
                            long createdUid = data.getCreatedUid();
                            String checkIds = data.getExamUserName();
                            int state = data.getState();
                            // userIdMyself must be a numeric string, or parseLong throws
                            // NumberFormatException.
                            if(createdUid == Long.parseLong(userIdMyself)){
                                if(checkIds != null) {
                                    if (checkIds.contains(userIdMyself)) {
                                        if (state == 1) {
                                            //已阅
                                            type = 2;
                                        } else {
                                            type = 0;
                                        }
                                    } else {
                                        type = 0;
                                    }
                                }else{
                                    type = 0;
                                }
                            }else{
                                //别人创建的
                                if (checkIds != null) {
                                    if (checkIds.contains(userIdMyself)) {
                                        if (state == 1) {
                                            //已阅
                                            type = 2;
                                        } else {
                                            type = 1;
                                        }
                                    } else {
                                        type = 1;
                                    }
                                }else{
                                    type = 1;
                                }
                            }
                        }
                        //去公告详情
                        if(centerData.getData().getId() != 0) {
                            Intent intent = new Intent();
                            // The screen is named by a string, so the class must exist in the app
                            // at runtime; the compiler cannot check it.
                            intent.setClassName(getActivity(), "cn.com.talrenor.fra_work.activity.notice.ESNoticeDetailActivity");
                            intent.putExtra("noticeId", centerData.getData().getId());
                            // isOut is true only when intro is non-null and contains the character
                            // '4'.
                            intent.putExtra("isOut",data.getIntro() != null ? data.getIntro().contains("4") : false);
                            intent.putExtra("detailtype", type);
                            getContext().startActivity(intent);
                        }
                    }
                }
            }
        } else if (centerData.getHandle() == 3) {
            String url = centerData.getUrl();
            if (url != null) {
                T.showLong(getContext(), url);
            }
        }
    }

    private void startMyPushList() {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), "cn.com.talrenor.fra_work.activity.notice.ESNoticeMyPublishActivity");
        getContext().startActivity(intent);
    }

    /**
     * Posts the message id with accessToken. The request is tagged with this fragment, so
     * onDestroy's cancelTag drops it if it is still pending. On code 1 it clears the holder's
     * marker, and for msgType 2 it lowers sort.
     */
    private void seeMessage(int id, BaseMessageHolder holder) {
        OkGo.<BaseHttpBean>post(HttpContent.getInstance().HttpHead() + HttpContent.VIEW_MESSAGE)
                .tag(this)
                .params("accessToken", accessToken)
                .params("ids", id)
                .execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
                    @Override
                    public void onSuccess(Response<BaseHttpBean> response) {
                        if(response.body() != null){
                            BaseHttpBean body = response.body();
                            if(body.getCode() == 1){
                                holder.controlPoint(false);
                                if(callBack != null){
                                    if(msgType == 2){
                                        // The shown value and the stored value are clamped the
                                        // same way: sort 3 shows 2 and stores 2, while sort 0
                                        // stays 0.
                                        callBack.showWaitDoNum(sort > 0 ?sort-1:0);
                                        sort = sort > 0 ?sort-1:0;
                                    }
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Only stops the spinner; list and paging state stay as they were.
     */
    @Override
    public void onError(int id, int code, String msg) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onMessageRemind(ESMessageRemindBean.ResultEntity resultEntity) {
        // Stopped before the null check, so even a null result ends the refresh animation.
        swipeRefreshLayout.setRefreshing(false);
        if (resultEntity == null) return;
        L.i("获取消息中心列表数据==", resultEntity.toString());
        //得到页面信息
        boolean firstPage = resultEntity.isFirstPage();
        resultEntity.getPageNo();
        resultEntity.getPageSize();
        // Paging state is replaced by each response, the first page included.
        nextPage = resultEntity.getNextPage();
        sort = resultEntity.getSort();
        lastPage = resultEntity.isLastPage();

        List<ESMessageRemindBean.ResultEntity.ListEntity> list = resultEntity.getList();
        if (list != null ) {
            //清空未读数量
            unreadCount = 0;
            for (ESMessageRemindBean.ResultEntity.ListEntity erl:list){
                if(erl != null) {
                    // Items of msgType 1 are forced to read, so they never count as unread.
                    if (msgType == 1) erl.setViewState(1);
                    if (erl.getViewState() == 0) {
                        //未读++
                        ++unreadCount;
                    }
                    // Default type 2. It becomes 1 only when mobileUrl parses as JSON with modelId
                    // "notice"; a missing modelId keeps type 2. Items whose JSON fails to
                    // parse keep type 2 and their previous haveDetail.
                    erl.setType(2);
                    String mobileUrl = erl.getMobileUrl();
                    //如果有url则认为能进入详情
                    if (mobileUrl != null) {
                        try {
                            Gson gson = new Gson();
                            // A null parse result leaves type 2 and the earlier haveDetail in
                            // place.
                            MessageCenterData messageCenterData = gson.fromJson(mobileUrl, MessageCenterData.class);
                            if (messageCenterData != null) {
                                erl.setTypeData(messageCenterData);
                                //判断是否有详情
                                if (messageCenterData.getHandle() == 3) {
                                    erl.setHaveDetail(false);
                                } else {
                                    erl.setHaveDetail(true);
                                }
                                if ("notice".equals(messageCenterData.getModelId())) {
                                    erl.setType(1);
                                } else {
                                    erl.setType(2);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        erl.setHaveDetail(false);
                    }

                    // Each item goes to index 0, so a page of [a, b, c] is stored as [c, b, a,
                    // older items...]. The adapter is notified once per item.
                    listData.add(0,erl);
                    esListDataAdapter.notifyDataSetChanged();
                }
            }
            if(listData.size() > 0) {
                // The first page scrolls to the last row. A later page calls moveToPosition with
                // the page size, which after prepending is the index of the row that was first
                // before: 10 new items put the old first row at 10.
                if (firstPage) {
                    //说明是第一页
                    mRecyclerView.scrollToPosition(esListDataAdapter.getItemCount() - 1);
                } else {
                    //不是第一页即将跳转到前
                    int size = list.size();
                    moveToPosition(size);
                }
            }
            // The tab count is sent only when the list holds at least one item.
            if(listData.size() > 0)
                setWaitDoTabNum(sort);
        }
    }
    /**
     * There are three cases. With rows 3 to 8 visible, n=5 scrolls by the top of child 2 so that
     * row reaches the top; n=2 just scrolls to it; n=12 scrolls it into view at the bottom and
     * sets move so the listener lifts it to the top.
     */
    private void moveToPosition(int n) {
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.scrollToPosition(n);
        } else if ( n <= lastItem ){
            //当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.scrollToPosition(n);

            //这里这个变量是用在RecyclerView滚动监听里面的
            move = true;
            mIndex = n;
        }
    }

    /**
     * Sent to the activity only when callBack is set and msgType is 2.
     */
    public void setWaitDoTabNum(int i) {
        if(callBack != null) {
            if (msgType == 2) {
                callBack.showWaitDoNum(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the mark-read requests tagged with this fragment so their callbacks do not run
        // after destroy.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Second step of moveToPosition: after scrollToPosition brings the target into view, it
     * scrolls the target up to the top.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                // Cleared first so the correction runs on a single scroll event.
                move = false;
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int n = mIndex - manager.findFirstVisibleItemPosition();
                // If the target is no longer among the visible children, no correction is made.
                if (0 <= n && n < mRecyclerView.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = mRecyclerView.getChildAt(n).getTop();
                    //最后的移动
                    mRecyclerView.scrollBy(0, top);
                }
            }
        }
    }
}
