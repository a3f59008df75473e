package com.drarelin.lib.common.image.pipeline;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.b;
import com.facebook.common.a.c;
import com.facebook.common.internal.i;
import com.facebook.common.memory.e;
import com.facebook.imagepipeline.b.q;
import com.facebook.imagepipeline.c.h;
import com.drarelin.lib.common.util.StorageUtils;

public class PipelineConfigFactory {

  /**
   * 可用的最大内存
   */
  private static final int maxMemory = (int) (Runtime.getRuntime().maxMemory());
  /**
   * 内存中缓存区分配可用内存的1/4
   */
  private static final int memoryCacheSize = maxMemory / 4;

  public static h buildConfig(Context context) {
    q memoryCacheParams = new q(
        memoryCacheSize,
        Integer.MAX_VALUE,
        memoryCacheSize,
        Integer.MAX_VALUE,
        Integer.MAX_VALUE);
    i supplier = new i() {
      @Override
      public q b() {
        return a();
      }

      public q a() {
        return memoryCacheParams;
      }
    };

    // 默认保存小图的磁盘缓存配置
    b diskSmallCacheConfig = b
      .a(context)
      .a(context.getApplicationContext().getCacheDir())
      .a("ImagePipelineCacheSmall")
      .a(104857600L)
      .b(62914560L)
      .c(20971520L)
      .a(c.a())
      .a();

    // 默认保存大图的磁盘缓存配置
    b diskBigCacheConfig = b
      .a(context)
      .a(StorageUtils.getExternalDir(context, "ImagePipelineCacheDefault"))
      .a(104857600L)
      .b(62914560L)
      .c(20971520L)
      .a(c.a())
      .a();

    h.a builder = h.a(context)
      .a(Bitmap.Config.RGB_565)
      .a(supplier) // 缓存图片配置
      .b(diskSmallCacheConfig)// 小图保存配置
      .a(diskBigCacheConfig)// 大图保存配置
      .a(e.a())
      .a(true);

    e.a().a(new com.facebook.common.memory.a() {
    });

    return builder.b();
  }

}
