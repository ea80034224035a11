/*
 * Shows the signed-in user's chat conversations with pinned entries first. It can also show one
 * remind entry, built from a stored EaseMessageRemind row, which the list holds as a null
 * conversation. loadConversationList builds the list from the chat client's conversations and from
 * topMap, the set of pinned keys, and refills topList in place. refresh() posts MSG_REFRESH so the
 * handler reloads conversationList and redraws the list, and it also sets the title bar's red
 * point from the unread invite count. Connection callbacks reach the handler as messages 0 and 1,
 * which show or hide the network banner, while the context menu deletes entries or toggles pinning
 * through topMap, TopUserDao and a preference flag.
 */
package cn.com.talrenor.fra_news;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.lib_utils.activity.ESMessageRemindActivity;
import cn.com.talrenor.lib_utils.activity.ESTotalSearchActivity;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.db.InviteMessgeDao;
import cn.com.talrenor.lib_utils.easemanager.db.TopUserDao;
import cn.com.talrenor.lib_utils.easemanager.ui.ChatActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.ContractListActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.CreatNewGourpActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.ESSearchAddFriendActivity;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESSearchTitlesView;
import cn.com.talrenor.lib_utils.weight.zxing.MineZxingActivity;
import cn.com.talrenor.lib_utils.weight.zxing.ZxingActivity;
import cn.com.talrenor.modulebus.IBaseClient;
import cn.com.talrenor.modulebus.ModuleBus;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.content.EaseConstant;
import com.hyphenate.easeui.domain.TopUser;
import com.hyphenate.easeui.litepal.EaseMessageRemind;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.util.NetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * The fields used here but not declared here (findView, addClick, esContext, userIdMyself,
 * nameMyself, infoStateLayoutFragment, isShowNetWorkState) come from BaseFragment.
 */
public class MainNewsFragment extends BaseFragment {

    /**
     * The same list object is handed once to conversationListView.init and afterwards is only
     * cleared and refilled, never reassigned, so the reference the view holds stays the live list.
     */
    protected List<EMConversation> conversationList = new ArrayList<EMConversation>();

    /**
     * A key present here means pinned. Conversations are keyed by their ext field, and the remind
     * entry by "diy_huanxin_id". The map is replaced once in initData and then changed in place by
     * the pin toggle.
     */
    private Map<String, TopUser> topMap = new HashMap<>();//获取置顶会话list


    private ESSearchTitlesView searchTitleBar;
    private EaseConversationList conversationListView;
    private List<ImageView> imgButtonList;

    private ImageView ivNodata;
    private TextView tvNodata;
    private View nodata;

    private View viewSearch;
    private View llAddZxing, llAddGroup, llAddFriend, llAddMingpian;
    private ESPopUpWindowBuilder popAddBuilder;

    private InviteMessgeDao inviteMessgeDao;

    protected boolean hidden;
    /**
     * Set when a disconnect carries one of the three listed error codes. While it is true,
     * becoming visible does not refresh, and it is written into the saved state.
     */
    private boolean isConflict;
    /**
     * Pinned conversations in newest-first order. It is shared with the list view through init and
     * refilled in place by each load, so it must not be reassigned.
     */
    private List<EMConversation> topList = new ArrayList<>();
    private MenuItem menuItem;

    /**
     * Must differ from 0 and 1, which the handler uses for the disconnect and connect notices.
     */
    private static final int MSG_REFRESH = 2;
    private boolean isShowNewPush = true;

    public static MainNewsFragment newInstance() {
        Bundle args = new Bundle();
        MainNewsFragment fragment = new MainNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.main_fragment_news;
    }


    @Override
    protected void initView(View mContentView) {
        isShowNetWorkState = false;
        searchTitleBar = (ESSearchTitlesView) findView(R.id.es_title_search);
        nodata = findView(R.id.nodata);
        ivNodata = (ImageView) findView(R.id.iv_image);
        tvNodata = (TextView) findView(R.id.tv_show_state);
        tvNodata.setText("暂无新消息");
        ivNodata.setImageResource(R.mipmap.iv_nodata_news);
        // The order matters: index 0 becomes the contacts button and index 1 the add button, and
        // onClick tells them apart by these indexes.
        int icons[] = new int[]{R.mipmap.title_com_add_book, R.mipmap.title_com_add};
        imgButtonList = searchTitleBar.setTitleImageButton(icons);
        viewSearch = searchTitleBar.getViewSearch();
        addClick(imgButtonList.get(0));
        addClick(imgButtonList.get(1));
        addClick(viewSearch);
        conversationListView = (EaseConversationList) findView(R.id.list_conversation);
    }


