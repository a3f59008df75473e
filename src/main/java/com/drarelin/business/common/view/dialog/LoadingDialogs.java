/*
 * Factory that builds a LoadingDialog for an activity without showing it.
 */
package com.drarelin.business.common.view.dialog;

import android.app.Activity;

public class LoadingDialogs {

    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity);
    }
}
