/*
 * Converts density-independent pixels into screen pixels for the current display.
 */
package com.LormeTro.baoche.pager;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

    public static int dpToPx(Resources resources, int dp) {
        // The float result is truncated: 10 dp at density 1.5 gives 15.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.getDisplayMetrics()
        );
    }
}
