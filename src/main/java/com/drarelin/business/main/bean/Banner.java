/*
 * Serializable pair of an open style and a jump URL, both plain strings with getters and setters.
 * The class does not interpret either value.
 */
package com.drarelin.business.main.bean;

import java.io.Serializable;

public class Banner implements Serializable {
    private String open_style;
    private String jump_url;

    public String getOpen_style() {
        return open_style;
    }

    public void setOpen_style(String open_style) {
        this.open_style = open_style;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
