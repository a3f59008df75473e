/*
 * One process-wide mutable static flag, false until some code assigns it.
 */
package com.xm.xmcommon.base;

/**
 * 历史数据处理：设置了历史数据即为覆盖安装
 */
public class HistoryParamHandlerUtil {

    public static boolean isCoverInstall;
}
