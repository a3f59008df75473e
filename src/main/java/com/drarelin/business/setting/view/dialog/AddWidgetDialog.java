/*
 * Shows a bottom-anchored, full-width dialog that offers to add the app's home-screen widget.
 * Callers build it with create, can set the title text, and then show it. The close button only
 * dismisses. The add button reports an entry click, asks WidgetUpdater to pin the widget, shows a
 * toast if that request returns false, and then dismisses.
 */
package com.drarelin.business.setting.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dzaoxian.muyu.R;
import com.drarelin.business.statistic.report.ActivityLog;
import com.drarelin.business.app.base.BaseDialog;
import com.drarelin.business.appwidget.WidgetUpdater;
import com.drarelin.business.common.toast.ToastShortcuts;

public class AddWidgetDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleView;

    private Context context;

    public static AddWidgetDialog create(Context context) {
        return new AddWidgetDialog(context);
    }

    /**
     * This works only after the constructor has bound titleView, which create ensures. It returns
     * the dialog so calls can be chained.
     */
    public AddWidgetDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    private AddWidgetDialog(@NonNull Context context) {
        super(context, R.style.fc);
        this.context = context;
        // The content view must be set before bindViews, or its findViewById lookups return null.
        setContentView(LayoutInflater.from(context).inflate(R.layout.a7, null));
        bindViews();
        configureWindow();
    }

    private void bindViews() {
        titleView = findViewById(R.id.jp);
        findViewById(R.id.d_).setOnClickListener(this);
        findViewById(R.id.ie).setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.g);
        window.setGravity(Gravity.BOTTOM);

        // The window's attributes are edited and written back so the dialog spans the screen width
        // and takes only the height its content needs.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.d_) {
            dismiss();
            return;
        }
        if (id == R.id.ie) {
            ActivityLog.reportEntryClick("1010012");
            // A false result from the pin request brings up the manual-add toast; the dialog is
            // dismissed in both cases.
            if (!WidgetUpdater.requestPinWidget(context)) {
                ToastShortcuts.showText("添加失败,请尝试返回桌面手动添加");
            }
            dismiss();
        }
    }
}
