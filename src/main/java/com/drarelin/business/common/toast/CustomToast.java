/*
 * Shows toasts with custom inflated layouts in two styles, centered and oval. Each style keeps one
 * static instance that is built on its first request; later requests only change that instance's
 * text, duration and background. setText is overridden so the text goes into the inflated message
 * view rather than the default toast text.
 */
package com.drarelin.business.common.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.res.base.R;

/**
 * 自定义弹窗
 */
public class CustomToast extends Toast {
    /**
     * Set only by the obtain methods; setText depends on it being present.
     */
    private TextView messageView;

    private static CustomToast centerToast;

    private static CustomToast ovalToast;

    /**
     * Construct an empty Toast object.  You must call {@link #setView} before you
     * can call {@link #show}.
     *
     * @param context The context to use.  Usually your {@link Application}
     *                or {@link Activity} object.
     */
    public CustomToast(Context context) {
        super(context);
    }
    /**
     * Writes into the inflated view, so it only works on instances built by obtainCenterToast or
     * obtainOvalToast.
     */
    @Override
    public void setText(CharSequence s) {
        messageView.setText(s);
    }

    public static CustomToast obtainCenterToast(Context context, CharSequence text, int duration) {
        // The first call's context builds the cached toast; on later calls the context passed in
        // is used only to load the background drawable.
        if (centerToast == null) {
            centerToast = new CustomToast(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.layout_toastwithbg, null);

            centerToast.messageView = layout.findViewById(R.id.msg);
            centerToast.messageView.setText(text);
            centerToast.setView(layout);
            centerToast.setDuration(duration);
            // Centered vertically with zero x and y offsets.
            centerToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

        } else {
            centerToast.setText(text);
            centerToast.setDuration(duration);
        }
        // The background is applied on every call, not only when the toast is first built.
        centerToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        return centerToast;
    }

    public static CustomToast obtainOvalToast(Context context, CharSequence text, int duration) {
        if (ovalToast == null) {
            ovalToast = new CustomToast(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The oval style uses its own layout, and its message view has the id tv_msg rather
            // than msg.
            View layout = inflater.inflate(R.layout.layout_toast_oval, null);
            ovalToast.messageView = layout.findViewById(R.id.tv_msg);
            ovalToast.messageView.setText(text);
            ovalToast.setView(layout);
            ovalToast.setDuration(duration);
            ovalToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

        } else {
            ovalToast.setText(text);
            ovalToast.setDuration(duration);
        }
        ovalToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_oval_toast));
        return ovalToast;
    }
}
