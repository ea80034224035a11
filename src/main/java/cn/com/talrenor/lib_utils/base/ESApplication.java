package cn.com.talrenor.lib_utils.base;

import android.app.Application;

import cn.com.talrenor.lib_utils.easemanager.DemoHelper;

import com.hyphenate.easeui.content.HttpContent;
import com.lzy.okgo.OkGo;

import org.litepal.LitePal;

/**
 * The app: sets up what every screen uses before the first one starts.
 */
public class ESApplication extends Application {
    /** The signed-in user's nickname for the chat's push name. */
    public static String currentUserNick = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // HttpContent builds its URL fields from the environment preference when its instance is
        // made, so it gets the context before the first getInstance().
        HttpContent.init(this);
        LitePal.initialize(this);
        OkGo.getInstance().init(this);
        DemoHelper.getInstance().init(this);
    }
}
