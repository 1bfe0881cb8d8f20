/*
 * Static view animation helper; shakeAnimation starts at once, replacing any animation already on
 * the view, with a RotateAnimation set from -15 to 15 degrees about the view's centre.
 */
package com.sq.jingqi.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;

public class MyAniUtils {
    /**
     * 左右摇晃counts次
     */
    public static void shakeAnimation(View view, int counts) {
        Animation animation = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The interpolator fits counts sine cycles into the fixed 1000 ms: counts 4 gives 250 ms
        // per cycle.
        animation.setInterpolator(new CycleInterpolator(counts));
        animation.setDuration(1000);
        view.startAnimation(animation);
    }
}
