package com.bellenor.utils.imageloader;

public interface ImageLoader {

    /**
     * 异步显示图像
     *
     * @param options loader的封装对象
     */
    void display(LoaderOptions options);

    /**
     * 暂停图片请求(仅主线程)
     */
    boolean pause();

    /**
     * 加载图片并回调
     *
     * @param options
     */
    void loadBitmap(LoaderOptions options);

    /**
     * Reverses pause; it may return true before the resume actually happens.
     */
    boolean resume();
}
