/*
 * Converts dp values to pixels using the application's display density.
 */
package com.drarelin.business.utils;

import com.drarelin.business.AppContext;

public class DensityUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 5 dp at
        // density 2.75 is 13.75, plus 0.5 is 14.25, which casts to 14.
        return (int) (dp * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
