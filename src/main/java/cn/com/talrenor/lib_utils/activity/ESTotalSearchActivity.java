/*
 * Runs a combined search screen that filters local contacts, joined chat groups and installed apps
 * as the user types, and can look up a person on the server by phone, username or name. Each
 * keystroke reloads the three source lists from the local database, the contact cache and the
 * group manager, then hands the text to each adapter's filter, whose callback shows or hides its
 * list and installs a click listener bound to the filtered results. When the text is empty the
 * category grid is shown instead of the result scroll view and all source lists are emptied. Row
 * clicks open a profile, a group chat or an app, and each list's footer opens the full search for
 * that category.
 */
package cn.com.talrenor.lib_utils.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.adapter.search.ESSearchAppAdapter;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.contact.ESSearchUserBean;
import cn.com.talrenor.lib_utils.bean.search.ESSearchUserInfoForMoblie;
import cn.com.talrenor.lib_utils.bean.work.ESAppBean;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESSearchContactLocalAdapter;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESSearchGroupsAdapter;
import cn.com.talrenor.lib_utils.easemanager.ui.ChatActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.ESPersonInfoDetailActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.ESSearchAddFriendActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.ESSearchContactUserActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.ESSearchGroupsActivity;
import cn.com.talrenor.lib_utils.interfaces.FilterListener;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.textview.ESTextUtils;
import cn.com.talrenor.lib_utils.weight.srcoll.ListViewForScrollView;
import cn.com.talrenor.lib_utils.weight.webview.ESAppWebViewActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.litepal.ESAppInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * 搜索主页面
 */
