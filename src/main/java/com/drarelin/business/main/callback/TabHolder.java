/*
 * Declares a nested listener interface that reports which tab index was selected.
 */
package com.drarelin.business.main.callback;

public interface TabHolder {

    interface TabListener {
        void onTabSelected(int index);
    }
}
