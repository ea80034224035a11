/*
 * Builds the contacts screen as a ListView. Its header holds the signed-in user's company row, the
 * new-friends row with its unread badge and the groups row, followed by friends from DemoHelper's
 * contact map. refresh rebuilds the friend list and the badge; it runs from initData, on every
 * onResume and on each local ACTION_CONTACT_CHANAGED broadcast, and that receiver lives from
 * initData to onDestroy. deleteContact removes a friend from the SDK, the UserDao table and the
 * shared map on a worker thread, then calls refresh on the UI thread.
 */
package cn.com.talrenor.lib_utils.easemanager.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.easemanager.Constant;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.db.InviteMessgeDao;
import cn.com.talrenor.lib_utils.easemanager.db.UserDao;
import cn.com.talrenor.lib_utils.easemanager.widget.ContactItemView;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.mineitem.ESContactTitleLayout;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.utils.T;
import com.hyphenate.easeui.widget.EaseSidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 通讯录: the signed-in user's company (→ the company directory), new friend requests, group chats,
 * then the friends from the chat SDK sorted by initial letter. A friend opens the profile, which
 * hands deletion back to deleteContact.
 */
public class ContactListFragment extends BaseFragment {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private ListView listView;
    private EaseSidebar sidebar;
    private LinearLayout llCompanyHead;
    private ContactItemView newFriendsItem;
    private ContactItemView groupItem;
    private View headerView;

    /**
     * Shared with the adapter. refresh clears and refills this same list in place, so the adapter
     * only needs notifyDataSetChanged.
     */
    private final List<EaseUser> contactList = new ArrayList<>();
    private ContactAdapter contactAdapter;
    private BroadcastReceiver contactChangedReceiver;

    @Override
    protected int getContentViewId() {
        return R.layout.em_fragment_contact_list;
    }

