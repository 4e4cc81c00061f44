package com.bellenor.utils.imageloader;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The Glide Options extension.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public final GlideRequestOptions a() {
        return (GlideRequestOptions) super.a();
    }

    @Override
    public final GlideRequestOptions a(float f) {
        return (GlideRequestOptions) super.a(f);
    }

    @Override
    public final GlideRequestOptions a(int i) {
        return (GlideRequestOptions) super.a(i);
    }

    @Override
    public final GlideRequestOptions a(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    @Override
    public final GlideRequestOptions a(Priority priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @Override
    public final <T> GlideRequestOptions a(Option<T> option, T value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    @Override
    public final GlideRequestOptions a(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @Override
    public final GlideRequestOptions a(RequestOptions options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public final GlideRequestOptions a(boolean z) {
        return (GlideRequestOptions) super.a(z);
    }

    @Override
    public final GlideRequestOptions b(int i) {
        return (GlideRequestOptions) super.b(i);
    }

    @Override
    public final GlideRequestOptions b(com.bumptech.glide.load.c key) {
        return (GlideRequestOptions) super.b(key);
    }

    @Override
    public final GlideRequestOptions b(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    @Override
    public final GlideRequestOptions b(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    @Override
    public final GlideRequestOptions b(Class<?> resourceClass) {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    @Override
    public final GlideRequestOptions b(boolean z) {
        return (GlideRequestOptions) super.b(z);
    }

    /**
     * Cloning goes through a(), the first override, instead of Object.clone.
     */
    @Override
    public Object clone() {
        return a();
    }

    @Override
    public final GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    @Override
    public final GlideRequestOptions e() {
        return (GlideRequestOptions) super.e();
    }

    @Override
    public final GlideRequestOptions f() {
        return (GlideRequestOptions) super.f();
    }

    @Override
    public final GlideRequestOptions g() {
        return (GlideRequestOptions) super.g();
    }

    @Override
    public final GlideRequestOptions h() {
        return (GlideRequestOptions) super.h();
    }

    @Override
    public final GlideRequestOptions i() {
        return (GlideRequestOptions) super.i();
    }

    @Override
    public final GlideRequestOptions j() {
        return (GlideRequestOptions) super.j();
    }
}
