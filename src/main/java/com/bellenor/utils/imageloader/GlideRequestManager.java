package com.bellenor.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * The Glide GlideRequest Manager extension.
 */
public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void a(RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.a(options);
        } else {
            // Options of any other class are wrapped in a new GlideRequestOptions, so the options
            // that are applied are always of that type.
            super.a(new GlideRequestOptions().a(options));
        }
    }

    /**
     * Builders share this manager along with its inherited fields a and b.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    /**
     * Any generic type request is routed to asType, so every builder created here is a
     * GlideRequestBuilder.
     */
    @Override
    public <ResourceType> RequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public GlideRequestBuilder<Bitmap> c() {
        return (GlideRequestBuilder<Bitmap>) super.c();
    }

    @Override
    public GlideRequestBuilder<GifDrawable> d() {
        return (GlideRequestBuilder<GifDrawable>) super.d();
    }

    @Override
    public GlideRequestBuilder<Drawable> e() {
        return (GlideRequestBuilder<Drawable>) super.e();
    }

    @Override
    public GlideRequestBuilder<Drawable> a(Object model) {
        return (GlideRequestBuilder<Drawable>) super.a(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> a(String string) {
        return (GlideRequestBuilder<Drawable>) super.a(string);
    }


}
