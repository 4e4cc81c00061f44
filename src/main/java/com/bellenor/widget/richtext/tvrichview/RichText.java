/*
 * Converts an HTML string into a Spanned with Html.fromHtml. Each img source goes to an image
 * getter that returns an empty placeholder at once and fills it when Glide delivers the bitmap.
 * All filters are consulted before a load starts, and plugins run on the TextView after the text
 * is set. Each builder keeps its own source, plugins and filters, while the context set by init is
 * shared by all of them.
 */
package com.bellenor.widget.richtext.tvrichview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.bellenor.utils.ImageLoaderManager;
import com.bellenor.widget.richtext.tvrichview.filter.ImageLoadFilter;
import com.bellenor.widget.richtext.tvrichview.plugin.RichTextPlugin;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich text (HTML) into a TextView: Html.fromHtml, with its images loaded through Glide and scaled
 * to the TextView's width.
 * RichText.from(html).plugin(...).filter(...).into(textView)
 */
public class RichText {

    /**
     * Set by init and shared by all instances; while it is null, loads use the target TextView's
     * application context.
     */
    private static Context sContext;

    private final String source;
    private final List<RichTextPlugin> plugins = new ArrayList<>();
    private final List<ImageLoadFilter> filters = new ArrayList<>();

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public static RichText fromHtml(String source) {
        return new RichText(source);
    }

    public RichText plugin(RichTextPlugin plugin) {
        return addPlugin(plugin);
    }

    public RichText addPlugin(RichTextPlugin plugin) {
        if (plugin != null) plugins.add(plugin);
        return this;
    }

    public RichText filter(ImageLoadFilter filter) {
        return addFilter(filter);
    }

    public RichText addFilter(ImageLoadFilter filter) {
        if (filter != null) filters.add(filter);
        return this;
    }

    /**
     * Every filter must accept. One refusal leaves the image blank, and with no filters every
     * address is loaded.
     */
    private boolean accept(String url) {
        for (ImageLoadFilter filter : filters) {
            if (!filter.accept(url)) return false;
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    public void into(final TextView textView) {
        if (textView == null) return;
        Spanned text;
        Html.ImageGetter getter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String url) {
                // A fresh zero-sized placeholder for each image. It is returned at once and later
                // filled by the Glide callback, so the first layout reserves no space for images.
                UrlDrawable drawable = new UrlDrawable();
                if (url != null && accept(url)) {
                    load(textView, url, drawable);
                }
                return drawable;
            }
        };
        // API 24 and up use the overload that takes flags, here legacy mode; older versions only
        // have the form without flags.
        if (Build.VERSION.SDK_INT >= 24) {
            text = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, getter, null);
        } else {
            text = Html.fromHtml(source, getter, null);
        }
        textView.setText(text);
        // Plugins run in the order they were added, and they see the text as first set, before any
        // image has arrived.
        for (RichTextPlugin plugin : plugins) {
            plugin.apply(textView, text);
        }
    }

    private static void load(final TextView textView, String url, final UrlDrawable drawable) {
        Context context = sContext != null ? sContext : textView.getContext().getApplicationContext();
        // The app's Glide set-up (ImageLoaderManager) comes first, so it is not redone under a running load.
        ImageLoaderManager.getInstance();
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Images wider than the TextView's content width are scaled down and keep their
                // aspect ratio. For example, a 1200x800 bitmap in a 600 px content area gets
                // bounds of 600x400. Narrower images keep their own size, as do all images while
                // the TextView is not yet laid out (width 0 gives maxWidth of 0 or less).
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                int width = resource.getWidth();
                int height = resource.getHeight();
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                BitmapDrawable bitmapDrawable = new BitmapDrawable(textView.getResources(), resource);
                bitmapDrawable.setBounds(0, 0, width, height);
                drawable.setDrawable(bitmapDrawable);
                // Re-setting the text makes the TextView measure the image's new size.
                textView.setText(textView.getText());
            }
        });
    }

    /** An image of the text, blank until its picture has loaded. */
    private static class UrlDrawable extends BitmapDrawable {
        private Drawable drawable;

        @SuppressWarnings("deprecation")
        UrlDrawable() {
            // Zero bounds keep the placeholder invisible and take no space until setDrawable
            // copies the loaded image's bounds.
            setBounds(0, 0, 0, 0);
        }

        void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            setBounds(drawable.getBounds());
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) drawable.draw(canvas);
        }
    }
}
