/*
 * Builds a title bar by inflating a layout into itself, looking up the status bar, title row,
 * buttons and texts, and then applying XML attributes to them. Most public setters forward to one
 * of those child views. Clicks on the left image and the right container are routed through
 * onClick to the optional left and right listeners. Setters skip their work while their child view
 * is still null, which covers calls made before init has assigned it.
 */
package com.drarelin.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dzaoxian.muyu.R;
import com.drarelin.lib.common.util.ScreenUtils;

/**
 * 标题栏控件
 */
public class AppTitleBar extends FrameLayout implements View.OnClickListener {

    private VirtualStatusBar statusBar;
    private RelativeLayout titleBar;
    private LinearLayout rightContainer;
    private ImageView leftButton;//左边返回箭头
    private ImageView rightButton;//右边按钮
    private TextView titleText;//标题
    private TextView rightText;//右边文字按钮
    private Context context;
    private OnLeftClickListener leftClickListener;
    private OnRightClickListener rightClickListener;
    private View bottomLine;//下方横线

    public AppTitleBar(Context context) {
        this(context, null);
    }

    public AppTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from the three-argument constructor, which the other constructors chain to. View lookup
     * has to come before the size tweak and the attribute styling, because both use the found
     * children.
     */
    public void init(Context context, AttributeSet attrs) {

        this.context = context;
        // Attaching to this view puts the inflated children directly inside the frame, so
        // contentView is this same view.
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.cx, this, true);
        statusBar = contentView.findViewById(R.id.kg);
        titleBar = contentView.findViewById(R.id.gb);
        leftButton = contentView.findViewById(R.id.d0);
        rightButton = contentView.findViewById(R.id.d1);
        rightContainer = contentView.findViewById(R.id.dw);
        titleText = contentView.findViewById(R.id.jf);
        rightText = contentView.findViewById(R.id.jj);
        bottomLine = contentView.findViewById(R.id.k8);
        leftButton.setOnClickListener(this);
        // The listener goes on the right container rather than the right image, so a tap on either
        // the right image or the right text reaches the right listener.
        rightContainer.setOnClickListener(this);

