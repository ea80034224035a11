/*
 * Covers QR codes: the user's own code shown under 我的, scanning through 扫一扫, and what a scanned id
 * opens. The first test saves the shown code bitmap into the file the camera view reads its
 * picture from, so that 拍照 decodes it back to "u1". The second test skips the scanner and hands
 * the main screen a scan result for u2. The last test expects a retry toast when the picture
 * yields no code. NATIVE graphics mode gives real bitmap pixels, which compressing and decoding
 * the code needs.
 */
package cn.com.talrenor.lib_utils.easemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.easemanager.ui.ESPersonInfoDetailActivity;
import cn.com.talrenor.lib_utils.weight.zxing.MineZxingActivity;
import cn.com.talrenor.lib_utils.weight.zxing.ZxingActivity;

import com.laojiang.camera.JCameraView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** 我的 → my QR code ("u" + userId); 消息 "+" → 扫一扫 reads a code from the camera's picture; another's card opens their profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    @Test
    public void myCodeShownUnderMineIsScannedBackToMyChatId() throws Exception {
        MainActivity main = Contacts.signIn("wanglaoshi");
        App.tab(main, "我的");
        main.findViewById(R.id.iv_zxing).performClick();
        MineZxingActivity mine = App.follow(main);
        // Takes the code bitmap exactly as the screen shows it.
        Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.iv_zxing)).getDrawable()).getBitmap();
        // The picture is written where JCameraView reads its picture from, and the parent folders
        // are made because the cache path may not exist yet.
        File picture = JCameraView.pictureFile(main);
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Contacts.plus(main, "扫一扫");
        ZxingActivity scan = App.follow(main);
        App.click(scan, "拍照");
        assertTrue(scan.isFinishing());
        // A decoded code ends the scan screen with RESULT_ZXING and the text under "zxing_result".
        assertEquals(ZxingActivity.RESULT_ZXING, shadowOf(scan).getResultCode());
        // "u1" is wanglaoshi's chat id, so the code decodes back to the signed-in user.
        assertEquals("u1", shadowOf(scan).getResultIntent().getStringExtra("zxing_result"));
    }

    @Test
    public void anotherUsersCardScannedOpensTheirProfile() {
        MainActivity main = Contacts.signIn("wanglaoshi");
        Contacts.plus(main, "扫一扫");
        Intent scan = App.nextStarted(main);
        // Delivers a scan of "u2" straight to the main screen, which should open that user's
        // profile.
        shadowOf(main).receiveResult(scan, ZxingActivity.RESULT_ZXING, new Intent().putExtra("zxing_result", "u2"));
        ESPersonInfoDetailActivity profile = App.follow(main);
        App.waitUntil("李老师's profile", () -> App.texts(profile).contains("李老师"));
    }

    @Test
    public void aPictureWithoutACodeAsksToTryAgain() {
        MainActivity main = Contacts.signIn("wanglaoshi");
        Contacts.plus(main, "扫一扫");
        ZxingActivity scan = App.follow(main);
        // Without a code in the picture, the screen stays open and shows the retry toast.
        App.click(scan, "拍照");
        assertEquals("未识别到二维码，请重试", App.lastToast());
        assertFalse(scan.isFinishing());
    }
}
