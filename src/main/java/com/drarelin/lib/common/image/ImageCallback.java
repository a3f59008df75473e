package com.drarelin.lib.common.image;

import android.graphics.Bitmap;

public interface ImageCallback {

  /**
   * on fetch bitmap success
   *
   * @param bitmap bitmap
   */
  void onSuccess(Bitmap bitmap);

  /**
   * Called when the load fails, or when a null bitmap comes back.
   */
  void onFailure();
}
