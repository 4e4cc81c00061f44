/*
 * Supplies app-wide Glide settings and changes only the disk cache, to an internal-storage cache
 * in the folder named below, capped at 150 * 1000 * 1000 = 150,000,000 bytes.
 */
package com.bellenor.utils.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.bellenor.utils.Logger;

//全局配置 Glide
public class GlideConfiguration extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Logs the context each time Glide applies this module.
        Logger.logError("-----------GlideConfiguration-----context  "+context.toString());
        //设置磁盘缓存
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context ,"XLBImage_Cache" ,150 * 1000 * 1000));
    }
}
