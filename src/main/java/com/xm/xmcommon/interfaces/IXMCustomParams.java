/*
 * Supplies the host app's account fields on demand: login token, ids, mobile, profile data,
 * visitor flag and an extra string map.
 */
package com.xm.xmcommon.interfaces;

import java.util.Map;

/**
 * 业务方提供的账号相关参数
 */
public interface IXMCustomParams {

    String getLoginToken();

    String getAccid();

    String getMuid();

    String getMobile();

    String getRegisterTime();

    String getBirthday();

    String getPlatformId();

    String getSex();

    String getUserType();

    boolean isVisitor();

    Map<String, String> getExtraUserInfoMap();
}
