package cn.com.talrenor.lib_utils.easemanager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.ChangeGroupNameActivity;
import com.hyphenate.easeui.content.EaseConstant;

/**
 * The chat screen: hosts a ChatFragment for the user or group in the "userId" extra
 * ("chatType" 2 for a group, 3 for a chat room, single chat otherwise). The open instance is kept
 * in activityInstance so a removed friend's chat can be closed from outside.
 */
public class ChatActivity extends BaseActivity {

    public static ChatActivity activityInstance;

    private ChatFragment chatFragment;
    public String toChatUsername;

    /**
     * Opens a single chat with the given chat id.
     */
    public static void start(Context context, String userId) {
        Intent starter = new Intent(context, ChatActivity.class);
        starter.putExtra(EaseConstant.EXTRA_USER_ID, userId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.em_activity_chat;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chatFragment).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick(View view, int i) {
    }

    /**
     * A group's new name from ChangeGroupNameActivity (started from the chat's title button).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ChangeGroupNameActivity.REQUEST_NAME && resultCode == RESULT_OK && data != null) {
            chatFragment.changeGroupName(data.getStringExtra("gourpName"));
        }
    }

    /**
     * Opening another chat while this one is on top replaces it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra(EaseConstant.EXTRA_USER_ID);
        if (toChatUsername != null && toChatUsername.equals(username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }
}