    @Override
    protected void initView(View mContentView) {
        // A repeated initView returns here, so the header, the adapter and the listeners are not
        // set up a second time.
        if (headerView != null) {
            return;
        }
        titleBar = findView(R.id.es_title_contact);
        listView = findView(R.id.list);
        sidebar = findView(R.id.sidebar);
        titleBar.setTextTitle("通讯录", ESMineTitleView.GRAVITY_CENTER);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

        headerView = LayoutInflater.from(getContext()).inflate(R.layout.em_contacts_header, null);
        llCompanyHead = (LinearLayout) headerView.findViewById(R.id.ll_company_head);
        newFriendsItem = (ContactItemView) headerView.findViewById(R.id.new_friends_item);
        groupItem = (ContactItemView) headerView.findViewById(R.id.group_item);
        addClick(newFriendsItem);
        addClick(groupItem);
        // Adding the header shifts every row position by getHeaderViewsCount(), which the click
        // listener subtracts.
        listView.addHeaderView(headerView);

        contactAdapter = new ContactAdapter(getContext(), contactList);
        listView.setAdapter(contactAdapter);
        sidebar.setListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header
                int index = position - listView.getHeaderViewsCount();
                // With one header, position 1 maps to index 0, the first friend; a tap on the
                // header gives -1 and is ignored.
                if (index >= 0 && index < contactList.size()) {
                    ESPersonInfoDetailActivity.start(ContactListFragment.this, contactList.get(index).getUsername());
                }
            }
        });
        initCompanyDepart();
    }

    @Override
    protected void initData() {
        // Registered only once even if initData runs again; onDestroy unregisters it and nulls the
        // field.
        if (contactChangedReceiver == null) {
            contactChangedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refresh();
                }
            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(contactChangedReceiver,
                    new IntentFilter(Constant.ACTION_CONTACT_CHANAGED));
        }
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactChangedReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(contactChangedReceiver);
            contactChangedReceiver = null;
        }
    }

    /**
     * The signed-in user's company, from the table filled at sign-in.
     */
    private void initCompanyDepart() {
        // Cleared first so a second call does not duplicate rows. Only a CompanyInfo whose id, as
        // a string, equals companyIdMyself gets a row: with no match the area stays empty, and
        // several matching rows would each get their own.
        llCompanyHead.removeAllViews();
        List<CompanyInfo> companyAll = DataSupport.findAll(CompanyInfo.class);
        for (final CompanyInfo companyInfo : companyAll) {
            if (!String.valueOf(companyInfo.getCompanyId()).equals(companyIdMyself)) {
                continue;
            }
            View view = View.inflate(getContext(), R.layout.layout_contact_company_item, null);
            ESContactTitleLayout itemContact = (ESContactTitleLayout) view.findViewById(R.id.es_contact_title);
            itemContact.setItemContactName(companyInfo.getCompanyName());
            itemContact.setLeftImage(R.mipmap.icon_contact_company);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ESCompanyListActivity.start(getContext(), companyInfo.getCompanyId());
                }
            });
            llCompanyHead.addView(view);
        }
    }

    /**
     * Reloads the friends and the count of unseen friend requests.
     */
    public void refresh() {
        // A broadcast, onResume or an outside caller can reach refresh before initView has built
        // the adapter; in that case it does nothing.
        if (contactAdapter == null) {
            return;
        }
        contactList.clear();
        Map<String, EaseUser> users = DemoHelper.getInstance().getContactList();
        // Iterated under the map's own lock, so code that synchronizes on the map cannot change it
        // mid-loop. The four reserved usernames are left out of the friend rows.
        synchronized (users) {
            for (EaseUser user : users.values()) {
                if (!user.getUsername().equals(Constant.NEW_FRIENDS_USERNAME)
                        && !user.getUsername().equals(Constant.GROUP_USERNAME)
                        && !user.getUsername().equals(Constant.CHAT_ROOM)
                        && !user.getUsername().equals(Constant.CHAT_ROBOT)) {
                    contactList.add(user);
                }
            }
        }
        // Friends sort by initial letter, and a missing letter counts as "#", which goes after all
        // other letters. Equal letters compare by nick, where a null nick compares as the text
        // "null". For example, initials B, #, A sort as A, B, #.
        Collections.sort(contactList, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                String l = lhs.getInitialLetter() == null ? "#" : lhs.getInitialLetter();
                String r = rhs.getInitialLetter() == null ? "#" : rhs.getInitialLetter();
                if (l.equals(r)) {
                    return String.valueOf(lhs.getNick()).compareTo(String.valueOf(rhs.getNick()));
                } else if ("#".equals(l)) {
                    return 1;
                } else if ("#".equals(r)) {
                    return -1;
                }
                return l.compareTo(r);
            }
        });
        contactAdapter.notifyDataSetChanged();
        // A new InviteMessgeDao is created on each refresh to read the unread request count for
        // the badge.
        newFriendsItem.setUnreadCount(new InviteMessgeDao(getContext()).getUnreadMessagesCount());
    }

    /**
     * Removes the friend in the chat SDK, then from the local table and the in-memory list, and
     * refreshes; a failure shows the SDK's message.
     */
    public void deleteContact(final EaseUser tobeDeleteUser) {
        if (tobeDeleteUser == null) {
            return;
        }
        // The application context is taken on the calling thread before the worker starts, and the
        // failure toast uses it.
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Order matters: if the SDK call throws, the local table and the map keep the
                    // friend, and the catch shows the exception's message after "删除失败".
                    EMClient.getInstance().contactManager().deleteContact(tobeDeleteUser.getUsername());
                    new UserDao(context).deleteContact(tobeDeleteUser.getUsername());
                    DemoHelper.getInstance().getContactList().remove(tobeDeleteUser.getUsername());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                refresh();
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                T.showThort(context, "删除失败" + e.getMessage());
                            }
                        });
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            getActivity().finish();
        } else if (v.equals(newFriendsItem)) {
            startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
        } else if (v.equals(groupItem)) {
            GroupsActivity.start(getContext(), false);
        }
    }

    /**
     * Friend rows: face and name.
     */
    private class ContactAdapter extends EaseContactAdapter {

        ContactAdapter(Context context, List<EaseUser> users) {
            super(context, R.layout.layout_send_card_contact, users);
        }

        /**
         * The base adapter builds the row from layout_send_card_contact; this then loads the
         * avatar rounded through GlideUtls and sets the name to the nick.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            EaseUser user = getItem(position);
            ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
            TextView nameView = (TextView) view.findViewById(R.id.name);
            GlideUtls.glideRound(getContext(), user.getAvatar(), avatarView);
            nameView.setText(user.getNick());
            return view;
        }
    }
}
