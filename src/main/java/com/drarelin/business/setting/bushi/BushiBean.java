/*
 * Donation item with id, name and price held as strings, plus a select flag; only the flag has a
 * setter.
 */
package com.drarelin.business.setting.bushi;

/**
 * 布施项目
 */
public class BushiBean {

    private String id;
    private String name;
    private String price;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