    @Override
    protected void initData() {
        // Needs initView to have run first, because loadConversationList touches nodata and
        // ivNodata, and init uses conversationListView.
        topMap = DemoHelper.getInstance().getTopUserList();
        // The first load also fills topList as a side effect, so it must come before init receives
        // topList.
        conversationList.addAll(loadConversationList());

        conversationListView.init(conversationList, topList, topMap);
        EMClient.getInstance().addConnectionListener(connectionListener);
        registerForContextMenu(conversationListView);

        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.i("条目点击事件====");
                // A null item is the remind entry, because loadConversationList adds it with a
                // null conversation.
                EMConversation conversation = conversationListView.getItem(position);
                if (conversation == null) {
                    ESMessageRemindActivity.start(esContext);
                    refresh();
                } else {
                    String username = conversation.conversationId();
                    if (username.equals(EMClient.getInstance().getCurrentUser()))
                        Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                    else {
                        // start chat acitivity
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        // chatType is 3 for a chat room and 2 for any other group; a one-to-one
                        // chat gets no chatType extra, only userId.
                        if (conversation.isGroup()) {
                            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                                intent.putExtra("chatType", 3);
                            } else {
                                intent.putExtra("chatType", 2);
                            }

                        }
                        intent.putExtra("userId", username);
                        startActivity(intent);
                    }
                }
            }
        });

        EMClient.getInstance().addConnectionListener(connectionListener);
    }


    /**
     * Each press of the add button inflates a new view and builder, and the four row fields are
     * overwritten. onClick therefore compares clicks against the rows of the latest popup.
     */
    private void addPopWindow() {
        View view = View.inflate(getContext(), R.layout.news_main_pop_add, null);
        popAddBuilder = new ESPopUpWindowBuilder(getActivity(), view)
                .setBackAlpha(0.5f).showAsDropDown(searchTitleBar, 0, -14, 5);

        llAddZxing = view.findViewById(R.id.ll_add_zxing);
        llAddGroup = view.findViewById(R.id.ll_add_group);
        llAddFriend = view.findViewById(R.id.ll_add_friend);
        llAddMingpian = view.findViewById(R.id.ll_mine_mingpian);

        addClick(llAddZxing);
        addClick(llAddGroup);
        addClick(llAddFriend);
        addClick(llAddMingpian);

    }

    @Override
    protected void onClick(View v, int id) {
        // Views are matched by equality. Before the first popup the four row fields are null, and
        // v.equals(null) is false, so those branches cannot fire.
        if (v.equals(imgButtonList.get(0))) {
            L.i("联系人===");
            ContractListActivity.start(getContext());
        } else if (v.equals(imgButtonList.get(1))) {
            L.i("添加====");
            addPopWindow();
        } else if (v.equals(viewSearch)) {
            L.i("搜索栏");
            ESTotalSearchActivity.start(getContext());
        } else if (v.equals(llAddZxing)) {
            ZxingActivity.start(getActivity());
            popAddBuilder.dissMiss();
        } else if (v.equals(llAddGroup)) {
            CreatNewGourpActivity.start(getContext(), null);
            popAddBuilder.dissMiss();
        } else if (v.equals(llAddFriend)) {
            popAddBuilder.dissMiss();
            ESSearchAddFriendActivity.start(getActivity());
        } else if (v.equals(llAddMingpian)) {
            MineZxingActivity.start(getContext(), nameMyself);
            popAddBuilder.dissMiss();
        }
    }


    /**
     * Both callbacks only post a message, so the banner work in onConnectionDisconnected and
     * onConnectionConnected runs inside the handler's handleMessage.
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // these error codes mean the account was removed, logged in elsewhere or kicked
            if (error == 207 || error == 206 || error == 305) {
                // These codes post no message, so the banner is not shown for them; only the flag
                // is set.
                isConflict = true;
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }
    };


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this fragment, and
     * every message from this class is processed there.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onConnectionDisconnected();
                    break;
                case 1:
                    onConnectionConnected();
                    break;

                // Clear and refill rather than replace, so the list the view was given stays the
                // same object. The null check covers a refresh handled before initView has set the
                // view.
                case MSG_REFRESH:
                    conversationList.clear();
                    L.i("获取数据22===", topMap.toString());
                    conversationList.addAll(loadConversationList());
                    if (conversationListView != null) {
                        conversationListView.refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void onConnectionConnected() {
        if (infoStateLayoutFragment != null) {
            infoStateLayoutFragment.closeNetView();
        }
    }

    /**
     * The banner is always shown first. If the device has network, the text says the chat server
     * cannot be reached and the background is changed; otherwise it says the network is
     * unavailable and the background is left unchanged.
     */
    private void onConnectionDisconnected() {
        if (infoStateLayoutFragment != null) {
            infoStateLayoutFragment.netShow();
        }
        if (NetUtils.hasNetwork(getActivity())) {
            if (infoStateLayoutFragment != null) {
                infoStateLayoutFragment.setNetInoBackGround(R.color.net_info_bg);
                infoStateLayoutFragment.setNetText(R.string.can_not_connect_chat_server_connection);
            }
        } else {
            if (infoStateLayoutFragment != null) {
                infoStateLayoutFragment.setNetText(R.string.the_current_network);
            }
        }
    }


    /**
     * 刷新ui
     */
    public void refresh() {
        L.i("收到环信提醒消息==");
        // The hasMessages check merges refreshes: when onResume and onHiddenChanged both call this
        // before the handler runs, only one MSG_REFRESH is queued and the list is reloaded once.
        if (!handler.hasMessages(MSG_REFRESH))
            handler.sendEmptyMessage(MSG_REFRESH);
        // 获取环信内容初始化
        if (inviteMessgeDao == null) {
            // The DAO is created lazily on the first refresh and reused afterwards.
            inviteMessgeDao = new InviteMessgeDao(getActivity());
        }
        // The red point follows the unread invite count: on when it is above zero, off when it is
        // zero.
        if (inviteMessgeDao.getUnreadMessagesCount() > 0) {
            if (searchTitleBar != null) {
                searchTitleBar.showRedPoint();
            }
        } else {
            if (searchTitleBar != null) {
                searchTitleBar.dismissRedPoint();
            }
        }
    }


    protected List<EMConversation> loadConversationList() {
        //获取所有会话，包括离线消息和最近会话
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();

        L.i("获取所有会话列表==", conversations.values().toString());

        // 过滤掉messages seize为0的conversation
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        List<Pair<Long, EMConversation>> top_list = new ArrayList<>();

        // The remind entry appears only when exactly one row exists for the current user and its
        // showMessage is true. Zero rows, or two or more, add nothing.
        List<EaseMessageRemind> easeMessageReminds = DataSupport.where("userId=?", userIdMyself).find(EaseMessageRemind.class);
        L.i("获取存储的消息数量==", easeMessageReminds.size() + "\n" + easeMessageReminds.toString());
        if (easeMessageReminds.size() == 1) {
            EaseMessageRemind messageRemind = easeMessageReminds.get(0);
            if (messageRemind != null) {
                L.i("获取消息推送数据==", messageRemind.toString());
                boolean showMessage = messageRemind.isShowMessage();
                if (showMessage) {
                    // The stored time sorts the remind entry among the others. It goes into the
                    // pinned part when "diy_huanxin_id" is in topMap.
                    Pair<Long, EMConversation> diyNew = new Pair<>(messageRemind.getTime(), null);
                    if (topMap.containsKey("diy_huanxin_id")) {
                        top_list.add(diyNew);
                    } else {
                        sortList.add(diyNew);
                    }
                }
            }
        }
        /**
         * lastMsgTime will change if there is new message during sorting
         * so use synchronized to make sure timestamp of last message won't change.
         */
        synchronized (conversations) {
            for (String hxid : conversations.keySet()) {
                EMConversation conversation = conversations.get(hxid);
                if (conversation != null) {
                    if (hxid.equals(EaseConstant.ADMIN)) { //过滤admin的相关的公众号消息
                        continue;
                    }
                    // The pinned test uses the ext field, not the conversation id. A conversation
                    // with no last message is dropped from both lists, since there is no time to
                    // sort it by.
                    if (!topMap.containsKey(conversation.getExtField())) {
                        if (conversation.getLastMessage() != null) {
                            sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                        }
                    } else {
                        if (conversation.getLastMessage() != null) {
                            top_list.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                        }
                    }
                }
            }
        }
        try {
            // Each part is sorted on its own, newest first; for example, times 300, 100, 200
            // become 300, 200, 100. An exception is printed, and the part keeps whatever order it
            // had.
            sortConversationByLastChatTime(sortList);
            sortConversationByLastChatTime(top_list);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // topList is refilled in place on every load. The full result puts pinned items first, then
        // the rest, each part in newest-first order.
        topList.clear();
        for (Pair<Long, EMConversation> sortItem : top_list) {
            topList.add(sortItem.second);
        }
        L.i("置顶列表==", topList.toString());
        // Pinned items always come before unpinned ones, even older ones. For example, pinned A at
        // 50 with unpinned B at 90 and C at 10 gives A, B, C.
        List<EMConversation> list = new ArrayList<>();
        list.addAll(topList);
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        // The empty state shows only when nothing is listed; a visible remind entry alone keeps it
        // hidden.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
            ivNodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            ivNodata.setVisibility(View.GONE);
        }
        return list;
    }

    /**
     * sort conversations according time stamp of last message
     *
     * @param topList
     */
    private void sortConversationByLastChatTimes(List<EMConversation> topList) {

        Collections.sort(topList, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation con1, EMConversation con2) {

                EMMessage con2LastMessage = con2.getLastMessage();
                EMMessage con1LastMessage = con1.getLastMessage();
                if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                    return 0;
                } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * sort conversations according time stamp of last message
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {

                // The boxed Long values are compared with equals because == on two Long objects
                // compares identity. Returning 1 when con2 is later puts later times first.
                return con1.first.equals(con2.first) ? 0 : (con2.first > con1.first ? 1 : -1);

            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is inflated on each long-press. The pin item's title switches between unpin and
        // pin depending on whether the pressed entry's key is in topMap.
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);

        menuItem = menu.findItem(R.id.topuser_list);
        // A null item is the remind entry, whose pin state is tracked under "diy_huanxin_id".
        EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        if (tobeDeleteCons == null) {
            if (topMap.containsKey("diy_huanxin_id")) {
                if (menuItem != null)
                    menuItem.setTitle("取消置顶");
            } else {
                if (menuItem != null)
                    menuItem.setTitle("置顶聊天");
            }

        } else {
            if (topMap.containsKey(tobeDeleteCons.getExtField())) {
                if (menuItem != null)
                    menuItem.setTitle("取消置顶");
            } else {
                if (menuItem != null)
                    menuItem.setTitle("置顶聊天");
            }
        }


    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;

        EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        // The two delete items differ only in the flag passed to deleteConversation: true here,
        // false in the branch below.
        if (item.getItemId() == R.id.delete_message) {
            boolean deleteMessage;
            deleteMessage = true;
            // For the remind entry, both delete actions only hide it. updateAll clears
            // isShowMessage on this user's stored EaseMessageRemind rows only.
            if (tobeDeleteCons == null) {
                isShowNewPush = false;
                ContentValues values = new ContentValues();
                values.put("isShowMessage", false);
                DataSupport.updateAll(EaseMessageRemind.class, values, "userId=?", userIdMyself);
            } else {
                try {
                    // delete conversation
                    EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
                    InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
                    // The invite records for the same id are removed too. Exceptions are caught so
                    // that refresh still runs.
                    inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (item.getItemId() == R.id.delete_conversation) {
            boolean deleteMessage;
            deleteMessage = false;
            if (tobeDeleteCons == null) {
                isShowNewPush = false;
                ContentValues values = new ContentValues();
                values.put("isShowMessage", false);
                DataSupport.updateAll(EaseMessageRemind.class, values, "userId=?", userIdMyself);
            } else {
                try {
                    // delete conversation
                    EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
                    InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
                    inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        // This runs after any menu item except the pin toggle.
        if (item.getItemId() != R.id.topuser_list && tobeDeleteCons != null && tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
            // Only group chats are affected: the at-me record kept for that group is dropped.
            EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
        }
        if (item.getItemId() == R.id.topuser_list) {
            if (tobeDeleteCons == null) {
                // The remind entry is pinned or unpinned under the fixed key "diy_huanxin_id" in
                // topMap, in TopUserDao and in the preference flag.
                if (topMap.containsKey("diy_huanxin_id")) {
                    topMap.remove("diy_huanxin_id");
                    TopUserDao topUserDao = new TopUserDao();
                    topUserDao.deleteTopUser("diy_huanxin_id");
                    T.showThort(getContext(), "取消置顶成功");
                    // The preference key follows the same pattern as for conversations, nameMyself
                    // + id + "group_setting_top_chat", with "diy_huanxin_id" as the id.
                    PreferenceUtils.setPrefBoolean(esContext, nameMyself + "diy_huanxin_idgroup_setting_top_chat", false);
                } else {
                    TopUser topUser = new TopUser();
                    topUser.setTime(System.currentTimeMillis());
                    topUser.setUserName("diy_huanxin_id");
                    Map<String, TopUser> map = new HashMap<>();
                    map.put("diy_huanxin_id", topUser);
                    topMap.putAll(map);
                    TopUserDao topUserDao = new TopUserDao();
                    topUserDao.saveTopUser(topUser);
                    T.showThort(getContext(), "置顶成功");
                    PreferenceUtils.setPrefBoolean(esContext, nameMyself + "diy_huanxin_idgroup_setting_top_chat", true);
                }
            } else {
                // Unpinning looks up the ext field, while the preference key uses the conversation
                // id. These match because pinning first sets the ext field to the conversation id.
                if (topMap.containsKey(tobeDeleteCons.getExtField())) {  //是否置顶取消置顶
                    topMap.remove(tobeDeleteCons.getExtField());

                    TopUserDao dao = new TopUserDao();
                    dao.deleteTopUser(tobeDeleteCons.getExtField());
                    T.showThort(getContext(), "取消置顶成功");
                    PreferenceUtils.setPrefBoolean(esContext, nameMyself +
                            tobeDeleteCons.conversationId() + "group_setting_top_chat", false);
                } else {
                    TopUser topUser = new TopUser();
                    topUser.setTime(System.currentTimeMillis());
                    // The ext field is set before it is used as the key so that later loads find
                    // this conversation in topMap. For example, pinning "u1" stores key "u1" and
                    // the preference nameMyself + "u1group_setting_top_chat".
                    tobeDeleteCons.setExtField(tobeDeleteCons.conversationId());
                    topUser.setUserName(tobeDeleteCons.getExtField());
                    Map<String, TopUser> map = new HashMap<>();
                    map.put(tobeDeleteCons.getExtField(), topUser);
                    topMap.putAll(map);
                    TopUserDao topUserDao = new TopUserDao();
                    topUserDao.saveTopUser(topUser);
                    T.showThort(getContext(), "置顶成功");
                    PreferenceUtils.setPrefBoolean(esContext, nameMyself +
                            tobeDeleteCons.conversationId() + "group_setting_top_chat", true);
                }

            }

        }


        // Every menu action ends with a reload and a "showText" post on ModuleBus, whichever item
        // was chosen.
        refresh();
        ModuleBus.getInstance().post(IBaseClient.class, "showText", "消息列表更新");
        return true;
    }

    //================生命周期管理
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // No refresh while hidden or after a conflict disconnect; showing the fragment again
        // otherwise reloads the list.
        if (!hidden && !isConflict) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume queues a reload and updates the red point.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that initData registered, so callbacks stop once the fragment is
        // destroyed.
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is saved only when it is true; otherwise the bundle has no "isConflict" entry.
        if (isConflict) {
            outState.putBoolean("isConflict", true);
        }
    }
}
