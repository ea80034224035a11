/*
 * Lets an activity be closed by dragging its screen to the right, and gives opening a screen a
 * fade. getInstance walks the context's wrapper chain to find the Activity. setSlidingFinish moves
 * the first child of android.R.id.content into a SlidingFinishLayout. That frame claims clearly
 * rightward drags in onInterceptTouchEvent, moves the child with the finger in onTouchEvent, and
 * on release past a third of its width slides the child off and finishes the activity.
 * setSlidingFinish needs setContentView first, because an empty content frame is left as it is.
 */
package cn.com.talrenor.lib_utils.library.slidingfinish;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Screen transitions: the animation for opening a screen, and closing a screen by swiping it to
 * the right. Only framework animations are used (android.R.anim).
 */
public class AnimationUtil {

    /**
     * Null when no Activity is in the context's wrapper chain, and then both public methods do
     * nothing.
     */
    private final Activity activity;

    private AnimationUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * A helper for the activity behind the context (does nothing for other contexts).
     */
    public static AnimationUtil getInstance(Context context) {
        return new AnimationUtil(findActivity(context));
    }

    /**
     * Call right after startActivity: the new screen fades in over the old one.
     */
    public void setAnimation() {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Call after setContentView: a drag to the right moves the screen with the finger, and letting
     * go past a third of its width closes it (otherwise it springs back).
     */
    public void setSlidingFinish() {
        if (activity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Returning when the child is already a SlidingFinishLayout stops a second call from
        // nesting frames.
        if (content == null || content.getChildCount() == 0 || content.getChildAt(0) instanceof SlidingFinishLayout) {
            return;
        }
        View root = content.getChildAt(0);
        // The root's own layout params are kept so the wrapper takes its place in content with the
        // same sizing, while the root fills the wrapper.
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        // The root must leave content before it is added to the wrapper, since a view can have
        // only one parent.
        content.removeView(root);
        SlidingFinishLayout layout = new SlidingFinishLayout(activity);
        layout.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(layout, lp != null ? lp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        // The loop stops at the first context that is not a ContextWrapper and then yields null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * Frame that takes over horizontal drags to the right and slides its content with them.
     */
    static class SlidingFinishLayout extends FrameLayout {

        private final Activity host;
        private final int touchSlop;
        /**
         * downX and downY are raw screen coordinates of the last down, and dragging marks a
         * claimed gesture; onInterceptTouchEvent and onTouchEvent both read and write these
         * fields.
         */
        private float downX;
        private float downY;
        private boolean dragging;

        SlidingFinishLayout(Activity host) {
            super(host);
            this.host = host;
            this.touchSlop = ViewConfiguration.get(host).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    // With slop 16 and dx 40, dy 15 is intercepted (40 > 30) but dy 25 is not (40
                    // < 50); moves to the left are never intercepted.
                    if (dx > touchSlop && dx > Math.abs(dy) * 2) {
                        dragging = true;
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            if (child == null) {
                return false;
            }
            switch (ev.getActionMasked()) {
                // A down reaches this method only when no child consumed it, so the start point is
                // recorded here too.
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getRawX() - downX;
                    if (!dragging && dx > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        // Clamping at 0 keeps a drag back past the start from shifting the screen
                        // to the left.
                        child.setTranslationX(Math.max(0, dx));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float moved = ev.getRawX() - downX;
                    // On a frame 1080 pixels wide, releasing at dx 400 finishes (400 > 360) and dx
                    // 300 springs back; a cancel always springs back.
                    if (dragging && moved > getWidth() / 3f && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        child.animate().translationX(getWidth()).setDuration(150).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                host.finish();
                                // Passing 0, 0 drops the close transition, so nothing follows the
                                // slide-off animation.
                                host.overridePendingTransition(0, 0);
                            }
                        }).start();
                    } else {
                        child.animate().translationX(0).setDuration(150).start();
                    }
                    // Resetting here lets the next gesture start unclaimed.
                    dragging = false;
                    return true;
                default:
                    return true;
            }
        }
    }
}
