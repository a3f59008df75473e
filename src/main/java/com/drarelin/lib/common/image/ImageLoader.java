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
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.request.a.g;
import com.bumptech.glide.request.b.b;

public class ImageLoader {

  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void load(@NonNull Context context, @NonNull ImageView imageView, String url) {
    Glide.b(context.getApplicationContext())
      .a(url)
      .a(getDecodeFormat(url))
      .a(getCacheStrategy(url))
      .a(imageView);
  }

  public static void loadBitmap(@NonNull Context context, String url,
      @Nullable ImageCallback callback) {
    Glide.b(context.getApplicationContext())
      .h()
      .a(url)
      .a(getCacheStrategy(url))
      .a(new g<Bitmap>() {
        @Override
        public void a(@NonNull Bitmap resource, @Nullable b<? super Bitmap> transition) {
          if (null != callback) {
            if (null != resource) {
              callback.onSuccess(resource);
            } else {
              callback.onFailure();
            }
          }
        }

        @Override
        public void c(@Nullable Drawable placeholder) {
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
  public static h getCacheStrategy(String url) {
    h diskCacheStrategy = h.e;
    if (null != url) {
      if (url.endsWith(".gif")) {
        diskCacheStrategy = h.d;
      }
    }
    return diskCacheStrategy;
  }

}
