/*
 * Carries every setting for one image request from a caller to an ImageLoader: the context, model
 * and target view, display choices, and a LoadCallback for results. Fields are public and can also
 * be set through chained setters that return this. GlideImageLoader reads them in
 * buildRequestOptions and in its load methods. Priority and disk-cache strategy stay null until
 * set, and GlideImageLoader turns null into NORMAL and DATA.
 */
package com.bellenor.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bellenor.app.R;

public class LoaderOptions<T> {

    /**
     * Placeholder, error and fallback all start as the same drawable. Setting placeholder or
     * fallback to 0 makes the Glide loader leave that option out.
     */
    public int placeholderResId = R.drawable.common_default_image_error;
    public int errorResId = R.drawable.common_default_image_error;
    public int fallbackResId = R.drawable.common_default_image_error;
    public boolean dontAnimate;
    public boolean memoryCacheEnabled;
    public boolean circleCrop;
    public int cornerRadius;
    public boolean centerCrop; //centerCrop 优先于 circleCrop
    public Bitmap.Config bitmapConfig=Bitmap.Config.RGB_565;
    /**
     * Integer.MIN_VALUE matches Glide's Target.SIZE_ORIGINAL, which requests the image at its
     * original size.
     */
    public int overrideWidth = Integer.MIN_VALUE; //Asynchronous
    public int overrideHeight =  Integer.MIN_VALUE; //Asynchronous

    public String tag; //标记loader
    /**
     * Anything Glide can load, such as a URL string, file or resource id, passed to it unchanged.
     */
    public T model;
    public Context context;
    public View target;
    private LoadCallback listener;
    private OpPriority priority;
    private OpDiskCacheStrategy diskCacheStrategy;
    /**
     * False by default, which sends display through the option-applying path and loadBitmap
     * through the Bitmap callback; true selects the GIF path.
     */
    private boolean synchronous;

    public LoaderOptions()  { }

    public LoaderOptions(Context context,T model,View target){
        this.target = target;
        this.model = model;
        this.context = context;
    }

    public OpPriority getPriority() {
        return priority;
    }

    public OpDiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public T getModel() {
        return model;
    }

    public boolean getSynchronous() {
        return synchronous;
    }

    public LoadCallback getListener() {
        return listener;
    }

    /**
     * 设置 資源 開始 加載 時的 佔位圖
     * @param resId 資源id
     * @return
     */
    public LoaderOptions<T> setPlaceholderResId(int resId){
        this.placeholderResId = resId;
        return this;
    }



    /**
     * 加載失敗時 顯示的 ResId
     * @param resId 資源id
     * @return
     */
    public LoaderOptions<T> setErrorResId(int  resId){
        this.errorResId = resId;
        return this;
    }

    /**
     * 圖片 占位圖的話
     * @param resId
     * @return
     */
    public LoaderOptions<T> setFallbackResId(int resId){
        this.fallbackResId = resId;
        return this;
    }


    /**
     * bitmap 質量
     * @param config
     * @return
     */
    public LoaderOptions<T> setBitmapConfig(Bitmap.Config config){
        this.bitmapConfig = config;
        return this;
    }


    /**
     * 内存緩存
     * @param memoryCacheEnabled
     * @return
     */
    public LoaderOptions<T> setMemoryCacheEnabled(boolean memoryCacheEnabled) {
        this.memoryCacheEnabled = memoryCacheEnabled;
        return this;
    }

    public LoaderOptions<T> setListener(LoadCallback listener) {
        this.listener = listener;
        return this;
    }

    public LoaderOptions<T> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public LoaderOptions<T> setDontAnimate(boolean dontAnimate) {
        this.dontAnimate = dontAnimate;
        return this;
    }



    /**
     * Each constant maps to the Glide DiskCacheStrategy of the same name in GlideImageLoader.
     */
    public enum OpDiskCacheStrategy {
        RESOURCE,
        AUTOMATIC,
        DATA,
        NONE,
        ALL
    }

    /**
     * 加載 優先级
     */
    public enum OpPriority {
        IMMEDIATE, // 立即加载数据
        HIGH,
        NORMAL,
        LOW
    }


    /**
     * Called by GlideImageLoader.loadBitmap. onLoadFailed and onResourceReady come from the GIF
     * path and their return values are ignored, while onDrawableLoadFailed and onBitmapReady come
     * from the Bitmap path.
     */
    public interface LoadCallback {

        boolean onLoadFailed();

        boolean onResourceReady();

        void onDrawableLoadFailed(Drawable placeholder);  //只有selfTarget有效

        void onBitmapReady(Bitmap bitmap);               //只有selfTarget有效
    }
}
