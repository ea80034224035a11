/*
 * Lists the groups returned by the SDK's group manager in a plain ListView and opens ChatActivity
 * as a group chat for the tapped one. refresh runs on every onResume; it refills grouplist in
 * place and shows the empty-state view only when no group is left.
 */
package cn.com.talrenor.lib_utils.easemanager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import com.hyphenate.easeui.content.EaseConstant;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's group chats (from the chat SDK); tapping one opens its chat. The list is
 * read again each time the screen shows, so a group created meanwhile is listed.
 */
public class GroupsActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private ListView groupListView;
    private View emptyView;
    /**
     * Shared with GroupAdapter and refilled in place, never replaced.
     */
    private final List<EMGroup> grouplist = new ArrayList<>();
    private GroupAdapter groupAdapter;

    /**
     * isSelect: passed on as the "isSelect" extra (the create-group screen passes false); a tap
     * opens the group's chat either way.
     */
    public static void start(Context context, boolean isSelect) {
        Intent starter = new Intent(context, GroupsActivity.class);
        starter.putExtra("isSelect", isSelect);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.em_fragment_groups;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_groups);
        groupListView = findView(R.id.list);
        emptyView = findView(R.id.tv_no_groups);
        titleBar.setTextTitle("群聊", ESMineTitleView.GRAVITY_CENTER);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        groupAdapter = new GroupAdapter(this, grouplist);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no header here the position indexes the adapter directly; the group id
                // becomes the chat id, and CHATTYPE_GROUP makes ChatFragment treat it as a group.
                Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
                intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
                intent.putExtra(EaseConstant.EXTRA_USER_ID, groupAdapter.getItem(position).getGroupId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        grouplist.clear();
        List<EMGroup> all = EMClient.getInstance().groupManager().getAllGroups();
        // A null from getAllGroups counts as no groups, so the empty view is shown.
        if (all != null) {
            grouplist.addAll(all);
        }
        groupAdapter.notifyDataSetChanged();
        emptyView.setVisibility(grouplist.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onClick(View view, int i) {
        if (view.equals(ivBack)) {
            finish();
        }
    }

    private static class GroupAdapter extends ArrayAdapter<EMGroup> {

        GroupAdapter(Context context, List<EMGroup> groups) {
            // Resource 0 is never used: getView inflates es_search_group and sets only the group's
            // name, reusing convertView when the list offers one.
            super(context, 0, groups);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.es_search_group, parent, false);
            ((TextView) view.findViewById(R.id.name)).setText(getItem(position).getGroupName());
            return view;
        }
    }
}
