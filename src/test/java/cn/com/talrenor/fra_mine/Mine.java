package cn.com.talrenor.fra_mine;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;

/** Test helper: the 我的 tab of the main screen. */
final class Mine {
    private Mine() {
    }

    /** Signs in and taps the 我的 tab. */
    static MainActivity open(String user) {
        MainActivity main = App.signIn(user);
        App.tab(main, "我的");
        return main;
    }
}
