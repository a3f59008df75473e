package com.xm.xmcommon.interfaces;

/**
 * 旧版本安装留下的历史数据（设置了即表示覆盖安装）
 */
public interface IXMHistoryParams {
}
