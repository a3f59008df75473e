/*
 * Declares an Android service that starts with no setup and refuses binding, as onBind returns
 * null.
 */
package com.drarelin.business.ijk.ijkplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class MediaPlayerService extends Service {

    public MediaPlayerService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
