/*
 * Extends Glide's RequestManager so that the builders it creates are GlideRequestBuilder instances
 * and its default options are GlideRequestOptions. as() is redirected to asType. The typed methods
 * asBitmap, asGif, asDrawable and load cast what the inherited versions return, which holds only
 * while those build their request through as().
 */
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

    /**
     * For non-null input, options that are not GlideRequestOptions are copied onto a fresh
     * GlideRequestOptions via apply, so the stored default options are always of the subclass.
     */
    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

    /**
     * Builders share this manager along with its inherited fields glide and context.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    /**
     * Routing every typed request through here is what makes the casts in the methods below valid.
     */
    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }


}
