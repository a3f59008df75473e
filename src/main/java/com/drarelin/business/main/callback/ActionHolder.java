/*
 * Only wraps ActionListener, a no-argument callback for a single action.
 */
package com.drarelin.business.main.callback;

public class ActionHolder {

    public interface ActionListener {
        void onAction();
    }
}
