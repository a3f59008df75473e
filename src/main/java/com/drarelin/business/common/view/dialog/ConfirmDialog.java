package com.drarelin.business.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框（登录所需的最小版本，木鱼模块的版本为准）
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }

    private final AlertDialog dialog;

    private ConfirmDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static ConfirmDialog create(Context context, String title, String cancelText, String confirmText, final ConfirmListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(title)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                })
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onConfirm();
                    }
                })
                .create();
        return new ConfirmDialog(dialog);
    }

    public void showDialog() {
        dialog.show();
    }
}
