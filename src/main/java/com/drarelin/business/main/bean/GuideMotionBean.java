/*
 * Serializable, read-only holder of a name, two URLs and a selected flag. There are no setters, so
 * selected reads false unless it is filled from outside.
 */
package com.drarelin.business.main.bean;

import java.io.Serializable;

public class GuideMotionBean implements Serializable {
    private String name;
    private String url1;
    private String url2;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }

    public boolean isSelected() {
        return selected;
    }
}
