/*
 * Saves a base64 image sent by the web page as a PNG file and reports the file's path. The
 * constructor copies content, fileName and savePathType out of the message.
 * requestPermissionAndSave asks for storage write permission; on grant it decodes the image, picks
 * the folder and file name, and hands the write to TaskExecutor. saveBitmap writes the file,
 * broadcasts a media scan and calls onResult with the absolute path. The callback is invoked on
 * every outcome without a null check, so it must be non-null.
 */
package com.drarelin.business.nativeh5.action;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.drarelin.business.nativeh5.dsbridge.JsCallback;
import com.drarelin.business.permission.PermissionCallback;
import com.drarelin.business.permission.PermissionManager;
import com.drarelin.lib.common.util.BitmapUtils;
import com.drarelin.lib.common.util.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class ImageSaver {

    private JsCallback callback;
    private Activity activity;

    private String fileName;
    private String content;
    /**
     * 0 selects the external DCIM/Camera folder and 1 selects the app's private pictures folder;
     * any other value behaves like 0.
     */
    private int savePathType = 0;

    public ImageSaver(Activity activity, JSONObject rawParams, JsCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // If rawParams has no "params" object, the optString call throws NullPointerException,
        // which is caught here. content then stays null, so a later save attempt reports " content
        // is null".
        try {
            JSONObject params = rawParams.optJSONObject("params");
            content = params.optString("content");
            fileName = params.optString("fileName");
            savePathType = params.optInt("savePathType", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestPermissionAndSave() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                String content = ImageSaver.this.content;
                // Removes a data-URL prefix so that only the base64 payload is decoded.
                content = stripBase64Prefix(content);
                if (!TextUtils.isEmpty(content)) {
                    Bitmap bitmap = BitmapUtils.decodeBase64(content);
                    String path = getDcimDirectory();
                    if (savePathType == 1) {
                        path = getPicturesDirectory();
                    }
                    // The default name is the current milliseconds followed by "h5.png", such as
                    // "12345h5.png".
                    String savefileName = System.currentTimeMillis() + "h5.png";
                    if (!TextUtils.isEmpty(fileName)) {
                        // getName keeps only the last path segment, so "a/b/photo" becomes
                        // "photoh5.png". The suffix is appended even when fileName already has an
                        // extension.
                        savefileName = new File(fileName).getName() + "h5.png";
                    }
                    saveInBackground(activity, bitmap, path, savefileName);
                } else {
                    callback.onError(" content is null");
                }
            }

            @Override
            public void onDenied() {
                callback.onError("permission denied");
            }
        });
    }

    private String stripBase64Prefix(String content) {
        if (!TextUtils.isEmpty(content) && content.contains("base64,")) {
            // "base64," is 7 characters long, so "data:image/png;base64,iVBOR" yields "iVBOR".
            // Only the first occurrence of the marker counts.
            return content.substring(content.indexOf("base64,") + 7);
        } else {
            return content;
        }
    }

    // Environment.getExternalStorageDirectory()
    // -> /storage/emulated/xxx， /mnt/sdcard/xxx
    private String getDcimDirectory() {
        // The folder is created on demand. If mkdirs fails, the FileOutputStream constructor in
        // saveBitmap throws, and the error is reported through onError.
        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    // Context.getFilesDir()
    // -> /data/data/packagename/files
    private String getPicturesDirectory() {
        // Uses the app's internal files directory instead of shared external storage.
        String path = activity.getFilesDir() + "/pictures/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    private void saveInBackground(final Context context, final Bitmap bitmap, final String directory, final String fileName) {
        // Compression and file I/O run through TaskExecutor, so the callback fires on whatever
        // thread the executor uses.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                saveBitmap(context, bitmap, directory, fileName);
            }
        });
    }

    private void saveBitmap(Context context, Bitmap bitmap, String directory, String fileName) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        try {
            // The image is compressed into memory before the file is opened. PNG is lossless, so
            // the codec ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
            File file = new File(directory, fileName);
            fos = new FileOutputStream(file);
            fos.write(bos.toByteArray());
            Uri data = Uri.fromFile(file);
            // The scan broadcast lets media indexers pick up the new file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
            context.sendBroadcast(intent);
            JSONObject result = new JSONObject();
            result.put("imgLocalPath", file.getAbsolutePath());
            callback.onResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.toString());
        } finally {
            // fos is closed in finally on both success and failure; bos holds only memory and
            // needs no closing.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
