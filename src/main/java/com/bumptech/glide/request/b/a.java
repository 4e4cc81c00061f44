package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * This is a TransitionFactory for Drawables. It provides the Transition for the image loaded finished of the
 * corresponding DataSource.
 */
public class a implements e<Drawable> {
    private final int a;
    private final boolean b;
    private b c_3;

    protected a(int duration, boolean crossFadeEnabled) {
        this.a = duration;
        this.b = crossFadeEnabled;
    }

    /**
     * Built on the first call and reused after that, so every non-memory-cache load shares one
     * instance with the same duration and flag.
     */
    private d<Drawable> a() {
        if (c_3 == null) {
            c_3 = new b(a, b);
        }
        return c_3;
    }

    @Override
    public d<Drawable> a(DataSource dataSource, boolean isFirstResource) {
        // Loads served from the memory cache get the result of c.b(). Every other source shares
        // the single lazily built transition from a().
        return dataSource == DataSource.MEMORY_CACHE ? c.b() : a();
    }

    /**
     * A builder for {@link a}.
     */
    public static class a_2 {
        private final int a;
        private boolean b;

        public a_2() {
            // Defaults the duration to 300. The flag stays false until it is set elsewhere.
            this(300);
        }

        public a_2(int duration) {
            this.a = duration;
        }

        public a a() {
            return new a(a, b);
        }
    }
}
