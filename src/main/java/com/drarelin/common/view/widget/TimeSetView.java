/*
 * A minus/plus control for a time interval in milliseconds, shown in seconds with one decimal
 * place. Each button moves the interval by minInterval within 500–3000 ms. setTimeInterval updates
 * the text, switches each button's icon depending on whether its bound has been reached, and
 * notifies the listener.
 */
package com.drarelin.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dzaoxian.muyu.R;

/**
 * 时间交互控件
 * - / const / +
 * <p>
 * 例如：
 * -  0.5s  +
 */
public class TimeSetView extends FrameLayout implements View.OnClickListener {

    private Context context;

    /**
     * Serves both as the lower bound and as the size of each step.
     */
    private long minInterval = 500;
    private final long maxInterval = 3000;
    private long interval = 500;
    private TextView intervalText;
    private ImageView decreaseButton;
    private ImageView increaseButton;
    private OnIntervalChangeListener intervalListener;


    public TimeSetView(Context context) {
        this(context, null);
    }

    public TimeSetView(Context context, AttributeSet attrs) {
        this(context, attrs,  0);
    }

    public TimeSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public void initView(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.d4, this, true);
        this.decreaseButton = contentView.findViewById(R.id.dt);
        this.increaseButton = contentView.findViewById(R.id.fr);
        this.intervalText = contentView.findViewById(R.id.i4);

        this.decreaseButton.setOnClickListener(this);
        this.increaseButton.setOnClickListener(this);
    }


    /**
     * 设置时间间隔
     *
     * @param timeInterval 时间间隔（毫秒）
     */
    public void setTimeInterval(long timeInterval) {
        this.interval = timeInterval;
        // Milliseconds are shown as seconds with one decimal. For example, 1500 is displayed as
        // "1.5s".
        intervalText.setText(String.format("%.1fs", timeInterval / 1000.0));

        // At or beyond a bound, that side's button gets its alternate icon.
        if (this.interval <= minInterval) {
            this.decreaseButton.setImageResource(R.drawable.cr);
        } else {
            this.decreaseButton.setImageResource(R.drawable.cq);
        }
        if (this.interval >= maxInterval) {
            this.increaseButton.setImageResource(R.drawable.c2);
        } else {
            this.increaseButton.setImageResource(R.drawable.c1);
        }

        // The listener fires on every call, including direct calls from outside and not only
        // button clicks.
        if (this.intervalListener != null) this.intervalListener.onIntervalChanged(timeInterval);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dt:
                // A decrease is allowed only while above the lower bound. For example, 1000 goes
                // to 500, and at 500 the click is ignored.
                if (interval > minInterval) {
                    setTimeInterval(interval - minInterval);
                }
                break;
            case R.id.fr:
                // From 2500, one increase reaches 3000, after which further clicks are ignored.
                if (interval < maxInterval) {
                    setTimeInterval(interval + minInterval);
                }
                break;
        }
    }

    /**
     * 设置时间间隔变化回调
     */
    public void setOnIntervalChangeListener(OnIntervalChangeListener intervalListener) {
        this.intervalListener = intervalListener;
    }

    public interface OnIntervalChangeListener {
        void onIntervalChanged(long delayMs);
    }

}
