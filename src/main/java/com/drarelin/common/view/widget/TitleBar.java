package com.drarelin.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dzaoxian.muyu.R;
import com.drarelin.business.app.lifecycle.ActivityStack;
import com.drarelin.business.main.view.activity.MainActivity;
import com.drarelin.lib.common.util.ScreenUtils;

/**
 * 自定义标题栏
 */

public class TitleBar extends RelativeLayout {

    private ImageView leftBtnImage, leftSecondBtnImage;
    private TextView titleText;
    private TextView rightBtnText;
    private TextView rightDotNumber;
    private ImageView rightDotImage, rightImgBtn;
    private Context mContext;
    private OnLeftBtnClickListener leftBtnListener;
    private OnLeftSecondBtnClickListener leftSecondBtnListener;
    private OnRightBtnClickListener rightBtnListener;
    private OnRightDotClickListener rightDotListener;
    private LinearLayout rightBtnLayout;
    private RelativeLayout rightLayout;
    private View bottomDivider;

    private View shadowView;
    private View titleBarBackground;
    private FrameLayout statusBarLayout;
    private RelativeLayout mainLayout;

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the found views are children of this bar. The
     * clickListener field is already set here because field initializers run before the
     * constructor body.
     */
    public void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.d5, this,
                true);
        statusBarLayout = view.findViewById(R.id.bx);
        shadowView = view.findViewById(R.id.kf);
        mainLayout = view.findViewById(R.id.ga);
        titleBarBackground = view.findViewById(R.id.k7);
        leftBtnImage = view.findViewById(R.id.cs);
        leftBtnImage.setOnClickListener(clickListener);
        leftSecondBtnImage = view.findViewById(R.id.dm);
        leftSecondBtnImage.setOnClickListener(clickListener);
        titleText = view.findViewById(R.id.ji);
        rightBtnLayout = view.findViewById(R.id.e6);
        rightBtnLayout.setOnClickListener(clickListener);
        rightImgBtn = view.findViewById(R.id.ct);
        rightBtnText = view.findViewById(R.id.jh);
        rightDotNumber = view.findViewById(R.id.jg);
        rightDotImage = view.findViewById(R.id.dl);
        rightLayout = view.findViewById(R.id.g_);
        rightDotImage.setOnClickListener(clickListener);
        bottomDivider = view.findViewById(R.id.k6);
        // At a screen width of 480 or less, as reported by ScreenUtils, the title drops to 10sp
        // and the right text to 9sp. Both are converted to pixels by spToPx.
        if (ScreenUtils.getScreenWidth(mContext) <= 480) {  //小分辨率手机定制
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(10));
            rightBtnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(9));
        }

        // 应用主题颜色
        applyThemeColors();
        
        // 应用状态栏样式
        applyStatusBarPadding();
    }

    public TextView getmRightBtnTv() {
        return rightBtnText;
    }

    public void setRightTextSize(int size) {
        // TextView.setTextSize(float) takes the size in sp.
        rightBtnText.setTextSize(size);
    }

    public void setRightLlOrientation(int orientation) {
        rightBtnLayout.setOrientation(orientation);
        rightBtnLayout.invalidate();
    }

    public void setRightImgBtnVisibility(int visibility) {
        rightImgBtn.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setRightBtnTvVisibility(int visibility) {
        rightBtnText.setVisibility(visibility);
    }

    /**
     * The context must be an Activity; anything else throws on the cast after the activity has
     * already been started. CLEAR_TOP returns to an existing MainActivity and closes everything
     * above it instead of stacking a new one.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.a0,
                R.anim.a3);
    }

    /**
     * 应用状态栏样式
     */
    public void applyStatusBarPadding() {
        ScreenUtils.applyStatusBarPadding(mContext, mainLayout);
    }

    /**
     * 应用主题颜色
     */
    public void applyThemeColors() {
        // 应用主题背景色
        titleBarBackground.setBackgroundColor(
                ContextCompat.getColor(mContext, R.color.be)
        );
        
        // 应用主题文字颜色
        titleText.setTextColor(
                ContextCompat.getColor(mContext, R.color.du)
        );
        
        rightBtnText.setTextColor(
                ContextCompat.getColor(mContext, R.color.dt)
        );
        
        // 应用主题分割线颜色
        bottomDivider.setBackgroundColor(
                ContextCompat.getColor(mContext, R.color.dl)
        );
    }

    /**
     * 设置自定义状态栏颜色
     */
    public void setCustomStatusBarColor(int color) {
        // statusBarLayout is null when the layout has no such view, and the call is then ignored.
        if (statusBarLayout == null) return;
        
        statusBarLayout.setBackgroundColor(color);
    }

    /**
     * 设置自定义状态栏资源
     */
    public void setCustomStatusBarResource(int resId) {
        if (statusBarLayout == null) return;
        
        statusBarLayout.setBackgroundResource(resId);
    }


    @Override
    public void setBackgroundResource(int resid) {
        // titleBarBackground is null until init has run, for example when the superclass
        // constructor sets a background. The bar's own background is used then; afterwards only
        // the inner background view changes.
        if (null == titleBarBackground) {
            super.setBackgroundResource(resid);
            return;
        }
        titleBarBackground.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Same fallback as setBackgroundResource.
        if (null == titleBarBackground) {
            super.setBackgroundColor(color);
            return;
        }
        titleBarBackground.setBackgroundColor(color);
    }
    
    /**
     * 获取标题栏背景视图（用于外部设置样式）
     */
    public View getTitleBarBackgroundView() {
        return titleBarBackground;
    }


    /**
     * 获取状态栏背景视图（用于外部设置样式）
     */
    public View getStatusBarBackgroundView() {
        return statusBarLayout;
    }

    /**
     * 设置左边按钮的图标
     */
    public void setLeftImgBtnImg(int imgSrc) {
        if (leftBtnImage == null)
            return;
        leftBtnImage.setImageResource(imgSrc);
    }

    /**
     * 设置标题右边的红点时准备的图片
     */
    public void setRightDotImg(int imgSrc){
        if (rightDotImage == null)
            return;
        rightDotImage.setImageResource(imgSrc);
    }

    /**
     * 设置标题的大小
     */
    public void setTitleTextSize(float dp) {
        if (titleText == null)
            return;
        // Whatever the parameter name says, TextView.setTextSize(float) takes the value in sp.
        titleText.setTextSize(dp);
    }

    /**
     * 设置标题
     */
    public void setTitelText(String text) {
        if (titleText == null)
            return;
        titleText.setText(text);
    }

    /**
     * 设置标题的颜色
     */
    public void setTitelTextColor(int color) {
        if (titleText == null)
            return;
        titleText.setTextColor(color);
    }

    /**
     * 设置标题的颜色 传入R.color.main_color
     */
    public void setContentTitleTextColor(int color){
        if (titleText == null)
            return;
        // Takes a color resource id, not an ARGB value.
        titleText.setTextColor(getResources().getColor(color));
    }

    public View getTitleText() {
        return titleText;
    }

    public View getRightDotImg() {
        return rightDotImage;
    }

    /**
     * 获取右边红点数字的视图
     */
    public View getRightDotNumber() {
        return rightDotNumber;
    }

    /**
     * 设置右边的图标
     */
    public void setRightImgBtn(int img) {
        if (rightImgBtn == null)
            return;
        rightImgBtn.setImageResource(img);
    }

    /**
     * 设置右边按钮的文字
     */
    public void setRightBtnText(String text) {
        if (rightBtnText == null)
            return;
        rightBtnText.setText(text);
    }

    /**
     * 设置字体颜色
     */
    public void setRightBtnTextColor(int color) {
        if (rightBtnText == null)
            return;
        rightBtnText.setTextColor(color);
    }

    /**
     * 设置右边文字的颜色 传入R.color.main_color
     */
    public void setRightTextColor(int color) {
        if (rightBtnText == null)
            return;
        // Takes a color resource id, not an ARGB value.
        rightBtnText.setTextColor(getResources().getColor(color));
    }

    /**
     * 设置右边按钮的背景
     */
    public void setRightBtnBackgroundResource(int drawable) {
        if (rightBtnText == null)
            return;
        rightBtnText.setBackgroundResource(drawable);
    }

    /**
     * 是否显示左边按钮
     */
    public void setLeftBtnVisibility(boolean flag) {
        if (leftBtnImage == null)
            return;
        if (flag)
            leftBtnImage.setVisibility(VISIBLE);
        else
            leftBtnImage.setVisibility(GONE);
    }

    /**
     * 是否显示左边第二个按钮
     */
    public void setLeftSecondBtnVisibility(boolean flag) {
        if (leftSecondBtnImage == null)
            return;
        if (flag)
            leftSecondBtnImage.setVisibility(VISIBLE);
        else
            leftSecondBtnImage.setVisibility(GONE);
    }

    /**
     * 设置左边第二个按钮的图标
     */
    public void setLeftSecondBtnImg(int imgSrc) {
        if (leftSecondBtnImage == null)
            return;
        leftSecondBtnImage.setImageResource(imgSrc);
    }

    /**
     * 定义左边退出的接口
     *
     */
    public interface OnLeftBtnClickListener {
        void onLeftBtnClick();
    }

    /**
     * 定义左边第二个按钮的点击接口
     *  */
    public interface OnLeftSecondBtnClickListener {
        void onLeftSecondBtnClick();
    }

    /**
     * 定义右边按钮的点击接口
     */
    public interface OnRightBtnClickListener {
        void onRightBtnClick();
    }

    /**
     * 定义右边按钮红点的点击接口
     */
    public interface OnRightDotClickListener {
        void onRightDotClick();
    }

    /**
     * 左边退出按钮的点击事件
     */
    public void setLeftBtnOnClickListener(OnLeftBtnClickListener listener) {
        leftBtnListener = listener;
    }

    /**
     * 左边第二个按钮的点击事件
     */
    public void setLeftSecondBtnOnClickListener(
            OnLeftSecondBtnClickListener listener) {
        leftSecondBtnListener = listener;
    }

    /**
     * 右边文字按钮的点击事件
     */
    public void setRightBtnOnClickListener(OnRightBtnClickListener listener) {
        rightBtnListener = listener;
    }

    /**
     * 右边红点的点击事件
     */
    public void setRightDotOnClickListener(OnRightDotClickListener listener) {
        rightDotListener = listener;
    }

    private int spToPx(float sp) {
        // Rounds to the nearest pixel. 10sp at scaledDensity 1.5 gives (int)(15 + 0.5) = 15 px; at
        // 2.75 it gives (int)(27.5 + 0.5) = 28 px.
        return (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 对整个标题栏的事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cs:
                    if (leftBtnListener != null)
                        leftBtnListener.onLeftBtnClick();
                    break;
                case R.id.dm:
                    if (leftSecondBtnListener != null)
                        leftSecondBtnListener.onLeftSecondBtnClick();
                    else {
                        // Without a listener, the second left button goes back to MainActivity if
                        // one is on the stack. Otherwise it closes the hosting activity, and with
                        // a non-Activity context it does nothing.
                        if (ActivityStack.hasActivityOfClass(MainActivity.class.getCanonicalName())) {
                            startMainActivity(mContext);
                        } else {
                            if (mContext instanceof Activity) {
                                ((Activity) mContext).finish();
                            }
                        }
                    }
                    break;
                case R.id.e6:
                    if (rightBtnListener != null)
                        rightBtnListener.onRightBtnClick();
                    break;
                case R.id.dl:
                    if (rightDotListener != null)
                        rightDotListener.onRightDotClick();
                    break;
                default:
                    break;
            }
        }
    };
}
