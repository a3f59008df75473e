/*
 * Holds the settings a host app passes to XMCommonManager.preInit: app identifiers, test and log
 * flags, a thread pool, and callback objects for history params, custom params, attribution info
 * and OAID initialisation. Instances come only from the nested Builder. Its setters record values
 * on the builder itself, and build copies them all across in one step. The outer class exposes
 * only getters, so code outside this file cannot change a config's values. preInit rejects a
 * config whose appTypeId is null or empty; no other field is checked.
 */
package com.xm.xmcommon;

import com.xm.thirdsdk.ashum.ShuMeiParamConfig;
import com.xm.xmcommon.interfaces.IAttributionInfoListener;
import com.xm.xmcommon.interfaces.IOaidInitListener;
import com.xm.xmcommon.interfaces.IXMCustomParams;
import com.xm.xmcommon.interfaces.IXMHistoryParams;

import java.util.concurrent.ExecutorService;

public class XMCommonConfig {
    /**
     * Must be non-empty, since XMCommonManager.preInit throws IllegalArgumentException when it is
     * null or empty.
     */
    private String appTypeId;
    private String appQid;
    private String smallVer;
    private boolean isTest;
    private String appSubId;
    private IXMHistoryParams historyParams;
    private ShuMeiParamConfig shuMeiParamConfig;
    private IXMCustomParams customParams;
    /**
     * Stored as given; nothing in this file creates or shuts down the pool.
     */
    private ExecutorService executorService;
    private IAttributionInfoListener attributionInfoListener;
    private boolean logEnable;
    private IOaidInitListener oaidInitListener;

    /**
     * Private so that the Builder is the only way to obtain an instance.
     */
    private XMCommonConfig() {
    }

    public String getAppTypeId() {
        return appTypeId;
    }

    public String getAppQid() {
        return appQid;
    }

    public String getSmallVer() {
        return smallVer;
    }

    public boolean isTest() {
        return isTest;
    }

    public String getAppSubId() {
        return appSubId;
    }

    public IXMHistoryParams getHistoryParams() {
        return historyParams;
    }

    public IXMCustomParams getCustomParams() {
        return customParams;
    }

    public ShuMeiParamConfig getShuMeiParamConfig() {
        return shuMeiParamConfig;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public IAttributionInfoListener getAttributionInfoListener() {
        return attributionInfoListener;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public IOaidInitListener getOaidInitListener() {
        return oaidInitListener;
    }

    /**
     * Fluent builder in which each setter stores one value and returns this, so calls can be
     * chained. Reference fields that are never set stay null, and flags that are never set stay
     * false.
     */
    public static class Builder {
        private String appTypeId;
        private String appQid;
        private String smallVer;
        private boolean isTest;
        private String appSubId;
        private IXMHistoryParams historyParams;
        private ShuMeiParamConfig shuMeiParamConfig;
        private IXMCustomParams customParams;
        private ExecutorService executorService;
        private IAttributionInfoListener attributionInfoListener;
        private boolean logEnable;
        private IOaidInitListener oaidInitListener;
        /**
         * Created once in the Builder constructor and reused by every build call.
         */
        private final XMCommonConfig config;

        public Builder() {
            config = new XMCommonConfig();
        }

        /**
         * 应用的apptypeid，不能为空
         */
        public Builder setAppTypeId(String appTypeId) {
            this.appTypeId = appTypeId;
            return this;
        }

        /**
         * 应用的appqid
         */
        public Builder setAppQid(String appQid) {
            this.appQid = appQid;
            return this;
        }

        /**
         * 应用相关的次版本号
         */
        public Builder setSmallVer(String smallVer) {
            this.smallVer = smallVer;
            return this;
        }

        /**
         * 是否是测试模式
         */
        public Builder setTest(boolean test) {
            isTest = test;
            return this;
        }

        /**
         * 应用的appsubid
         */
        public Builder setAppSubId(String appSubId) {
            this.appSubId = appSubId;
            return this;
        }

        /**
         * 设置一些历史数据
         */
        public Builder setHistoryParams(IXMHistoryParams historyParams) {
            this.historyParams = historyParams;
            return this;
        }

        /**
         * 设置sdk里面一些和业务相关的参数
         */
        public Builder setCustomParams(IXMCustomParams customParams) {
            this.customParams = customParams;
            return this;
        }

        /**
         * 设置数美sdk相关配置
         */
        public Builder setShuMeiParamConfig(ShuMeiParamConfig shuMeiParamConfig) {
            this.shuMeiParamConfig = shuMeiParamConfig;
            return this;
        }

        /**
         * 线程池，供xmcommon里面的耗时任务使用
         */
        public Builder setExecutorService(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        /**
         * 监听归因信息是否获取到
         */
        public Builder setAttributionInfoListener(IAttributionInfoListener attributionInfoListener) {
            this.attributionInfoListener = attributionInfoListener;
            return this;
        }

        /**
         * 是否开启日志
         */
        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        /**
         * oaid初始化回调
         */
        public Builder setOaidInitListener(IOaidInitListener oaidInitListener) {
            this.oaidInitListener = oaidInitListener;
            return this;
        }

        /**
         * Copies all twelve builder fields onto the single config created in the constructor and
         * returns it. Because that object is reused, calling setters and then build again returns
         * the same instance with its values overwritten. Nothing is validated here, so an empty
         * appTypeId only fails later, in preInit.
         */
        public XMCommonConfig build() {
            config.appTypeId = appTypeId;
            config.appQid = appQid;
            config.smallVer = smallVer;
            config.isTest = isTest;
            config.appSubId = appSubId;
            config.historyParams = historyParams;
            config.customParams = customParams;
            config.shuMeiParamConfig = shuMeiParamConfig;
            config.executorService = executorService;
            config.attributionInfoListener = attributionInfoListener;
            config.logEnable = logEnable;
            config.oaidInitListener = oaidInitListener;
            return config;
        }
    }
}
