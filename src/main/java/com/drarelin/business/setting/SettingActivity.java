/*
 * Shows a SettingsPagerView as the whole screen and calls onPageResume(true) on it once, right
 * after creating it.
 */
package com.drarelin.business.setting;

import android.os.Bundle;

import com.drarelin.business.app.base.BaseActivity;
import com.drarelin.business.main.view.pager.SettingsPagerView;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsPagerView page = new SettingsPagerView(this, "_Mine");
        setContentView(page);
        page.onPageResume(true);
    }
}
