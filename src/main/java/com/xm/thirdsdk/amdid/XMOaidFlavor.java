/*
 * Starts the MSA OAID SDK through one lazily created instance and passes the OAID and AAID to an
 * IXMOaIdSupplier. Starting loads the native library, reads a PEM certificate from assets named
 * after the package, registers it with MdidSdkHelper and calls InitSdk with a listener. When
 * InitSdk returns 1008616, the callback is asked for a certificate from the server and init runs
 * again with it. The isCertInit flag is shared by both attempts, so a certificate is registered
 * again only if the previous registration did not succeed.
 */
package com.xm.thirdsdk.amdid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class XMOaidFlavor implements IOaidFlavor {
    /**
     * Becomes true only when InitCert returns true; while false, every init call registers the
     * certificate it is given.
     */
    private boolean isCertInit = false;

    private static XMOaidFlavor mInstance;
    private XMOaidFlavor() {
    }

    /**
     * Double-checked lazy creation; the field is not volatile.
     */
    public static XMOaidFlavor getInstance(){
        if(mInstance == null) {
            synchronized (XMOaidFlavor.class) {
                if(mInstance == null) {
                    mInstance = new XMOaidFlavor();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void initOaidSdk(Context context, IXMOaIdSupplier callback) {
        try {
            // A failure to load the library is only printed, and initialisation still goes ahead.
            System.loadLibrary("msaoaidsec");

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 证书位于 assets 目录下，文件名为 包名.cert.pem
        String certContent = loadPemFromAssetFile(context, context.getPackageName()+".cert.pem");
        int errorCode = init(context, certContent, callback);
        if (errorCode == 1008616) {
            // 证书错误时向服务端请求证书后重试
            if(callback != null) {
                // Without a callback there is no way to fetch a server certificate, so this error
                // code then gets no report at all.
                callback.requestCert(new IOaidCertListener() {
                    @Override
                    public void onSuccess(String result) {
                        // 使用服务端证书重新初始化
                        int errorCode = init(context, result, callback);
                        tryOnErrorMsgCallbackWithErrorCode(errorCode, callback, "initSdk with server cert errorCode = "+errorCode);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }
        } else {
            // Every other code goes through the filter, so only the listed codes reach onError.
            tryOnErrorMsgCallbackWithErrorCode(errorCode, callback, "initSdk errorCode = " + errorCode);
        }

    }

    /**
     * Returns InitSdk's code; the identifiers arrive later through the listener, not in this
     * return value.
     */
    private int init(Context context, String certContent, IXMOaIdSupplier callback) {
        if(!isCertInit) {
            try {
                // An exception leaves isCertInit false, so the next init tries InitCert again.
                isCertInit = MdidSdkHelper.InitCert(context, certContent);
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // 定义获取OAID、AAID的回调函数
        IIdentifierListener listener = new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier idSupplier) {
                try {
                    // Reading either identifier may throw, which is reported as an onError message
                    // instead of propagating into the SDK.
                    if (idSupplier != null) {
                        String oaid = idSupplier.getOAID();
                        String aaid = idSupplier.getAAID();
                        if(callback != null) {
                            callback.onSupport(oaid, aaid);
                        }
                    } else {
                        onErrorMsgCallback(callback, "idSupplier is null");
                    }
                } catch (Throwable e) {
                    onErrorMsgCallback(callback, "onSupport error = "+e.getMessage());
                }
            }
        };
        return MdidSdkHelper.InitSdk(context, true, listener);
    }

    private void tryOnErrorMsgCallbackWithErrorCode(int errorCode, IXMOaIdSupplier supplier, String msg) {
        // 仅以下初始化错误码需要回调错误信息
        boolean shouldErrorMsg = errorCode == 1008616
                || errorCode == 1008611
                || errorCode == 1008612
                || errorCode == 1008613
                || errorCode == 1008615;

        if(shouldErrorMsg) {
            onErrorMsgCallback(supplier, msg);
        }
    }

    private void onErrorMsgCallback(IXMOaIdSupplier supplier, String msg) {
        if (supplier != null) {
            supplier.onError(msg);
        }
    }

    /**
     * @param fileName asset目录下的cert.pem证书。
     */
    private String loadPemFromAssetFile(Context context, String fileName) {
        String ret = "";
        // Try-with-resources closes the asset stream; any read or open exception gives an empty
        // string.
        try (InputStream is = context.getAssets().open(fileName)) {
            if (is != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                    // Each line, the last one included, is ended with '\n', so the returned text
                    // always ends in a newline when it has content.
                    builder.append('\n');
                }
                ret = builder.toString();
            }
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }
    @Override
    public int getSdkType() {
        return 2;
    }
}
