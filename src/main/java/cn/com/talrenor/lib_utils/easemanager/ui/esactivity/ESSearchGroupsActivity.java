/*
 * Lets the user filter their group chats by typed text and open one. initView copies the chat
 * SDK's locally known groups into grouplist and gives that list to the adapter. Each non-empty
 * text change sets the adapter's search text and runs its filter. Results arrive in getFilterData,
 * which shows the list and binds taps to start ChatActivity as a group chat. An optional
 * "searchstr" extra is read before the layout is set and typed into the box after the watcher is
 * attached.
 */
package cn.com.talrenor.lib_utils.easemanager.ui.esactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import com.hyphenate.easeui.content.EaseConstant;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESSearchGroupsAdapter;
import cn.com.talrenor.lib_utils.easemanager.ui.ChatActivity;
import cn.com.talrenor.lib_utils.interfaces.FilterListener;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * "More groups" of the search: the user's group chats whose name contains the typed text; a row
 * opens the group's chat.
 */
public class ESSearchGroupsActivity extends BaseActivity implements FilterListener<EMGroup> {

    private EditText query;
    private ImageButton btSearchClear;
    private TextView tvCancel;
    private ListView listView;

    private String searchText;
    /**
     * Copied once in initView from the group manager; it is not refreshed while the screen stays
     * open.
     */
    private final List<EMGroup> grouplist = new ArrayList<>();
    private ESSearchGroupsAdapter groupAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, ESSearchGroupsActivity.class);
        context.startActivity(starter);
    }

    /**
     * Opens with the search text already typed.
     */
    public static void start(Context context, String searchStr) {
        Intent starter = new Intent(context, ESSearchGroupsActivity.class);
        starter.putExtra("searchstr", searchStr);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        searchText = getIntent().getStringExtra("searchstr");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_app;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        query = findView(R.id.query);
        btSearchClear = findView(R.id.search_clear);
        tvCancel = findView(R.id.tv_cancel);
        listView = findView(R.id.list_app);
        addClick(btSearchClear);
        addClick(tvCancel);

        List<EMGroup> all = EMClient.getInstance().groupManager().getAllGroups();
        // A null result from the group manager leaves the list empty, so the search has nothing to
        // match rather than failing.
        if (all != null) {
            grouplist.addAll(all);
        }
        groupAdapter = new ESSearchGroupsAdapter(this, 1, grouplist, this);
        listView.setAdapter(groupAdapter);
        listView.setVisibility(View.GONE);

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text does not filter; it only hides the list and the clear button.
                if (s.length() > 0) {
                    btSearchClear.setVisibility(View.VISIBLE);
                    groupAdapter.setSearchStr(s.toString());
                    groupAdapter.getFilter().filter(s.toString());
                } else {
                    btSearchClear.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This comes after the watcher is attached so that setText triggers the filter for the
        // preset text; the cursor then goes to the end.
        if (searchText != null && searchText.length() > 0) {
            query.setText(searchText);
            query.setSelection(searchText.length());
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void getFilterData(final List<EMGroup> list) {
        listView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        // The listener is replaced on each result so a tap indexes the current filtered list:
        // position 2 opens the group at list.get(1), and taps outside 1..list.size() are ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // row 0 is the "群组" header
                if (position > 0 && position <= list.size()) {
                    Intent intent = new Intent(ESSearchGroupsActivity.this, ChatActivity.class);
                    // The group id travels in the same extra used for a single chat's user id, and
                    // the chat type extra marks the chat as a group chat.
                    intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
                    intent.putExtra(EaseConstant.EXTRA_USER_ID, list.get(position - 1).getGroupId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        // Clearing fires onTextChanged with empty text, which hides the list.
        if (v.equals(btSearchClear)) {
            query.getText().clear();
        } else if (v.equals(tvCancel)) {
            finish();
        }
    }
}
