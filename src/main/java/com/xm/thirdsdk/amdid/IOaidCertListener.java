/*
 * Callback that receives a cert string on success or a message on error.
 */
package com.xm.thirdsdk.amdid;

public interface IOaidCertListener {

    void onSuccess(String cert);

    void onError(String msg);
}
