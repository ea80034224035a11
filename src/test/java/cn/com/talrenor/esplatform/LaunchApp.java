/*
 * Starts the app as a user would and records what it shows. The test opens the package's launcher
 * activity and then the screen that activity starts. For each of the two screens it prints the
 * visible texts and saves a PNG, drawn at the size the class's qualifiers set.
 */
package cn.com.talrenor.esplatform;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the backend stand-in, then the launcher activity as a user starts the app,
 * following the screens it opens; prints each screen's visible texts and saves a PNG of it.
 *   mvn test -Dtest=LaunchApp        (screenshots in target/screenshots/)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        App.server();
        Context ctx = RuntimeEnvironment.getApplication();
        // This is null when no activity in the manifest is marked MAIN and LAUNCHER.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        Activity activity = App.open(launch);
        show(activity);
        // Fails after 30 seconds if the first screen starts nothing.
        show(App.follow(activity));
    }

    private static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // At hdpi (1.5 px per dp), the qualifiers give a 540 by 960 pixel window.
        System.out.println("[launch] " + activity.getClass().getName() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        for (String t : App.texts(activity)) System.out.println("[screen] " + t);
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The system property screenshot.dir overrides the default folder.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        // Files are named by the screen's simple class name, so a later run overwrites them.
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (OutputStream os = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect on the pixels.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[launch] screenshot " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }
}
