/*
 * Notified with the source qid and platform when attribution info changes.
 */
package com.xm.xmcommon.interfaces;

/**
 * 归因信息变化的监听
 */
public interface IAttributionInfoListener {

    void callback(String srcQid, String srcPlat);
}
