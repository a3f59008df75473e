/*
 * Starts a DownloadTask on the shared AsyncTask thread pool and returns it; an empty URL or a null
 * destination returns null and starts nothing.
 */
package com.drarelin.lib.common.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

public class FileDownloader {

    /**
     * 下载文件，自己开启线程
     */
    public static DownloadTask download(String url, File dest, DownloadAdapter listener) {
        DownloadTask task = null;
        if (!TextUtils.isEmpty(url) && dest != null) {
            task = new DownloadTask(url, dest, listener);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return task;
    }

}
