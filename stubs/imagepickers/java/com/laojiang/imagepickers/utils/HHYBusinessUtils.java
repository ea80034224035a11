// Stand-in for the image picker library's HHYBusinessUtils (com.laojiang.imagepickers): its shared
// main-thread handler. Messages sent to it are taken off the queue on the main thread; the library
// attaches no work to them.
package com.laojiang.imagepickers.utils;

import android.os.Handler;
import android.os.Looper;

public class HHYBusinessUtils {

    public static final Handler handler = new Handler(Looper.getMainLooper());
}
