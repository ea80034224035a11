/*
 * Short show and hide animations built on ObjectAnimator. The fades change alpha from 0 to 1 or
 * back, and the bottom and top variants slide a view 150 pixels along translationY. The slide-in
 * methods act only on a GONE view and make it VISIBLE before animating it into place. The
 * slide-out methods act only on a VISIBLE view and set it GONE when the animation ends, so a
 * repeated call while the view is already in the target state does nothing. Durations come from
 * integer resources.
 */
package cn.com.talrenor.lib_utils.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.com.talrenor.lib_utils.R;

import com.githang.statusbar.StatusBarCompat;

public class AnimationUtils {
    public static void openAnimation(Context context, final View view){
        ObjectAnimator objectAnimator= ObjectAnimator.ofFloat(view, "alpha",  0F, 1F);
        // Only alpha is animated, and the view's visibility is left alone, so the caller must make
        // a GONE view visible itself, for instance after colseAnimation has hidden it.
        objectAnimator.setDuration(context.getResources().getInteger(R.integer.infostatelayout_animation_duration));
        objectAnimator.start();
    }
    public static void colseAnimation(Context context,final View view){
        ObjectAnimator objectAnimator= ObjectAnimator.ofFloat(view, "alpha",   1F, 0F);
        objectAnimator.setDuration(context.getResources().getInteger(R.integer.infostatelayout_animation_duration));
        objectAnimator.start();
        // Once the fade to transparent ends, the view is set GONE so it stops taking layout space
        // and touches.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE );
            }
        });
    }

    public static void openBottom(Context context,final View view){
        if(view.getVisibility()== View.GONE){
            view.setVisibility(View.VISIBLE);
            // Starts 150 pixels below its resting spot and rises to a zero offset, so openBottom
            // also undoes the offset left by dismissBottom.
            ObjectAnimator objectAnimator= ObjectAnimator.ofFloat(view, "translationY",    150F,0);
            objectAnimator.setDuration(context.getResources().getInteger(R.integer.animation_duration_200));
            objectAnimator.start();
        }
    }
    /**
     * 底部列表视图打开
     * @param context     上下文
     * @param view        列表视图
     * @param color       返回状态栏颜色
     */
    public static void openBottom(final Activity context, final View view, final int color){
        if(view.getVisibility()== View.GONE){
            view.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator= ObjectAnimator.ofFloat(view, "translationY",    150F,0);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // color is a color resource id, resolved through getColor, and the status bar
                    // is tinted only after the slide has finished.
                    StatusBarCompat.setStatusBarColor(context, context.getResources().getColor(color));
                }
            });
            objectAnimator.setDuration(context.getResources().getInteger(R.integer.animation_duration_200));
            objectAnimator.start();
        }
    }


    public static void dismissBottom(final Context context,final View view){
        if(view.getVisibility()== View.VISIBLE){
            // Slides down 150 pixels from the resting spot, then hides; the 150 offset stays on
            // the view until an open call resets it.
            ObjectAnimator objectAnimator= ObjectAnimator.ofFloat(view, "translationY",    0F,150);
            objectAnimator.setDuration(context.getResources().getInteger(R.integer.animation_duration_200));
            objectAnimator.start();
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE );
                }
            });
        }
    }
    public static void openTop(Context context,final View view){
        if(view.getVisibility()== View.GONE){
            view.setVisibility(View.VISIBLE);
            // Mirror of openBottom: starts 150 pixels above its resting spot and moves down into
            // place.
            ObjectAnimator objectAnimator= ObjectAnimator.ofFloat(view, "translationY",    -150F,0);
            objectAnimator.setDuration(context.getResources().getInteger(R.integer.animation_duration_200));
            objectAnimator.start();
        }
    }
    public static void dismissTop(final Context context,final View view){
        if(view.getVisibility()== View.VISIBLE) {
            // Mirror of dismissBottom: rises 150 pixels, then sets GONE at the end.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0F, -150);
            objectAnimator.setDuration(context.getResources().getInteger(R.integer.animation_duration_200));
            objectAnimator.start();
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
        }
    }
}
