/*
 * A FrameLayout that adds no behaviour of its own; it supplies the standard view constructors so
 * it can be created from code or inflated from XML.
 */
package com.bellenor.app.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TipsContainer extends FrameLayout {

    public TipsContainer(Context context) {
        super(context);
    }

    public TipsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
