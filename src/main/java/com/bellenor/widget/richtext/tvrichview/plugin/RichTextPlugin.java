package com.bellenor.widget.richtext.tvrichview.plugin;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Applied to the TextView after the rich text is set: makes its links clickable (only when it has any,
 * so a TextView without links keeps its own click handling).
 */
public class RichTextPlugin {

    public void apply(TextView textView, Spanned text) {
        // One URLSpan is enough. LinkMovementMethod then handles touches on the whole text.
        if (text != null && text.getSpans(0, text.length(), URLSpan.class).length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
