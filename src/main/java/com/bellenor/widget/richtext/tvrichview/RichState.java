/*
 * States a rich-text load can be in: ready, loading, loaded.
 */
package com.bellenor.widget.richtext.tvrichview;

/**
 *
 * <p>状态枚举</p>
 */

public enum RichState {
    ready, loading, loaded


}
