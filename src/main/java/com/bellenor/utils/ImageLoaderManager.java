package com.bellenor.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.bellenor.app.BellenorApplication;
import com.bellenor.app.Constants;
import com.bellenor.app.R;
import com.bellenor.utils.imageloader.GlideConfiguration;
import com.bellenor.utils.imageloader.GlideImageLoader;
import com.bellenor.utils.imageloader.ImageLoader;
import com.bellenor.utils.imageloader.LoaderOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The app's image loading (Glide 4 through GlideImageLoader). Glide is set up with GlideConfiguration
 * (disk cache "XLBImage_Cache" in the cache folder) when the manager is first used.
 */
public class ImageLoaderManager {

    private static ImageLoaderManager sInstance;

    private final ImageLoader mLoader = new GlideImageLoader();
    private final Context mContext;

    private ImageLoaderManager(Context context) {
        mContext = context;
        GlideBuilder builder = new GlideBuilder();
        new GlideConfiguration().applyOptions(context, builder);
        // Replaces Glide's default set-up, so the GlideConfiguration disk cache applies to the
        // loads that follow.
        Glide.init(context, builder);
    }

    /**
     * Uses the application context, so the singleton holds no Activity.
     */
    public static synchronized ImageLoaderManager getInstance() {
        Context app = BellenorApplication.getInstance();
        // Rebuilt when the application instance changes, which sets Glide up again.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new ImageLoaderManager(app);
        }
        return sInstance;
    }

    /**
     * The url into the view; a null url shows the default picture.
     */
    public void loadInto(String url, ImageView imageView) {
        if (imageView == null) return;
        // For a null url Glide shows the fallback drawable; all three here are the same error
        // picture.
        loadWithSize(imageView.getContext(), url, imageView, R.drawable.common_default_image_error,
                R.drawable.common_default_image_error, R.drawable.common_default_image_error);
    }

    /**
     * A drawable resource (an animated GIF) into the view.
     */
    public void load(Context context, int resId, ImageView imageView) {
        if (context == null || imageView == null) return;
        // asGif: a resource that is not an animated GIF fails to load.
        Glide.with(context).asGif().load(resId).into(imageView);
    }

    public void loadWithSize(Context context, String url, ImageView imageView, int placeholderResId,
                             int errorResId, int fallbackResId) {
        if (context == null || imageView == null) return;
        RequestOptions options = new RequestOptions().placeholder(placeholderResId).error(errorResId)
                .fallback(fallbackResId);
        // Glide.with ties the request to the context's lifecycle; a destroyed Activity throws
        // IllegalArgumentException.
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public void displayImage(LoaderOptions options) {
        mLoader.display(options);
    }

    /**
     * Loads options.model (else the url in options.tag) as a Bitmap and hands it to the options'
     * listener (onBitmapReady).
     */
    @SuppressWarnings("unchecked")
    public void loadBitmap(LoaderOptions options) {
        if (options == null) return;
        // Defaults to the application context when the caller gives none.
        if (options.context == null) options.context = mContext;
        if (options.model == null) options.model = options.tag;
        mLoader.loadBitmap(options);
    }

    public boolean isDiskCacheEnabled() {
        return true;
    }

    /**
     * Clears the memory cache and (on a worker thread, waited for) the disk cache.
     */
    public void clearCache() {
        final Glide glide = Glide.get(mContext);
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so on the main
        // thread the disk part runs on a worker.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    glide.clearDiskCache();
                }
            });
            thread.start();
            try {
                // Waits, so the disk cache is gone when clearCache returns.
                thread.join();
            } catch (InterruptedException ignored) {
            }
        } else {
            // Off the main thread only the disk cache is cleared; clearMemory would throw here.
            glide.clearDiskCache();
        }
    }

    /**
     * The size of the image disk cache as a text (e.g. "1.2 MB").
     */
    public String getCacheSize() {
        // Constants.IMAGE_CACHE must name the folder GlideConfiguration gives the disk cache, or
        // another folder is measured.
        File dir = new File(mContext.getCacheDir(), Constants.IMAGE_CACHE);
        return StorageUtil.formatSize(StorageUtil.getDirSize(dir));
    }
}
