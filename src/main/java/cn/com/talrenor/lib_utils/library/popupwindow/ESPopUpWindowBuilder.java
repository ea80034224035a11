package cn.com.talrenor.lib_utils.library.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Builds and shows a PopupWindow around a content view: wrap-sized by default, full width or full
 * screen on request, focusable (closes on Back and on a touch outside) unless turned off, and
 * optionally dimming the activity behind it while it shows.
 * <p>
 * Setters return the builder, so a popup is made in one chain:
 * {@code new ESPopUpWindowBuilder(ctx, view).setFullWidthScreen().setBackAlpha(0.5f).showAtLocation(parent, Gravity.BOTTOM, 0, 0)}.
 */
public class ESPopUpWindowBuilder {

    private final Context context;
    private final PopupWindow popupWindow;
    private float backAlpha = 1.0f;

    public ESPopUpWindowBuilder(Context context, View contentView) {
        this.context = context;
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                applyWindowAlpha(1.0f);
            }
        });
    }

    /**
     * How much of the activity shows behind the popup while it is open: 1 no dimming, 0.5 half,
     * 0 black. Restored when the popup closes.
     */
    public ESPopUpWindowBuilder setBackAlpha(float alpha) {
        this.backAlpha = alpha;
        if (popupWindow.isShowing()) {
            applyWindowAlpha(alpha);
        }
        return this;
    }

    /**
     * The popup takes the whole screen width.
     */
    public ESPopUpWindowBuilder setFullWidthScreen() {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        return this;
    }

    /**
     * The popup takes the whole screen.
     */
    public ESPopUpWindowBuilder setAllScreen() {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        return this;
    }

    /**
     * With false the popup does not take focus and a touch outside or Back does not close it.
     */
    public ESPopUpWindowBuilder setCanFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
        popupWindow.setOutsideTouchable(focusable);
        return this;
    }

    public ESPopUpWindowBuilder showAtLocation(View parent, int gravity, int x, int y) {
        if (parent != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, gravity, x, y);
            applyWindowAlpha(backAlpha);
        }
        return this;
    }

    /**
     * Just below the anchor, at its left edge.
     */
    public ESPopUpWindowBuilder showAsDropDown(View anchor) {
        return showAsDropDown(anchor, 0, 0);
    }

    public ESPopUpWindowBuilder showAsDropDown(View anchor, int xoff, int yoff) {
        if (anchor != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
            applyWindowAlpha(backAlpha);
        }
        return this;
    }

    /**
     * Below the anchor, aligned by gravity (e.g. Gravity.RIGHT to its right edge).
     */
    public ESPopUpWindowBuilder showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (anchor != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
            applyWindowAlpha(backAlpha);
        }
        return this;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Closes the popup (the activity's brightness comes back).
     */
    public void dissMiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            applyWindowAlpha(1.0f);
        }
    }

    private void applyWindowAlpha(float alpha) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        if (alpha < 1.0f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
