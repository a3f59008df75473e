/*
 * Every callback is an empty default, so subclasses override only the events they need.
 */
package com.drarelin.lib.common.download;

/**
 * 下载回调，按需重写
 */
public class DownloadAdapter {

    public void onStart() {
    }

    public void onProgress(int percent) {
    }

    public void onComplete() {
    }

    public void onFailed() {
    }
}
