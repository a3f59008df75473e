/*
 * Wraps the notification service object in a dynamic proxy so that toast calls pass through
 * invoke. After each enqueueToast or enqueueToastEx call, the toast callback argument is reached
 * by reflection. Its handler, or else its show runnable, is then replaced with a guard that prints
 * exceptions instead of letting them propagate.
 */
package com.drarelin.business.common.toast;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastProxyHandler implements InvocationHandler {

    private Object target;

    public ToastProxyHandler(Object target) {
        this.target = target;
    }

    public Object createProxy() {
        // The proxy implements every interface of the target's class, so any interface call on it
        // is routed to invoke.
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object ret = null;
        try {
            // The real call runs first. Any exception from it or from the wrapping step is
            // printed, and null is returned.
            ret = method.invoke(target, args);
            if ("enqueueToast".equals(method.getName()) || "enqueueToastEx".equals(method.getName())) {
                // 对runnable进行包装
                if (args != null && args.length >= 2) {
                    wrapToastCallbacks(args[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 捕获异常
     */
    private static void wrapToastCallbacks(Object toast) {
        if (toast == null) {
            return;
        }
        // 优先尝试捕获handler
        try {
            // First choice: give the callback's Handler a Handler.Callback that catches exceptions
            // from handleMessage.
            final Field mHandlerField = toast.getClass().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            final Object handlerObj = mHandlerField.get(toast);
            if (handlerObj != null && handlerObj instanceof Handler) {
                final Field f_callback = Handler.class.getDeclaredField("mCallback");
                if (f_callback != null) {
                    f_callback.setAccessible(true);
                    f_callback.set(handlerObj, new CallbackGuard((Handler) handlerObj));
                    // Returning here skips the mShow fallback once the handler has been guarded.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 否则尝试捕获show
        try {
            // Used when there is no mHandler field or it holds no Handler: the mShow runnable is
            // wrapped instead.
            final Field mShowField = toast.getClass().getDeclaredField("mShow");
            mShowField.setAccessible(true);
            Object showObj = mShowField.get(toast);
            if (showObj != null && showObj instanceof Runnable) {
                mShowField.set(toast, new RunnableGuard((Runnable) showObj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class RunnableGuard implements Runnable {
        private final Runnable runnable;

        RunnableGuard(Runnable r) {
            runnable = r;
        }

        @Override
        public void run() {
            // Exceptions from the wrapped runnable are printed and do not propagate.
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static class CallbackGuard implements Handler.Callback {
        private Handler handler;
        CallbackGuard(Handler handler) {
            this.handler = handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                handler.handleMessage(msg);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Returning true tells Handler.dispatchMessage that the message is handled, so
            // handleMessage is not called again outside the try.
            return true;
        }
    }
}