public class ESTotalSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    //查看更多
    private TextView loadMore;
    //listView布局
    private ListViewForScrollView lvApp, lvContact, lvGroups;
    //"手机号搜索跳转"
    private RelativeLayout rlSearchUser;
    //"手机号号码"
    private TextView tvPhoneNum;
    //搜索框
    private EditText query;
    //清除搜索框按钮
    private ImageButton btsearchClear;
    //输入框右边的"取消按钮"
    private TextView tvCancel;
    //搜索分类点击事件
    private GridView gvMain;
    //根据搜索项的类型实现Adapter
    private ESSearchContactLocalAdapter contactAdapter;
    /**
     * Group and app adapters share the same filter-callback pattern as the contact adapter; each
     * one only renders what its backing list holds when its filter runs.
     */
    private ESSearchGroupsAdapter groupAdapter;
    private ESSearchAppAdapter appAdapter;
    //分类搜索类型的adapter
    private GrideSearchAdapter grideSearchAdapter;
    //搜索布局的scrollView  清除搜索之后的gv
    private ScrollView scrollView;
    //搜索不到手机号用户时的布局显示
    private TextView tvNoHaveUser;
    //查看更多的布局
    private LinearLayout linearLayout;
    //封装的本地用户数据
    private List<ESSearchUserBean> userList;
    //封装到手所有的群数据
    private List<EMGroup> grouplists;
    //封装群组的数据
    private List<EMGroup> grouplist = new ArrayList<>();
    //封装app的数据
    private List<ESAppBean> appList = new ArrayList<>();
    //搜索出来的字符串
    private String searchStr = "";

    /**
     * Launches this screen with a plain intent and no extras; all state is built from local stores
     * when the user types.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ESTotalSearchActivity.class);
        context.startActivity(starter);
    }

    /**
     * Supplies the layout the base activity inflates before calling initView, so every findView
     * below depends on these ids existing in it.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.search_total_actitviy;
    }

    /**
     * Wires views, builds the three adapters, and attaches a footer to each list; initListener
     * runs last so the text watcher only fires once every adapter exists.
     */
    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

        //初始化控件
        lvContact = (ListViewForScrollView) findView(R.id.lv_main_search_contacts);
        // Each result list is a list view subclass for use inside the scroll view, which is shown
        // only while the query is non-empty.
        lvGroups = (ListViewForScrollView) findView(R.id.lv_main_search_groups);
        lvApp = (ListViewForScrollView) findView(R.id.lv_main_search_app);
        rlSearchUser = (RelativeLayout) findView(R.id.rl_search_new_user);
        tvPhoneNum = (TextView) findView(R.id.tv_phone_num);
        query = (EditText) findView(R.id.query);
        btsearchClear = (ImageButton) findView(R.id.search_clear);
        tvCancel = (TextView) findView(R.id.tv_cancel);
        gvMain = (GridView) findView(R.id.gv_main);
        scrollView = (ScrollView) findView(R.id.scroll_view);
        tvNoHaveUser = (TextView) findView(R.id.tv_nohave_user);

        //添加监听事件
        addClick(btsearchClear);
        // Clicks on these three views are routed by the base class to onClick(View, int) below.
        addClick(tvCancel);
        addClick(rlSearchUser);

        //初始化gv的适配器
        List<String> typeList = new ArrayList<>();
        // The order of these labels must match the switch in the grid click listener: index 0
        // contacts, 1 groups, 2 apps, 3 name/username lookup.
        typeList.add("通讯录");
        typeList.add("群组");
        typeList.add("应用");
        typeList.add("姓名/用户名");

        // The grid is the idle state shown while the query is empty.
        grideSearchAdapter = new GrideSearchAdapter(esContext, typeList);
        gvMain.setAdapter(grideSearchAdapter);

        //单独的用户搜索
        userList = new ArrayList<>();
        // The callback receives the filtered contact list; it captures that list so later row
        // clicks map positions onto the same results that were rendered.
        contactAdapter = new ESSearchContactLocalAdapter(esContext, userList, new FilterListener<ESSearchUserBean>() {
            @Override
            public void getFilterData(final List<ESSearchUserBean> list) {
                // Logs only the count of filtered contacts.
                L.i("筛选的数据==", "" + list.size());
                //用户数据大于0的时候才显示出来
                if (list.size() > 0) {
                    // Hiding an empty list keeps its header space and footer out of the scroll
                    // view.
                    lvContact.setVisibility(View.VISIBLE);
                } else {
                    lvContact.setVisibility(View.GONE);
                }
                //点击显示
                lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows are offset by one, so position 1 maps to list.get(0) and position 0
                        // never opens a profile; for 3 results, positions 1 to 3 open profiles.
                        if (position > 0 && position <= list.size()) {
                            ESPersonInfoDetailActivity.start(esContext, list.get(position - 1).getHxId());
                        } else if (position == list.size() + 1) {
                            // With 3 results, position 4 equals list.size() + 1 and opens the full
                            // contact search seeded with the current query text.
                            ESSearchContactUserActivity.start(esContext, query.getText().toString());
                        }
                    }
                });
            }
        });

        //设置显示条目数
        contactAdapter.setLimitShowNum(4);
        //初始化联系人的listView
        lvContact.setAdapter(contactAdapter);
        //添加查看更多的布局
        initLoadMoreView("查看更多联系人");
        // initLoadMoreView replaced the linearLayout field just before this, so each list receives
        // its own freshly built footer view.
        lvContact.addFooterView(linearLayout);

        //初始化群组的数据
        groupAdapter = new ESSearchGroupsAdapter(this, 1, grouplist, new FilterListener<EMGroup>() {
            // Same flow as contacts: show or hide the group list by result count, then bind clicks
            // to this filtered list.
            @Override
            public void getFilterData(final List<EMGroup> list) {
                if (list.size() > 0) {
                    lvGroups.setVisibility(View.VISIBLE);
                } else {
                    lvGroups.setVisibility(View.GONE);
                }

                //点击
                lvGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position > 0 && position <= list.size()) {
                            // A group row opens a chat screen; the request code 0 is the only
                            // value this activity passes when starting it for a result.
                            Intent intent = new Intent(ESTotalSearchActivity.this, ChatActivity.class);
                            // it's group chat
                            intent.putExtra("chatType", 2);
                            // The chat target is the group id taken from the filtered list at the
                            // one-based row offset.
                            intent.putExtra("userId", list.get(position - 1).getGroupId());
                            startActivityForResult(intent, 0);
                        } else if (position == list.size() + 1) {
                            // The footer position opens the full group search with the current
                            // text.
                            ESSearchGroupsActivity.start(esContext,query.getText().toString());
                        }
                    }
                });
            }
        });
        //群组条目数量
        groupAdapter.setLimitShowNum(4);
        //初始化列表
        lvGroups.setAdapter(groupAdapter);
        // Must run before the next addFooterView because it overwrites the shared linearLayout
        // field.
        initLoadMoreView("查看更多群组");
        lvGroups.addFooterView(linearLayout);

        //应用的数据源
        appAdapter = new ESSearchAppAdapter(esContext, 1, appList, new FilterListener<ESAppBean>() {
            // App results are routed by their mobileUrl; null or unrecognised values fall through
            // to the web view path.
            @Override
            public void getFilterData(final List<ESAppBean> list) {
                if(list.size() > 0){
                    lvApp.setVisibility(View.VISIBLE);
                }else {
                    lvApp.setVisibility(View.GONE);
                }
                lvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        if (position > 0 && position <= list.size()) {

                            // The clicked app is read from the filtered list captured by this
                            // callback, not from appList.
                            ESAppBean esAppBean = list.get(position - 1);
                            String mobileUrl = esAppBean.getMobileUrl();
                            if (mobileUrl != null) {
                                // Known "mobile:" values name native screens that are opened by
                                // passing a fully qualified class name string to
                                // startActivityIntent.
                                if (mobileUrl.equals("mobile:notice")) {//此处需要跳转到通知公告
                                    startActivityIntent("cn.com.talrenor.fra_work.activity.notice.ESNoticeActivity");
                                } else if (mobileUrl.equals("mobile:cloudzone")) {
                                    //云空间：不做跳转

                                } else if (mobileUrl.equals("mobile:disk")) {//此处需要跳转到我的云盘
                                    //我的云盘
                                    startActivityIntent("bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity");
                                } else if (mobileUrl.equals("mobile:schedule")) {//此处需要跳转到日程
                                    //日程
                                    startActivityIntent("cn.com.talrenor.fra_work.activity.schedule.activity.ScheduleActivity");
                                } else if (mobileUrl.equals("mobile:homework")) {//此处需要跳转到作业
                                    //作业解决方案
                                    startActivityIntent("cn.com.talrenor.fra_work.activity.homework.HomeWorkListActivity");
                                } else if (mobileUrl.equals("mobile:bjkj")) {

                                    // Reads a saved flag, defaulting to false when it has never
                                    // been stored; it chooses between the main screen and class
                                    // selection.
                                    boolean isHaveClazz = PreferenceUtils.getPrefBoolean(esContext, "person_have_clazz", false);

                                    if (isHaveClazz) {
                                        startActivityIntent("cn.com.talrenor.fra_work_bjkj.BjkjMainActivity");
                                    } else {
                                        // Without a saved class the selection screen is opened by
                                        // class name with clazzId -1.
                                        Intent intent = new Intent();
                                        intent.setClassName(esContext, "cn.com.talrenor.fra_work_bjkj.activity.AllClazzSelectActivity");
                                        intent.putExtra("clazzId", -1);
                                        startActivity(intent);
                                    }

                                }
                                else {
                                    // Any other mobileUrl value opens the app as a web page built
                                    // from its appId.
                                    int appId = esAppBean.getAppId();
                                    initWage(appId);
                                }
                            } else {
                                //跳转到薪资
                                int appId = esAppBean.getAppId();
                                // A null mobileUrl is handled the same way as an unrecognised one.
                                initWage(appId);
                            }
                        } else if (position == list.size() + 1) {
                           // The full app search receives appList, the whole unfiltered source
                           // list loaded by initMyApp, along with the query text.
                           ESAppSearchActivity.start(esContext,query.getText().toString(),appList);
                        }

                    }
                });
            }
        });

        // At most 4 app rows are requested from the adapter, matching the contact and group lists.
        appAdapter.setLimitShowNum(4);
        lvApp.setAdapter(appAdapter);
        initLoadMoreView("查看更多应用");
        lvApp.addFooterView(linearLayout);

        // Registered last so that the text watcher and grid clicks can rely on all adapters and
        // lists already being set up.
        initListener();
    }

    /**
     * Builds the app's web address from appId and the access token, then opens it in the in-app
     * web view with the given status bar colour.
     */
    private void initWage(int appId) {
        String url = HttpContent.getInstance().getAppUrl(appId,accessToken);
        //地址中带有访问令牌，只记录appId
        L.i("appId===", "" + appId);
        // The true flag and colour resource are passed straight through to the web view activity.
        ESAppWebViewActivity.start(esContext,url,true,R.color.wage_status);
    }

    //初始化查看更多的布局
    private void initLoadMoreView(String text) {
        //外部布局
        ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The outer vertical container holds the "view more" text and a divider, and is stored in
        // the field that the caller adds as a footer.
        linearLayout = new LinearLayout(esContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(ll);
        //内部布局
        ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts 34 dp to pixels for the text row height, so the footer keeps the same visual
        // size on any screen density.
        vl.height = DensityUtil.dip2px(esContext, 34);
        loadMore = new TextView(esContext);
        // loadMore is also overwritten on each call, so after initView it refers only to the app
        // list's footer text.
        loadMore.setTextColor(getResources().getColor(R.color.mine_person_info_text_666));
        loadMore.setTextSize(14);
        loadMore.setGravity(Gravity.CENTER);
        loadMore.setText(text);
        loadMore.setLayoutParams(vl);

        //底部布局
        ViewGroup.LayoutParams line = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 1 pixel high coloured strip acts as the divider under the footer text.
        line.height = 1;
        LinearLayout lineLL = new LinearLayout(esContext);
        lineLL.setBackgroundResource(R.color.app_line_color);
        lineLL.setLayoutParams(line);
        // Adding the text before the divider puts the divider at the bottom of the footer.
        linearLayout.addView(loadMore);
        linearLayout.addView(lineLL);

    }

    /**
     * Hooks the query box and the category grid; the text watcher drives every search refresh.
     */
    private void initListener() {
        query.addTextChangedListener(new TextWatcher() {
            // Only onTextChanged does work; the other two callbacks are required by TextWatcher
            // and left empty.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //赋值再查询
                searchStr = s.toString();
                // refresh must run before refreshAdapter so that each filter works over freshly
                // loaded source lists rather than stale ones.
                refresh();
                refreshAdapter(searchStr);

                // A non-empty query swaps the grid for the result scroll view and mirrors the text
                // into the phone lookup row.
                if (s.length() > 0) {
                    gvMain.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    btsearchClear.setVisibility(View.VISIBLE);
                    tvPhoneNum.setText(s);
                } else {
                    // Empty text, including after the clear button, restores the grid and empties
                    // all three lists so no stale rows remain.
                    gvMain.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    btsearchClear.setVisibility(View.INVISIBLE);
                    clearData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The activity acts as the contact list's click handler only until the contact filter
        // callback sets its own listener.
        lvContact.setOnItemClickListener(this);

        gvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions follow typeList order; any other index is ignored.
                switch (i) {
                    case 0:
                        ESSearchContactUserActivity.start(esContext);
                        break;
                    case 1:
                        ESSearchGroupsActivity.start(esContext);
                        break;
                    case 2:
                        ESAppSearchActivity.start(esContext);
                        break;
                    case 3:
                        ESSearchAddFriendActivity.start(esContext);
                        break;
                }
            }
        });
    }

    /**
     * Empties each source list, hides its view and notifies its adapter, so all three lists end up
     * empty and hidden.
     */
    private void clearData() {
        userList.clear();
        lvContact.setVisibility(View.GONE);
        contactAdapter.notifyDataSetChanged();

        grouplist.clear();
        lvGroups.setVisibility(View.GONE);
        groupAdapter.notifyDataSetChanged();

        appList.clear();
        lvApp.setVisibility(View.GONE);
        appAdapter.notifyDataSetChanged();
    }

    /**
     * Each adapter gets the text both for highlighting (setSearchStr) and for filtering; the
     * filter results arrive through the callbacks set in initView.
     */
    private void refreshAdapter(CharSequence s) {
        contactAdapter.setSearchStr(s.toString());
        contactAdapter.getFilter().filter(s.toString());
        groupAdapter.setSearchStr(s.toString());
        groupAdapter.getFilter().filter(s.toString());
        appAdapter.setSearchStr(s.toString());
        appAdapter.getFilter().filter(s.toString());
    }

    /**
     * Rebuilds contacts, groups and apps from local sources on every keystroke; the method is
     * synchronized on the activity.
     */
    private synchronized void refresh() {
        //1.添加本地搜索联系人
        userList.clear();
        // Starts with every stored person record, each marked as not a friend and labelled with
        // "company-department", for example "A-B".
        List<ESPersonInfo> allDepartUsers = DataSupport.findAll(ESPersonInfo.class);
        Map<String, EaseUser> contactList = DemoHelper.getInstance().getContactList();
        final Map<String, ESPersonInfo> currentMap = new HashMap<>();
        synchronized (currentMap) {
            for (ESPersonInfo esPersonInfo : allDepartUsers) {
                ESSearchUserBean bean = new ESSearchUserBean();
                bean.setUserId(esPersonInfo.getUserId());
                bean.setUserface(esPersonInfo.getUserface());
                bean.setHxId(esPersonInfo.getHxId());
                bean.setName(esPersonInfo.getName());
                bean.setUsername(esPersonInfo.getUsername());
                bean.setFriends(false);
                bean.setCompanyAndDepart(esPersonInfo.getCompanyName() + "-" + esPersonInfo.getFirstDepartName());
                userList.add(bean);
                // The map keyed by chat id lets the next loop skip contacts already added from the
                // person records.
                currentMap.put(esPersonInfo.getHxId(), esPersonInfo);
            }
        }

        synchronized (userList) {
            // Adds cached chat contacts that have no person record, marked as friends; a contact
            // whose id matches a person record is not added twice.
            for (String username : contactList.keySet()) {
                if (!currentMap.containsKey(username)) {
                    ESSearchUserBean bean = new ESSearchUserBean();
                    // The numeric user id comes from the chat id with every "u" removed, so "u123"
                    // gives 123; any other non-digit left over makes parseInt throw
                    // NumberFormatException.
                    bean.setUserId(Integer.parseInt((username.replace("u", ""))));
                    bean.setUserface(contactList.get(username).getAvatar());
                    bean.setHxId(username);
                    bean.setName(contactList.get(username).getNick());
                    bean.setUsername(contactList.get(username).getNickname());
                    bean.setFriends(true);
                    userList.add(bean);
                }
            }
        }


        //2.添加搜索到手的群组的数据
        grouplist.clear();
        // grouplist is the adapter's own list; the groups are copied into it with addAll so
        // clearing it later leaves the manager's list untouched.
        grouplists = EMClient.getInstance().groupManager().getAllGroups();
        grouplist.addAll(grouplists);

        //3.添加到手的应用数据
        initMyApp();


    }

    @Override
    protected void initData() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Opens a profile from userList at the one-based row offset when the view matches the
        // contact list and the position is above 0.
        if (view.equals(lvContact) && position > 0) {
            //条目跳转到个人信息详情页面
            ESPersonInfoDetailActivity.start(esContext, userList.get(position - 1).getHxId());
        }
    }

    @Override
    protected void onClick(View v, int id) {
        // Clearing the text fires onTextChanged with an empty string, which restores the grid and
        // clears all results.
        if (v.equals(btsearchClear)) {
            query.getText().clear();
        } else if (v.equals(tvCancel)) {
            // The contact list is emptied and dropped before the screen closes.
            userList.clear();
            userList = null;
            finish();
        } else if (v.equals(rlSearchUser)) {
            // Tapping the phone row runs a server lookup for the typed text.
            resultPhoneNum();
        }
    }


    /**
     * Starts the network search and hides the keyboard straight away, without waiting for the
     * result.
     */
    private void resultPhoneNum() {
        searchUsers();
        hideKeyboard(query);
    }

    private void searchUsers() {
        // Hides any earlier "no user" message before the new lookup starts.
        tvNoHaveUser.setVisibility(View.GONE);
        final String trimSearch = query.getText().toString().trim();
        // The phone test and the queries use the trimmed text, so leading or trailing spaces do
        // not change the result.
        final boolean isPhone = ESTextUtils.isPhone(query.getText().toString().trim());
        // A phone number is looked up by mobile, other text by username or name.
        showLoading("搜索中...");
        //根据条件网搜索用户信息
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            // Holds whichever of the three search calls is chosen below; all three return the same
            // result type.
            private Flowable<BaseReponseResult<List<ESSearchUserInfoForMoblie.ResultEntity>>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                if (!isPhone) {
                    //是否包含字母
                    boolean isContainWords = Pattern.compile("(?i)[a-z]").matcher(trimSearch).find();
                    if (isContainWords) {
                        //根据用户名查询
                        flowable = esHttpService.searchUserName(accessToken, trimSearch);
                    } else {
                        //根据姓名查询
                        flowable = esHttpService.searchName(accessToken, trimSearch);
                    }
                } else {
                    flowable = esHttpService.searchUser(accessToken, trimSearch);
                }

                // The response is unwrapped by ApiFunction, fetched on an IO thread and delivered
                // on the main thread so the callbacks can touch views.
                flowable
                        .map(new ApiFunction<List<ESSearchUserInfoForMoblie.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESSearchUserInfoForMoblie.ResultEntity>>() {

                            @Override
                            protected void onError(String error, int errorCode) {
                                // Shows the server's error text, or a fixed "query failed" message
                                // when it is null, and always dismisses the loader.
                                setShowToastText(error == null ? "查询失败" : error);
                                L.i("错误代码==", "" + errorCode);
                                disMissLoading();
                            }

                            @Override
                            protected void onSuceess(List<ESSearchUserInfoForMoblie.ResultEntity> resultEntities) {
                                L.i("搜索到的结果==", String.valueOf(resultEntities));
                                // A successful lookup empties userList whether or not it found
                                // anyone.
                                userList.clear();
                                //取消加载条
                                disMissLoading();
                                // A null or empty result shows the "no user" message.
                                if (resultEntities == null || resultEntities.size() <= 0) {
                                    tvNoHaveUser.setVisibility(View.VISIBLE);
                                    //搜索框没有指定的用户数据列表
                                } else {
                                    tvNoHaveUser.setVisibility(View.GONE);
                                    // Only the first match is used: its numeric id is appended to
                                    // the chat id prefix string resource to open that person's
                                    // profile.
                                    ESSearchUserInfoForMoblie.ResultEntity resultEntity = resultEntities.get(0);
                                    int id = resultEntity.getId();
                                    ESPersonInfoDetailActivity.start(esContext, (getString(R.string.huanxin_id)+id));
                                }
                            }
                        });

            }
        }).start();
    }

    /**
     * Reloads appList from every stored app record; clearing first keeps repeated refreshes from
     * duplicating entries.
     */
    private void initMyApp() {
        List<ESAppInfo> appInfos = DataSupport.findAll(ESAppInfo.class);
        appList.clear();
        for (ESAppInfo appInfo : appInfos) {
            ESAppBean bean = new ESAppBean();
            bean.setId(appInfo.getID());
            bean.setMobileUrl(appInfo.getMobileUrl());
            bean.setAddState(appInfo.isAddState());
            bean.setAppName(appInfo.getAppName());
            bean.setAppId(appInfo.getAppId());
            bean.setAppLogo(appInfo.getAppLogo());
            bean.setLogoResult(appInfo.getLogoResult());
            appList.add(bean);
        }
    }

    /**
     * Grid adapter for the four category labels, each drawn in its own cell layout.
     */
    private class GrideSearchAdapter extends MyBaseAdapter<String> {

        public GrideSearchAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // ViewHolder.get is given the recycled view and the layout id, and the label is bound
            // by position.
            ViewHolder holder = ViewHolder.get(context, view, viewGroup, R.layout.layout_total_search, i);
            TextView tvTypeName = (TextView) holder.getView(R.id.tv_type_name);
            tvTypeName.setText(list.get(i));
            return holder.getConvertView();
        }
    }
}
