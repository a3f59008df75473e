/*
 * Callbacks for an identifier lookup's success or error, plus a certificate request that takes a
 * listener.
 */
package com.xm.thirdsdk.amdid;

/**
 * oaid sdk的结果，证书不可用时向服务端请求证书
 */
public interface IXMOaIdSupplier {

    void onSupport(String oaid, String aaid);

    void onError(String msg);

    void requestCert(IOaidCertListener listener);
}
