package cn.com.talrenor.esplatform;

import cn.com.talrenor.lib_utils.base.ESApplication;

/** The app's application as the tests run it (robolectric.properties): when Robolectric ends a test it calls onTerminate, and the screens the test opened close. */
public class ClosingESApplication extends ESApplication {
    @Override
    public void onTerminate() {
        App.closeScreens();
        super.onTerminate();
    }
}
