/*
 * Starts the app from the package's launcher intent with no session stored and checks that it
 * shows the splash screen first, then the sign-in screen carrying the 登录 text. The splash must
 * also be finishing once it has handed over.
 */
package cn.com.talrenor.esplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.talrenor.esplatform.activity.ESLoginActivity;
import cn.com.talrenor.esplatform.activity.ESSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start with no session: the launcher's splash, then the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashThenSignInScreen() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The package manager returns null when no activity is declared as the launcher, so the
        // assertion below turns a broken manifest into a clear failure.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertNotNull(launch);
        Activity splash = App.open(launch);
        assertEquals(ESSplashActivity.class, splash.getClass());
        // App.follow yields the activity the splash started next, so this test needs no tap at
        // all.
        Activity login = App.follow(splash);
        assertEquals(ESLoginActivity.class, login.getClass());
        assertTrue(App.texts(login).contains("登录"));
        assertTrue(splash.isFinishing());
    }
}
