/*
 * Wraps Glide so that callers load an image either straight into an ImageView or as a Bitmap
 * handed to an ImageCallback. Both paths pick a disk cache strategy from the URL, and the
 * ImageView path also picks a decode format, both by checking whether the URL ends with ".gif".
 * Requests are built on the application context, so they follow the application lifecycle rather
 * than that of the screen holding the view.
 */
package com.drarelin.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {

  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Applies both URL-based choices; for "a.gif" the request decodes as ARGB_8888 and caches the
   * decoded resource.
   */
  public static void load(@NonNull Context context, @NonNull ImageView imageView, String url) {
    Glide.with(context.getApplicationContext())
      .load(url)
      .format(getDecodeFormat(url))
      .diskCacheStrategy(getCacheStrategy(url))
      .into(imageView);
  }

  /**
   * Unlike load, no decode format is set here, so Glide's default applies; a null callback means
   * the result is simply dropped.
   */
  public static void loadBitmap(@NonNull Context context, String url,
      @Nullable ImageCallback callback) {
    Glide.with(context.getApplicationContext())
      .asBitmap()
      .load(url)
      .diskCacheStrategy(getCacheStrategy(url))
      .into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
          // Success and failure both reach the callback only when one was given.
          if (null != callback) {
            if (null != resource) {
              callback.onSuccess(resource);
            } else {
              callback.onFailure();
            }
          }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable placeholder) {
          if (null != callback) {
            callback.onFailure();
          }
        }
      });
  }

  /**
   * RGB_565比ARGB_8888要节约一半的内存，但是不支持透明效果，gif 使用 ARGB_8888
   *
   * @param url 图片地址
   * @return 返回编码
   */
  public static DecodeFormat getDecodeFormat(String url) {
    // The check is case-sensitive: "a.gif" gives ARGB_8888, while "a.GIF", any other ending or a
    // null URL gives RGB_565.
    DecodeFormat decodeFormat = null;
    if (null != url) {
      if (url.endsWith(".gif")) {
        decodeFormat = DecodeFormat.PREFER_ARGB_8888;
      }
    }
    return decodeFormat != null ? decodeFormat : DecodeFormat.PREFER_RGB_565;
  }

  /**
   * GIF 与普通图片使用不同的磁盘缓存策略
   *
   * @param url 图片地址
   * @return 返回磁盘缓存策略
   */
  public static DiskCacheStrategy getCacheStrategy(String url) {
    // "x.gif" gives RESOURCE; a null URL or any other ending, including ".GIF", keeps AUTOMATIC.
    DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    if (null != url) {
      if (url.endsWith(".gif")) {
        diskCacheStrategy = DiskCacheStrategy.RESOURCE;
      }
    }
    return diskCacheStrategy;
  }

}
