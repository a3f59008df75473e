/*
 * Receives a visitor login outcome: plain success, or a type, error code and message.
 */
package com.drarelin.business.login.callback;

public interface VisitorCallback {

    void onSuccess();
    void onError(int type, int errCode, String message);
}
