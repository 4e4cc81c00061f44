/*
 * Configures the Universal Image Loader singleton. It sets default display options with
 * placeholder drawables, a size- and count-limited disc cache under an app cache directory, a weak
 * memory cache, and a three-thread pool that serves the newest requests first.
 */
package com.bellenor.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.bellenor.app.R;

import java.io.File;
import java.io.IOException;

public class ImageLoaderUtil {

    public static void init(Context context) {
        // The relative path is resolved by the library to a cache directory for this app, and the
        // LRU disc cache stores images there.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
        DisplayImageOptions.Builder displayBuild = new DisplayImageOptions.Builder();
        // !!!设置图片下载期间显示的图片
        displayBuild.showImageOnLoading(R.drawable.common_default_image_loading);
        // !!!设置图片Uri为空或是错误的时候显示的图片
        displayBuild.showImageForEmptyUri(R.drawable.common_default_image_error);
        displayBuild.showImageOnFail(R.drawable.common_default_image_error);
        // !!!设置下载的图片是否缓存在内存中
        displayBuild.cacheInMemory(true);
        // !!!设置下载的图片是否缓存在SD卡中
        displayBuild.cacheOnDisc(true);
        // EXACTLY decodes images scaled to the target view size. RGB_565 uses two bytes per pixel
        // instead of four, halving bitmap memory compared with ARGB_8888 but giving up
        // transparency.
        displayBuild.imageScaleType(ImageScaleType.EXACTLY);
        displayBuild.bitmapConfig(Bitmap.Config.RGB_565);
        DisplayImageOptions options = displayBuild.build();
        
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // An explicit disc cache is set with its own size and count limits; if it cannot be
        // opened, the library's default disc cache uses the limits set below.
        try {
            // The limits are 52428800 bytes, which is 50 MB, and 1000 files. Cached file names
            // come from an MD5 hash of the image URI, and the reserve directory argument is null.
            builder.discCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 1000));
        } catch (IOException e) {
            e.printStackTrace();
        }
        builder.threadPriority(Thread.NORM_PRIORITY - 1);//线程优先级
        builder.discCacheSize(50 * 1024 * 1024);//磁盘缓存大小
        builder.discCacheFileCount(1000);//磁盘缓存文件数
        // LIFO starts the most recently requested image first, so images just scrolled into view
        // load before older queued ones.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);//设置图片下载和显示的工作队列排序
        builder.defaultDisplayImageOptions(options);//使用上面的options配置
        // WeakMemoryCache keeps bitmaps only through weak references, so the garbage collector may
        // drop them, and they are then reloaded from disc or network.
        builder.memoryCache(new WeakMemoryCache());
        builder.threadPoolSize(3);//图片加载线程池大小
        ImageLoaderConfiguration config = builder.build();
        // The singleton takes only its first configuration; a second init on an already
        // initialised loader keeps the earlier settings.
        ImageLoader.getInstance().init(config);
    }
    
}
