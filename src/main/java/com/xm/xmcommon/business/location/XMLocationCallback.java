/*
 * Reports a last-known-location lookup: coordinates, or failure flagged by permission denial.
 */
package com.xm.xmcommon.business.location;

/**
 * 系统定位结果回调
 */
public interface XMLocationCallback {

    void onSuccess(XMLocationInfo location);

    void onFail(boolean isPermissionDenied);
}
