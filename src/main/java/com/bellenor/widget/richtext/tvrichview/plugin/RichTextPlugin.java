package com.bellenor.widget.richtext.tvrichview.plugin;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Applied to the TextView after the rich text is set: makes its links clickable.
 */
public class RichTextPlugin {

    public void apply(TextView textView, Spanned text) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
