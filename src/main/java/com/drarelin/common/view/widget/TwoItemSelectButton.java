/*
 * Two-tab toggle built from an inflated layout that holds a left and a right TextView. Their
 * labels and selected/unselected backgrounds come from XML attributes. A tap on either tab goes
 * through onClick to selectItem, which restyles both tabs and notifies OnItemSelectListener.
 * selectItem can also be called directly to set the state in code. Construction selects no tab, so
 * both keep the layout's own styling until selectItem runs.
 */
package com.drarelin.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dzaoxian.muyu.R;

/**
 * 两个标签项的选项卡
 */
public class TwoItemSelectButton extends FrameLayout implements View.OnClickListener {

    private Context context;
    private OnItemSelectListener selectCallback;
    private TextView leftTextView, rightTextView;
    private int selectedBgRes;
    private int unselectedBgRes;

    public TwoItemSelectButton(Context context) {
        this(context, null);
    }

    public TwoItemSelectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoItemSelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Called from the constructor. The layout is inflated with attachToRoot true, so its views
     * become children of this FrameLayout before the lookups run.
     */
    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.d7, this, true);
        leftTextView = view.findViewById(R.id.du);
        rightTextView = view.findViewById(R.id.fs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.drarelin.res.R.styleable.TwoItemSelectButton);
        String leftText = typedArray.getString(R.styleable.TwoItemSelectButton_leftText);
        String rightText = typedArray.getString(R.styleable.TwoItemSelectButton_rightText);
        // When the attribute is absent the default drawable is used, so both background fields
        // always hold a resource id.
        selectedBgRes = typedArray.getResourceId(R.styleable.TwoItemSelectButton_selectedBg, R.drawable.a5);
        unselectedBgRes = typedArray.getResourceId(R.styleable.TwoItemSelectButton_unselectedBg, R.drawable.a6);
        // Recycled only after every attribute has been read; the array must not be used
        // afterwards.
        typedArray.recycle();

        // An empty or missing attribute keeps the text set in the layout.
        if (!TextUtils.isEmpty(leftText)) {
            leftTextView.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
        }

        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.du:
                selectItem(0);
                break;
            case R.id.fs:
                selectItem(1);
                break;
        }
    }

    /**
     * 选中一个item
     */
    public void selectItem(int index) {
        // Only 0 (left) and 1 (right) are handled; any other index changes nothing and fires no
        // callback. The callback fires on every call, even when that tab is already selected.
        switch (index) {
            case 0:
                leftTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                rightTextView.setTextColor(Color.parseColor("#D9D9D9"));
                leftTextView.setBackgroundResource(selectedBgRes);
                rightTextView.setBackgroundResource(unselectedBgRes);
                if (selectCallback != null) {
                    selectCallback.onFirstSelected();
                }
                break;

            case 1:
                leftTextView.setTextColor(Color.parseColor("#D9D9D9"));
                rightTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                leftTextView.setBackgroundResource(unselectedBgRes);
                rightTextView.setBackgroundResource(selectedBgRes);
                if (selectCallback != null) {
                    selectCallback.onSecondSelected();
                }
                break;
        }
    }

    public interface OnItemSelectListener {
        void onFirstSelected();

        void onSecondSelected();
    }

    public void setOnItemSelcetCallback(OnItemSelectListener callback) {
        this.selectCallback = callback;
    }
}
