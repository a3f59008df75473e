/*
 * Starts the ShuMei anti-fraud SDK from a ShuMeiParamConfig through one lazily created instance
 * and exposes its device id. initShumeiSdk builds an SmOption, skipping blank optional values,
 * calls SmAntiFraud.create and then sets a flag. getSmDeviceId consults that flag, so it returns
 * null until initialisation has finished.
 */
package com.xm.thirdsdk.ashum;

import android.content.Context;
import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;

import java.util.Set;

public class XMShuMeiFlavor implements IShuMeiFlavor {

    private static XMShuMeiFlavor mInstance;
    private boolean mShuMeiHasInit = false;
    private XMShuMeiFlavor() {
    }

    /**
     * Double-checked lazy creation; the field is not volatile.
     */
    public static XMShuMeiFlavor getInstance(){
        if(mInstance == null) {
            synchronized (XMShuMeiFlavor.class) {
                if(mInstance == null) {
                    mInstance = new XMShuMeiFlavor();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void initShumeiSdk(Context context, ShuMeiParamConfig config, boolean connectToHost) {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();

        // When false, neither URL is set on the option.
        if(connectToHost) {
            // 使用配置的 host 作为采集地址与云配置地址
            String hostAndroid = config.getHost()+"/v3/profile/android";
            option.setUrl(hostAndroid);
            String hostConfig = config.getHost()+"/v3/cloudconf";
            option.setConfUrl(hostConfig);
        }

        option.setOrganization(config.getOrganization());//设置组织机构
        option.setAppId(config.getAppid());//设置APPID
        String publicKey = config.getPublishKey();
        if (!isEmpty(publicKey)) {
            option.setPublicKey(publicKey);
        }
        String secretKey = config.getAinfoKey();
        if (!isEmpty(secretKey)) {
            option.setAinfoKey(secretKey);
        }

        // Null or empty leaves the option's not-collect setting untouched.
        if(config.getNotCollect() != null && config.getNotCollect().size() > 0) {
            option.setNotCollect(config.getNotCollect());
        }
        option.setChannel(config.getChannel());//设置渠道标
        SmAntiFraud.create(context, option);

        // Set only after create returns, so an exception in create leaves getSmDeviceId returning
        // null.
        mShuMeiHasInit = true;
    }
    @Override
    public void registerServerIdCallback(final ISmDeviceIdCallback callback) {
        SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String deviceId) {
                if(callback != null) {
                    callback.onFetchSuccess();
                }
            }

            @Override
            public void onError(int code) {

            }
        });
    }

    @Override
    public String getSmDeviceId() {
        String ret = null;
        if(mShuMeiHasInit) {
            ret = SmAntiFraud.getDeviceId();
        }
        return ret;

    }

    private boolean isEmpty(String input) {
        // The literal "null" counts as empty, so a key written as that text is never set on the
        // option.
        return TextUtils.isEmpty(input) || "null".equals(input);
    }

    @Override
    public int getSdkType() {
        return 1;
    }

}
