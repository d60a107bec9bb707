package com.dalvetra.utility;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes are written for a 480 x 800 px screen; these factors scale them to this screen.
 */
public class Scaler {

    /**
     * {width factor, height factor}: the screen's width over 480 and its height over 800.
     */
    public static double[] getScalingFactor(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new double[]{metrics.widthPixels / 480.0, metrics.heightPixels / 800.0};
    }
}
