package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * This is a TransitionFactory for Drawables. It provides the Transition for the image loaded finished of the
 * corresponding DataSource.
 */
public class a implements TransitionFactory<Drawable> {
    private final int a;
    private final boolean b;
    private DrawableCrossFadeTransition c_3;

    protected a(int duration, boolean crossFadeEnabled) {
        this.a = duration;
        this.b = crossFadeEnabled;
    }

    /**
     * Built on the first call and reused after that, so every non-memory-cache load shares one
     * instance with the same duration and flag.
     */
    private Transition<Drawable> a() {
        if (c_3 == null) {
            c_3 = new DrawableCrossFadeTransition(a, b);
        }
        return c_3;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // Loads served from the memory cache get the result of NoTransition.get(). Every other source shares
        // the single lazily built transition from a().
        return dataSource == DataSource.MEMORY_CACHE ? NoTransition.<Drawable>get() : a();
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
