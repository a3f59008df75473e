/*
 * Dialog pinned to the top of the screen that shows a title and a description, used by
 * BaseActivity to explain a permission request. The constructor inflates the layout, gives the
 * root a white background with 12dp rounded corners and sizes the window. setContent must come
 * after construction, since the text views are looked up there.
 */
package com.drarelin.business.app.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarelin.business.utils.DensityUtils;
import com.drarelin.lib.common.util.DrawableUtils;
import com.drarelin.lib.common.util.ScreenUtils;

public class PermissionDialog extends BaseDialog {

    private TextView tv_title;
    private TextView tv_desc;
    private Context context;

    public PermissionDialog(@NonNull Context context) {
        super(context, com.common.res.R.style.WeslyDialogWithbg);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(com.common.res.R.layout.dialog_top_jurisdiction, null);
        setContentView(rootView);

        initView();
        initWindow();
    }

    private void initView() {
        LinearLayout root = findViewById(com.common.res.R.id.ll_root);
        root.setBackground(DrawableUtils.createSolidShape(context.getResources().getColor(com.common.res.R.color.white), DensityUtils.dp2px(12)));
        tv_title = findViewById(com.common.res.R.id.tv_title);
        tv_desc = findViewById(com.common.res.R.id.tv_desc);
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: a 1080px screen at density 3 gives 1080 - 90 = 990px, with the height wrapping
        // the content.
        lp.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(30);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void setContent(String title,String content){
        tv_title.setText(title);
        tv_desc.setText(content);
    }
}
