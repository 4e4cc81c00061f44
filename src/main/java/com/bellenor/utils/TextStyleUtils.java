/*
 * Builds one spannable string from three parts and colours ranges of it with foreground spans
 * taken from colour resources. Both methods treat null parts as empty and do nothing for a null
 * TextView.
 */
package com.bellenor.utils;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * prefix + value + suffix in one TextView with two colours (colour resources).
 */
public class TextStyleUtils {

    /**
     * The value in the first colour, prefix and suffix in the second.
     */
    public static void setStyledText(TextView textView, String prefix, String value, String suffix,
                                     int valueColorRes, int textColorRes) {
        if (textView == null) return;
        // Null parts become empty strings, so the lengths used as span offsets below stay valid.
        String p = prefix == null ? "" : prefix;
        String v = value == null ? "" : value;
        String s = suffix == null ? "" : suffix;
        int valueColor = ContextCompat.getColor(textView.getContext(), valueColorRes);
        int textColor = ContextCompat.getColor(textView.getContext(), textColorRes);
        SpannableStringBuilder builder = new SpannableStringBuilder(p + v + s);
        // The whole text first gets the second colour. The value span is then laid over the middle
        // range, so the value is drawn in the first colour. For prefix "Score: ", value "90" and
        // suffix " pts", the value span covers offsets 7 to 9.
        builder.setSpan(new ForegroundColorSpan(textColor), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(valueColor), p.length(), p.length() + v.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * prefix in the first colour, value and suffix in the second.
     */
    public static void setColorText(TextView textView, String prefix, String value, String suffix,
                                    int prefixColorRes, int valueColorRes) {
        if (textView == null) return;
        String p = prefix == null ? "" : prefix;
        // Value and suffix are joined so that one span covers both. The prefix span runs from 0 to
        // p.length() and the other span runs from there to the end. With an empty prefix, the
        // first span is zero-length.
        String rest = (value == null ? "" : value) + (suffix == null ? "" : suffix);
        SpannableStringBuilder builder = new SpannableStringBuilder(p + rest);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), prefixColorRes)),
                0, p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), valueColorRes)),
                p.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
