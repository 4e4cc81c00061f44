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
public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
    private final int duration;
    private final boolean isCrossFadeEnabled;
    /**
     * Shared by every non-memory-cache build call. It is built lazily and has no lock.
     */
    private DrawableCrossFadeTransition resourceTransition;

    /**
     * Protected, so other packages build it through Builder.
     */
    protected DrawableCrossFadeFactory(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.isCrossFadeEnabled = crossFadeEnabled;
    }

    /**
     * Built on the first call and reused after that, so every non-memory-cache load shares one
     * instance with the same duration and flag.
     */
    private Transition<Drawable> getResourceTransition() {
        if (resourceTransition == null) {
            resourceTransition = new DrawableCrossFadeTransition(duration, isCrossFadeEnabled);
        }
        return resourceTransition;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // Loads served from the memory cache get the result of NoTransition.get(). Every other source shares
        // the single lazily built transition from getResourceTransition().
        return dataSource == DataSource.MEMORY_CACHE ? NoTransition.<Drawable>get() : getResourceTransition();
    }

    /**
     * A builder for {@link DrawableCrossFadeFactory}.
     */
    public static class Builder {
        private final int durationMillis;
        private boolean isCrossFadeEnabled;

        public Builder() {
            // Defaults the duration to 300. The flag stays false until it is set elsewhere.
            this(300);
        }

        /**
         * Milliseconds, passed unchanged to the one transition this factory builds.
         */
        public Builder(int durationMillis) {
            this.durationMillis = durationMillis;
        }

        public DrawableCrossFadeFactory build() {
            return new DrawableCrossFadeFactory(durationMillis, isCrossFadeEnabled);
        }
    }
}
