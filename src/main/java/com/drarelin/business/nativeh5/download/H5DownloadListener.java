/*
 * Events H5AppDownloadManager broadcasts to each registered listener, each passing the package's
 * BridgeParams with its current flag and progress.
 */
package com.drarelin.business.nativeh5.download;

import com.drarelin.business.nativeh5.model.BridgeParams;

public interface H5DownloadListener {
    void onDownloadStart(BridgeParams params);

    void onDownloadProgress(BridgeParams params);

    void onDownloadFinish(BridgeParams params);

    void onInstall(BridgeParams params);

    void onStatusChanged(BridgeParams params);
}
