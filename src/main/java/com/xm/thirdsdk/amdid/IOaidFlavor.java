/*
 * initOaidSdk takes a context and an IXMOaIdSupplier callback; getSdkType returns an int code.
 */
package com.xm.thirdsdk.amdid;

import android.content.Context;

public interface IOaidFlavor {

    void initOaidSdk(Context context, IXMOaIdSupplier callback);

    int getSdkType();
}
