/*
 * Holds a lazily created singleton with two fixed WalkBanner entries and a server banner list, and
 * opens a tapped banner. The private constructor fills the WalkBanner entries, so they exist as
 * soon as the first getInstance call returns. openBanner acts only on banners whose open style
 * reads as 1.
 */
package com.drarelin.business.main.muyu2;

import android.content.Context;

import com.dzaoxian.muyu.R;
import com.drarelin.business.main.bean.Banner;
import com.drarelin.business.main.bean.WalkBanner;
import com.drarelin.common.support.PageNavigator;
import com.drarelin.lib.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerManager {

    private static BannerManager instance;
    private List<WalkBanner> walkBanners;
    private List<Banner> banners;

    private BannerManager() {
        walkBanners = new ArrayList<>();
        banners = new ArrayList<>();
        initWalkBanners();
    }

    /**
     * Double-checked locking: only the first call that finds no instance builds one, and later
     * calls return it without taking the lock.
     */
    public static BannerManager getInstance() {
        if (instance == null) {
            synchronized (BannerManager.class) {
                if (instance == null) {
                    instance = new BannerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both entries carry coin "100", status 1 and a local drawable icon, and the list order is
     * timesaward, then bubble_redbag.
     */
    private void initWalkBanners() {
        WalkBanner walkBanner1 = new WalkBanner();
        walkBanner1.setBanner("timesaward");
        walkBanner1.setTitle("时段奖励");
        walkBanner1.setDesc("每隔一定时间可领");
        walkBanner1.setCoin("100");
        walkBanner1.setStatus(1);
        walkBanner1.setLocalIconRes(R.drawable.c5);
        walkBanners.add(walkBanner1);
        WalkBanner walkBanner2 = new WalkBanner();
        walkBanner2.setBanner("bubble_redbag");
        walkBanner2.setTitle("膨胀红包");
        walkBanner2.setDesc("每日限量领取，先抢先得");
        walkBanner2.setCoin("100");
        walkBanner2.setStatus(1);
        walkBanner2.setLocalIconRes(R.drawable.c4);
        walkBanners.add(walkBanner2);
    }

    /**
     * A null banner is ignored. Only an open style that parses to 1 leads anywhere, and any other
     * value does nothing.
     */
    public void openBanner(Context context, Banner banner) {
        if (banner == null) return;
        int style = StringUtils.parseIntOrZero(banner.getOpen_style());
        if (style == 1) {
            PageNavigator.openH5OrLogin(context, banner.getJump_url());
        }
    }

}
