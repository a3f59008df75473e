/*
 * Screen whose whole content is a SoundPagerView, built from this activity and the "_Music"
 * argument and created anew on each onCreate.
 */
package com.drarelin.business.setting.bgm;

import android.os.Bundle;

import com.drarelin.business.app.base.BaseActivity;
import com.drarelin.business.main.view.pager.SoundPagerView;

/**
 * 背景音乐页
 */
public class BgmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new SoundPagerView(this, "_Music"));
    }
}
