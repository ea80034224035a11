/*
 * Connects a WebView's chrome events to MakePhotoUtils. Page progress drives its progress bar.
 * File inputs store the web view's callback in MakePhotoUtils' static fields and then open a
 * single picker through choose, so the chosen files reach the page through those shared fields
 * rather than from this class. Full-screen video is added to the activity's decor view between
 * onShowCustomView and onHideCustomView, and the view and its callback are held in fields in the
 * meantime.
 */
package cn.com.talrenor.lib_utils.weight.webview;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.com.talrenor.lib_utils.weight.webview.util.MakePhotoUtils;

/**
 * Chrome client of the web-app screen: shows loading progress in MakePhotoUtils' progress bar,
 * answers the page's file inputs (recorded audio when the page asked for it, the photo/camera
 * choice for images, the file manager otherwise) and shows full-screen video over the activity.
 */
public class MyChromeViewClient extends WebChromeClient {

    /**
     * May be null; then no progress is shown, and file inputs store their callback but open no
     * picker.
     */
    private final MakePhotoUtils makePhotoUtils;
    private final Activity activity;
    /**
     * The full-screen view now attached to the decor view, and below it the callback that tells
     * the web view it is gone; both are null while no video is full screen.
     */
    private View customView;
    private CustomViewCallback customViewCallback;

    public MyChromeViewClient(MakePhotoUtils makePhotoUtils, Activity activity) {
        this.makePhotoUtils = makePhotoUtils;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Both the helper and its bar are checked, so a screen without a progress bar still loads
        // pages.
        if (makePhotoUtils != null && makePhotoUtils.mProgressBar != null) {
            // At 100 the bar is hidden rather than left full; for example, 40 shows the bar filled
            // to 40.
            if (newProgress >= 100) {
                makePhotoUtils.mProgressBar.setVisibility(View.GONE);
            } else {
                makePhotoUtils.mProgressBar.setVisibility(View.VISIBLE);
                makePhotoUtils.mProgressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * File input (API 21+). The result comes back through MakePhotoUtils.mFilePathCallback in the
     * activity's onActivityResult.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // A chooser still waiting from an earlier input is answered with null, as cancelled,
        // before the new callback takes its place in the shared field.
        if (MakePhotoUtils.mFilePathCallback != null) {
            MakePhotoUtils.mFilePathCallback.onReceiveValue(null);
        }
        MakePhotoUtils.mFilePathCallback = filePathCallback;
        boolean image = false;
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
            for (String type : fileChooserParams.getAcceptTypes()) {
                if (type != null && type.startsWith("image")) {
                    image = true;
                }
            }
        }
        choose(image);
        // Returning true tells the web view that this client owns the request and will answer the
        // callback.
        return true;
    }

    /**
     * File input of older web views; the result goes through MakePhotoUtils.mFilePathCallback4.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        MakePhotoUtils.mFilePathCallback4 = uploadMsg;
        // Only the single acceptType string is checked for the image prefix; null counts as not an
        // image.
        choose(acceptType != null && acceptType.startsWith("image"));
    }

    private void choose(boolean image) {
        if (makePhotoUtils == null) {
            return;
        }
        // The audio flag takes priority over the accept type: while MakePhotoUtils.isCanshowAudio
        // is set, even an image input opens the audio picker.
        if (MakePhotoUtils.isCanshowAudio) {
            makePhotoUtils.showAudio();
        } else if (image) {
            makePhotoUtils.promptDialog();
        } else {
            makePhotoUtils.openFileManager();
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second custom view while one is already showing is refused at once through its own
        // callback, and the first stays in place.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // The view is added to the window's decor view at match-parent size, so it covers the
        // whole activity, web view included, on a black background.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        view.setBackgroundColor(Color.BLACK);
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (makePhotoUtils != null) {
            makePhotoUtils.setFullScreen();
        }
    }

    @Override
    public void onHideCustomView() {
        // With no custom view showing there is nothing to remove, so extra hide calls do nothing.
        if (customView == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.removeView(customView);
        // Clearing the field lets the next onShowCustomView through its guard.
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        // Undoes the window change that setFullScreen made in onShowCustomView.
        if (makePhotoUtils != null) {
            makePhotoUtils.setNoFullScreen();
        }
    }
}
