/*
 * Modal agreement dialog whose body text carries three tappable spans that open the service
 * agreement, privacy policy and child protection pages through PageNavigator. Neither back nor an
 * outside tap closes it. The cancel and confirm views only report to an AgreementListener; confirm
 * first swaps the icon and reports half a second later. Closing the dialog is left to whoever
 * handles the listener.
 */
package com.drarelin.business.main.view.agreement;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dzaoxian.muyu.R;
import com.drarelin.business.ApiUrls;
import com.drarelin.business.app.base.BaseDialog;
import com.drarelin.business.utils.DensityUtils;
import com.drarelin.business.utils.ResourceUtils;
import com.drarelin.common.support.PageNavigator;
import com.drarelin.lib.common.util.ScreenUtils;

public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    public interface AgreementListener {

        void onConfirm();

        void onCancel();
    }


    private AgreementListener listener;

    private TextView cancelButton;

    private ImageView icon;

    private TextView messageText;

    private LinearLayout confirmButton;


    public AgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView must run before bindClicks, which uses the buttons it looks up; initView also
        // stores context before setupWindow reads it.
        initView(context);
        bindClicks();
    }

    private void initView(Context context) {

        this.context = context;

        setContentView(LayoutInflater.from(this.context).inflate(R.layout.a5, null));
        TextView contentText = findViewById(R.id.jc);
        cancelButton = findViewById(R.id.iv);
        icon = findViewById(R.id.cu);
        messageText = findViewById(R.id.eq);
        confirmButton = findViewById(R.id.dv);

        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString ss = new SpannableString(ResourceUtils.getString(R.string.dj));
        // The spans use fixed character ranges of the R.string.dj text, so each start and end must
        // stay within that string's length and match where the link words sit; setSpan throws if a
        // range runs past the end.
        ss.setSpan(new LinkSpan(ApiUrls.serviceAgreementWebUrl), 57, 65, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new LinkSpan(ApiUrls.privacyPolicyWebUrl), 66, 72, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new LinkSpan(ApiUrls.childProtectionWebUrl), 111, 123, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        contentText.setText(ss);

        setupWindow();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindClicks() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(76);
        // Integer division runs before the multiply, giving a 3:4 box; for a width of 1004 pixels,
        // 1004 / 3 = 334 and 334 * 4 = 1336.
        params.height = params.width / 3 * 4;
        window.setAttributes(params);
    }


    @Override
    public void show() {
        super.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv: {
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            }

            case R.id.dv: {
                // The new icon shows first and onConfirm waits 500 ms, so the change is visible.
                // The listener field is read only when the delay ends, so any listener set in
                // between is the one called.
                icon.setImageResource(R.drawable.ck);
                icon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                }, 500);
                break;
            }
        }
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    private class LinkSpan extends ClickableSpan {

        private String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Opens the link with the dialog's context stored by initView.
            PageNavigator.openH5Url(context, url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Drops the underline and recolors the link text; ClickableSpan otherwise draws with
            // the default link color and an underline.
            ds.setUnderlineText(false);
            int color = Color.parseColor("#EFA43E");
            ds.setColor(color);
        }
    }

}
