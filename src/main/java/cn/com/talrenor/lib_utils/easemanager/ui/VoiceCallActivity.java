package cn.com.talrenor.lib_utils.easemanager.ui;

import android.app.Activity;

/**
 * 语音通话 screen. The app has no calls here; the splash screen only compares this class's name with
 * the screen it was asked to resume.
 */
public class VoiceCallActivity extends Activity {
}
