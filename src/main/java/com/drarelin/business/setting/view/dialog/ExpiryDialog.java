/*
 * Shows a bottom-anchored dialog with HTML-formatted text from a string resource, a date line and
 * a close icon. Callers use create and then setExpiryDate before show, as MuYuSoundAdapter does
 * with a chained call. Only the close icon dismisses the dialog from onClick.
 */
package com.drarelin.business.setting.view.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dzaoxian.muyu.R;
import com.drarelin.business.app.base.BaseDialog;

public class ExpiryDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    private ImageView iconView;

    private TextView dateText;

    public static ExpiryDialog create(@NonNull Context context) {
        return new ExpiryDialog(context);
    }

    private ExpiryDialog(@NonNull Context context) {
        super(context, R.style.fc);
        initView(context);
        // bindCloseClick must run after initView, which assigns iconView; called earlier, it would
        // act on a null field.
        bindCloseClick();
        configureWindow();
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.ae, null));

        iconView = findViewById(R.id.d_);
        dateText = findViewById(R.id.jo);

        TextView tv = findViewById(R.id.jx);
        // The resource string is parsed as HTML, so any markup in it is rendered as styled text
        // rather than shown literally.
        tv.setText(Html.fromHtml(context.getResources().getString(R.string.ed)));

        findViewById(R.id.jw).setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.g);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void bindCloseClick() {
        iconView.setOnClickListener(this);
    }

    /**
     * The date line is filled by formatting the ec string resource with a fixed date literal.
     * Without this call, the text view keeps whatever the layout gives it. It returns the dialog
     * so calls can be chained.
     */
    public ExpiryDialog setExpiryDate() {
        dateText.setText(context.getResources().getString(R.string.ec, "2022-12-30"));
        return this;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close icon's id is handled; clicks from any other view that uses this listener
        // fall through and change nothing.
        if (id == R.id.d_) {
            dismiss();
        }
    }
}
