/*
 * Builds the Fresco ImagePipelineConfig, sizing the bitmap memory cache from the heap limit and
 * setting up two disk caches. Small images go to a cache under the app's internal cache directory,
 * and the main cache goes under the directory StorageUtils returns. Bitmaps are decoded as RGB_565
 * with downsampling on, and both the disk and memory trimmable registries are no-op instances.
 * Each call builds a new config, so it is meant to be passed once to the pipeline's
 * initialisation.
 */
package com.drarelin.lib.common.image.pipeline;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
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

  public static ImagePipelineConfig buildConfig(Context context) {
    // The arguments, in order, are the total cache bytes, max entries, eviction queue bytes,
    // eviction queue entries and max bytes per entry; only the two byte sizes are bounded, both at
    // a quarter of the heap.
    MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
        memoryCacheSize,
        Integer.MAX_VALUE,
        memoryCacheSize,
        Integer.MAX_VALUE,
        Integer.MAX_VALUE);
    // Returns the same params object on every call, so the cache limits never change after the
    // build.
    Supplier<MemoryCacheParams> supplier = new Supplier<MemoryCacheParams>() {
      @Override
      public MemoryCacheParams get() {
        return memoryCacheParams;
      }
    };

    // 默认保存小图的磁盘缓存配置
    DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig
      .newBuilder(context)
      .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
      .setBaseDirectoryName("ImagePipelineCacheSmall")
      .setMaxCacheSize(104857600L)
      .setMaxCacheSizeOnLowDiskSpace(62914560L)
      .setMaxCacheSizeOnVeryLowDiskSpace(20971520L)
      .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
      .build();

    // 默认保存大图的磁盘缓存配置
    DiskCacheConfig diskBigCacheConfig = DiskCacheConfig
      .newBuilder(context)
      .setBaseDirectoryPath(StorageUtils.getExternalDir(context, "ImagePipelineCacheDefault"))
      .setMaxCacheSize(104857600L)
      .setMaxCacheSizeOnLowDiskSpace(62914560L)
      .setMaxCacheSizeOnVeryLowDiskSpace(20971520L)
      .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
      .build();

    // Downsampling lets the pipeline decode large images at a smaller size.
    ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
      .setBitmapsConfig(Bitmap.Config.RGB_565)
      .setBitmapMemoryCacheParamsSupplier(supplier) // 缓存图片配置
      .setSmallImageDiskCacheConfig(diskSmallCacheConfig)// 小图保存配置
      .setMainDiskCacheConfig(diskBigCacheConfig)// 大图保存配置
      .setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance())
      .setDownsampleEnabled(true);

    NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(trimType -> {
    });

    return builder.build();
  }

}
