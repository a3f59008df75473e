/*
 * Dialog with a title and two buttons whose texts the caller supplies. Either button closes the
 * dialog and then reports the choice to a ConfirmListener. Instances come only from create, and
 * showDialog displays them.
 */
package com.drarelin.business.common.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dzaoxian.muyu.R;
import com.drarelin.business.app.base.BaseDialog;

/**
 * 确认对话框：标题、取消、确认
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private ConfirmListener listener;

    public static ConfirmDialog create(@NonNull Context context, String title, String cancelText, String confirmText, ConfirmListener listener) {
        return new ConfirmDialog(context, title, cancelText, confirmText, listener);
    }

    private ConfirmDialog(@NonNull Context context, String title, String cancelText, String confirmText, ConfirmListener listener) {
        // The theme comes from the shared resource module, not this app's own R.
        super(context, com.common.res.R.style.WeslyDialogWithbg);
        this.listener = listener;
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.confirm_title)).setText(title);
        TextView cancel = findViewById(R.id.confirm_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(this);
        TextView confirm = findViewById(R.id.confirm_ok);
        confirm.setText(confirmText);
        confirm.setOnClickListener(this);
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        // dismiss runs first, so the dialog is already closing when the listener is called.
        dismiss();
        // Only the confirm button counts as confirm. Any other view using this listener counts as
        // cancel.
        if (v.getId() == R.id.confirm_ok) {
            // listener is called without a null check, so create needs a non-null listener.
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }
}
