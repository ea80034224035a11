package cn.com.talrenor.fra_work;

import android.view.View;

/** Test helper: taps a view as BaseActivity/BaseFragment's addClick listens (performClick). */
final class TestViews {
    private TestViews() {
    }

    static void click(View v) {
        if (v == null) throw new AssertionError("no such view");
        v.performClick();
    }
}
