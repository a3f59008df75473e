/*
 * One-shot attribution result: source qid and platform, or plain failure.
 */
package com.xm.xmcommon.interfaces;

/**
 * 归因信息回调
 */
public interface IAttributionInfoCallback {

    void onSuccess(String srcQid, String srcPlat);

    void onFail();
}
