/*
 * Wooden-fish tab page. Touching the fish image calls MuYuManager.onKnock, and the manager calls
 * back through MainControl to update the count text, play the scale animation and show floating
 * text. The tab registers itself with the manager in its constructor, then fills in the count and
 * skin from the manager's current state. The reset and incense buttons each open a dialog.
 */
package com.drarelin.business.main.view.pager;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dzaoxian.muyu.R;
import com.drarelin.business.main.callback.ActionHolder;
import com.drarelin.business.main.callback.MainControl;
import com.drarelin.business.main.muyu2.MuYuManager;
import com.drarelin.business.main.tab.TapHintHelper;
import com.drarelin.business.main.view.agreement.RecordDialog;
import com.drarelin.common.view.widget.TouchScaleImageVIew;

/**
 * 木鱼页：敲木鱼、今日次数、重置、上香
 */
public class MuyuTab extends TaggedPagerView implements MainControl, ActionHolder.ActionListener {
    private Activity activity;
    private RelativeLayout rootLayout;
    private TouchScaleImageVIew muyuImage;
    private TextView countText;
    private TapHintHelper tapHintHelper;

    public MuyuTab(@NonNull Activity activity, String tag) {
        super(activity, tag);
        this.activity = activity;
        inflate(activity, R.layout.muyu_tab, this);
        rootLayout = findViewById(R.id.muyu_root);
        muyuImage = findViewById(R.id.muyu_fish);
        countText = findViewById(R.id.muyu_count);
        // Created before the click listener below, which uses it.
        tapHintHelper = new TapHintHelper(this);

        muyuImage.setCallback(new TouchScaleImageVIew.OnTouchDownListener() {
            @Override
            public void onTouchDown() {
                MuYuManager.getInstance().onKnock();
            }
        });
        findViewById(R.id.muyu_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tapHintHelper.showResetDialog(activity);
            }
        });
        findViewById(R.id.muyu_incense).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordDialog.create(activity).show();
            }
        });

        // After this call the manager can invoke onCountChanged, onSkinChanged and
        // onAutoKnockChanged on this view.
        MuYuManager.getInstance().addListener(this);
        // Reuses onAction to set the initial count text without the animation and float text that
        // onCountChanged adds.
        onAction();
        onSkinChanged(MuYuManager.getInstance().getSkin());
    }

    @Override
    public void onCountChanged(int count) {
        countText.setText(activity.getString(R.string.muyu_count, count));
        // Every reported count change animates the fish and shows the configured float text,
        // including counts pushed by the manager rather than by a touch.
        muyuImage.playScaleAnimation();
        tapHintHelper.showFloatText(activity, rootLayout, MuYuManager.getInstance().getKnockFloatText());
    }

    @Override
    public void onSkinChanged(int skin) {
        // Skin 0 selects muyu_skin0; any other value, for example 1 or 5, selects muyu_skin1.
        muyuImage.setImageResource(skin == 0 ? R.drawable.muyu_skin0 : R.drawable.muyu_skin1);
    }

    @Override
    public void onAutoKnockChanged(boolean autoKnock) {
        // Turns the manager's mode-change notification back into a start or stop call on the same
        // manager.
        if (autoKnock) {
            MuYuManager.getInstance().startAutoKnock();
        } else {
            MuYuManager.getInstance().stopAutoKnock();
        }
    }

    @Override
    public void onAction() {
        countText.setText(activity.getString(R.string.muyu_count, MuYuManager.getInstance().getTodayKnockCount()));
    }
}
