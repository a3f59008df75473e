/*
 * Reports whether a requested set of runtime permissions ended up granted or denied.
 */
package com.drarelin.business.permission;

public interface PermissionCallback {

    void onGranted();

    void onDenied();

}
