/*
 * Screen and window helpers: screen width in pixels, status bar height, top padding that makes
 * room for the status bar, and soft keyboard detection and hiding.
 */
package com.drarelin.lib.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height comes from the framework dimen looked up by name. If no such resource exists,
        // id is 0 and the result is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Adds the status-bar height to the view's top padding (the activity draws behind the status bar). */
    public static void applyStatusBarPadding(Context context, View view) {
        // Each call adds the height again, so it should run only once per view. Example: top
        // padding 10 with a 63 px status bar becomes 73.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Takes back what applyStatusBarPadding added. */
    public static void resetStatusBarPadding(Context context, View view) {
        // Subtracts the same height, clamped at 0. So 73 goes back to 10, while a view at 10 that
        // was never padded drops to 0.
        view.setPadding(view.getPaddingLeft(), Math.max(0, view.getPaddingTop() - getStatusBarHeight(context)),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static boolean isKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        // The keyboard counts as open when the visible frame ends more than a quarter of the root
        // height above the bottom. With root 2000 and frame bottom 1200, the gap is 800 > 500, so
        // the result is true; a 120 px navigation bar stays under the threshold.
        return root.getHeight() - rect.bottom > root.getHeight() / 4;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the focused view's window token, so nothing happens when
        // no view has focus.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
