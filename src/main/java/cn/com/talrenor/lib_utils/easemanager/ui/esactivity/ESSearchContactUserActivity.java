/*
 * Builds a searchable list of people from two sources and lets the user filter it by typed text.
 * initView first loads colleague records from the local LitePal table and then the chat contact
 * map into userList, and hands that list to the adapter. It then wires the text box so each
 * non-empty change sets the adapter's search text and runs its filter. Filtered rows come back
 * through getFilterData, which shows or hides the list and rebinds row taps to open the tapped
 * person's profile by chat id. An optional "searchstr" extra, read before the layout is set, is
 * typed into the box once the watcher exists.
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
import cn.com.talrenor.lib_utils.bean.contact.ESSearchUserBean;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESSearchContactLocalAdapter;
import cn.com.talrenor.lib_utils.easemanager.ui.ESPersonInfoDetailActivity;
import cn.com.talrenor.lib_utils.interfaces.FilterListener;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.litepal.ESPersonInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * "More contacts" of the search: every colleague (company tables) and friend whose name or
 * company and department contain the typed text; a row opens the person's profile.
 */
public class ESSearchContactUserActivity extends BaseActivity implements FilterListener<ESSearchUserBean> {

    private EditText query;
    private ImageButton btSearchClear;
    private TextView tvCancel;
    private ListView listView;

    /**
     * Set from the "searchstr" extra in beforSetContentView; null when the screen was opened
     * without one.
     */
    private String searchText;
    /**
     * Filled once by loadUsers and passed to the adapter; it is not reloaded while the screen
     * stays open.
     */
    private final List<ESSearchUserBean> userList = new ArrayList<>();
    private ESSearchContactLocalAdapter contactAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, ESSearchContactUserActivity.class);
        context.startActivity(starter);
    }

    /**
     * Opens with the search text already typed.
     */
    public static void start(Context context, String searchStr) {
        Intent starter = new Intent(context, ESSearchContactUserActivity.class);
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

        // The list must be filled before the adapter is built from it; the list view stays hidden
        // until a filter result makes it visible.
        loadUsers();
        contactAdapter = new ESSearchContactLocalAdapter(esContext, userList, this);
        listView.setAdapter(contactAdapter);
        listView.setVisibility(View.GONE);

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text runs no filter: it only hides the clear button and the list, and the
                // adapter is left as it was.
                if (s.length() > 0) {
                    btSearchClear.setVisibility(View.VISIBLE);
                    contactAdapter.setSearchStr(s.toString());
                    contactAdapter.getFilter().filter(s.toString());
                } else {
                    btSearchClear.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This runs after the watcher is added, so setText fires onTextChanged and the preset text
        // is filtered at once; the cursor is then moved to the end of the text.
        if (searchText != null && searchText.length() > 0) {
            query.setText(searchText);
            query.setSelection(searchText.length());
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Colleagues first, then friends who are not colleagues.
     */
    private void loadUsers() {
        userList.clear();
        // Chat ids of colleagues. A friend whose chat username equals one of these is skipped
        // below, so a person who is both appears once, as a colleague.
        Set<String> seen = new HashSet<>();
        List<ESPersonInfo> allDepartUsers = DataSupport.findAll(ESPersonInfo.class);
        for (ESPersonInfo person : allDepartUsers) {
            ESSearchUserBean bean = new ESSearchUserBean();
            bean.setUserId(person.getUserId());
            bean.setUserface(person.getUserface());
            bean.setHxId(person.getHxId());
            bean.setName(person.getName());
            bean.setUsername(person.getUsername());
            bean.setFriends(false);
            // Joined as company, hyphen, first department: company "Sales" and department "East"
            // give "Sales-East", and a null part shows as the text "null". Friends get no such
            // value.
            bean.setCompanyAndDepart(person.getCompanyName() + "-" + person.getFirstDepartName());
            userList.add(bean);
            seen.add(person.getHxId());
        }
        Map<String, EaseUser> contactList = DemoHelper.getInstance().getContactList();
        // Locks the shared contact map for the whole loop, so code that also synchronizes on it
        // cannot change it while its values are walked.
        synchronized (contactList) {
            for (EaseUser user : contactList.values()) {
                if (seen.contains(user.getUsername())) {
                    continue;
                }
                ESSearchUserBean bean = new ESSearchUserBean();
                try {
                    // Every "u" is removed before parsing, so chat id "u1024" gives user id 1024;
                    // an id that still is not a number leaves the user id unset.
                    bean.setUserId(Integer.parseInt(user.getUsername().replace("u", "")));
                } catch (NumberFormatException e) {
                    // a chat id that is not "u" + number has no user id
                }
                bean.setUserface(user.getAvatar());
                bean.setHxId(user.getUsername());
                bean.setName(user.getNick());
                bean.setUsername(user.getNickname());
                bean.setFriends(true);
                userList.add(bean);
            }
        }
    }

    @Override
    public void getFilterData(final List<ESSearchUserBean> list) {
        // Empty results hide the whole list.
        listView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        // A new listener is set on each result so taps index into the latest filtered list:
        // position 1 opens list.get(0), and positions past list.size() do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // row 0 is the "联系人" header
                if (position > 0 && position <= list.size()) {
                    ESPersonInfoDetailActivity.start(esContext, list.get(position - 1).getHxId());
                }
            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        // Clearing the text fires onTextChanged with empty text, which hides the list and the
        // clear button.
        if (v.equals(btSearchClear)) {
            query.getText().clear();
        } else if (v.equals(tvCancel)) {
            finish();
        }
    }
}
