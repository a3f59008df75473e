/*
 * Dialog in the shared theme whose whole content is a single ProgressBar. It has no text and no
 * callbacks.
 */
package com.drarelin.business.common.view.dialog;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.drarelin.business.app.base.BaseDialog;

/**
 * 加载中弹窗
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, com.common.res.R.style.WeslyDialogWithbg);
        setContentView(new ProgressBar(context));
    }
}
