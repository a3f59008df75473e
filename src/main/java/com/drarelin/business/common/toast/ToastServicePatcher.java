/*
 * Replaces Toast's cached notification service with a ToastProxyHandler proxy on selected Android
 * versions, so exceptions in toast callbacks are caught.
 */
package com.drarelin.business.common.toast;

import android.os.Build;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastServicePatcher {
    /**
     * 偷梁换柱, 方便统一处理异常
     */
    public static void patchToastService() {
        // Runs only on API levels 24, 25, 28 and 29; on any other level nothing is changed.
        if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25
                || Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 29) {
            try {
                Method getServiceMethod = Toast.class.getDeclaredMethod("getService");
                getServiceMethod.setAccessible(true);
                // getService is static, hence the null receiver; it also makes sure the service is
                // created before the field is replaced.
                Object iNotificationManagerObj = getServiceMethod.invoke(null);
                ToastProxyHandler handler = new ToastProxyHandler(iNotificationManagerObj);
                final Object proxy = handler.createProxy();
                Field iNotificationManagerField = Toast.class.getDeclaredField("sService");
                iNotificationManagerField.setAccessible(true);
                // Toast calls that read sService afterwards get the proxy instead of the real
                // service.
                iNotificationManagerField.set(iNotificationManagerObj, proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
