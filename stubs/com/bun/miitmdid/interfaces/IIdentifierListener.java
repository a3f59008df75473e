/*
 * Stand-in for the MSA OAID SDK's listener (com.bun.miitmdid, oaid_sdk 2.x aar from msa-alliance.cn, served by no
 * registry): the SDK hands the device's ids through it. See MdidSdkHelper.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier idSupplier);
}
