package com.bellenor.widget.richtext.tvrichview.filter;

/**
 * Decides which image addresses of a rich text are loaded; the others stay blank.
 */
public interface ImageLoadFilter {
    /**
     * Returns false to leave that image blank. Every filter has to accept for a load.
     */
    boolean accept(String url);
}
