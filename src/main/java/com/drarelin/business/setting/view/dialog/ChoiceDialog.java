/*
 * Shows a bottom-anchored dialog with four choice buttons and two close controls. Each click first
 * passes the ClickThrottle check. A choice button reports its index to the listener, if one is
 * set, and then dismisses. Callers build it with create, chain setListener, and then show it.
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
import com.drarelin.business.app.base.BaseDialog;
import com.drarelin.lib.common.util.ClickThrottle;

public class ChoiceDialog extends BaseDialog implements View.OnClickListener{

    private Context context;

    private ChoiceListener listener;

    public static ChoiceDialog create(@NonNull Context context) {
        return new ChoiceDialog(context);
    }

    /**
     * The listener is optional; without it a choice simply closes the dialog.
     */
    public ChoiceDialog setListener(ChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    private ChoiceDialog(@NonNull Context context) {
        super(context, R.style.fc);
        // initView stores the context and sets the content view, so it must run before
        // configureWindow and before any click can arrive.
        initView(context);
        configureWindow();
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.ad, null));
        findViewById(R.id.d_).setOnClickListener(this);
        findViewById(R.id.io).setOnClickListener(this);
        findViewById(R.id.jy).setOnClickListener(this);
        findViewById(R.id.jz).setOnClickListener(this);
        findViewById(R.id.jt).setOnClickListener(this);
        findViewById(R.id.k0).setOnClickListener(this);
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

    @Override
    public void onClick(View v) {

        // Clicks rejected by the throttle are dropped completely, including the close controls, so
        // a fast second tap does nothing.
        if(!ClickThrottle.allowClick()){
            return;
        }

        switch (v.getId()){
            case R.id.d_:
            case R.id.io:
                dismiss();
                break;
            case R.id.jt:
                if(listener != null){
                    // The index is fixed per button and does not follow the order of the cases: jy
                    // gives 0, jz gives 1, jt gives 2 and k0 gives 3. The listener runs before
                    // dismiss, and the dialog closes whether or not a listener is set.
                    listener.onChoose(2);
                }
                dismiss();
                break;
            case  R.id.jy:
                if(listener != null){
                    listener.onChoose(0);
                }
                dismiss();
                break;
            case R.id.jz:
                if(listener != null){
                    listener.onChoose(1);
                }
                dismiss();
                break;
            case R.id.k0:
                if(listener != null){
                    listener.onChoose(3);
                }
                dismiss();
                break;
        }
    }


    /**
     * Receives the chosen button's index, always in the range 0 to 3.
     */
    public interface ChoiceListener{
        void onChoose(int index);
    }
}
