/*
 * Process-wide registry holding callback lists for OAID, SM device id, Google id and attribution
 * results, plus single listener slots for attribution, OAID init and a private cross-module
 * callback. Other code, such as the OAID helper, reads these lists and iterates them when a result
 * arrives. The lists are CopyOnWriteArrayList, so iteration works on a snapshot and tolerates
 * concurrent adds, while each single-listener field is a plain reference that every set replaces.
 */
package com.xm.xmcommon.manager;

import com.xm.thirdsdk.ashum.ISmDeviceIdCallback;
import com.xm.xmcommon.business.moke.IXMMokeCallBack;
import com.xm.xmcommon.interfaces.IAttributionInfoCallback;
import com.xm.xmcommon.interfaces.IAttributionInfoListener;
import com.xm.xmcommon.interfaces.IGoogleIdCallback;
import com.xm.xmcommon.interfaces.IOaidCallback;
import com.xm.xmcommon.interfaces.IOaidInitListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 服务管理类
 */
public class XMServiceManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile XMServiceManager mInstance;

    //oaid 回调集合
    private CopyOnWriteArrayList<IOaidCallback> oaidCallbackList = new CopyOnWriteArrayList<>();
    //smid 回调集合
    private CopyOnWriteArrayList<ISmDeviceIdCallback> smDeviceIdCallbackList = new CopyOnWriteArrayList<>();
    //Google Id回调集合
    private CopyOnWriteArrayList<IGoogleIdCallback> googleIdCallbackList = new CopyOnWriteArrayList<>();
    //归因信息回调集合
    private CopyOnWriteArrayList<IAttributionInfoCallback> attributionInfoCallbackList = new CopyOnWriteArrayList<>();
    //自定义私有接口，方便别的模块回调数接的一些方法
    private IXMMokeCallBack xmMokeCallBack;
    //归因信息获取监听器
    private IAttributionInfoListener attributionInfoListener;
    //初始化监听器
    private IOaidInitListener oaidInitListener;

    /**
     * Private so getInstance is the only way to obtain the instance.
     */
    private XMServiceManager() {
    }

    public static XMServiceManager getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (XMServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new XMServiceManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * 获取oaid回调集合
     */
    public List<IOaidCallback> getOaidCallbackList() {
        // Returns the live list rather than a copy, so callers can add or remove entries directly.
        return oaidCallbackList;
    }

    /**
     * 添加一个oaid回调
     */
    public void addOaidCallback(IOaidCallback callback) {
        // Null callbacks are ignored; duplicates are not checked, so registering the same callback
        // twice notifies it twice.
        if (callback == null) return;
        oaidCallbackList.add(callback);
    }

    /**
     * 获取smdeviceid回调集合
     */
    public List<ISmDeviceIdCallback> getSmDeviceIdCallbackList() {
        return smDeviceIdCallbackList;
    }

    /**
     * 添加一个smdeviceId回调
     */
    public void addSmDeviceIdCallback(ISmDeviceIdCallback callback) {
        if (callback == null) return;
        smDeviceIdCallbackList.add(callback);
    }

    /**
     * 获取googleId回调集合
     */
    public List<IGoogleIdCallback> getGoogleIdCallbackList() {
        return googleIdCallbackList;
    }

    /**
     * 添加一个googleid回调
     */
    public void addGoogleIdCallback(IGoogleIdCallback callback) {
        if (callback == null) return;
        googleIdCallbackList.add(callback);
    }

    /**
     * 获取归因信息回调集合
     */
    public List<IAttributionInfoCallback> getAttributionInfoCallbackList() {
        return attributionInfoCallbackList;
    }

    /**
     * 添加一个归因信息回调
     */
    public void addAttributionInfoCallback(IAttributionInfoCallback callback) {
        if (callback == null) return;
        attributionInfoCallbackList.add(callback);
    }

    /**
     * 设置私有接口回调接口
     */
    public void setXmMokeCallBack(IXMMokeCallBack callBack) {
        // Passing null clears the callback.
        xmMokeCallBack = callBack;
    }

    public IXMMokeCallBack getXmMokeCallBack() {
        return xmMokeCallBack;
    }

    /**
     * 拿到用户归因信息回调
     */
    public IAttributionInfoListener getAttributionInfoListener() {
        return attributionInfoListener;
    }

    /**
     * 设置存放用户归因拉新信息
     */
    public void setAttributionInfoListener(IAttributionInfoListener attributionInfoListener) {
        this.attributionInfoListener = attributionInfoListener;
    }

    /**
     * 拿到oaid初始化结果回调
     */
    public IOaidInitListener getOaidInitListener() {
        return oaidInitListener;
    }

    /**
     * 设置oaid初始化结果
     */
    public void setOaidInitListener(IOaidInitListener oaidInitListener) {
        // Replaces any previous listener, so only one receives OAID init errors.
        this.oaidInitListener = oaidInitListener;
    }
}
