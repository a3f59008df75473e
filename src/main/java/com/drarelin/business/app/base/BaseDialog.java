/*
 * Dialog subclass that only passes the context and theme resource on to the platform Dialog
 * constructor.
 */
package com.drarelin.business.app.base;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
