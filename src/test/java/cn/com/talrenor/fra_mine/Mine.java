package cn.com.talrenor.fra_mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.esplatform.R;

import java.time.Duration;

/** Test helper: the 我的 tab of the main screen. */
public final class Mine {
    private Mine() {
    }

    /** Signs in and taps the 我的 tab. */
    static MainActivity open(String user) {
        MainActivity main = App.signIn(user);
        tab(main);
        return main;
    }

    /**
     * Taps 我的 in the tab bar (the tab's page has a 我的 title too) and lets the pager slide to it: the
     * slide steps as frames are drawn, which nothing does here, so its last step is run by hand.
     */
    public static void tab(MainActivity main) {
        App.click(main.findViewById(R.id.table_layout), "我的");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.findViewById(R.id.view_pager).computeScroll();
    }
}
