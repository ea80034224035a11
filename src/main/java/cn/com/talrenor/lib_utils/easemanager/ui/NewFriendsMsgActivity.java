/*
 * Lists the stored friend-invitation messages and clears their unread count when the screen opens.
 * initView binds the title bar and the search row. initData loads the messages through
 * InviteMessgeDao into a NewFriendsMsgAdapter and then resets the count. onClick closes the screen
 * from the back button or opens the add-friend search from the search row.
 */
package cn.com.talrenor.lib_utils.easemanager.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.easemanager.adapter.NewFriendsMsgAdapter;
import cn.com.talrenor.lib_utils.easemanager.db.InviteMessgeDao;
import cn.com.talrenor.lib_utils.easemanager.domain.InviteMessage;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.ESSearchAddFriendActivity;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESDepartInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;

import java.util.List;

import org.litepal.crud.DataSupport;

public class NewFriendsMsgActivity extends cn.com.talrenor.lib_utils.base.BaseActivity {

    private ESMineTitleView titleBar;
    private ImageView ivBack, ivSearchCancel;
    private EditText edSearch;
    private View rlSearch;

    @Override
    protected int getContentViewId() {
        return R.layout.em_activity_new_friends_msg;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

        titleBar = findView(R.id.es_title_new_friends);
        rlSearch = findView(R.id.rl_search);
        addClick(rlSearch);
        titleBar.setTextTitle("新的朋友", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        ivSearchCancel = findView(R.id.iv_search_cancel);
    }

    /**
     * Loads all invitation messages into the list.
     */
    @Override
    protected void initData() {

        ListView listView = (ListView) findViewById(R.id.list);
        InviteMessgeDao dao = new InviteMessgeDao(this);
        List<InviteMessage> msgs = dao.getMessagesList();
        L.i("新的好友提醒==", msgs.toString());
        NewFriendsMsgAdapter adapter = new NewFriendsMsgAdapter(this, 1, msgs);
        listView.setAdapter(adapter);
        // Saves zero as the unread count after the list is bound, so simply opening this screen
        // marks every invitation as seen.
        dao.saveUnreadMessageCount(0);
        initListener();

        DataSupport.findAll(CompanyInfo.class);
        DataSupport.findAll(ESDepartInfo.class);
        // Reads every ESPersonInfo row from LitePal only to write it to the log.
        List<ESPersonInfo> allPerson = DataSupport.findAll(ESPersonInfo.class);
        L.i("数据库结果==", "数据库查询到的所有数据" + "-==" + allPerson.toString());
    }

    private void initListener() {
    }

    @Override
    protected void onClick(View v, int id) {
        // ivBack is set in initView, so the back button is recognised only after the view has been
        // built.
        if (ivBack.equals(v)) {
            finish();
        } else if (v.equals(rlSearch)) {
            ESSearchAddFriendActivity.start(esContext);
        }
    }
}
