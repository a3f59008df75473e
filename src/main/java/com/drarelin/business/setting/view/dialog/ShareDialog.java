/*
 * Shows a bottom-anchored, full-width dialog with a close button and three links. Each link opens
 * an H5 page through PageNavigator: the service agreement, group and contact URLs from ApiUrls.
 * Every click passes through ClickThrottle. Opening a page leaves the dialog showing; only the
 * close button dismisses it.
 */
package com.drarelin.business.setting.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dzaoxian.muyu.R;
import com.drarelin.business.ApiUrls;
import com.drarelin.business.app.base.BaseDialog;
import com.drarelin.common.support.PageNavigator;
import com.drarelin.lib.common.util.ClickThrottle;

public class ShareDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    public static ShareDialog create(@NonNull Context context) {
        return new ShareDialog(context);
    }

    private ShareDialog(@NonNull Context context) {
        super(context, R.style.fc);
        initView(context);
        configureWindow();
    }

    private void initView(Context context) {
        this.context = context;
        // The content view is set before the click listeners are attached, so findViewById can
        // find the buttons.
        setContentView(LayoutInflater.from(context).inflate(R.layout.ag, null));
        findViewById(R.id.d_).setOnClickListener(this);
        findViewById(R.id.gc).setOnClickListener(this);
        findViewById(R.id.gd).setOnClickListener(this);
        findViewById(R.id.g7).setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.g);

        // The window's attributes are edited and written back so the dialog spans the screen width
        // and wraps its content height, anchored at the bottom.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {

        // Throttled taps are ignored, so repeated quick taps do not open the same page more than
        // once.
        if (!ClickThrottle.allowClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.d_:
                dismiss();
                break;

            case R.id.gc:
                // No dismiss follows, so the dialog is still showing when the user returns from
                // the page.
                PageNavigator.openH5Url(context, ApiUrls.serviceAgreementWebUrl);
                break;

            case R.id.gd:
                PageNavigator.openH5Url(context, ApiUrls.groupWebUrl);
                break;

            case R.id.g7:
                PageNavigator.openH5Url(context, ApiUrls.contactWebUrl);
                break;
        }
    }
}
