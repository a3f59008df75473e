/*
 * Serializable holder that pairs one GuideBitmapRes for a button with a list of further
 * GuideBitmapRes entries. The constructor and setters keep the given references without copying.
 * The getters return those same objects, so changes made to the list are shared with every caller.
 */
package com.drarelin.common.bean;

import java.io.Serializable;
import java.util.List;

public class GuideResBean implements Serializable {
    private GuideBitmapRes btnBitmapRes;
    private List<GuideBitmapRes> bitmapResList;

    public GuideResBean(GuideBitmapRes btnBitmapRes, List<GuideBitmapRes> bitmapResList) {
        this.btnBitmapRes = btnBitmapRes;
        this.bitmapResList = bitmapResList;
    }

    public GuideBitmapRes getBtnBitmapRes() {
        return btnBitmapRes;
    }

    public void setBtnBitmapRes(GuideBitmapRes btnBitmapRes) {
        this.btnBitmapRes = btnBitmapRes;
    }

    public List<GuideBitmapRes> getBitmapResList() {
        return bitmapResList;
    }

    public void setBitmapResList(List<GuideBitmapRes> bitmapResList) {
        this.bitmapResList = bitmapResList;
    }
}
