/*
 * Downloads a URL into a local file on a background thread and reports start, percentage progress,
 * and success or failure to an optional listener. The constructor prepares the destination by
 * creating its parent directory and removing any existing file. onPreExecute fires onStart on the
 * UI thread, and doInBackground percent-encodes the URL, opens a connection with 30-second
 * timeouts and streams the body through writeStream. Progress travels from writeStream through
 * publishProgress as a (bytes so far, total) pair that onProgressUpdate turns into a percentage,
 * and onPostExecute reports the boolean outcome.
 */
package com.drarelin.lib.common.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class DownloadTask extends AsyncTask<Void, Long, Boolean> {

    private String url;
    private DownloadAdapter listener;
    private File target;

    public DownloadTask(String url, File dest, DownloadAdapter listener) {
        this.url = url;
        this.listener = listener;
        this.target = dest;

        FileUtils.ensureDirectory(dest.getParentFile());
        if (this.target.exists()) {
            this.target.delete();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        boolean result = false;
        try {
            url = URLEncoder.encode(url, "utf-8");
            // 替换+为%20，替换%3A为冒号，替换%2F为斜杠，还原查询串的?=&和原有的%转义
            url = url.replaceAll("\\+", "%20");
            url = url.replaceAll("%3A", ":").replaceAll("%2F", "/");
            url = url.replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%");
            URL serverUrl = new URL(url);
            URLConnection conn = serverUrl.openConnection();
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            // The length is -1 when the server sends none, and the check below accepts that case
            // as long as the file exists.
            long totalLen = conn.getContentLengthLong();

            writeStream(conn.getInputStream(), totalLen);

            long fileLen = target.length();
            // Success requires the written size to equal the announced length, or, with no length,
            // only that the file exists; writeStream catches its own errors and deletes the file,
            // so a stream failure shows up here rather than as an exception.
            result = (totalLen == fileLen || (totalLen == -1 && target.exists()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        if (listener != null && values != null && values.length >= 2) {
            long offset = values[0];
            long total = values[1];
            if (total > 0) {
                // The division is done in float so it is not truncated to zero; for example 512 of
                // 2048 bytes gives 25, and a total of 0 or -1 publishes nothing.
                int percent = (int) ((1.0f * offset / total) * 100);
                listener.onProgress(percent);
            }
        }

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Runs on the UI thread, and for a task that runs to completion it calls exactly one of
        // onComplete or onFailed.
        if (result) {
            if (listener != null) {
                listener.onComplete();
            }
        } else {
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * Copies the stream to the target in 2048-byte chunks, publishing the running byte count after
     * each chunk, and closes both streams on every path.
     */
    private void writeStream(InputStream inputStream, long total) {
        FileOutputStream output = null;
        try {
            byte[] buffer = new byte[2048];
            long downloadedSize = 0;
            int readBytes = 0;
            // The parent directory is ensured again in case it was removed after the constructor
            // ran.
            FileUtils.ensureDirectory(target.getParentFile());
            output = new FileOutputStream(target);
            while ((readBytes = inputStream.read(buffer)) != -1) {
                downloadedSize += readBytes;
                output.write(buffer, 0, readBytes);
                if (listener != null) {
                    publishProgress(downloadedSize, total);
                }
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // The partial file is removed, so the length check in doInBackground sees no leftover
            // data.
            target.delete();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