        // 适配小屏手机
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Screens that ScreenUtils reports as 480 wide or less get fixed smaller title and
        // right-text sizes, converted through spToPx.
        if (screenWidth <= 480) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(10.0F));
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(9.0F));
        }
        // The status bar is forced visible on every construction before its background is set.
        showStatusBar();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AppTitleBar);
        int statusBarResource = ta.getResourceId(R.styleable.AppTitleBar_statusBarBg, R.color.a1);
        int titleBackgroundResource = ta.getResourceId(R.styleable.AppTitleBar_titleBg, R.color.a1);
        int titleTextColor = ta.getColor(R.styleable.AppTitleBar_titleColor, getResources().getColor(R.color.du));
        int leftImgBtn = ta.getResourceId(R.styleable.AppTitleBar_leftImg, R.drawable.c3);
        // -1 marks that no right image was given, and then the right button keeps whatever image
        // the layout gave it.
        int rightImgBtn = ta.getResourceId(R.styleable.AppTitleBar_rightImg, -1);
        String title = ta.getString(R.styleable.AppTitleBar_titleText);
        // The typed array is recycled as soon as all values have been read. Reading from it after
        // this point is not allowed.
        ta.recycle();


        //设置控件
        titleBar.setBackgroundResource(titleBackgroundResource);
        // Both backgrounds default to the same color resource when the attributes are missing.
        statusBar.setBarResource(statusBarResource);
        leftButton.setImageResource(leftImgBtn);
        if (rightImgBtn != -1) {
            rightButton.setImageResource(rightImgBtn);
        }
        titleText.setTextColor(titleTextColor);
        titleText.setText(title);


    }

    @Override
    public void onClick(View v) {
        // The ids matched here are the ones looked up for leftButton and rightContainer. A click
        // with no listener set is silently ignored.
        switch (v.getId()) {
            case R.id.d0:
                //当设置了左边按钮
                if (leftClickListener != null) {
                    leftClickListener.onLeftClick();
                }
                break;
            case R.id.dw:
                if (rightClickListener != null) {
                    rightClickListener.onRightClick();
                }
                break;
        }
    }

    /**
     * TextView.setTextSize(float) reads the value as sp, unlike the pixel sizes applied for small
     * screens in init.
     */
    public void setRightTextSize(int size) {
        rightText.setTextSize(size);
    }

    public void setRightImgBtnVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setRightBtnTvVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    /**
     * 强制显示StatusBar
     */
    public void showStatusBar() {
        statusBar.setVisibility(View.VISIBLE);
    }

    /**
     * 设置沉浸式状态栏颜色
     */
    public void setCustomStatusBarColor(int color) {
        statusBar.setBarColor(color);
    }

    /**
     * 设置沉浸式状态栏资源id
     */
    public void setCustomStatusBarResource(int resource) {
        statusBar.setBarResource(resource);
    }

    /**
     * Once init has run, the background is applied to the inner title row only, so the status bar
     * keeps its own background. Calls made while titleBar is still null, such as during superclass
     * construction, fall back to the frame itself.
     */
    @Override
    public void setBackgroundResource(int resid) {
        if (titleBar == null) {
            super.setBackgroundResource(resid);
            return;
        }

        titleBar.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The same redirection as setBackgroundResource, but for a plain color value.
        if (titleBar == null) {
            super.setBackgroundColor(color);
            return;
        }

        titleBar.setBackgroundColor(color);
    }

    /**
     * These null guards only matter if the method is called before init has assigned the field.
     */
    public void setLeftImgBtnImg(int resid) {
        if (leftButton == null) {
            return;
        }

        leftButton.setImageResource(resid);
    }

    public void setTitleTextSize(float size) {
        if (titleText == null) {
            return;
        }

        titleText.setTextSize(size);
    }
    public void setTitelText(String text) {
        if (titleText == null) {
            return;
        }

        titleText.setText(text);
    }

    /**
     * 设置标题颜色
     */
    public void setTitelTextColor(int color) {
        if (titleText == null) {
            return;
        }

        titleText.setTextColor(color);
    }


    /**
     * 设置标题颜色（颜色资源id）
     */
    public void setContentTitleTextColor(int color) {
        if (titleText == null) {
            return;
        }

        titleText.setTextColor(getResources().getColor(color));
    }

    /**
     * 获取标题控件
     */
    public View getTitleText() {
        return titleText;
    }

    public void setRightImgBtn(int resid) {
        if (rightButton == null) {
            return;
        }

        rightButton.setImageResource(resid);
    }

    public void setRightBtnText(String text) {
        if (rightText == null) {
            return;
        }

        rightText.setText(text);
    }

    public void setRightBtnTextColor(int color) {
        if (rightText == null) {
            return;
        }

        rightText.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        if (rightText == null) {
            return;
        }

        // Takes a color resource id, whereas setRightBtnTextColor takes a resolved color value.
        rightText.setTextColor(getResources().getColor(color));
    }

    public void setRightBtnBackgroundResource(int resId) {
        if (rightText == null) {
            return;
        }

        rightText.setBackgroundResource(resId);
    }


    /*---------------------------------------------------------
    侦听器实现方法
    -----------------------------------------------------------*/

    /**
     * 暴露给外界的左边按钮点击事件监听接口
     */
    public void setLeftBtnOnClickListener(OnLeftClickListener onLeftClickListener) {
        this.leftClickListener = onLeftClickListener;
    }

    /**
     * 暴露给外界的右边按钮点击事件监听接口
     */
    public void setRightBtnOnClickListener(OnRightClickListener onRightClickListener) {
        this.rightClickListener = onRightClickListener;
    }


    /**
     * 左边按钮点击事件监听接口
     */
    public interface OnLeftClickListener {
        void onLeftClick();
    }


    /**
     * 右边按钮点击事件监听接口
     */
    public interface OnRightClickListener {
        void onRightClick();
    }

    /**
     * Multiplies by scaledDensity and adds 0.5 before truncating, which rounds to the nearest
     * pixel. For example, 10 sp at 2.75 gives 27.5 + 0.5 = 28.
     */
    private int spToPx(float sp)
    {
        return (int)(sp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }
}
